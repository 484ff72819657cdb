/*
 * Robolectric tests for the Workforce tile's four-page pager: team overview, attendance, leaves,
 * and ARS mapping. They tap rows, dialogs and buttons by their visible text, wait for replies, and
 * then check the requests and records the server keeps through server.list. The helpers share one
 * pattern: run layout, find the first ListView under a view, find the laid-out row showing a text,
 * and click it at its adapter position. Pager pages are fetched by the tag FragmentPagerAdapter
 * gives its fragments. A system property fixes the server's day before each test and is cleared
 * after, so attendance and leave data line up with the dates asserted.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.newfragment.WorkForceFragment;
import triad.amazon.adoreASM.newfragment.WorkforeKRSAllocation;
import triad.amazon.adoreASM.newfragment.WorkforeKreAllocation;
import triad.amazon.adoreASM.newfragment.WorkforeKreAttendance;

public class WorkforceTest extends AppTestSupport {

    /** The attendance page lists what the dashboard loaded, and the dashboard doesn't load yet here. */

    @Before
    public void day() {
        // the stand-in's attendance is about this day
        System.setProperty("standin.today", "2026-12-12");
    }

    /**
     * Clears the day so later tests see the server's default date.
     */
    @After
    public void clearDay() {
        System.clearProperty("standin.today");
    }

    @Test
    public void overviewListsTheTeamAndReopensOnTheRowsPage() {
        final MainActivity main = login();
        openTile(main, "Workforce");
        // The overview fills from a server reply, so the test waits for a known name before
        // reading the page.
        waitForText(main, page(main, 0), "Karthik Reddy");
        assertTrue(texts(page(main, 0)).contains("Vijay Sales Koramangala"));
        pager(main).setCurrentItem(2);
        assertTrue(texts(page(main, 2)).containsAll(Arrays.asList("LV1001", "LV1002")));
        // The leaves page lists only some of the stored leaves, and this one is not among them.
        assertFalse(texts(page(main, 2)).contains("LV1004"));
        pager(main).setCurrentItem(3);
        View ars = page(main, 3);
        assertTrue(texts(ars).containsAll(Arrays.asList("ARS401", "Nikhil Joshi", "ARS402", "Pooja Hegde")));
        assertFalse(texts(ars).contains("ARS501"));

        // from an ARS row's screen the user goes home through the side menu and opens Workforce again
        clickRow(main, ars, "Pooja Hegde");
        assertTrue(shown(main) instanceof WorkforeKRSAllocation);
        // The side menu's entry returns to the home grid, leaving the Workforce fragment's state
        // behind.
        main.findViewById(R.id.nav_lead).performClick();
        openTile(main, "Workforce");
        // Reopening the tile restores the page the user left, here the ARS page at index 3.
        assertEquals(3, pager(main).getCurrentItem());
    }

    @Test
    public void reallocatingAnAreSendsTheSwitchToTheSm() {
        final MainActivity main = login();
        openTile(main, "Workforce");
        pager(main).setCurrentItem(0);
        waitForText(main, page(main, 0), "Karthik Reddy");
        clickRow(main, page(main, 0), "Karthik Reddy");
        assertTrue(shown(main) instanceof WorkforeKreAllocation);
        // Opening an ARE shows a prompt dialog first; "no" dismisses it and leaves the store list
        // on screen.
        assertEquals("Select any store to map the ARE", dialogText(R.id.heading));
        dialogClick(R.id.no);

        final ExpandableListView stores = shown(main).getView().findViewById(R.id.listview);
        waitForText(main, stores, "Reliance Digital Indiranagar RT002");
        assertFalse(texts(stores).contains("Vijay Sales Koramangala RT003"));
        // Expanding the store group shows its AREs as child rows.
        clickGroup(main, stores, "Reliance Digital Indiranagar RT002");
        rowOf(main, stores, "Meena Iyer").findViewById(R.id.name).performClick();
        // The first dialog offers Switch; a second dialog then asks for confirmation.
        dialogClick(R.id.Switch);
        assertEquals("This will interchange AREs, Karthik Reddy and Meena Iyer.\nDo you want to continue ?", dialogText(R.id.heading));
        dialogClick(R.id.yes);

        // The snackbar comes after the server's reply, so the request is read only once it is
        // shown.
        waitSnackbar("Request sent to SM");
        JsonObject request = last("are_allocation_requests");
        assertEquals("Switch", str(request, "action"));
        assertEquals("ARE103", str(request, "are_code"));
        assertEquals("ARE102", str(request, "are_code_two"));
        assertEquals("RT002", str(request, "retailer_code_two"));
        assertEquals("Pending", str(request, "status"));

        // Back on the overview, the row gains a pending mark in col5 once the list reloads.
        main.onBackPressed();
        waitFor("the pending mark", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rowOf(main, page(main, 0), "Karthik Reddy").findViewById(R.id.col5).getVisibility() == View.VISIBLE;
            }
        });
        clickRow(main, page(main, 0), "Karthik Reddy");
        // A row with a pending request shows a toast instead of opening the allocation screen.
        assertEquals("Request for this executive is Pending", lastToast());
    }

    @Test
    public void mappingStoresToAnArsSendsAddsAndRemovals() {
        final MainActivity main = login();
        openTile(main, "Workforce");
        pager(main).setCurrentItem(3);
        waitForText(main, page(main, 3), "Nikhil Joshi");
        clickRow(main, page(main, 3), "Nikhil Joshi");
        View screen = shown(main).getView();
        assertTrue(texts(screen).containsAll(Arrays.asList("Croma MG Road RT001", "Reliance Digital Indiranagar RT002")));
        // Cancel on a mapped store's tile queues that store for removal.
        tile(screen, "Reliance Digital Indiranagar RT002").findViewById(R.id.cancel).performClick();
        // continue1 moves on to the add-a-store step.
        screen.findViewById(R.id.continue1).performClick();

        AutoCompleteTextView search = screen.findViewById(R.id.autoCompleteTextView);
        // The suggestion reads "name (code)", while the field afterwards shows the name and code
        // without parentheses.
        pick(main, search, "white", "Poorvika Whitefield (RT005)");
        assertEquals("Poorvika Whitefield RT005", search.getText().toString());
        screen.findViewById(R.id.add_store).performClick();
        assertEquals("Poorvika Whitefield store added", lastToast());
        screen.findViewById(R.id.continue2).performClick();
        // Layout is needed for the summary text to reach the laid-out views.
        layout(main);
        assertTrue(texts(screen).contains("Added store are Poorvika Whitefield.\n\nAnd removed store are Reliance Digital Indiranagar"));
        screen.findViewById(R.id.allocate_button).performClick();

        waitSnackbar("Request for Nikhil Joshi sent to SM");
        JsonObject request = last("ars_allocation_requests");
        assertEquals("ARS401", str(request, "ars"));
        assertEquals("RT005", str(request, "add_retailer_code"));
        assertEquals("RT002", str(request, "remove_retailer_code"));
        assertEquals("Pending", str(request, "status"));
    }

    @Test
    public void theArsPendingMarkGoesWithThePendingArsOnly() {
        final MainActivity main = login();
        // A pending request for one ARS is stored before the tile opens, so the list draws that
        // row's mark from the first reply.
        JsonObject request = new JsonObject();
        request.addProperty("ars", "ARS401");
        request.addProperty("status", "Pending");
        server.list("ars_allocation_requests").add(request);
        openTile(main, "Workforce");
        pager(main).setCurrentItem(3);
        waitForText(main, page(main, 3), "Pooja Hegde");
        View pending = rowOf(main, page(main, 3), "Nikhil Joshi");
        assertEquals(View.VISIBLE, pending.findViewById(R.id.col5).getVisibility());

        // scrolling hands the pending row's view to Pooja's row
        ListView list = findList(page(main, 3));
        // Getting the other row's view with the pending row's view as the reused view shows
        // whether the adapter resets col5 when a row is recycled.
        View reused = list.getAdapter().getView(list.getPositionForView(rowOf(main, list, "Pooja Hegde")), pending, list);
        assertEquals(View.GONE, reused.findViewById(R.id.col5).getVisibility());
    }

    @Test
    public void reviewingAnAresAttendanceRecordsTheRemarks() {
        final MainActivity main = login();
        // The attendance page shows data the dashboard loaded, so attendancePage goes through the
        // dashboard first.
        View attendance = attendancePage(main);
        // The Present filter lists the AREs marked present today.
        attendance.findViewById(R.id.Present).performClick();
        clickRow(main, attendance, "Suresh Patil");
        assertTrue(shown(main) instanceof WorkforeKreAttendance);
        View screen = shown(main).getView();
        assertTrue(texts(screen).containsAll(Arrays.asList("ARE101", "In at 09:45", "Out at 18:30")));
        // The in and out photos load into child fragments tagged "in" and "out", added only after
        // their replies.
        waitFor("the in and out photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main).getChildFragmentManager().findFragmentByTag("in") != null
                        && shown(main).getChildFragmentManager().findFragmentByTag("out") != null;
            }
        });
        ((Spinner) screen.findViewById(R.id.statusSpinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.reasonSpinner)).setSelection(2);
        // Layout lets both spinners' selections settle before the update click reads them.
        layout(main);
        screen.findViewById(R.id.updateStatus).performClick();

        waitSnackbar("Remarks update successfully");
        // After the snackbar the attendance screen has been left.
        assertFalse(shown(main) instanceof WorkforeKreAttendance);
        JsonObject record = attendance("ARE101");
        assertEquals("Issue Warning", str(record, "remarks"));
        assertEquals("Inproper turnout", str(record, "reason"));
        assertEquals("Ravi Kumar", str(record, "remarks_by"));
    }

    @Test
    public void approvingALeaveApprovesEveryDay() {
        final MainActivity main = login();
        openTile(main, "Workforce");
        pager(main).setCurrentItem(2);
        waitForText(main, page(main, 2), "LV1001");
        clickRow(main, page(main, 2), "LV1001");
        final View screen = shown(main).getView();
        // The date range appears only after the leave's detail reply.
        waitForText(main, screen, "December 14 2026 - December 16 2026");
        assertTrue(texts(screen).containsAll(Arrays.asList("Leave Id : LV1001 Pending", "Vijay Sales Koramangala", "Reason : Sister's wedding in Mysuru")));
        screen.findViewById(R.id.appproved).performClick();

        waitSnackbar("Leave LV1001 Approved Submmited");
        JsonObject leave = leave("LV1001");
        assertEquals("Approved", str(leave, "status"));
        // Approving the leave also marks each of its days Approved.
        for (JsonElement day : leave.getAsJsonArray("days")) assertEquals("Approved", str(day.getAsJsonObject(), "status"));
        assertTrue(shown(main) instanceof WorkForceFragment);
        // The leaves list refreshes on its own, so the new status is polled for.
        waitFor("the leave list to show the approval", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(rowOf(main, page(main, 2), "LV1001")).contains("Approved");
            }
        });
    }

    @Test
    public void remarksNeedAReasonAndAnActionAndStayOnceRecorded() {
        final MainActivity main = login();
        View attendance = attendancePage(main);
        attendance.findViewById(R.id.Present).performClick();
        clickRow(main, attendance, "Suresh Patil");
        View screen = shown(main).getView();
        // With neither spinner chosen, the reason is checked first.
        screen.findViewById(R.id.updateStatus).performClick();
        assertEquals("Select reason", lastToast());
        ((Spinner) screen.findViewById(R.id.reasonSpinner)).setSelection(1);
        layout(main);
        screen.findViewById(R.id.updateStatus).performClick();
        assertEquals("Select remarks", lastToast());
        assertEquals("", str(attendance("ARE101"), "remarks"));

        // remarks already recorded show read-only
        main.onBackPressed();
        // Back on Workforce, page 1 is read again because its view was rebuilt.
        attendance = page(main, 1);
        attendance.findViewById(R.id.Present).performClick();
        clickRow(main, attendance, "Meena Iyer");
        screen = shown(main).getView();
        // A record that already has remarks hides the update button and disables the remarks
        // field.
        assertEquals(View.GONE, screen.findViewById(R.id.updateStatus).getVisibility());
        EditText remarks = screen.findViewById(R.id.et_dialog_remarkst);
        assertEquals("Late due to traffic", remarks.getText().toString());
        assertFalse(remarks.isEnabled());
    }

    @Test
    public void leaveChoicesRejectChosenDaysOrTheWholeLeave() {
        final MainActivity main = login();
        openTile(main, "Workforce");
        pager(main).setCurrentItem(2);
        waitForText(main, page(main, 2), "LV1002");
        clickRow(main, page(main, 2), "LV1002");
        View screen = shown(main).getView();
        waitForText(main, screen, "2026-12-18");
        // This leave hides the approve button, so its days are handled only one by one.
        assertEquals(View.GONE, screen.findViewById(R.id.appproved).getVisibility());
        // Ticking one day and rejecting changes only that day; the leave itself stays Approved.
        rowOf(main, screen, "2026-12-18").findViewById(R.id.check).performClick();
        screen.findViewById(R.id.reject).performClick();
        waitSnackbar("1 day(s) of leave LV1002 rejected");
        JsonObject leave = leave("LV1002");
        assertEquals("Approved", str(leave, "status"));
        // Three days, with only the middle one rejected.
        assertEquals("[Approved, Reject, Approved]", dayStatuses(leave));

        // a pending leave's days can't be ticked, and a DAM's leave has no day list: Reject takes the whole leave
        pager(main).setCurrentItem(2);
        waitForText(main, page(main, 2), "LV1001");
        clickRow(main, page(main, 2), "LV1001");
        screen = shown(main).getView();
        waitForText(main, screen, "2026-12-14");
        // A pending leave hides each day's checkbox.
        assertEquals(View.GONE, rowOf(main, screen, "2026-12-14").findViewById(R.id.check).getVisibility());
        main.onBackPressed();
        pager(main).setCurrentItem(2);
        // The DAM tab switches the leaves page to DAM leaves.
        page(main, 2).findViewById(R.id.dam_tab).performClick();
        clickRow(main, page(main, 2), "LV1003");
        screen = shown(main).getView();
        waitForText(main, screen, "DAM201");
        // Waiting for the reason makes sure the detail reply has been applied before Reject is
        // tapped.
        waitForText(main, screen, "Reason : House shifting");   // the leave's reply is in
        // A DAM leave hides the day list, so Reject applies to the whole leave and all its days.
        assertEquals(View.GONE, screen.findViewById(R.id.leavesDayslist).getVisibility());
        assertTrue(texts(screen).contains("DAM ID"));
        screen.findViewById(R.id.reject).performClick();
        waitSnackbar("Leave LV1003 Reject Submmited");
        assertEquals("Reject", str(leave("LV1003"), "status"));
        assertEquals("[Reject, Reject]", dayStatuses(leave("LV1003")));
    }

    @Test
    public void theLeavesPageComesBackOnTheAreTabWithItsRows() {
        final MainActivity main = login();
        openTile(main, "Workforce");
        pager(main).setCurrentItem(2);
        waitForText(main, page(main, 2), "LV1001");
        page(main, 2).findViewById(R.id.dam_tab).performClick();
        waitForText(main, page(main, 2), "LV1003");
        // two pages away the leaves page loses its view; it comes back on the ARE tab
        pager(main).setCurrentItem(0, false);
        pager(main).setCurrentItem(2, false);
        waitForText(main, page(main, 2), "LV1001");
        // The rebuilt page shows ARE leaves, so the DAM tab choice is not kept.
        assertFalse(texts(page(main, 2)).contains("LV1003"));
    }

    @Test
    public void arsMappingNeedsAPickedStoreAndSomeChange() {
        final MainActivity main = login();
        openTile(main, "Workforce");
        pager(main).setCurrentItem(3);
        waitForText(main, page(main, 3), "Pooja Hegde");
        clickRow(main, page(main, 3), "Pooja Hegde");
        View screen = shown(main).getView();
        screen.findViewById(R.id.continue1).performClick();
        screen.findViewById(R.id.continue2).performClick();
        // Continuing with no stores added or removed is refused with a toast.
        assertEquals("Add or remove stores", lastToast());

        AutoCompleteTextView search = screen.findViewById(R.id.autoCompleteTextView);
        search.setText("zzz");
        // Adding with text that matches no suggestion is refused.
        screen.findViewById(R.id.add_store).performClick();
        assertEquals("Search Store first", lastToast());

        // the stores a reply brought stay offered when the field filters them again
        pick(main, search, "koramangala", "Vijay Sales Koramangala (RT003)");
        ((Filterable) search.getAdapter()).getFilter().filter("Vijay");
        waitFor("the filtered suggestion", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return search(main).getAdapter().getCount() == 1;
            }
        });

        // sent with nothing queued, the server refuses and keeps no request
        shown(main).getView().findViewById(R.id.allocate_button).performClick();
        waitSnackbar("Add or remove stores");
        assertEquals(0, server.list("ars_allocation_requests").size());
    }

    @Test
    public void allocationAddsToAnEmptyStoreAndRefusesAPendingAre() {
        final MainActivity main = login();
        openTile(main, "Workforce");
        pager(main).setCurrentItem(0);
        waitForText(main, page(main, 0), "Karthik Reddy");
        clickRow(main, page(main, 0), "Karthik Reddy");
        dialogClick(R.id.no);
        ExpandableListView stores = shown(main).getView().findViewById(R.id.listview);
        waitForText(main, stores, "Poorvika Whitefield RT005");
        clickGroup(main, stores, "Poorvika Whitefield RT005");
        // A store with no ARE shows a placeholder row that offers to add one.
        rowOf(main, stores, "Add ARE to this store").findViewById(R.id.name).performClick();
        // The dialog joins the name and "ARE" with no space, as the app builds it.
        assertEquals("Do you want to add Karthik ReddyARE to this store ?", dialogText(R.id.heading));
        dialogClick(R.id.yes);
        waitSnackbar("Request sent to SM");
        JsonObject request = last("are_allocation_requests");
        assertEquals("Add", str(request, "action"));
        // An Add request has no second ARE, so that field is empty while the target store is set.
        assertEquals("", str(request, "are_code_two"));
        assertEquals("RT005", str(request, "retailer_code_two"));

        // Karthik's request is pending, so switching another ARE with him is refused
        main.onBackPressed();
        // The overview reloads, and a second ARE is opened to try a switch with the first one.
        waitForText(main, page(main, 0), "Suresh Patil");
        clickRow(main, page(main, 0), "Suresh Patil");
        dialogClick(R.id.no);
        stores = shown(main).getView().findViewById(R.id.listview);
        waitForText(main, stores, "Vijay Sales Koramangala RT003");
        clickGroup(main, stores, "Vijay Sales Koramangala RT003");
        rowOf(main, stores, "Karthik Reddy").findViewById(R.id.name).performClick();
        dialogClick(R.id.Switch);
        dialogClick(R.id.yes);
        // The server refuses because of the first request, and the store still holds only one.
        waitSnackbar("Submission failed A request for this ARE is already pending");
        assertEquals(1, server.list("are_allocation_requests").size());
    }

    // ---- helpers ----

    /** The Workforce attendance page, after the dashboard has loaded today's team attendance. */
    private View attendancePage(final MainActivity main) {
        // Goes through the dashboard because the attendance page reads what the dashboard's
        // product pick loaded.
        openTile(main, "Dashboard");
        shown(main).getView().findViewById(R.id.fab).performClick();
        layout(main);
        RecyclerView products = ShadowDialog.getLatestDialog().findViewById(R.id.my_recycler_view);
        // The picker dialog is never laid out by the test host, so its RecyclerView is measured at
        // 1080 wide and at most 1920 high and laid out by hand before children exist to click.
        products.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        products.layout(0, 0, 1080, products.getMeasuredHeight());
        for (int i = 0; i < products.getChildCount(); i++) {
            if (texts(products.getChildAt(i)).contains("Kindle")) products.getChildAt(i).performClick();
        }
        waitFor("the team's attendance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The attendance lands in a static list on DashboardMainFragment, which the
                // Workforce page reads later.
                return DashboardMainFragment.data_kre_presenttable.size() > 0;
            }
        });
        // Back returns to the home grid so the Workforce tile can be tapped.
        main.onBackPressed();
        openTile(main, "Workforce");
        pager(main).setCurrentItem(1);
        return page(main, 1);
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /**
     * Matches both the code and the server's current day, so records of other days for the same
     * person are skipped.
     */
    private JsonObject attendance(String code) {
        for (JsonElement e : server.list("attendance")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "uniquecode").equals(code) && str(a, "date").equals(StandInServer.today().toString())) return a;
        }
        throw new AssertionError("no attendance today for " + code);
    }

    private JsonObject leave(String id) {
        for (JsonElement e : server.list("team_leaves")) {
            if (str(e.getAsJsonObject(), "leave_id").equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no leave " + id);
    }

    /**
     * Collects each day's status in order and uses List.toString, so three days read "[Approved,
     * Reject, Approved]".
     */
    private static String dayStatuses(JsonObject leave) {
        List<String> out = new ArrayList<>();
        for (JsonElement day : leave.getAsJsonArray("days")) out.add(str(day.getAsJsonObject(), "status"));
        return out.toString();
    }

    private static AutoCompleteTextView search(MainActivity main) {
        return shown(main).getView().findViewById(R.id.autoCompleteTextView);
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Clicks in the latest dialog and runs the main looper so the click's work is done before
     * returning.
     */
    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tile under the view that shows the text. */
    private static View tile(View under, String text) {
        // Depth-first search: children are searched before their parent, so the innermost
        // ViewGroup with more than one child that shows the text wins. A store tile holding a name
        // and a cancel button is returned rather than the whole list around it.
        View found = null;
        if (under instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) under).getChildCount() && found == null; i++) found = tile(((ViewGroup) under).getChildAt(i), text);
            if (found == null && texts(under).contains(text) && ((ViewGroup) under).getChildCount() > 1) found = under;
        }
        return found;
    }

    /** Types into the search field and picks the suggestion the reply offers, shown as "name (code)". */
    private static void pick(final MainActivity main, final AutoCompleteTextView search, String typed, final String suggestion) {
        search.requestFocus();
        search.setText(typed);
        waitFor("the suggestion " + suggestion, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll runs layout so the adapter's filtered results reach the views that are
                // read.
                layout(main);
                // The poll ends only when the first suggestion's text equals the expected one, not
                // merely when any suggestion appears.
                return search.getAdapter().getCount() > 0
                        && suggestion.equals(((TextView) search.getAdapter().getView(0, null, null).findViewById(R.id.myTxt)).getText().toString());
            }
        });
        // the dropdown opens on window focus, which the test host doesn't give
        search.showDropDown();
        shadowOf(Looper.getMainLooper()).idle();
        ListView dropDown;
        try {
            // The dropdown's ListView is reached through the private popup field, since
            // AutoCompleteTextView does not expose it.
            java.lang.reflect.Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            dropDown = ((android.widget.ListPopupWindow) popup.get(search)).getListView();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The wanted suggestion is at position 0, as the poll above checked.
        dropDown.performItemClick(dropDown.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickGroup(MainActivity main, ExpandableListView list, String text) {
        View row = rowOf(main, list, text);
        // The flat position of the group row is what performItemClick needs to expand the group.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        layout(main);
    }

    /** Taps the home tile with this label. */
    private static void openTile(MainActivity main, String label) {
        // Layout first, because the grid has no child views until it has been laid out.
        layout(main);
        AbsListView grid = main.findViewById(R.id.menu_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(label)) {
                // Only laid-out tiles are searched, so the adapter position is the first visible
                // position plus the child index.
                grid.performItemClick(grid.getChildAt(i), grid.getFirstVisiblePosition() + i, i);
                layout(main);
                return;
            }
        }
        throw new AssertionError("no tile " + label + " in " + texts(grid));
    }

    private static ViewPager pager(MainActivity main) {
        return shown(main).getView().findViewById(R.id.pager);
    }

    /** The view of the workforce page at this index. */
    private static View page(MainActivity main, int index) {
        layout(main);
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the index;
        // a page never created would give a null fragment here.
        Fragment f = shown(main).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + index);
        return f.getView();
    }

    private static void waitForText(final MainActivity main, final View view, final String text) {
        waitFor("'" + text + "' on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Layout runs on each poll so rows added by a reply become child views that texts
                // can read.
                layout(main);
                return texts(view).contains(text);
            }
        });
    }

    /** Taps the row of the list under this view that shows the text. */
    private static void clickRow(MainActivity main, View under, String text) {
        ListView list = findList(under);
        View row = rowOf(main, list, text);
        int position = list.getPositionForView(row);
        // The row's own position and item id are passed so the list's click listener sees the same
        // arguments as a real tap.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        layout(main);
    }

    /** The row of the list under this view that shows the text. */
    private static View rowOf(MainActivity main, View under, String text) {
        // Only the list's current child views are searched, so a row scrolled out of view is
        // reported as missing.
        layout(main);
        ListView list = findList(under);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /**
     * Returns the first ListView found depth-first, which can be an ExpandableListView since it
     * extends ListView, or null when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
