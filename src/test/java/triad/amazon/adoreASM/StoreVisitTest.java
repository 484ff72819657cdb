/*
 * Drives the store-visit flows end to end under Robolectric. Each visit-based test logs in and
 * checks in at a beat store while standing at its coordinates. It answers the camera request with
 * a written JPEG, then taps one of the visit's buttons and checks both the screen that opens and
 * the JSON records in server.store(). Store Location and TPR are reached instead through openTile
 * on the home grid. Static state shared across tests (the fixed day property,
 * StoreVisitFragment.flagForFeedback, and the snackbar and local-broadcast singletons) is reset
 * before and after each test so nothing queued by one test reaches the next.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.where;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.newfragment.CustomerWalkinFragment;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.newfragment.FeedbackFragment;
import triad.amazon.adoreASM.newfragment.LeadFragmentKreCode;
import triad.amazon.adoreASM.newfragment.StoreLeadFragment;
import triad.amazon.adoreASM.newfragment.StoreLocationUpdate;
import triad.amazon.adoreASM.newfragment.StorePerformanceFragment;
import triad.amazon.adoreASM.newfragment.StoreTicketFragment;
import triad.amazon.adoreASM.newfragment.StoreStockSellFragment;
import triad.amazon.adoreASM.newfragment.StoreVisitFragment;
import triad.amazon.adoreASM.newfragment.StoreWalkinFragment;
import triad.amazon.adoreASM.newfragment.SupportPlainTicketEscalate;
import triad.amazon.adoreASM.newfragment.TPR2Fragment;
import triad.amazon.adoreASM.newfragment.TPRFragment;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

/** The store visit a beat check-in opens, the store screens it leads to, store location and TPR. */
public class StoreVisitTest extends AppTestSupport {

    /**
     * Runs before every test. flagForFeedback is static, so without the reset a true value left by
     * an Echo test would make a later visit look as if its check were already due.
     */
    @Before
    public void device() {
        // the stand-in's data is about this day
        System.setProperty("standin.today", "2026-12-12");
        phoneWithLocationOn();
        // a new process: no Echo check pending
        StoreVisitFragment.flagForFeedback = false;
        // Clearing the singletons here as well as after each test means even the first test of a
        // run starts without instances bound to an older main looper.
        newLoopers();
    }

    @After
    public void endProcess() {
        // System properties are JVM-wide, so the fixed day is removed rather than left for other
        // test classes run in the same JVM.
        System.clearProperty("standin.today");
        // Dropped again so instances bound to this test's looper do not reach whatever runs next.
        newLoopers();
    }

    /**
     * A new process for each test: the snackbar queue and the local broadcasts keep a handler of
     * the main looper they were first made on, so a later test's snackbars and broadcasts would
     * wait behind an earlier test's.
     */
    private static void newLoopers() {
        // The class is named by a string, so a missing material library shows up only at run time,
        // as ClassNotFoundException.
        try {
            ReflectionHelpers.setStaticField(Class.forName("com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        } catch (ClassNotFoundException e) {
            // Rethrown as an AssertionError so the failure stops the test instead of being
            // swallowed.
            throw new AssertionError(e);
        }
        // With mInstance null, the next LocalBroadcastManager.getInstance builds a new manager on
        // the current main looper.
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void completedMarksTheStoreVisited() throws Exception {
        MainActivity main = login();
        // Checking in at Reliance Digital Indiranagar opens beat BT20261212002, which is not yet
        // Done, so Completed is accepted.
        View visit = visit(main, "Reliance Digital Indiranagar", 12.9722, 77.6409).getView();
        assertTrue(texts(visit).contains("Meena Iyer ARE102"));

        // Completing returns the user to the dashboard and sets that beat's status in the server's
        // beats array.
        visit.findViewById(R.id.CompletedBtn).performClick();
        waitSnackbar("Reliance Digital Indiranagar marked as visited");
        assertTrue(shown(main) instanceof DashboardMainFragment);
        assertEquals("Done", beat("BT20261212002").get("status").getAsString());
    }

    @Test
    public void completedIsRefusedForAStoreAlreadyVisited() throws Exception {
        MainActivity main = login();
        View visit = visit(main, "Croma MG Road", 12.9760, 77.6052).getView();
        // The whole beat is captured as JSON text, so a change to any field, not only status,
        // would fail the comparison below.
        String before = beat("BT20261212001").toString();

        visit.findViewById(R.id.CompletedBtn).performClick();
        waitSnackbar("Croma MG Road is already marked as visited");
        assertEquals(before, beat("BT20261212001").toString());
    }

    @Test
    public void storeTicketRowOpensTheTicket() throws Exception {
        MainActivity main = login();
        Fragment tickets = openFromVisit(main, R.id.ticketBtn);
        assertTrue(tickets instanceof StoreTicketFragment);
        final ListView list = tickets.getView().findViewById(R.id.listview);
        // The ticket list fills after a reply, so its count is awaited before rows are read. RT001
        // has three tickets in the server data, as the where check below confirms.
        waitFor("the tickets", () -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("2026-12-11 10:15:00", "Display device not working", "Open"), row(list, 0));
        assertEquals(3, where(server.store().getAsJsonArray("tickets"), "retailer_code", "RT001").size());

        // performItemClick with a null view and position 1 selects the second ticket. Its id and
        // reason reach the escalation screen as fragment arguments.
        list.performItemClick(null, 1, 1);
        Fragment ticket = shown(main);
        assertTrue(ticket instanceof SupportPlainTicketEscalate);
        assertEquals("T1001", ticket.getArguments().getString("ticket_id"));
        assertEquals("Demo Echo Show does not power on", ticket.getArguments().getString("reason"));
    }

    @Test
    public void storeLeadsArePerPersonOfTheBeat() throws Exception {
        MainActivity main = login();
        Fragment leads = openFromVisit(main, R.id.LeadBtn);
        assertTrue(leads instanceof StoreLeadFragment);
        final ListView list = leads.getView().findViewById(R.id.listview);
        waitFor("ARE101's leads", () -> list.getAdapter().getCount() == 2);
        Thread.sleep(300); // the first open asks twice: the second reply replaces the rows
        // Idling after the sleep runs the second reply's callback, so the count is checked after
        // the rows are replaced, not before.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(Arrays.asList("2026-12-12", "1", "1", "1", "Echo Dot"), row(list, 0));
        assertEquals(Arrays.asList("2026-12-10", "1", "0", "0", "Kindle Paperwhite"), row(list, 1));

        LinearLayout people = leads.getView().findViewById(R.id.container);
        // The second text of child 1 in the people container is the person's name and code.
        // Tapping that child reloads the list for that person.
        assertEquals("Farhan Ali DAM201", texts(people.getChildAt(1)).get(1));
        people.getChildAt(1).performClick();
        waitFor("DAM201's leads", () -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("2026-12-11", "1", "1", "0", "Fire TV Stick"), row(list, 0));
        // The server holds two DAM201 records at RT001 while the list shows one row, so the rows
        // are not a plain count of raw records.
        assertEquals(2, where(where(server.store().getAsJsonArray("store_leads"), "are_code", "DAM201"), "retailer_code", "RT001").size());

        // Tapping a lead row opens the drill-down, with the person's code passed as argument s2.
        list.performItemClick(null, 0, 0);
        Fragment drill = shown(main);
        assertTrue(drill instanceof LeadFragmentKreCode);
        assertEquals("DAM201", drill.getArguments().getString("s2"));
    }

    @Test
    public void walkInsAreAddedAndEdited() throws Exception {
        MainActivity main = login();
        Fragment walkins = openFromVisit(main, R.id.WalkinBtn);
        assertTrue(walkins instanceof StoreWalkinFragment);
        final ListView list = walkins.getView().findViewById(R.id.listview);
        waitFor("the walk-ins", () -> list.getAdapter().getCount() == 2);

        walkins.getView().findViewById(R.id.add_text).performClick();
        View form = shown(main).getView();
        // Months count from 0, so 11 is December and the picked day is 2026-12-12. That is the
        // fixed day and the date looked up below.
        pickDate(form, 2026, 11, 12);
        ((EditText) form.findViewById(R.id.et_walkin)).setText("12");
        form.findViewById(R.id.button_submit_walkin).performClick();
        waitSnackbar("WalkIns submitted successfully");
        // The new record is found by store and date. The same JsonObject is read again after the
        // edit at the end.
        JsonObject added = where(where(server.store().getAsJsonArray("store_walkins"), "retailer_code", "RT001"), "date", "2026-12-12").get(0);
        assertEquals("12", added.get("walkin").getAsString());

        // Popping the form returns to the list, which now has three rows, with the new 2026-12-12
        // row first.
        main.getSupportFragmentManager().popBackStack();
        waitFor("the new walk-in", () -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("2026-12-12", "12"), row(list, 0));
        // getView with a null convertView builds a fresh row, so the edits and clicks below act on
        // that row's own views and listeners.
        View first = list.getAdapter().getView(0, null, list);
        EditText count = first.findViewById(R.id.col2);
        count.setText("15");
        assertEquals(View.VISIBLE, first.findViewById(R.id.col3).getVisibility());
        // A key-up event follows setText so any key listener on the count field sees the edit.
        count.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_5));
        first.findViewById(R.id.col3).performClick();
        // The message names the date and the new count, and the record kept earlier now reads 15.
        waitSnackbar("Walk-ins of 2026-12-12 updated to 15");
        assertEquals("15", added.get("walkin").getAsString());
    }

    @Test
    public void walkInFormNeedsADateACountAndANewDay() throws Exception {
        MainActivity main = login();
        // This time the add_image control opens the form, not add_text.
        openFromVisit(main, R.id.WalkinBtn).getView().findViewById(R.id.add_image).performClick();
        Fragment form = shown(main);
        assertTrue(form instanceof CustomerWalkinFragment);
        View submit = form.getView().findViewById(R.id.button_submit_walkin);

        // Checks run in order: first the date, then the count, then the server refuses a date that
        // already has a record.
        submit.performClick();
        assertEquals("Choose Date", lastToast());
        // Here 2026, 11, 11 is 2026-12-11, a day that RT001 already has a record for.
        pickDate(form.getView(), 2026, 11, 11);
        submit.performClick();
        assertEquals("Enter number of walkIns", lastToast());
        ((EditText) form.getView().findViewById(R.id.et_walkin)).setText("5");
        submit.performClick();
        waitSnackbar("You have already submitted");
        // The old 2026-12-11 count of 14 stays, and the array keeps three records, so a refused
        // submission neither overwrites nor appends.
        assertEquals("14", where(where(server.store().getAsJsonArray("store_walkins"), "retailer_code", "RT001"), "date", "2026-12-11").get(0).get("walkin").getAsString());
        assertEquals(3, server.store().getAsJsonArray("store_walkins").size());
    }

    @Test
    public void storePerformanceShowsTheStoresSalesOfTheProduct() throws Exception {
        MainActivity main = login();
        Fragment performance = openFromVisit(main, R.id.PerformanceBtn);
        assertTrue(performance instanceof StorePerformanceFragment);
        final View screen = performance.getView();

        ((Spinner) screen.findViewById(R.id.product_spinner)).setSelection(1); // Echo: two products
        // Idling lets the category spinner's listener run, which shows the product spinner before
        // a product is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        Spinner products = screen.findViewById(R.id.product_cat_spinner);
        assertEquals(View.VISIBLE, products.getVisibility());
        products.setSelection(1); // Echo Dot
        // The monthly target reading 8 is the sign that the Echo Dot reply has been applied, so
        // the other fields are read without further waiting.
        waitFor("Echo Dot at the store", () -> text(screen, R.id.TMT).equals("Monthly Target 8"));
        // In order the counters read ftd 2, wtd 3, mtd 3 and qtd 3.
        assertEquals(Arrays.asList("2", "3", "3", "3"), Arrays.asList(text(screen, R.id.ftd), text(screen, R.id.wtd),
                text(screen, R.id.mtd), text(screen, R.id.qtd)));
        assertEquals("1", text(screen, R.id.ftd_access));
        assertEquals("3", text(screen, R.id.achievement));
        View arc = screen.findViewById(R.id.progress_bar);
        // bottomText is read reflectively from the arc view's field of that name. It carries the
        // same target of 8.
        assertEquals("MTD Target 8", ReflectionHelpers.getField(arc, "bottomText"));

        ((Spinner) screen.findViewById(R.id.product_spinner)).setSelection(2); // Kindle: one product
        // With a single product, choosing the category alone loads its numbers, and no product
        // pick is needed.
        waitFor("Kindle Paperwhite at the store", () -> text(screen, R.id.TMT).equals("Monthly Target 3"));
        assertEquals("0", text(screen, R.id.mtd));
        assertEquals("0", text(screen, R.id.achievement));
        assertEquals("MTD Target 3", ReflectionHelpers.getField(arc, "bottomText"));
        // The picture arrives separately from the numbers, so it has its own wait.
        waitFor("the product's picture", () -> ((ImageView) screen.findViewById(R.id.product_img)).getDrawable() != null);
        // The server's RT001 target for Kindle Paperwhite is 3, the same value the screen shows.
        assertEquals("3", where(where(server.store().getAsJsonArray("store_targets"), "retailer_code", "RT001"), "sub_category", "Kindle Paperwhite").get(0).get("target").getAsString());
    }

    @Test
    public void stockAndSellOpensTheProductPickerForTheStore() throws Exception {
        MainActivity main = login();
        Fragment picker = openFromVisit(main, R.id.stock_sellBtn);
        assertTrue(picker instanceof ProductSelectionFragment);
        // The picker receives the visit through arguments: s2 is the retailer code, s3 the store
        // name, s4 the beat's transaction id, and s1 a PJPmodel holding two entries.
        assertEquals("BeatStock", picker.getArguments().getString("fragmentName"));
        assertEquals("RT001", picker.getArguments().getString("s2"));
        assertEquals("Croma MG Road", picker.getArguments().getString("s3"));
        assertEquals("BT20261212001", picker.getArguments().getString("s4"));
        assertEquals(2, ((PJPmodel) picker.getArguments().getSerializable("s1")).getData().length);
        RecyclerView grid = picker.getView().findViewById(R.id.my_recycler_view);
        // The grid has one cell per entry of MainActivity.ProductData.
        assertEquals(MainActivity.ProductData.length, grid.getAdapter().getItemCount());
        // Only one check-in record exists for the beat, so opening the picker adds none.
        assertEquals(1, where(server.store().getAsJsonArray("beat_checkins"), "unique_tran_id", "BT20261212001").size());

        // the pick hands the visit on to the store's stock screen, with the store's people
        shadowOf(Looper.getMainLooper()).idle();
        // Grid children exist only after layout, hence the idle above. The loop clicks the first
        // child whose texts contain Kindle. If none does, nothing is clicked and the class check
        // below fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains("Kindle")) {
                grid.getChildAt(i).performClick();
                break;
            }
        }
        Fragment store = shown(main);
        assertTrue(store instanceof StoreStockSellFragment);
        assertEquals(View.VISIBLE, store.getView().findViewById(R.id.kreList).getVisibility());
    }

    @Test
    public void echoStatusCheckIsSentFromTheVisit() throws Exception {
        MainActivity main = login();
        View visit = visit(main, "Croma MG Road", 12.9760, 77.6052).getView();
        // The flag turns true only once the visit learns that the store takes an Echo check, so it
        // is awaited before the control is tapped.
        waitFor("the Echo check to be due", () -> StoreVisitFragment.flagForFeedback);

        visit.findViewById(R.id.nav_feedback).performClick();
        Fragment check = shown(main);
        assertTrue(check instanceof FeedbackFragment);
        assertTrue(texts(check.getView()).contains("Echo Status Check for Croma MG Road"));
        for (int id : new int[]{R.id.c11, R.id.c31, R.id.c42, R.id.c51, R.id.c61, R.id.c71})
            ((CheckBox) check.getView().findViewById(id)).setChecked(true);
        check.getView().findViewById(R.id.CompletedBtn).performClick();

        // After saving, the screen goes back to the visit.
        waitSnackbar("Echo status check saved for Croma MG Road");
        assertTrue(shown(main) instanceof StoreVisitFragment);
        // The saved record ties the answers to RT001 and to the beat's transaction id.
        JsonObject saved = server.store().getAsJsonArray("echo_status_checks").get(0).getAsJsonObject();
        assertEquals("RT001", saved.get("retailer_code").getAsString());
        assertEquals("BT20261212001", saved.get("unique_tran_id").getAsString());
        assertEquals(Arrays.asList("true", "true", "false", "true"), Arrays.asList(saved.get("type_of_fixture").getAsString(),
                saved.get("received_stock").getAsString(), saved.get("received_demo").getAsString(), saved.get("required_skills").getAsString()));
    }

    @Test
    public void echoStatusCheckOpensOnlyAtAStoreThatTakesIt() throws Exception {
        MainActivity main = login();
        View visit = visit(main, "Reliance Digital Indiranagar", 12.9722, 77.6409).getView();
        // For this store the flag never turns true, so it cannot be awaited. The progress view
        // hiding serves as the sign that the reply has arrived.
        waitFor("the Echo check's answer", () -> MainActivity.progressView.getVisibility() != View.VISIBLE);

        // With the flag false, tapping feedback leaves the visit on screen, and the flag stays
        // false.
        visit.findViewById(R.id.nav_feedback).performClick();
        assertTrue(shown(main) instanceof StoreVisitFragment);
        assertTrue(!StoreVisitFragment.flagForFeedback);
    }

    @Test
    public void echoStatusCheckNeedsAnAnswerToEachQuestion() throws Exception {
        MainActivity main = login();
        View visit = visit(main, "Croma MG Road", 12.9760, 77.6052).getView();
        waitFor("the Echo check to be due", () -> StoreVisitFragment.flagForFeedback);
        visit.findViewById(R.id.nav_feedback).performClick();
        View check = shown(main).getView();
        View submit = check.findViewById(R.id.CompletedBtn);

        // Each refusal names the question that the code still finds unanswered. With nothing
        // ticked, it names the first question.
        submit.performClick();
        assertEquals("Answer first question", lastToast());
        ((CheckBox) check.findViewById(R.id.c12)).setChecked(true);
        // Ticking c12 makes lay2 visible.
        assertEquals(View.VISIBLE, check.findViewById(R.id.lay2).getVisibility());
        ((CheckBox) check.findViewById(R.id.c31)).setChecked(true);
        submit.performClick();
        // After c12 and c31 are ticked, the message moves on to the third question.
        assertEquals("Answer third question", lastToast());
        ((CheckBox) check.findViewById(R.id.c41)).setChecked(true);
        ((CheckBox) check.findViewById(R.id.c51)).setChecked(true);
        ((CheckBox) check.findViewById(R.id.c62)).setChecked(true);
        submit.performClick();
        // After c41, c51 and c62 are also ticked, it moves on to the sixth question.
        assertEquals("Answer sixth question", lastToast());
        // Idling lets any pending transaction run before checking that the form is still shown and
        // that nothing was saved.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof FeedbackFragment);
        assertEquals(0, server.list("echo_status_checks").size());
    }

    @Test
    public void storeLocationIsCapturedWhereTheUserStands() {
        MainActivity main = login();
        // The Echo Dot tab is opened first. The back stack is then popped so the home tiles are
        // reachable.
        echoDotTab(main, 1);
        standAt(12.9116, 77.6389); // at Bajaj Electronics HSR Layout
        main.getSupportFragmentManager().popBackStack();

        Fragment location = openTile(main, "Store Location");
        assertTrue(location instanceof StoreLocationUpdate);
        final ListView list = location.getView().findViewById(R.id.listview);
        // Only stores without a location are listed, and RT006 is the only such store here.
        waitFor("the stores without a location", () -> list.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("RT006", "Bajaj Electronics HSR Layout"), row(list, 0));
        list.performItemClick(null, 0, 0);
        // Yes in the confirm dialog captures the store's location from the current fix, which
        // standAt set above.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        waitSnackbar("Location captured for Bajaj Electronics HSR Layout");
        JsonObject store = server.retailer("RT006");
        // Coordinates are stored as strings, so they are parsed and compared within 1e-6 degrees.
        assertEquals(12.9116, Double.parseDouble(store.get("latitude").getAsString()), 1e-6);
        assertEquals(77.6389, Double.parseDouble(store.get("longitude").getAsString()), 1e-6);
    }

    @Test
    public void storeLocationWaitsForAFix() {
        MainActivity main = login();
        Fragment location = openTile(main, "Store Location");
        final ListView list = location.getView().findViewById(R.id.listview);
        waitFor("the stores without a location", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        // No standAt call precedes this test's capture, so there is no fix.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        // With no fix, a waiting toast is shown and neither the retailer record nor
        // store_locations changes.
        assertEquals("Wait fetching location....", lastToast());
        assertEquals("", server.retailer("RT006").get("latitude").getAsString());
        assertEquals(0, server.list("store_locations").size());
    }

    @Test
    public void tprSchemesOfAStoreShowTheirModels() {
        MainActivity main = login();
        pickProduct(openDashboard(main), "Echo", "Echo Dot"); // the dashboard loads the user's stores
        // Popping returns to home so that openTile can find the grid.
        main.getSupportFragmentManager().popBackStack();

        Fragment tpr = openTile(main, "TPR");
        assertTrue(tpr instanceof TPRFragment);
        // Store entries read as retailer code, a dash, then the store name.
        select((Spinner) tpr.getView().findViewById(R.id.storeSpinner), "RT001-Croma MG Road");
        final ListView list = tpr.getView().findViewById(R.id.walkin_listview);
        waitFor("the store's promotions", () -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Echo Dot year-end offer (TPR2026120001)", "Start Date : 01 Dec 26,", "End Date : 31 Dec 26"), row(list, 0));

        list.performItemClick(null, 0, 0);
        Fragment models = shown(main);
        assertTrue(models instanceof TPR2Fragment);
        final ListView rows = models.getView().findViewById(R.id.listviewTPR);
        // Model rows fill after a second reply, so they are awaited separately from the promotion
        // list.
        waitFor("the promotion's models", () -> rows.getAdapter().getCount() == 2);
        List<String> first = row(rows, 0);
        // Cell 2 of a model row holds the model code, and cells 1 and 3 hold rupee amounts.
        assertEquals("B0ECHODT01", first.get(2));
        assertEquals(Arrays.asList("₹ 500", "₹ 3999"), Arrays.asList(first.get(1), first.get(3)));
        // The first promotion in the data has two models, which matches the two rows.
        assertEquals(2, server.store().getAsJsonArray("tprs").get(0).getAsJsonObject().getAsJsonArray("models").size());
    }

    @Test
    public void tprNeedsAStoreWithALocationAndARunningPromotion() {
        MainActivity main = login();
        pickProduct(openDashboard(main), "Echo", "Echo Dot");
        main.getSupportFragmentManager().popBackStack();
        Fragment tpr = openTile(main, "TPR");
        Spinner stores = tpr.getView().findViewById(R.id.storeSpinner);

        // RT006 has no location, so selecting it is refused with a toast.
        select(stores, "RT006-Bajaj Electronics HSR Layout");
        assertEquals("Store location not available", lastToast());
        select(stores, "RT003-Vijay Sales Koramangala"); // its promotion ended in November
        // With no running promotion, a snackbar explains this and the promotion list stays empty.
        waitSnackbar("No TPR running at Vijay Sales Koramangala");
        assertEquals(0, ((ListView) tpr.getView().findViewById(R.id.walkin_listview)).getAdapter().getCount());
    }

    // ---- helpers ----

    /** Checks in at today's beat at the store, standing there, and returns the visit it opens. */
    private StoreVisitFragment visit(MainActivity main, String store, double latitude, double longitude) throws Exception {
        // standAt runs before the pjp tap so that the check-in sees the store's coordinates.
        View tab = echoDotTab(main, 1);
        standAt(latitude, longitude);
        tab.findViewById(R.id.pjp).performClick();
        ListView list = tab.findViewById(R.id.listview);
        // The last row whose texts contain the store name wins. at stays -1 only when no row does.
        int at = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).contains(store)) at = i;
        }
        list.performItemClick(null, at, at);
        // The check-in starts the camera. takePhoto answers it, after which the thank-you snackbar
        // appears.
        takePhoto(main);
        waitSnackbar("Thank you for visiting " + store);
        Fragment visit = shown(main);
        assertTrue(visit instanceof StoreVisitFragment);
        return (StoreVisitFragment) visit;
    }

    /** Checks in at Croma MG Road and taps this button of the visit: the screen it opens. */
    private Fragment openFromVisit(MainActivity main, int button) throws Exception {
        // Every visit-based screen is reached from Croma MG Road, at that store's own coordinates.
        visit(main, "Croma MG Road", 12.9760, 77.6052).getView().findViewById(button).performClick();
        return shown(main);
    }

    private JsonObject beat(String transactionId) {
        // Returns the first beat record with that transaction id.
        return where(server.store().getAsJsonArray("beats"), "unique_tran_id", transactionId).get(0);
    }

    /** The home tile with this title. */
    private static Fragment openTile(MainActivity main, String title) {
        final GridView tiles = main.findViewById(R.id.menu_grid);
        // The tiles arrive after login, so the adapter is awaited. Each tile is then rendered
        // fresh through getView so its texts can be read.
        waitFor("the home tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        for (int i = 0; i < tiles.getAdapter().getCount(); i++) {
            if (texts(tiles.getAdapter().getView(i, null, tiles)).contains(title)) {
                tiles.performItemClick(null, i, i);
                return shown(main);
            }
        }
        // fail throws an AssertionError, so the return after it is never reached.
        fail("no tile " + title);
        return null;
    }

    private static void select(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Items are compared by equals, so the spinner's items must be the label strings
            // themselves.
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                // Idling runs the spinner's selection listener before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + label);
    }

    /** Opens the form's date picker and sets the day (month from 0). */
    private static void pickDate(View form, int year, int month, int day) {
        form.findViewById(R.id.tv_set_date_walkin).performClick();
        // The picker is the latest dialog the shadow has seen, so this relies on the tap opening a
        // dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        picker.updateDate(year, month, day);
        // Clicking the positive button and idling delivers the date to the form's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera app the screen started saves a photo into the file it was given. */
    private static void takePhoto(MainActivity main) throws Exception {
        ShadowActivity.IntentForResult camera;
        // Started activities are drained until the image-capture intent appears, skipping any
        // others. A null result means no camera was started.
        do {
            camera = shadowOf(main).getNextStartedActivityForResult();
        } while (camera != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        assertNotNull("the camera", camera);
        File newest = null;
        // The newest file in the public Pictures directory is taken as the camera's target.
        // Because the test uses >=, a later file in the listing wins a tie.
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        // The image is 640 by 480 with an orange diagonal line, so the file holds a decodable
        // JPEG. x % 480 wraps the line, for example x = 500 lands on row 20.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) image.setRGB(x, x % 480, 0xFF8800);
        ImageIO.write(image, "jpg", newest);
        // RESULT_OK is delivered with no data intent, so the screen reads the photo from the file
        // it chose.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** The texts of row i as the list shows it. */
    private static List<String> row(ListView list, int i) {
        // A null convertView makes getView build a new row view, so rows can be read even when
        // they are not laid out on screen.
        return texts(list.getAdapter().getView(i, null, list));
    }
}
