/*
 * Exercises the scheme, winner, FAQ and retailer-share screens end to end under Robolectric. Each
 * test logs in, opens a home tile, clicks through the fragments the hub shows, and then checks
 * both the screen and what the local server recorded. Data arrives asynchronously, so conditions
 * go through waitFor, while idling the main looper settles clicks that should send nothing. A
 * system property fixes the day for every test and is cleared afterwards. Server records are read
 * back through winner, last and str, and str turns absent or null JSON values into empty strings.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.activities.OTPActivity;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.newfragment.FAQFragment;
import triad.amazon.adoreASM.newfragment.RetailerAdoptionFragment;
import triad.amazon.adoreASM.newfragment.SchemeDescriptionFragment;
import triad.amazon.adoreASM.newfragment.Schemefragment;
import triad.amazon.adoreASM.newfragment.WinnerListFragment;
import triad.amazon.adoreASM.newfragment.WinnerVerificationFragment;
import triad.amazon.adoreASM.newfragment.WinnerViewerFragment;

/**
 * The Scheme, Winner and FAQ tiles: schemes and their terms, super-seller winners with the gift's
 * delivery and the winner's OTP, the FAQ page, and sharing the retailer app with a store.
 */
public class SchemesWinnersTest extends AppTestSupport {

    /**
     * Runs before each test body, so the day is already set when login() and the first screen ask
     * the server for data; the winner update test expects this same date as gift_update_date.
     */
    @Before
    public void day() {
        // the stand-in's data is about this day
        System.setProperty("standin.today", "2026-12-12");
    }

    /**
     * System properties are shared by the whole JVM, so clearing the day here keeps it from
     * reaching test classes that run later in the same process.
     */
    @After
    public void clearDay() {
        System.clearProperty("standin.today");
    }

    @Test
    public void schemesRunningTodayAndOnesDetail() {
        MainActivity main = login();
        assertTrue(tile(main, "Scheme") instanceof Schemefragment);
        final ListView list = shown(main).getView().findViewById(R.id.scheme_list);
        // The list is only trusted once it holds exactly two rows with these texts, so the
        // assertions below never run against a half-filled adapter.
        waitFor("the schemes", () -> list.getAdapter().getCount() == 2
                && texts(list).containsAll(Arrays.asList("Echo Festive Bonanza", "End Date : 31 Dec, 2026", "Fire TV Winter Offer")));
        List<String> rows = texts(list);
        assertFalse(rows.contains("Kindle Monsoon Offer")); // over
        assertFalse(rows.contains("Diwali Dhamaka Mumbai")); // another state

        // A null view with position 0 and id 0 still fires the list's item click listener, which
        // replaces the shown fragment with the first scheme's detail.
        list.performItemClick(null, 0, 0);
        Fragment detail = shown(main);
        assertTrue(detail instanceof SchemeDescriptionFragment);
        // The description is compared with the first entry of the server's schemes list, which
        // assumes the list's first row and the server's first scheme are the same one.
        assertTrue(texts(detail.getView()).containsAll(Arrays.asList("Echo Festive Bonanza", "Extra 5% payout on every Echo sold",
                "01 Dec, 2026", "31 Dec, 2026", str(server.list("schemes").get(0).getAsJsonObject(), "description"))));
        // The terms tab opens a dialog; every shown dialog is searched, and the last one holding
        // the terms web view is kept.
        detail.getView().findViewById(R.id.tnc_tab).performClick();
        WebView terms = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.terms_condition_webview) != null) terms = dialog.findViewById(R.id.terms_condition_webview);
        }
        // Robolectric's WebView does not render; its shadow records the last loadDataWithBaseURL
        // call, so the HTML the screen built is read from there.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(terms).getLastLoadDataWithBaseURL();
        assertEquals("text/html", page.mimeType);
        // The terms image reaches the page as an img tag carrying its absolute upload URL.
        assertTrue(page.data.contains("<img src=\"https://rewards.example/uploads/schemes/echo-festive-tnc.jpg\">"));
    }

    @Test
    public void aWinnersStatusIsUpdatedWithRemarks() {
        final MainActivity main = login();
        final ListView list = openWinners(main);
        // Focusing and then typing croma filters the winners; the expected list is the four texts
        // of a single row (store, winner, date, status), so a second matching row would fail the
        // equality.
        EditText search = shown(main).getView().findViewById(R.id.et_search_store);
        search.requestFocus();
        search.setText("croma");
        waitFor("the search", () -> texts(list).equals(Arrays.asList("Croma MG Road", "Suresh Patil", "30 Nov, 2026", "Pending")));

        // After filtering, row 0 is the Croma winner, the record with id 501 on the server.
        list.performItemClick(null, 0, 0);
        View viewer = shown(main).getView();
        assertTrue(shown(main) instanceof WinnerViewerFragment);
        assertTrue(texts(viewer).containsAll(Arrays.asList("Croma MG Road (RT001)", "Suresh Patil (ARE101)", "Echo Dot (5th Gen)", "G091AA0512340001")));
        // Any status other than Delivered keeps the description field in use, so a remark can be
        // typed for Issue.
        choose(viewer, "Issue");
        ((EditText) viewer.findViewById(R.id.desc)).setText("Winner on leave till Monday");
        // With Issue chosen, applied_leave_cancel_button sends the status and remark to the server
        // instead of opening the proof screen.
        viewer.findViewById(R.id.applied_leave_cancel_button).performClick();

        // The ListView captured before is checked again, so this relies on the list fragment
        // returning with the same view and a reloaded row that shows Issue.
        waitFor("the list again", () -> shown(main) instanceof WinnerListFragment && texts(list).contains("Issue"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Winner status updated to Issue"));
        // The stored record carries the new status, the typed remark and the day set in day() as
        // its update date.
        JsonObject winner = winner("501");
        assertEquals("Issue", str(winner, "gift_status"));
        assertEquals("Winner on leave till Monday", str(winner, "gift_remarks"));
        assertEquals("2026-12-12", str(winner, "gift_update_date"));
    }

    @Test
    public void aDeliveryWithItsThreePhotosSendsTheWinnerAnOtp() throws Exception {
        MainActivity main = login();
        // Row 0 with Delivered chosen leads to the proof screen; the slots are filled in the order
        // submit checks them: upload_invoice with the selfie, upload_other with the gift and
        // upload_id_proof with the ID.
        View verify = verification(main, 0);
        pickPhoto(main, verify.findViewById(R.id.upload_invoice), "selfie.jpg");
        pickPhoto(main, verify.findViewById(R.id.upload_other), "gift.jpg");
        pickPhoto(main, verify.findViewById(R.id.upload_id_proof), "id.jpg");
        ((EditText) verify.findViewById(R.id.desc)).setText("Gift handed over at the store");
        verify.findViewById(R.id.submit_proof).performClick();

        // Submitting the proof starts OTPActivity with the winner's id in its id extra.
        Intent otp = nextStarted(main);
        assertEquals(OTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("501", otp.getStringExtra("id"));
        assertTrue(texts(main.getWindow().getDecorView()).contains("Delivery proof uploaded, an OTP is sent to the winner"));
        JsonObject winner = winner("501");
        assertEquals("Delivery Confirmation Pending", str(winner, "gift_status"));
        // Each uploaded photo is stored as an object with a size; a size above zero under
        // gift_supporting, gift_invoice and id_proof shows the picked JPEG's bytes arrived.
        JsonObject update = last("winner_updates");
        for (String photo : new String[]{"gift_supporting", "gift_invoice", "id_proof"})
            assertTrue(update.getAsJsonObject(photo).get("size").getAsInt() > 0);
        // The code texted to the winner's mobile is the one saved on the record as winner_otp.
        JsonObject sms = last("otp_messages");
        assertEquals("9886012101", str(sms, "mobile"));
        assertEquals(str(winner, "winner_otp"), str(sms, "otp"));
    }

    @Test
    public void aPendingDeliveryIsConfirmedWithAResentOtp() {
        MainActivity main = login();
        ListView list = openWinners(main);
        // Row 1 starts in Delivery Confirmation Pending, the fourth text of a row being its
        // status, and tapping such a row starts OTPActivity directly.
        assertEquals("Delivery Confirmation Pending", texts(list.getChildAt(1)).get(3));
        list.performItemClick(null, 1, 1);
        // Robolectric only records startActivity, so the OTP screen is built from the captured
        // intent and taken through its lifecycle by setup().
        final OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, nextStarted(main)).setup().get();

        // Resend texts a new code to winner 502's mobile; the code typed next is read from the
        // last stored OTP message, not from the screen.
        otp.findViewById(R.id.resend_otp).performClick();
        waitFor("the new code", () -> texts(otp.getWindow().getDecorView()).contains("A new OTP is sent to 9886012102"));
        String code = str(last("otp_messages"), "otp");
        assertFalse(code.equals("482913"));
        ((EditText) otp.findViewById(R.id.otp_et)).setText(code);
        otp.findViewById(R.id.confirm_otp_bt).performClick();

        // A confirmed code finishes the activity, so isFinishing is the signal that the code was
        // accepted.
        waitFor("the screen to close", otp::isFinishing);
        JsonObject winner = winner("502");
        assertEquals("Delivered", str(winner, "gift_status"));
        assertEquals(code, str(winner, "winner_otp_confirm"));
    }

    @Test
    public void theFaqPageComesFromTheServer() throws Exception {
        MainActivity main = login();
        assertTrue(tile(main, "FAQ") instanceof FAQFragment);
        WebView web = shown(main).getView().findViewById(R.id.faq_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The FAQ page is loaded by URL from the local server's port, not from bundled HTML.
        assertEquals("http://127.0.0.1:" + server.port() + "/faq_am.html", url);
        // The latest dialog is the loading dialog shown while the page loads; the WebView shadow
        // never finishes a page by itself, so onPageFinished is called by hand and has to dismiss
        // it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertFalse(loading.isShowing());
    }

    @Test
    public void theRetailerAppIsSharedWithADashboardStore() {
        MainActivity main = login();
        // The share screen arrives filled with the contact and store name, phone and email of the
        // dashboard store.
        View share = shareWithFirstBeatStore(main);
        assertTrue(texts(share).containsAll(Arrays.asList("Naveen, Croma MG Road", "9845000001", "mgroad@croma.example")));
        share.findViewById(R.id.email_button).performClick();

        // The email button starts a chooser wrapping an ACTION_SEND intent, with the store's
        // address first in EXTRA_EMAIL and the retailer's user id in the body.
        Intent mail = chooser(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("mgroad@croma.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Your User id is RT001"));
        // The share is recorded by a separate request, so the test waits for the retailer_shares
        // key; the record holds retailer, channel, address and ASM001 as uniquecode.
        waitFor("the share to be recorded", () -> server.store().has("retailer_shares"));
        JsonObject recorded = last("retailer_shares");
        assertEquals(Arrays.asList("RT001", "email", "mgroad@croma.example", "ASM001"),
                Arrays.asList(str(recorded, "retailer_code"), str(recorded, "share"), str(recorded, "email"), str(recorded, "uniquecode")));
    }

    @Test
    public void aDeliveryNeedsAllThreePhotosAndRemarks() throws Exception {
        MainActivity main = login();
        View viewer = openWinner(main, 0);
        // The viewer checks the status before the description: with nothing chosen it asks for a
        // status, and with Returned chosen but no text it asks for a description.
        viewer.findViewById(R.id.applied_leave_cancel_button).performClick();
        assertEquals("Select staus", lastToast());
        choose(viewer, "Returned");
        viewer.findViewById(R.id.applied_leave_cancel_button).performClick();
        assertEquals("Please enter description...", lastToast());

        // The proof screen names the first missing item on each submit, in a fixed order: selfie,
        // gift, ID proof, then description.
        View verify = verification(main, 0);
        View submit = verify.findViewById(R.id.submit_proof);
        submit.performClick();
        assertEquals("Please Upload Selfy with winner...", lastToast());
        pickPhoto(main, verify.findViewById(R.id.upload_invoice), "selfie.jpg");
        submit.performClick();
        assertEquals("Please Upload gift...", lastToast());
        pickPhoto(main, verify.findViewById(R.id.upload_other), "gift.jpg");
        submit.performClick();
        assertEquals("Please upload id proof...", lastToast());
        pickPhoto(main, verify.findViewById(R.id.upload_id_proof), "id.jpg");
        submit.performClick();
        assertEquals("Please enter description...", lastToast());
        // Idling the main looper runs anything the clicks queued; with no winner_updates key and
        // the status still Pending, no submit reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.store().get("winner_updates"));
        assertEquals("Pending", str(winner("501"), "gift_status"));
    }

    @Test
    public void aWrongOtpLeavesTheDeliveryPending() {
        MainActivity main = login();
        ListView list = openWinners(main);
        list.performItemClick(null, 1, 1);
        final OTPActivity otp = Robolectric.buildActivity(OTPActivity.class, nextStarted(main)).setup().get();
        ((EditText) otp.findViewById(R.id.otp_et)).setText("111111");
        // A code that was never sent is refused on screen, the activity stays open and the
        // winner's status does not change.
        otp.findViewById(R.id.confirm_otp_bt).performClick();

        waitFor("the refusal", () -> texts(otp.getWindow().getDecorView()).contains("Wrong OTP"));
        assertFalse(otp.isFinishing());
        assertEquals("Delivery Confirmation Pending", str(winner("502"), "gift_status"));
    }

    @Test
    public void sharingNeedsAnEmailOrAPhone() {
        MainActivity main = login();
        View share = shareWithFirstBeatStore(main);
        ((EditText) share.findViewById(R.id.email)).setText("");
        ((EditText) share.findViewById(R.id.phone)).setText("");

        // Each button checks only the field it uses: email needs the address, SMS and WhatsApp
        // need the phone number.
        share.findViewById(R.id.email_button).performClick();
        assertEquals("Enter Email ID", lastToast());
        share.findViewById(R.id.msg_button).performClick();
        assertEquals("Enter Phone number", lastToast());
        share.findViewById(R.id.Whatapp_button).performClick();
        assertEquals("Enter Phone number", lastToast());
        // After idling, no chooser was started and no share was recorded on the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chooser(main));
        assertNull(server.store().get("retailer_shares"));
    }

    // ---- helpers ----

    /** Long-presses the first of today's beat stores on the dashboard: its share screen. */
    private static View shareWithFirstBeatStore(MainActivity main) {
        // a user who let the app read the contacts
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        DashboardMainFragment dashboard = openDashboard(main);
        // A product is picked on the dashboard before its second page lists the beat stores behind
        // the pjp button.
        pickProduct(dashboard, "Echo", "Echo Dot");
        View tab = page(dashboard, 1).getView();
        tab.findViewById(R.id.pjp).performClick();
        ListView list = tab.findViewById(R.id.listview);
        // Idling lets the rows render, so getChildAt(0) is a laid-out row whose first text is
        // RT001.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("RT001", texts(list.getChildAt(0)).get(0));
        // The long-click listener is called directly with the first row's view, as a long press
        // would call it; it opens RetailerAdoptionFragment.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        assertTrue(shown(main) instanceof RetailerAdoptionFragment);
        return shown(main).getView();
    }

    /** The app chooser the hub started, if any. */
    private static Intent chooser(MainActivity main) {
        // Each getNextStartedActivity call removes an intent from Robolectric's queue, so this
        // skips non-chooser intents and returns the first chooser, or null once the queue is
        // empty; a second call will not find the same chooser.
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !Intent.ACTION_CHOOSER.equals(next.getAction()));
        return next;
    }

    /** Clicks the home tile with this label; the screen it opened. */
    private static Fragment tile(MainActivity main, String label) {
        final GridView tiles = main.findViewById(R.id.menu_grid);
        // Tiles are matched through the adapter's getView with no recycled view, so a tile matches
        // before the grid has laid out its children; the first tile with a text equal to the label
        // is clicked, and an unknown label fails.
        waitFor("the home tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (texts(tiles.getAdapter().getView(i, null, tiles)).contains(label)) {
                tiles.performItemClick(null, i, i);
                return shown(main);
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** The Winner tile with its rows loaded. */
    private static ListView openWinners(MainActivity main) {
        assertTrue(tile(main, "Winner") instanceof WinnerListFragment);
        final ListView list = shown(main).getView().findViewById(R.id.support_leave_listview);
        // Besides three rows, more than one child view must exist, because tests read row 1
        // through getChildAt.
        waitFor("the winners", () -> list.getAdapter().getCount() == 3 && list.getChildCount() > 1);
        return list;
    }

    /** The details of the winner in this row. */
    private static View openWinner(MainActivity main, int row) {
        // Each call starts again from the Winner tile, so the list is reloaded before the row is
        // opened.
        openWinners(main).performItemClick(null, row, row);
        assertTrue(shown(main) instanceof WinnerViewerFragment);
        return shown(main).getView();
    }

    /** The delivery proof screen of the winner in this row ("Delivered" chosen on its details). */
    private static View verification(MainActivity main, int row) {
        View viewer = openWinner(main, row);
        // Choosing Delivered hides the description, and the same button then opens the proof
        // screen instead of saving a status.
        choose(viewer, "Delivered");
        assertEquals(View.GONE, viewer.findViewById(R.id.desc).getVisibility());
        viewer.findViewById(R.id.applied_leave_cancel_button).performClick();
        assertTrue(shown(main) instanceof WinnerVerificationFragment);
        return shown(main).getView();
    }

    private static void choose(View viewer, String status) {
        Spinner spinner = viewer.findViewById(R.id.support_leave_status_spinner);
        // Every item is compared, so if a label appears twice the later position wins, and an
        // unknown label leaves the selection as it was without failing.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(status)) spinner.setSelection(i);
        }
        // Idling lets the work the selection queued, such as hiding the description, finish before
        // the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an upload slot, chooses the gallery and picks a photo there. */
    private static void pickPhoto(MainActivity main, View slot, String name) throws Exception {
        // Storage permission is granted first, so tapping the slot opens the source dialog, whose
        // view with id phone is the gallery choice.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        slot.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // A real 640 by 480 JPEG is written to the app's files directory and a GalleryCursor over
        // it is registered for a content URI ending in the same name, so the screen reading that
        // URI reaches real bytes.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Uri uri = Uri.parse("content://gallery.example/images/" + name);
        shadowOf(main.getContentResolver()).setCursor(uri, new GalleryCursor(photo));
        // The chooser request is answered with RESULT_OK and the URI as data, and idling lets the
        // result be handled before the next step.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JsonObject winner(String id) {
        // Linear search of the server's winners by their id text; an unknown id fails the test
        // instead of returning null.
        for (JsonElement e : server.list("winners")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no winner " + id);
    }

    private static String str(JsonObject o, String key) {
        // An absent key or a JSON null reads as an empty string, so equals checks on the result
        // never throw; any other value goes through getAsString.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
