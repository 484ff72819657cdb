/*
 * Robolectric tests that drive the Support tile of MainActivity by hand and then read the server's
 * JSON store to check what the app sent. Each test logs in, taps tiles, fills spinners and fields
 * with choose and type, clicks buttons, and runs posted main-looper work with idle before
 * asserting. Raising a ticket from the hub form and opening the Review page both need
 * dashboardLoaded first, because the dashboard fills the lists those screens read. The store
 * starts with five tickets, so a newly raised ticket is read at index 5 and a second one at index
 * 6. Replies arrive asynchronously, so screen changes are polled through waitFor rather than
 * checked at once.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.newfragment.ImagesViewFragment;
import triad.amazon.adoreASM.newfragment.RaiseTicketFragment;
import triad.amazon.adoreASM.newfragment.SupportPlainTicketEscalate;
import triad.amazon.adoreASM.newfragment.SuppotFragment;
import triad.amazon.adoreASM.newfragment.TicketRaiseFragment;
import triad.amazon.adoreASM.newfragment.TicketViewerFragment;

/** The Support tile: raising tickets, viewing one's own, and reviewing the team's. */
public class TicketsTest extends AppTestSupport {

    @Test
    public void raiseATicketWithTwoDsnsAndAPhoto() {
        // The team lists come from the dashboard, so the product pick must happen before the hub
        // form can offer the store chosen in openRaiseForm.
        final MainActivity main = login();
        dashboardLoaded(main);
        View form = openRaiseForm(main);
        // The chosen subject needs a picture; without one the form refuses to send, as
        // aSubjectThatAsksForAPictureIsNotSentWithout shows.
        takePhoto(main, form.findViewById(R.id.raise_ticket_img));
        submit(form);

        JsonObject ticket = waitForNewTicket();
        assertEquals("ASM001", str(ticket, "uniquecode"));
        assertEquals("RT002", str(ticket, "retailer_code"));
        assertEquals("Echo Show", str(ticket, "sub_category"));
        assertEquals("B0ECHOSW08", str(ticket, "asin"));
        // The array is compared as JSON text, so both the order of the two DSN rows and their
        // array form must match.
        assertEquals("[\"G090LF1234567890\",\"G090LF1234567891\"]", ticket.get("dsn").toString());
        assertTrue(str(ticket, "image_url").endsWith(".jpg"));
        // A positive size shows that the JPEG written in takePhoto reached the server as the
        // upload.
        assertTrue(ticket.getAsJsonObject("attachment").get("size").getAsInt() > 0);
        // back on the hub, which lists the new ticket under View Ticket
        waitFor("the hub listing the ticket", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main) instanceof SuppotFragment
                        && texts(viewPage(main).findViewById(R.id.listview)).contains("Display device not working");
            }
        });
        // The confirmation shown in the window carries the id the server assigned, so it is built
        // from the stored ticket.
        assertTrue(screenTexts(main).contains("Ticket raised successfully, Ticket id " + str(ticket, "ticket_id")));
    }

    @Test
    public void raiseATicketFromTheViewPage() {
        MainActivity main = login();
        openSupport(main, 1);
        // This page opens RaiseTicketFragment, which differs from the hub form that openRaiseForm
        // uses, and it needs no dashboard load.
        viewPage(main).findViewById(R.id.raise_ticket_option_layout).performClick();
        View form = shown(main).getView();
        assertTrue(shown(main) instanceof RaiseTicketFragment);
        choose(form, R.id.spinner_subject_raise_ticket, "Stock not available");
        choose(form, R.id.product_spinner, "Kindle");
        choose(form, R.id.product_category_spinner, "Kindle Paperwhite 16 GB");
        type(form, R.id.et_description_raise_ticket, "Need 6 units for the weekend");
        submit(form);

        JsonObject ticket = waitForNewTicket();
        assertEquals("Stock not available", str(ticket, "subject"));
        assertEquals("Kindle", str(ticket, "category"));
        assertEquals("B0KINDPW16", str(ticket, "asin"));
        // The server records the ticket's recipient, and this subject sends to SM.
        assertEquals("SM", str(ticket, "sendto"));
        waitForHub(main);
        assertTrue(screenTexts(main).contains("Ticket raised successfully, Ticket id " + str(ticket, "ticket_id")));
        String id = str(ticket, "ticket_id");
        // The list shortens ids to the first four characters, "..", and everything from index 13
        // on. An 18-character id therefore shows as 4 + 2 + 5 = 11 characters, as in "TKT2..00005"
        // checked in viewMyTicketAndItsPicture.
        assertTrue(texts(viewPage(main).findViewById(R.id.listview)).contains(id.substring(0, 4) + ".." + id.substring(13)));

        // "DSN Related" sends the DSN without the model, which the stand-in takes from the DSN
        viewPage(main).findViewById(R.id.raise_ticket_option_layout).performClick();
        form = shown(main).getView();
        // This subject swaps the free-text description for a description spinner and a DSN field.
        choose(form, R.id.spinner_subject_raise_ticket, "DSN Related");
        choose(form, R.id.product_spinner, "Kindle");
        choose(form, R.id.product_category_spinner, "Kindle Paperwhite 16 GB");
        choose(form, R.id.spinner_description, "DSN shows sold already");
        type(form, R.id.et_fsn_no, "G0KPW16A00000001");
        takePhoto(main, form.findViewById(R.id.raise_ticket_attachment));
        submit(form);
        // The array object is fetched once and its size is re-read on each poll, so this relies on
        // the server appending to that same array.
        final JsonArray tickets = server.store().getAsJsonArray("tickets");
        waitFor("the DSN ticket in the store", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tickets.size() > 6;
            }
        });
        // Index 6 holds the second ticket raised here: five seeded tickets plus the one at index
        // 5.
        assertEquals("B0KINDPW16", str(tickets.get(6).getAsJsonObject(), "asin"));
    }

    @Test
    public void viewMyTicketAndItsPicture() {
        MainActivity main = login();
        openSupport(main, 1);
        ListView list = viewPage(main).findViewById(R.id.listview);
        // Each row's first two texts are its date and its shortened id.
        assertEquals("01 Dec, 2026", texts(list.getChildAt(0)).get(0));
        assertEquals("TKT2..00005", texts(list.getChildAt(0)).get(1));
        list.performItemClick(list.getChildAt(0), 0, 0);

        View viewer = shown(main).getView();
        assertTrue(shown(main) instanceof TicketViewerFragment);
        // The stored ticket is looked up by its full id so the viewer's texts can be compared with
        // the server's values.
        JsonObject stored = ticket("TKT261201094500005");
        assertTrue(texts(viewer).containsAll(Arrays.asList(str(stored, "ticket_id"), "Pending", "Kindle",
                str(stored, "description"), str(stored, "remarks"), "01 Dec")));
        assertEquals(str(stored, "sendto"), text(viewer, R.id.v_t_sendto));
        // Tapping the attachment opens the image viewer, which receives the URL as a fragment
        // argument rather than reading the ticket again.
        viewer.findViewById(R.id.fl_attach).performClick();
        assertTrue(shown(main) instanceof ImagesViewFragment);
        assertEquals(str(stored, "image_url"), shown(main).getArguments().getString("image_url"));
    }

    @Test
    public void reviewAndEscalateATeamTicket() {
        MainActivity main = login();
        dashboardLoaded(main);
        // Page 0 of the hub pager is the Review page that lists the team's tickets.
        openSupport(main, 0);
        ListView list = reviewPage(main).findViewById(R.id.listview);
        // A row's texts come in the order time, raiser, subject, status.
        assertEquals(Arrays.asList("2026-12-10 11:20:00", "Suresh Patil", "Display device not working", "Open"),
                texts(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);

        View screen = shown(main).getView();
        assertTrue(shown(main) instanceof SupportPlainTicketEscalate);
        assertTrue(texts(screen).containsAll(Arrays.asList("T1001", "Suresh Patil", "Croma MG Road, RT001")));
        choose(screen, R.id.spinner, "Pending");
        type(screen, R.id.ev_remarks, "Replacement unit requested from the distributor");
        screen.findViewById(R.id.button_escalate_ticket).performClick();

        waitForHub(main);
        // The message is matched with the app's own spelling.
        assertTrue(screenTexts(main).contains("Remaks added successfully"));
        JsonObject ticket = ticket("T1001");
        assertEquals("Pending", str(ticket, "status"));
        assertEquals("Replacement unit requested from the distributor", str(ticket, "remarks"));
        // Escalating writes a separate record, apart from updating the ticket; the first element
        // is the one this test made.
        JsonObject escalation = server.store().getAsJsonArray("ticket_escalations").get(0).getAsJsonObject();
        assertEquals("T1001", str(escalation, "ticket_id"));
        assertEquals("ASM001", str(escalation, "uniquecode"));
    }

    @Test
    public void dsnsMustHaveSixteenCharactersAndDiffer() {
        MainActivity main = login();
        dashboardLoaded(main);
        View form = openRaiseForm(main);
        takePhoto(main, form.findViewById(R.id.raise_ticket_img));
        ViewGroup rows = form.findViewById(R.id.container);

        ((EditText) rows.getChildAt(1).findViewById(R.id.dtn)).setText("G090LF123456789");
        submit(form);
        assertEquals("Enter 16 digit DSN no.", lastToast());

        ((EditText) rows.getChildAt(1).findViewById(R.id.dtn)).setText("G090LF1234567890");
        submit(form);
        assertEquals("DSNs should be different", lastToast());
        // Still five tickets: neither rejected attempt reached the server, and the form stays
        // open.
        assertEquals(5, server.store().getAsJsonArray("tickets").size());
        assertTrue(shown(main) instanceof TicketRaiseFragment);
    }

    @Test
    public void aSubjectThatAsksForAPictureIsNotSentWithout() {
        MainActivity main = login();
        dashboardLoaded(main);
        View form = openRaiseForm(main);
        // Submitting with no photo is refused before anything is sent.
        submit(form);
        assertEquals("Please Add Attachment...", lastToast());
        assertEquals(5, server.store().getAsJsonArray("tickets").size());
    }

    @Test
    public void escalatingNeedsRemarksAndAClosedTicketIsReadOnly() {
        MainActivity main = login();
        dashboardLoaded(main);
        openSupport(main, 0);
        ListView list = reviewPage(main).findViewById(R.id.listview);
        // A null view is passed because only the position reaches the list's click listener.
        list.performItemClick(null, 0, 0);
        View screen = shown(main).getView();
        screen.findViewById(R.id.button_escalate_ticket).performClick();
        assertEquals("Enter remarks", lastToast());
        // The status is unchanged, and the escalations array was never created because the
        // empty-remarks check stopped the request.
        assertEquals("Open", str(ticket("T1001"), "status"));
        assertFalse(server.store().has("ticket_escalations"));

        // Popping the escalate screen and reopening the tile gives a fresh Review page to click
        // the closed ticket on.
        main.getSupportFragmentManager().popBackStack();
        openSupport(main, 0);
        list = reviewPage(main).findViewById(R.id.listview);
        // Position 2 is a closed ticket; its screen hides the escalate button and disables the
        // remarks field.
        list.performItemClick(null, 2, 2);
        screen = shown(main).getView();
        assertEquals("T1003", ((TextView) screen.findViewById(R.id.v_t_ticket_id)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.button_escalate_ticket).getVisibility());
        assertFalse(screen.findViewById(R.id.ev_remarks).isEnabled());
    }

    // ---- helpers ----

    /**
     * The dashboard fills its store and ticket lists (which the raise form and the Review page
     * read) once a product is picked there. Picked here: Echo Dot, through the dashboard's own
     * request.
     */
    /** The dashboard tile and a product pick, which load the team's stores and tickets. */
    private static void dashboardLoaded(MainActivity main) {
        // Picks a product on the dashboard so that its own request loads the data the Support
        // screens read.
        pickProduct(openDashboard(main), "Echo", "Echo Dot");
    }

    /** Taps the Support tile and shows the given page of its pager. */
    private static void openSupport(MainActivity main, int page) {
        // Each adapter position builds a fresh tile view to read its label; the loop does not stop
        // at a match, so every tile labelled Support is clicked.
        GridView grid = main.findViewById(R.id.menu_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (texts(tile).contains("Support")) grid.performItemClick(tile, i, 0);
        }
        View hub = shown(main).getView();
        ((ViewPager) hub.findViewById(R.id.pager)).setCurrentItem(page);
        idle();
    }

    private static View reviewPage(MainActivity main) {
        // Pages are found by their fragment class among the hub's child fragments, not by pager
        // index.
        return page(main, SuppotFragment.DashboardTicketFragment.class);
    }

    private static View viewPage(MainActivity main) {
        return page(main, SuppotFragment.ViewTicketFragment.class);
    }

    /**
     * Returns the view of the first child fragment of the shown fragment that is an instance of
     * the type, and fails the test if there is none.
     */
    private static View page(MainActivity main, Class<?> type) {
        for (Fragment page : shown(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(page)) return page.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The hub's raise form (View Ticket page, top bar) filled for a display device with two DSNs:
     * store RT002, Echo / Echo Show (picked in the sub-category dialog), Echo Show 8.
     */
    private static View openRaiseForm(MainActivity main) {
        // The hub's top-bar raise button lives on the View Ticket page, so the pager is moved to
        // page 1 first.
        openSupport(main, 1);
        shown(main).getView().findViewById(R.id.raise_ticket_option_layout).performClick();
        assertTrue(shown(main) instanceof TicketRaiseFragment);
        View form = shown(main).getView();
        choose(form, R.id.spinner_subject_raise_ticket, "Display device not working");
        choose(form, R.id.storeSpinner, "RT002-Reliance Digital Indiranagar");
        choose(form, R.id.product_spinner, "Echo");
        // Choosing the product opens a sub-category dialog; the latest dialog is the one just
        // shown.
        ListView subCategories = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Row 1 of that dialog is picked, and idle lets the model spinner refill before it is
        // chosen.
        subCategories.performItemClick(subCategories.getChildAt(1), 1, 1);
        idle();
        choose(form, R.id.product_category_spinner, "Echo Show 8 (2nd Gen) Black");
        type(form, R.id.et_description_raise_ticket, "Demo unit does not power on");
        ViewGroup rows = form.findViewById(R.id.container);
        // This sub-category asks for two DSN rows, which are filled with different 16-character
        // values.
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(0).findViewById(R.id.dtn)).setText("G090LF1234567890");
        ((EditText) rows.getChildAt(1).findViewById(R.id.dtn)).setText("G090LF1234567891");
        return form;
    }

    /** Attaches a picture through the camera: the test plays the camera app. */
    private static void takePhoto(MainActivity main, View attach) {
        // on a device the public Pictures folder lies inside external storage, which the
        // FileProvider paths name; FileProvider keeps the roots it read in a static cache, which
        // would still hold an earlier test's folders
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Pointing external storage at the parent of Pictures makes that folder lie inside the
        // root the FileProvider paths name.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        try {
            // The static cache is cleared by reflection so the provider reads its roots again for
            // this test's storage folder.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Both permissions are granted up front so the app goes straight to the camera without a
        // permission prompt.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        attach.performClick();
        idle();
        // The attach button opens a chooser dialog, and its camera entry starts the camera for a
        // result.
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        idle();
        // The started intent is kept so its result can be delivered back to the same request.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        // The app created the photo file in Pictures before launching the camera, and the test
        // takes the first file there.
        File photo = pictures.listFiles()[0];
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 1200 by 900 bitmap is compressed as JPEG at quality 90 into that file, acting as
            // the camera's output.
            Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The result carries no data, so the app has to read the picture from the file it created.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        idle();
    }

    private static void submit(View form) {
        form.findViewById(R.id.button_submit_raise).performClick();
        idle();
    }

    /** Selects the spinner entry shown as {@code label} (a row map's key1 for the model lists). */
    private static void choose(View root, int spinnerId, String label) {
        Spinner spinner = root.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            String text = item instanceof HashMap ? String.valueOf(((HashMap<?, ?>) item).get("key1")) : String.valueOf(item);
            if (text.equals(label)) {
                spinner.setSelection(i);
                idle();
                return;
            }
        }
        fail("no '" + label + "' to choose");
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Runs every task posted to the main looper, such as click handlers, reply callbacks and
     * fragment transactions, before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> screenTexts(MainActivity main) {
        // Collects texts from the whole window's decor view, so messages shown anywhere in the
        // activity are included.
        return texts(main.getWindow().getDecorView());
    }

    /**
     * Polls until the Support hub is the shown fragment again, which happens only after the server
     * replies.
     */
    private static void waitForHub(final MainActivity main) {
        waitFor("the hub again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main) instanceof SuppotFragment;
            }
        });
    }

    /** The ticket the app raised (the data file holds five). */
    private JsonObject waitForNewTicket() {
        final JsonArray tickets = server.store().getAsJsonArray("tickets");
        waitFor("the ticket in the store", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tickets.size() > 5;
            }
        });
        return tickets.get(5).getAsJsonObject();
    }

    /**
     * Searches the stored tickets by ticket_id and fails the test if none matches.
     */
    private JsonObject ticket(String id) {
        for (JsonElement e : server.store().getAsJsonArray("tickets")) {
            if (str(e.getAsJsonObject(), "ticket_id").equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no ticket " + id);
    }

    /**
     * Gson's get returns null for a missing key, so a missing field ends in a NullPointerException
     * rather than an empty string.
     */
    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }
}
