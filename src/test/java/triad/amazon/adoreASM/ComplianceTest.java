/*
 * Drives the app's compliance screens end to end: each test logs in through AppTestSupport, taps a
 * home tile, fills in or reads a form or list, then runs the main looper until the screen changes
 * and checks what reached the server's JSON store. The checklist tests first pick a product on the
 * dashboard, because that loads the store list the checklist spinners offer. A photo is produced
 * by writing a small JPEG into the newest file in the pictures folder and then answering the
 * camera intent. The private helpers at the end overload several of AppTestSupport's helpers so
 * they take a form view, a JSON array, a pager or a fragment.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import standin.StandInServer;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.AreArsAttendnaceViewFragment;
import triad.amazon.adoreASM.newfragment.AuditFragment;
import triad.amazon.adoreASM.newfragment.AuditListFragment;
import triad.amazon.adoreASM.newfragment.AuditPhaseFragment;
import triad.amazon.adoreASM.newfragment.ComplianceMainFragment;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.newfragment.SODchecklistFragment;
import triad.amazon.adoreASM.newfragment.SODdynamicFragment;
import triad.amazon.adoreASM.newfragment.SupportAuditFragment;

/** Store checklists, the compliance status tabs and audits, opened from the hub's tiles. */
public class ComplianceTest extends AppTestSupport {

    /**
     * A full checklist: a store, one answer per question, a photo, a ticked product and typed
     * fields, then the sent record is checked field by field.
     */
    @Test
    public void sodChecklistIsFilledWithAPhotoAndSubmitted() throws Exception {
        final MainActivity main = login();
        // The store spinner is filled only after the dashboard has loaded stores for a product, so
        // this has to come before the form opens.
        loadStores(main);
        tile(main, "SOD Checklist");
        final Fragment form = shown(main);
        assertTrue(form instanceof SODchecklistFragment);
        View v = form.getView();
        pickStore(v, "RT001-Croma MG Road");

        // Each click picks one answer. The asserts at the end read back the values the form sent
        // for them.
        click(v, R.id.c111, R.id.c211);
        // The upload button opens the photo dialog that takePhoto answers. After that the button
        // shows the photo's file name, hence the ".jpg" check.
        v.findViewById(R.id.section3ImgUpload).performClick();
        takePhoto(main);
        assertTrue(((TextView) v.findViewById(R.id.section3ImgUpload)).getText().toString().endsWith(".jpg"));
        // Opens the product picker. Ticking row 0 is why question4 is expected to equal
        // firstDisplayAsin().
        v.findViewById(R.id.section4Selectmodel).performClick();
        tickProduct(0);
        click(v, R.id.c411, R.id.c421, R.id.c611, R.id.c621, R.id.c631, R.id.c641, R.id.c671, R.id.c673, R.id.c681,
                R.id.c691, R.id.c6104, R.id.c6112, R.id.c6125, R.id.c8x11, R.id.c811, R.id.c842, R.id.c8123, R.id.c8134);
        type(v, R.id.mbps, "40");
        type(v, R.id.username, "croma-demo");
        type(v, R.id.password, "demo@123");
        type(v, R.id.NumberofTshirt, "2");
        // The submit reply comes back on another thread, so the form is only replaced after the
        // wait below has run the looper.
        v.findViewById(R.id.btn).performClick();

        waitFor("the form to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(shown(main) instanceof SODchecklistFragment);
            }
        });
        // The confirmation is a snackbar, found among the decor view's texts.
        assertTrue(screenTexts(main).contains("Checklist submitted for Croma MG Road"));
        // The newest entry of "checklists" is this submission.
        JsonObject sent = last(server.store().getAsJsonArray("checklists"));
        assertEquals("RT001", sent.get("store_id").getAsString());
        // A full submission sends skip as "Yes". The skip path in the next test sends "No".
        assertEquals("Yes", sent.get("skip").getAsString());
        assertEquals("2/3 sided AUF", sent.get("question1").getAsString());
        assertEquals("Yes", sent.get("question2").getAsString());
        // The photo arrives as a file object whose size must be above zero.
        assertTrue(sent.getAsJsonObject("question3").get("size").getAsInt() > 0);
        assertEquals(firstDisplayAsin(), sent.get("question4").getAsString());
        assertEquals("Airtel", sent.get("question14").getAsString());
        assertEquals("Echo Dot,Echo Show 8", sent.get("question18").getAsString());
        assertEquals("Alexa features,Fire TV features,Kindle features", sent.get("question21").getAsString());
        assertEquals("No Incentive is running", sent.get("question31").getAsString());
        assertEquals("No issue", sent.get("question32").getAsString());
    }

    /**
     * Checks the form's refusals in order: no store, a store without a location, an incomplete
     * form, and a blank skip reason. Then a real skip reason is sent.
     */
    @Test
    public void sodChecklistNeedsEveryAnswerOrASkipReason() {
        final MainActivity main = login();
        loadStores(main);
        tile(main, "SOD Checklist");
        View v = shown(main).getView();
        v.findViewById(R.id.btn).performClick();
        // Submitting before any store is picked stops at the store check.
        assertEquals("Select Store", lastToast());
        // a store without a location is refused, and the one picked before it is not kept
        pickStore(v, "RT001-Croma MG Road");
        // Picking a store without a location clears the earlier pick, so the next submit again
        // asks for a store.
        pickStore(v, "RT006-Bajaj Electronics HSR Layout");
        assertEquals("Store location not available", lastToast());
        v.findViewById(R.id.btn).performClick();
        assertEquals("Select Store", lastToast());
        pickStore(v, "RT004-Sangeetha Mobiles Jayanagar");
        // A single answer is not enough. The form wants every question answered before it submits.
        click(v, R.id.c115);
        v.findViewById(R.id.btn).performClick();
        assertEquals("Answer all questions", lastToast());

        // The skip button opens a dialog that asks for a reason instead.
        v.findViewById(R.id.btnSkip).performClick();
        Dialog skip = ShadowDialog.getLatestDialog();
        // An empty reason and a reason of spaces only are both refused with the same toast.
        for (String blank : new String[]{"", " "}) {
            ((EditText) skip.findViewById(R.id.remarks)).setText(blank);
            skip.findViewById(R.id.bt_dialog_confirm).performClick();
            assertEquals("Enter reason to skip.", lastToast());
        }
        ((EditText) skip.findViewById(R.id.remarks)).setText("Store opens late today");
        skip.findViewById(R.id.bt_dialog_confirm).performClick();
        waitFor("the form to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(shown(main) instanceof SODchecklistFragment);
            }
        });
        // The skip confirmation names the store without its code.
        assertTrue(screenTexts(main).contains("Checklist skipped for Sangeetha Mobiles Jayanagar"));
        JsonObject sent = last(server.store().getAsJsonArray("checklists"));
        assertEquals("RT004", sent.get("store_id").getAsString());
        // On the skip path, skip is "No" and the typed reason goes in remarks.
        assertEquals("No", sent.get("skip").getAsString());
        assertEquals("Store opens late today", sent.get("remarks").getAsString());
        // The one answer given before skipping is still sent.
        assertEquals("No fixture", sent.get("question1").getAsString());
    }

    /**
     * The dynamic form builds one view per question. Its validation, its multi-choice answers, its
     * photo and product questions, and the sent keys (question index plus one) are checked.
     */
    @Test
    public void dynamicSodFormIsAnsweredAndSent() throws Exception {
        final MainActivity main = login();
        loadStores(main);
        tile(main, "SOD Dynamic");
        final Fragment form = shown(main);
        assertTrue(form instanceof SODdynamicFragment);
        View v = form.getView();
        pickStore(v, "RT002-Reliance Digital Indiranagar");
        ViewGroup questions = v.findViewById(R.id.main_container);
        // Twelve question views. Sent key "n" belongs to the view at index n-1.
        assertEquals(12, questions.getChildCount());

        v.findViewById(R.id.btn).performClick();
        // With nothing answered, validation names question 1. It reports the first unanswered
        // question in order.
        assertEquals("Answer question no 1", lastToast());
        // Indexes 0 and 6 take one option each. Indexes 1 and 7 take two, which are sent
        // comma-joined, as the "2" assert shows.
        for (int q : new int[]{0, 6}) {
            option(questions.getChildAt(q), "airtel").performClick();
        }
        for (int q : new int[]{1, 7}) {
            option(questions.getChildAt(q), "jio").performClick();
            option(questions.getChildAt(q), "voda").performClick();
        }
        type(questions.getChildAt(2), R.id.edittext, "3");
        type(questions.getChildAt(8), R.id.edittext, "5");
        v.findViewById(R.id.btn).performClick();
        // With indexes 0 to 2 answered, validation moves on to question 4.
        assertEquals("Answer question no 4", lastToast());
        // Indexes 3 and 9 are photo questions. They are sent as keys "4" and "10".
        for (int q : new int[]{3, 9}) {
            questions.getChildAt(q).findViewById(R.id.question).performClick();
            takePhoto(main);
        }
        // Indexes 4 and 10 open the product picker. Row 0 gives key "5" the first product's ASIN.
        for (int q : new int[]{4, 10}) {
            questions.getChildAt(q).findViewById(R.id.question).performClick();
            tickProduct(0);
        }
        v.findViewById(R.id.btn).performClick();

        waitFor("the form to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(shown(main) instanceof SODdynamicFragment);
            }
        });
        assertTrue(screenTexts(main).contains("Checklist submitted for Reliance Digital Indiranagar"));
        JsonObject sent = last(server.store().getAsJsonArray("checklists"));
        assertEquals("RT002", sent.get("store_id").getAsString());
        assertEquals("Yes", sent.get("skip").getAsString());
        assertEquals("airtel", sent.get("1").getAsString());
        assertEquals("jio,voda", sent.get("2").getAsString());
        assertEquals("3", sent.get("3").getAsString());
        // the photos arrive as files
        for (String q : new String[]{"4", "10"}) {
            assertTrue(sent.getAsJsonObject(q).get("file_name").getAsString().endsWith(".jpg"));
            assertTrue(sent.getAsJsonObject(q).get("size").getAsInt() > 0);
        }
        assertEquals(firstDisplayAsin(), sent.get("5").getAsString());
        // Indexes 5 and 11 are never answered, and the form sends "*" for them.
        assertEquals("*", sent.get("6").getAsString());
        assertEquals("*", sent.get("12").getAsString());
    }

    /**
     * The compliance screen's two tabs: today's checklist status per person, with a second group
     * behind dam_tab, and the ARE/ARS list with a search that leads to one person's attendance
     * days.
     */
    @Test
    public void complianceShowsTodaysChecklistsAndAttendanceWithSearch() {
        // Fixes the server's notion of today so the seeded checklists and attendance fall on the
        // day the screens ask for. The finally block clears it so later tests get the real date.
        System.setProperty("standin.today", "2026-12-12");
        try {
            final MainActivity main = login();
            tile(main, "Compliance");
            final Fragment compliance = shown(main);
            assertTrue(compliance instanceof ComplianceMainFragment);
            final ViewPager pager = compliance.getView().findViewById(R.id.pager);
            final ListView statuses = page(pager, 0).findViewById(R.id.listview);
            waitFor("the checklist status", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return statuses.getAdapter().getCount() == 6;   // ARE101-104, ARS401, ARS402
                }
            });
            // Each status row holds a name followed by two statuses.
            assertEquals(Arrays.asList("Suresh Patil", "Pending", "Pending"), row(statuses, 0));
            assertEquals(Arrays.asList("Meena Iyer", "Done", "Done"), row(statuses, 1));
            assertEquals(Arrays.asList("Karthik Reddy", "Skipped", "Pending"), row(statuses, 2));
            // dam_tab swaps the list to the other group. are_tab swaps it back before the search
            // is tried.
            page(pager, 0).findViewById(R.id.dam_tab).performClick();
            assertEquals(Arrays.asList("Farhan Ali", "Pending"), row(statuses, 0));
            page(pager, 0).findViewById(R.id.are_tab).performClick();

            // The search field is a static on ComplianceMainFragment and is shared by both pages.
            // Setting its text filters the shown list at once.
            EditText search = ComplianceMainFragment.expandableSearchView.searchEditText;
            search.setText("meena");
            assertEquals(1, statuses.getAdapter().getCount());
            assertEquals("Meena Iyer", row(statuses, 0).get(0));
            // Cleared before switching pages, so the wait below can expect the full list of six.
            search.setText("");

            pager.setCurrentItem(1);
            final ListView people = page(pager, 1).findViewById(R.id.listview);
            waitFor("the ARE/ARS list", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return people.getAdapter().getCount() == 6;
                }
            });
            // "ARE10" matches four codes. "suresh" matches by name whatever the case.
            search.setText("ARE10");
            assertEquals(4, people.getAdapter().getCount());
            search.setText("suresh");
            assertEquals(1, people.getAdapter().getCount());
            assertEquals(Arrays.asList("Suresh Patil", "ARE101", "View"), row(people, 0));
            // The third column's "View" opens that person's attendance screen in the hub's
            // container.
            people.getAdapter().getView(0, null, people).findViewById(R.id.col3).performClick();

            final Fragment days = shown(main);
            assertTrue(days instanceof AreArsAttendnaceViewFragment);
            final ListView dayList = days.getView().findViewById(R.id.listview);
            waitFor("ARE101's attendance", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return dayList.getAdapter().getCount() == 3;
                }
            });
            // A present day shows the date, the in and out times, the hours worked and the status.
            assertEquals(Arrays.asList("12 Dec 26", "09:45", "18:30", "8:45", "Present"), row(dayList, 0));
            // A leave day has only the date and the status, since texts() skips empty fields.
            assertEquals(Arrays.asList("10 Dec 26", "Leave"), row(dayList, 2));
            // The server holds three attendance records for this code, the same as the three rows
            // shown.
            assertEquals(3, StandInServer.where(server.store().getAsJsonArray("attendance"), "uniquecode", "ARE101").size());
        } finally {
            System.clearProperty("standin.today");
        }
    }

    /**
     * Opens an audit, approves each of its five phases, marks it done, and checks that the list's
     * score changed and that the server recorded the review.
     */
    @Test
    public void auditIsReviewedPhaseByPhaseAndMarkedDone() {
        final MainActivity main = login();
        tile(main, "Audit");
        final Fragment audits = shown(main);
        assertTrue(audits instanceof AuditFragment);
        // Waits until the adapter and the laid-out children both hold two rows, because
        // clickRowShowing searches only the child views.
        waitFor("the audits", rows(audits, 2));
        assertTrue(texts(audits.getView()).contains("Score : 41.25"));
        assertTrue(texts(audits.getView()).contains("Score : 0"));

        clickRow(audits, "AUD-2026-12");
        final Fragment list = shown(main);
        assertTrue(list instanceof AuditListFragment);
        waitFor("the ARE audits", rows(list, 2));
        assertTrue(texts(list.getView()).contains("Suresh Patil ARE101"));
        clickRow(list, "AUD-2026-12-ARE101");

        Fragment phases = shown(main);
        assertTrue(phases instanceof AuditPhaseFragment);
        // Each phase row opens its review screen. Approving it returns to the phase screen, which
        // is fetched again each time.
        int[] rows = {R.id.Attract, R.id.Discoverability, R.id.Promoter, R.id.LiveDevice, R.id.OfferAndPromotions};
        for (int row : rows) {
            phases.getView().findViewById(row).performClick();
            Fragment review = shown(main);
            assertTrue(review instanceof SupportAuditFragment);
            review.getView().findViewById(R.id.approve).performClick();
            phases = shown(main);
        }
        assertEquals(5, count(texts(phases.getView()), "Approved"));
        // With all five phases approved, the done button is shown.
        assertEquals(View.VISIBLE, phases.getView().findViewById(R.id.done).getVisibility());
        phases.getView().findViewById(R.id.done).performClick();

        waitFor("the audit list again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The same audit list fragment comes back, and its reloaded score differs from
                // before.
                return shown(main) == audits && texts(audits.getView()).contains("Score : 40");
            }
        });
        JsonObject audit = StandInServer.where(server.store().getAsJsonArray("are_audits"), "audit_id", "AUD-2026-12-ARE101").get(0);
        assertEquals("Done", audit.get("am_status").getAsString());
        // The first entry of "audit_reviews" is this done review, made by the logged-in user.
        JsonObject review = server.store().getAsJsonArray("audit_reviews").get(0).getAsJsonObject();
        assertEquals("done", review.get("type").getAsString());
        assertEquals("ASM001", review.get("uniquecode").getAsString());
    }

    /**
     * One rejected phase hides done and leaves only redo. After it is sent back, the audit shows
     * "Redo" in the list and no longer opens.
     */
    @Test
    public void auditWithARejectedPhaseCanOnlyBeSentBack() {
        final MainActivity main = login();
        tile(main, "Audit");
        final Fragment audits = shown(main);
        waitFor("the audits", rows(audits, 2));
        clickRow(audits, "AUD-2026-12");
        Fragment list = shown(main);
        waitFor("the ARE audits", rows(list, 2));
        clickRow(list, "AUD-2026-12-ARE102");

        Fragment phases = shown(main);
        int[] rows = {R.id.Attract, R.id.Discoverability, R.id.Promoter, R.id.LiveDevice, R.id.OfferAndPromotions};
        for (int row : rows) {
            phases.getView().findViewById(row).performClick();
            View review = shown(main).getView();
            if (row == R.id.Discoverability) {
                // The review screen shows the phase, its question and answer, and both buttons,
                // with nothing else visible.
                assertEquals(Arrays.asList("Discoverability", "Is it available in first 3 rows? : no", "Not Approved", "Approved"), texts(review));
                review.findViewById(R.id.reject).performClick();
            } else {
                review.findViewById(R.id.approve).performClick();
            }
            phases = shown(main);
        }
        assertEquals("Not Approved", ((TextView) phases.getView().findViewById(R.id.DiscoverabilityCount)).getText().toString());
        // Done is gone when any phase is not approved.
        assertEquals(View.GONE, phases.getView().findViewById(R.id.done).getVisibility());
        // Redo sends the audit back and returns to the audit list.
        phases.getView().findViewById(R.id.redo).performClick();

        waitFor("the audits again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main) == audits;
            }
        });
        assertTrue(screenTexts(main).contains("Audit AUD-2026-12-ARE102 sent back to the ARE"));
        JsonObject audit = StandInServer.where(server.store().getAsJsonArray("are_audits"), "audit_id", "AUD-2026-12-ARE102").get(0);
        assertEquals("Redo", audit.get("am_status").getAsString());
        assertEquals("redo", last(server.store().getAsJsonArray("audit_reviews")).get("type").getAsString());

        // The list is reloaded, so its rows have to be waited for again.
        waitFor("the audits", rows(audits, 2));
        clickRow(audits, "AUD-2026-12");
        list = shown(main);
        waitFor("the ARE audits", rows(list, 2));
        assertTrue(texts(list.getView()).contains("Redo"));
        // Tapping an audit in "Redo" leaves the list screen in place.
        clickRow(list, "AUD-2026-12-ARE102");
        assertTrue(shown(main) instanceof AuditListFragment);
    }

    // ---- helpers ----

    /** The store list the checklists offer is the one the dashboard loads for a picked product. */
    private static void loadStores(MainActivity main) {
        // Picking a product on the dashboard is what loads the stores the checklist spinners list.
        pickProduct(openDashboard(main), "Echo", "Echo Dot");
    }

    /**
     * Finds the spinner entry whose item equals the label ("code-name"). Running the looper after
     * setSelection lets the selection listener react, for example with a toast or by resetting the
     * pick.
     */
    private static void pickStore(View form, String label) {
        Spinner stores = form.findViewById(R.id.storeSpinner);
        for (int i = 0; i < stores.getCount(); i++) {
            if (stores.getItemAtPosition(i).equals(label)) {
                stores.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no store " + label);
    }

    /**
     * Clicks the views in the given order.
     */
    private static void click(View form, int... ids) {
        for (int id : ids) form.findViewById(id).performClick();
    }

    /**
     * Sets a field inside a form or question view. The inherited type() looks only in an activity.
     */
    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Chooses the camera in the photo dialog and answers for the camera with a small JPEG. */
    private static void takePhoto(MainActivity main) throws Exception {
        // one shared-storage folder, as on a device (Robolectric gives the public folders another
        // root than the storage directory, which the app's FileProvider paths are relative to)
        Path storage = new File(System.getProperty("java.io.tmpdir"), "robolectric-shared-storage").toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // FileProvider keeps the roots it first worked out, maybe for an earlier test's folders
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // The camera button checks these permissions before it starts the capture.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The next activity started for a result is the capture request.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Before starting the camera the app has made a file in the pictures folder. The newest
        // one by modification time is taken, and ">=" lets a later-listed file win a tie.
        File newest = null;
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        // A 64×48 black image written as a real JPEG, so the size the form sends is above zero.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(image, "jpg", newest);
        // The result carries no data intent, so the photo reaches the app only through the file
        // written above.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks a row of the product picker dialog now shown, then closes it. */
    private static void tickProduct(int position) {
        // Clicks a freshly made row view for the position. Dismissing the dialog means the next
        // getLatestDialog call finds whatever opens after it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView products = dialog.findViewById(R.id.product_listview);
        products.performItemClick(products.getAdapter().getView(position, null, products), position, position);
        dialog.dismiss();
    }

    private static String firstDisplayAsin() {
        // The first device of the first product of the first category. The asserts expect row 0 of
        // the product picker to send this ASIN.
        return MainActivity.ProductData[0].getProduct()[0].getDevice()[0].getAsin();
    }

    /** Every text on the hub's screen, the snackbar's included. */
    private static List<String> screenTexts(MainActivity main) {
        // Reads from the decor view, so a snackbar on top of the content is included.
        return texts(main.getWindow().getDecorView());
    }

    /** The page fragment's view of the pager. */
    private static View page(ViewPager pager, int position) {
        // Lets pending fragment work finish before instantiateItem is used to reach the page's
        // fragment and its view.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /** The texts of one list row, as its adapter shows it. */
    private static List<String> row(ListView list, int position) {
        // Builds a fresh row view from the adapter, so rows that were never laid out can still be
        // read.
        return texts(list.getAdapter().getView(position, null, list));
    }

    /** The option of a dynamic question with this text. */
    private static View option(View question, String text) {
        // Each option row holds up to two options, r1 and r2. The first one whose text matches
        // exactly is returned.
        ViewGroup rows = question.findViewById(R.id.question_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int id : new int[]{R.id.r1, R.id.r2}) {
                TextView option = rows.getChildAt(i).findViewById(id);
                if (option.getText().toString().equals(text)) return option;
            }
        }
        throw new AssertionError("no option " + text);
    }

    /**
     * Throws when the list is empty, since index -1 is out of range.
     */
    private static JsonObject last(JsonArray list) {
        return list.get(list.size() - 1).getAsJsonObject();
    }

    /** Clicks the home tile with this label. */
    private static void tile(MainActivity main, final String label) {
        // Waits for the tiles first, because the grid's adapter arrives with the start-up data.
        final GridView grid = main.findViewById(R.id.menu_grid);
        waitFor("the home tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (texts(grid.getAdapter().getView(i, null, grid)).contains(label)) {
                // Unlike AppTestSupport.clickTile, this passes the grid's child view as the
                // clicked view.
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /**
     * The condition counts both the adapter's items and the recycler's child views, so a row is on
     * screen before it is clicked.
     */
    private static Callable<Boolean> rows(final Fragment fragment, final int n) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = fragment.getView().findViewById(R.id.my_recycler_view);
                return list.getAdapter().getItemCount() == n && list.getChildCount() == n;
            }
        };
    }

    /** Clicks the recycler row that shows this text. */
    private static void clickRow(Fragment fragment, String text) {
        // Searches the recycler with id my_recycler_view in the fragment's view.
        clickRowShowing(fragment.getView().findViewById(R.id.my_recycler_view), text);
    }

    /**
     * Counts exact matches only, so "Not Approved" never counts as "Approved".
     */
    private static int count(List<String> texts, String text) {
        int n = 0;
        for (String t : texts) if (t.equals(text)) n++;
        return n;
    }
}
