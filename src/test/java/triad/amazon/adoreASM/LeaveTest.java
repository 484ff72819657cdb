/*
 * Exercises the leave screen reached from the side menu: applying for a range or a single day, the
 * checks on dates and reason, and cancelling an applied leave through its viewer. Before each test
 * a system property fixes the server's today at 2026-12-12, and it is cleared after. Results are
 * read back from the leaves array in the server's store, polling until a record with the expected
 * id appears; new leaves get LV0004, then LV0005. pickDate takes months 1 to 12 and converts them
 * for the zero-based date picker.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.AppliedLeaveViewerFragment;
import triad.amazon.adoreASM.wallet.ApplyLeaveFragment;

/** Applying for leave from the side menu, and the applied leaves listed there with their cancel. */
public class LeaveTest extends AppTestSupport {

    @Before
    public void today() {
        // Set before each test so the server dates every leave relative to the same day, before
        // all the leave dates used below.
        System.setProperty("standin.today", "2026-12-12");
    }

    @After
    public void clearToday() {
        // Cleared so the fixed day does not reach tests that run later in the same JVM.
        System.clearProperty("standin.today");
    }

    @Test
    public void applyForSeveralDays() {
        MainActivity main = login();
        View form = openLeaves(main);

        // Tapping the from and to images each opens a date picker, which pickDate fills and
        // confirms.
        form.findViewById(R.id.leave_apply_fromdate_img).performClick();
        pickDate(2026, 12, 15);
        form.findViewById(R.id.leave_apply_todate_img).performClick();
        pickDate(2026, 12, 17);
        ((EditText) form.findViewById(R.id.leave_apply_description_et)).setText("Sister's wedding");
        form.findViewById(R.id.leave_apply_submit_button).performClick();

        // The store gains the leave only after the reply, so the record is polled for by its id.
        JsonObject leave = waitLeave("LV0004");
        // A from-to range is stored as Multiple Days with both dates in yyyy-MM-dd form, as
        // Pending.
        assertEquals("Multiple Days", str(leave, "leave_days"));
        assertEquals("2026-12-15", str(leave, "leave_from"));
        assertEquals("2026-12-17", str(leave, "leave_to"));
        assertEquals("Sister's wedding", str(leave, "leave_reason"));
        assertEquals("Pending", str(leave, "status"));
        waitSnackbar("Leave LV0004 applied for 2026-12-15 to 2026-12-17");
    }

    @Test
    public void cancelAnAppliedLeaveFromTheList() {
        MainActivity main = login();
        View form = openLeaves(main);
        RecyclerView leaves = form.findViewById(R.id.applied_leave_list);
        // Two applied leaves are listed, the first being LV0001 for 24 to 26 December, already
        // Accepted.
        assertEquals(2, leaves.getAdapter().getItemCount());
        assertEquals(Arrays.asList("24 Dec, 2026 - 26 Dec, 2026", "Accepted"), texts(leaves.findViewHolderForAdapterPosition(0).itemView));

        leaves.findViewHolderForAdapterPosition(0).itemView.performClick();
        Fragment viewer = shown(main);
        assertTrue(viewer instanceof AppliedLeaveViewerFragment);
        // containsAll checks the viewer's texts without depending on their order on screen.
        assertTrue(texts(viewer.getView()).containsAll(Arrays.asList("Family function in Mysuru", "Multiple Days",
                "24 Dec, 2026 to 26 Dec, 2026", "LV0001", "24", "Dec")));

        viewer.getView().findViewById(R.id.applied_leave_cancel_button).performClick();
        // The cancel tap opens a confirmation, the latest dialog, which is answered yes.
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to cancel your leave?", shadowOf(sure).getMessage().toString());
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor("the leave cancelled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // str returns an empty string while the record lacks cancel_leave, so the poll
                // keeps going instead of failing.
                return str(leave("LV0001"), "cancel_leave").equals("Yes");
            }
        });
        waitSnackbar("Leave LV0001 cancelled");
        // back on the leave screen, the cancelled leave says so
        final Fragment back = shown(main);
        assertTrue(back instanceof ApplyLeaveFragment);
        final RecyclerView again = back.getView().findViewById(R.id.applied_leave_list);
        waitFor("the list again", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.findViewHolderForAdapterPosition(0) != null;
            }
        });
        again.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the cancelled leave's row now reports it as cancelled.
        waitSnackbar("Approved Leave Cancelled");
    }

    // ---- rules ----

    @Test
    public void fullDaySendsTheDateFieldThatIsShown() {
        MainActivity main = login();
        View form = openLeaves(main);

        // "Full Day" in the spinner shows the single date
        ((Spinner) form.findViewById(R.id.leave_apply_type_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.leave_apply_date_ll).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.leave_apply_multiple_date_ll).getVisibility());
        form.findViewById(R.id.leave_apply_date_img).performClick();
        pickDate(2026, 12, 14);
        ((EditText) form.findViewById(R.id.leave_apply_description_et)).setText("Bank work");
        form.findViewById(R.id.leave_apply_submit_button).performClick();
        // A single day is stored with both from and to set to that date, here 2026-12-14.
        JsonObject leave = waitLeave("LV0004");
        assertEquals("Full Day", str(leave, "leave_days"));
        assertEquals("2026-12-14", str(leave, "leave_from"));
        assertEquals("2026-12-14", str(leave, "leave_to"));

        // the Full Day tab keeps the range's from date and hides the to date
        form = openLeaves(main);
        // The Full Day tab hides the to-date field, yet the stored to date still equals the chosen
        // from date, 2026-12-21.
        form.findViewById(R.id.fullday_ll).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.leave_apply_todate_et).getVisibility());
        form.findViewById(R.id.leave_apply_fromdate_img).performClick();
        pickDate(2026, 12, 21);
        ((EditText) form.findViewById(R.id.leave_apply_description_et)).setText("Parent-teacher meeting");
        form.findViewById(R.id.leave_apply_submit_button).performClick();
        leave = waitLeave("LV0005");
        assertEquals("Full Day", str(leave, "leave_days"));
        assertEquals("2026-12-21", str(leave, "leave_to"));
    }

    @Test
    public void leaveDatesAndReasonAreChecked() {
        MainActivity main = login();
        View form = openLeaves(main);
        View submit = form.findViewById(R.id.leave_apply_submit_button);

        // The checks run from date first: even tapping the to-date image before a from date is
        // refused with its own message.
        submit.performClick();
        assertEquals("Please select from date", lastToast());
        form.findViewById(R.id.leave_apply_todate_img).performClick();
        assertEquals("Please select the date from when you want to take the leave", lastToast());

        form.findViewById(R.id.leave_apply_fromdate_img).performClick();
        DatePickerDialog from = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Only the day is compared, since the picker's minimum carries a time of day that
        // minimumDay does not reproduce.
        assertEquals(minimumDay(), day(from.getDatePicker().getMinDate()));
        pickDate(2026, 12, 25);
        submit.performClick();
        assertEquals("Please select to date", lastToast());

        // the to date can't be before the from date
        form.findViewById(R.id.leave_apply_todate_img).performClick();
        // 20 December lies before the from date of 25 December, so the choice is refused and the
        // to-date field is left empty.
        pickDate(2026, 12, 20);
        assertEquals("Invalid date selected", lastToast());
        assertEquals("", ((EditText) form.findViewById(R.id.leave_apply_todate_et)).getText().toString());
        form.findViewById(R.id.leave_apply_todate_img).performClick();
        pickDate(2026, 12, 27);
        submit.performClick();
        assertEquals("Please provide reason for leave", lastToast());

        // the server refuses dates that overlap a leave already applied
        ((EditText) form.findViewById(R.id.leave_apply_description_et)).setText("Christmas");
        submit.performClick();
        // 25 to 27 December overlaps the applied 24 to 26 December leave; the server refuses it,
        // the store keeps its three leaves and the form stays shown.
        waitSnackbar("Leave already applied from 2026-12-24 to 2026-12-26");
        assertEquals(3, server.store().getAsJsonArray("leaves").size());
        assertTrue(shown(main) instanceof ApplyLeaveFragment);
    }

    // ---- helpers ----

    private View openLeaves(MainActivity main) {
        main.findViewById(R.id.nav_leaves).performClick();
        final Fragment screen = shown(main);
        assertTrue(screen instanceof ApplyLeaveFragment);
        // The wait needs the adapter set and its first row bound, so callers can read or tap the
        // list at once.
        waitFor("the applied leaves", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = screen.getView().findViewById(R.id.applied_leave_list);
                return list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return screen.getView();
    }

    /** Sets the date picker now shown and presses OK (month 1-12). */
    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // For example month 12 becomes 11, which the date picker takes as December.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first day the from-date picker offers: today, or tomorrow from noon on. */
    private static String minimumDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The stored time has no separator between date and time, as the parse pattern shows.
        String time = triad.amazon.adoreASM.utility.PreferenceConfigration.getPreference("time");
        try {
            now.setTime(new java.text.SimpleDateFormat("yyyy-MM-ddHH:mm:ss", java.util.Locale.ENGLISH).parse(time));
        } catch (java.text.ParseException e) {
            // A missing or malformed time fails the test instead of using the device's clock.
            throw new AssertionError(e);
        }
        // From noon on the first day moves forward: a stored time of 13:05 on 12 December gives 13
        // December.
        if (now.get(java.util.Calendar.HOUR_OF_DAY) >= 12) now.add(java.util.Calendar.DATE, 1);
        return day(now.getTimeInMillis());
    }

    private static String day(long millis) {
        // Formats in the default time zone, the same one the picker's minimum is read in.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH).format(new java.util.Date(millis));
    }

    /**
     * Returns null when no leave has the id, which waitLeave polls on.
     */
    private JsonObject leave(String id) {
        for (JsonElement e : server.store().getAsJsonArray("leaves")) {
            if (str(e.getAsJsonObject(), "leave_id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject waitLeave(final String id) {
        waitFor("leave " + id, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return leave(id) != null;
            }
        });
        return leave(id);
    }

    private static String str(JsonObject o, String key) {
        // A missing key or a JSON null reads as an empty string, so comparisons never throw on a
        // record still being filled.
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
