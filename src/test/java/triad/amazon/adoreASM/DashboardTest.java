/*
 * Drives the ASM dashboard end to end under Robolectric. Each test logs in, reaches a screen
 * through taps on real views and waits for the test server's replies. It then checks both what the
 * screen shows and what the server's JSON store recorded. Dialogs, cameras and galleries are
 * answered by hand through Robolectric shadows, so a dialog must be shown or an activity started
 * before the step that answers it runs. Most tab tests pick a product on tab 0 first and then show
 * the tab again, and the fixed day keeps the date-bound figures steady.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.where;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.ChangePasswordFragment;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.newfragment.PerformanceProductMixStoreFragment;
import triad.amazon.adoreASM.newfragment.StoreVisitFragment;
import triad.amazon.adoreASM.newfragment.SupportPlainTicketEscalate;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.wallet.NotificationFragment;
import triad.amazon.adoreASM.wallet.ViewProfileFragment;

/** The ASM dashboard (its five tabs), notifications, profile and password change. */
public class DashboardTest extends AppTestSupport {

    /**
     * Runs before each test. It sets the day before login so every figure the server returns is
     * counted from the same date, then calls phoneWithLocationOn.
     */
    @Before
    public void device() {
        // the stand-in's data is about this day
        System.setProperty("standin.today", "2026-12-12");
        phoneWithLocationOn();
    }

    /**
     * System properties outlive a test in the same JVM, so the day is cleared to keep it from
     * reaching tests that set none.
     */
    @After
    public void clearDay() {
        System.clearProperty("standin.today");
    }

    @Test
    public void targetChartShowsEachProductsTargetAgainstTheTeamsSales() {
        DashboardMainFragment dashboard = openDashboard(login());
        final BarChart chart = page(dashboard, 0).getView().findViewById(R.id.chart_bar);
        // The chart fills in only after the server replies, so the test waits until both data sets
        // are in: index 0 holds the targets and index 1 the team's sales.
        waitFor("the chart", () -> chart.getData() != null && chart.getData().getDataSetCount() == 2);

        BarDataSet target = chart.getData().getDataSetByIndex(0), achieved = chart.getData().getDataSetByIndex(1);
        // Each set has one bar per target row of ASM001, in the same order, so the pairs read 20
        // against 6, 8 against 1 and 10 against 2. The last assert ties the three bars to the
        // server's three target rows.
        assertEquals(Arrays.asList(20f, 8f, 10f), heights(target));
        assertEquals(Arrays.asList(6f, 1f, 2f), heights(achieved));
        assertEquals(3, where(server.store().getAsJsonArray("targets"), "uniquecode", "ASM001").size());
    }

    @Test
    public void pickingAProductLoadsTheDashboardForIt() {
        // the user's own sale at a store counts in the totals
        saleToday("ASM001", "RT001", "B0ECHODT01");
        DashboardMainFragment dashboard = openDashboard(login());
        // Picking the category and then the product reloads the performance tab for that product.
        pickProduct(dashboard, "Echo", "Echo Dot");

        View performance = page(dashboard, 0).getView();
        assertEquals("For Echo Dot", text(performance, R.id.product_tv));
        // The four tiles are the day, week, month and quarter to date, growing from 3 to 11 as the
        // period widens. The day's figure takes in the sale added above.
        assertEquals(Arrays.asList("3", "4", "7", "11"),
                Arrays.asList(text(performance, R.id.ftd), text(performance, R.id.wtd), text(performance, R.id.mtd), text(performance, R.id.qtd)));
        assertEquals("1", text(performance, R.id.ftd_access));
        // The month's target of 20 shows in the TMT field and also under the progress arc. The
        // arc's private bottomText is read by reflection, and 7 is achieved against it.
        assertEquals("20", text(performance, R.id.TMT));
        View arc = performance.findViewById(R.id.progress_bar);
        assertEquals("MTD Target 20", ReflectionHelpers.getField(arc, "bottomText"));
        assertEquals("7", text(performance, R.id.achievement));
        // The pick is also kept in static fields of DashboardMainFragment: the category, and a
        // store list sized like the server's stores for this ASM.
        assertEquals("Echo", DashboardMainFragment.skuCategory);
        assertEquals(where(server.store().getAsJsonArray("stores"), "asm", "ASM001").size(), DashboardMainFragment.store_list.size());

        // a product without a target shows its own figures, not Echo Dot's
        pickProduct(dashboard, "Echo", "Echo Show");
        // The arc's text is replaced rather than left from the previous product. So a target of 0
        // and an achievement of 1 are the second product's own figures.
        assertEquals("MTD Target 0", ReflectionHelpers.getField(arc, "bottomText"));
        assertEquals("1", text(performance, R.id.achievement));
    }

    @Test
    public void absentAreGetsLeaveFromTheAttendanceTab() {
        MainActivity main = login();
        // Attendance is tab 2, and its four counts add up: 4 mapped = 2 present + 1 absent + 1
        // week off.
        View tab = tabAfterEchoDot(main, 2);
        assertEquals(Arrays.asList("4", "2", "1", "1"), Arrays.asList(text(tab, R.id.totalMapped), text(tab, R.id.Present),
                text(tab, R.id.Absent), text(tab, R.id.Weekoff)));

        // Tapping the Absent count filters the list to absent staff, so row 0 is the one absent
        // person, with status and store.
        tab.findViewById(R.id.Absent).performClick();
        ListView list = tab.findViewById(R.id.listview);
        assertEquals(Arrays.asList("Deepa Nair", "Absent", "Sangeetha Mobiles Jayanagar"), row(list, 0));
        // Tapping the row opens the leave dialog. Reason position 1 is sent as Sick leave,
        // together with the typed remarks.
        list.performItemClick(null, 0, 0);
        Dialog dialog = leaveDialog(main);
        ((Spinner) dialog.findViewById(R.id.reason_spinner)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.remarks_et)).setText("Fever, informed by phone");
        dialog.findViewById(R.id.yes).performClick();

        // The snackbar confirms the server's reply; the single stored leave carries the absent
        // person's code ARE104.
        waitSnackbar("Leave applied for Deepa Nair");
        JsonObject leave = server.store().getAsJsonArray("are_leaves").get(0).getAsJsonObject();
        assertEquals("ARE104", leave.get("are_code").getAsString());
        assertEquals("Sick leave", leave.get("type").getAsString());
        assertEquals("Fever, informed by phone", leave.get("remarks").getAsString());
    }

    @Test
    public void leaveDialogNeedsAReasonRemarksAndForAHalfDayItsTime() {
        MainActivity main = login();
        View tab = tabAfterEchoDot(main, 2);
        tab.findViewById(R.id.Absent).performClick();
        ((ListView) tab.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Dialog dialog = leaveDialog(main);

        // An empty submit stops at the reason first; once a reason is set it stops at the remarks.
        // Neither attempt closes the dialog or sends a leave.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("Select reason", lastToast());
        ((Spinner) dialog.findViewById(R.id.reason_spinner)).setSelection(2);
        dialog.findViewById(R.id.yes).performClick();
        assertEquals("Enter remarks", lastToast());
        assertTrue(dialog.isShowing());
        assertNull(server.store().get("are_leaves"));

        // a half day is sent with the time the user picks
        ((Spinner) dialog.findViewById(R.id.reason_spinner)).setSelection(3);
        ((EditText) dialog.findViewById(R.id.remarks_et)).setText("Doctor's visit in the morning");
        // With the half-day reason, submitting opens a time picker instead of sending, and nothing
        // is stored until its OK is pressed.
        dialog.findViewById(R.id.yes).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertNull(server.store().get("are_leaves"));
        // 13:05 on the picker is sent in 12-hour form as 1:05 PM, and the leave dialog closes once
        // the leave is sent.
        picker.updateTime(13, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitSnackbar("Leave applied for Deepa Nair");
        JsonObject leave = server.store().getAsJsonArray("are_leaves").get(0).getAsJsonObject();
        assertEquals("Half day", leave.get("type").getAsString());
        assertEquals("1:05 PM", leave.get("time").getAsString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void ticketRowOpensTheTicket() {
        MainActivity main = login();
        // Tickets are tab 3: 3 total = 1 open + 1 closed + 1 pending.
        View tab = tabAfterEchoDot(main, 3);
        assertEquals(Arrays.asList("3", "1", "1", "1"), Arrays.asList(text(tab, R.id.totalTicket), text(tab, R.id.open),
                text(tab, R.id.Closed), text(tab, R.id.Pending)));
        ListView list = tab.findViewById(R.id.listview);

        // The dam_tab and are_tab buttons switch which group of tickets the same list shows, and
        // the status counts filter it further. So after are_tab and Pending, row 0 is ticket
        // T1002.
        tab.findViewById(R.id.dam_tab).performClick();
        assertEquals(Arrays.asList("2026-12-11 10:15:00", "Farhan Ali", "Display device not working", "Open"), row(list, 0));
        tab.findViewById(R.id.are_tab).performClick();
        tab.findViewById(R.id.Pending).performClick();
        assertEquals(Arrays.asList("2026-12-09 16:05:00", "Meena Iyer", "Stock not received", "Pending"), row(list, 0));
        // Opening a row hands ticket_id and remarks to SupportPlainTicketEscalate as fragment
        // arguments. Only opening it leaves the server's status at Pending.
        list.performItemClick(null, 0, 0);

        Fragment ticket = shown(main);
        assertTrue(ticket instanceof SupportPlainTicketEscalate);
        assertEquals("T1002", ticket.getArguments().getString("ticket_id"));
        assertEquals("Forwarded to distributor", ticket.getArguments().getString("remarks"));
        assertEquals("Pending", where(server.store().getAsJsonArray("tickets"), "ticket_id", "T1002").get(0).get("status").getAsString());
    }

    @Test
    public void checkInAtABeatStoreOpensTheStoreVisit() throws Exception {
        MainActivity main = login();
        // The beat tab is tab 1: 3 planned = 1 visited + 2 pending.
        View tab = echoDotTab(main, 1);
        assertEquals(Arrays.asList("3", "1", "2"), Arrays.asList(text(tab, R.id.pjp), text(tab, R.id.visited), text(tab, R.id.pending_beat)));
        // screenOpenedMinutesAgo and standAt prepare the beat page and the device position before
        // the tap that checks them.
        screenOpenedMinutesAgo(page((DashboardMainFragment) shown(main), 1), 6);
        standAt(12.9722, 77.6409); // outside Reliance Digital Indiranagar

        // Row 0 of the pending list is RT002. Tapping it leads to the camera, which takePhoto
        // answers.
        tab.findViewById(R.id.pending_beat).performClick();
        ListView list = tab.findViewById(R.id.listview);
        assertEquals(Arrays.asList("RT002", "Reliance Digital Indiranagar", "Bengaluru", "Pending"), row(list, 0));
        list.performItemClick(null, 0, 0);
        takePhoto(main);

        // After the photo the check-in is sent, and the store visit screen shows the store's name
        // and code and the ARE mapped to it. The stored check-in keeps the latitude given to
        // standAt and a non-empty photo.
        waitSnackbar("Thank you for visiting Reliance Digital Indiranagar");
        Fragment visit = shown(main);
        assertTrue(visit instanceof StoreVisitFragment);
        assertTrue(texts(visit.getView()).contains("Reliance Digital Indiranagar ( RT002 )"));
        assertTrue(texts(visit.getView()).contains("Meena Iyer ARE102"));
        JsonObject checkin = server.store().getAsJsonArray("beat_checkins").get(0).getAsJsonObject();
        assertEquals("BT20261212002", checkin.get("unique_tran_id").getAsString());
        assertEquals("12.9722", checkin.get("latitude").getAsString());
        assertTrue(checkin.get("photo_size").getAsInt() > 0);
    }

    @Test
    public void checkInNeedsTheUserAtTheStoreAndTheStoresLocation() {
        MainActivity main = login();
        // Emptying RT003's latitude on the server before the tab loads makes row 1 a store with no
        // saved position.
        server.retailer("RT003").addProperty("latitude", ""); // never captured
        View tab = echoDotTab(main, 1);
        standAt(12.9352, 77.6245); // at Vijay Sales Koramangala, 4 km from Indiranagar
        tab.findViewById(R.id.pending_beat).performClick();
        ListView list = tab.findViewById(R.id.listview);

        // Row 0 is refused because the device stands far from it, and row 1 is refused for its
        // missing position. Neither tap starts the camera or sends a check-in.
        list.performItemClick(null, 0, 0);
        assertEquals("You are not at store", lastToast());
        list.performItemClick(null, 1, 1);
        assertEquals("Store location not available", lastToast());
        assertNull(camera(main));
        assertNull(server.store().get("beat_checkins"));
    }

    @Test
    public void performanceTilesOpenTheSalesBehindThem() {
        MainActivity main = login();
        View performance = echoDotTab(main, 0);

        // Tapping av shows the accessory tiles in lay_acess. The day's accessory tile opens
        // PerformanceProductMixStoreFragment with list ftd and type accessory, matching the single
        // accessory unit sold on the server.
        performance.findViewById(R.id.av).performClick();
        assertEquals(View.VISIBLE, performance.findViewById(R.id.lay_acess).getVisibility());
        performance.findViewById(R.id.ftd_access).performClick();
        Fragment mix = shown(main);
        assertTrue(mix instanceof PerformanceProductMixStoreFragment);
        assertEquals("ftd", mix.getArguments().getString("list"));
        assertEquals("accessory", mix.getArguments().getString("type"));
        assertEquals("1", where(server.store().getAsJsonArray("sales"), "asin", "B0ECHOMT01").get(0).get("qty").getAsString());
    }

    @Test
    public void bellShowsTheNotificationsAndClearsTheBadge() {
        MainActivity main = login();
        DashboardMainFragment dashboard = openDashboard(main);
        final TextView badge = dashboard.getView().findViewById(R.id.hotlist_hot);
        // The badge holds the unread count before the bell is opened.
        assertEquals("2", badge.getText().toString());

        dashboard.getView().findViewById(R.id.hotlist_bell).performClick();
        final Fragment notifications = shown(main);
        assertTrue(notifications instanceof NotificationFragment);
        final RecyclerView list = notifications.getView().findViewById(R.id.my_recycler_view);
        // the server counts them read once it has sent them
        waitFor("the notifications", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3
                && where(where(server.store().getAsJsonArray("notifications"), "uniquecode", "ASM001"), "read", "true").size() == 3);
        // The RecyclerView is not laid out here, so the first row is created and bound by hand
        // through its adapter before its texts are read.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertTrue(texts(first.itemView).contains("Beat plan updated"));

        // Opening the list hides the badge and resets the stored counter to 0.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals("0", PreferenceConfigration.getPreference("notification_counter"));
    }

    @Test
    public void profilePhotoPickedFromTheGalleryIsUploaded() throws Exception {
        MainActivity main = login();
        Fragment profile = openProfile(main);
        // The profile header shows the name and code on two lines.
        assertTrue(texts(profile.getView()).contains("Ravi Kumar \n(ASM001)"));
        ImageView pic = profile.getView().findViewById(R.id.pic);
        Object before = pic.getDrawable();

        // The photo dialog's phone option starts a chooser for a result. The test then writes a
        // real JPEG, serves it at a content URI through GalleryCursor, and returns that URI as the
        // pick.
        pic.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IMG_0042.jpg");
        writeJpeg(picked);
        Uri uri = Uri.parse("content://gallery.example/images/42");
        shadowOf(main.getContentResolver()).setCursor(uri, new GalleryCursor(picked));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // The upload counts as done once the server has a profile_photos entry. Its size is above
        // 0, and the ImageView now holds a different drawable.
        waitFor("the upload", () -> server.store().has("profile_photos"));
        JsonObject photo = server.store().getAsJsonArray("profile_photos").get(0).getAsJsonObject();
        assertTrue(photo.get("size").getAsInt() > 0);
        assertNotSame(before, pic.getDrawable());
    }

    @Test
    public void passwordChangeIsSavedForTheNextStart() {
        MainActivity main = login();
        View form = openChangePassword(main);
        ((EditText) form.findViewById(R.id.changepassword_currentpass_et)).setText("pass123");
        ((EditText) form.findViewById(R.id.changepassword_newpass_et)).setText("newpass456");
        // The new password is saved both in the preferences and in the server's users entry for
        // asm1.
        form.findViewById(R.id.changepassword_submit_btn).performClick();

        waitSnackbar("Password changed successfully");
        assertEquals("newpass456", PreferenceConfigration.getPreference("password"));
        assertEquals("newpass456", where(server.store().getAsJsonArray("users"), "username", "asm1").get(0).get("password").getAsString());
    }

    @Test
    public void passwordChangeNeedsBothFieldsAndTheCurrentPassword() {
        MainActivity main = login();
        View form = openChangePassword(main);
        // Empty fields are caught in order as toasts: current password first, then new password.
        // Only with both filled does the server check the current one, and its refusal leaves
        // pass123 in both places.
        form.findViewById(R.id.changepassword_submit_btn).performClick();
        assertEquals("Please enter current password", lastToast());
        ((EditText) form.findViewById(R.id.changepassword_currentpass_et)).setText("wrong");
        form.findViewById(R.id.changepassword_submit_btn).performClick();
        assertEquals("Please enter new password", lastToast());

        ((EditText) form.findViewById(R.id.changepassword_newpass_et)).setText("newpass456");
        form.findViewById(R.id.changepassword_submit_btn).performClick();
        waitSnackbar("Current password is incorrect");
        assertEquals("pass123", PreferenceConfigration.getPreference("password"));
        assertEquals("pass123", where(server.store().getAsJsonArray("users"), "username", "asm1").get(0).get("password").getAsString());
    }

    // ---- helpers ----

    /** Dashboard tab i, seen once before Echo Dot is picked on the first tab, then shown again. */
    private static View tabAfterEchoDot(MainActivity main, int i) {
        DashboardMainFragment dashboard = openDashboard(main);
        // Showing tab i before the pick means the tab already exists when the product changes. The
        // check then covers a tab taking the change, not only a fresh load.
        page(dashboard, i);
        page(dashboard, 0);
        pickProduct(dashboard, "Echo", "Echo Dot");
        return page(dashboard, i).getView();
    }

    private static Dialog leaveDialog(MainActivity main) {
        // Idling the main looper runs the pending fragment transaction. The DialogFragment tagged
        // "retry" then exists and has built its dialog before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("retry")).getDialog();
    }

    private static Fragment openProfile(MainActivity main) {
        main.findViewById(R.id.nav_profile).performClick();
        Fragment profile = shown(main);
        assertTrue(profile instanceof ViewProfileFragment);
        return profile;
    }

    private static View openChangePassword(MainActivity main) {
        openProfile(main).getView().findViewById(R.id.profile_changepassword_ll).performClick();
        Fragment form = shown(main);
        assertTrue(form instanceof ChangePasswordFragment);
        return form.getView();
    }

    /** The camera app the screen started saves a photo into the file it was given. */
    private static void takePhoto(MainActivity main) throws Exception {
        // Relies on the screen having created the photo file in the public Pictures folder before
        // starting the camera. The newest file there by last-modified time is taken as the target,
        // and a tie goes to the file listed later.
        ShadowActivity.IntentForResult camera = camera(main);
        File newest = null;
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        writeJpeg(newest);
        // A null data intent is enough, since the photo is already in its file.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    /** The camera the screen started, if any. */
    private static ShadowActivity.IntentForResult camera(MainActivity main) {
        // Drains started activities until the image-capture one. Any other activities started
        // before it are consumed, and null means no camera was started.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(main).getNextStartedActivityForResult();
        } while (next != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()));
        return next;
    }

    private static void writeJpeg(File file) throws Exception {
        // Lights one pixel per column on a diagonal that wraps at row 480, so the 640×480 image is
        // not blank; for example, x 500 sets row 20. ImageIO then writes it as a JPEG.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) image.setRGB(x, x % 480, 0xFF8800);
        ImageIO.write(image, "jpg", file);
    }

    /** The texts of row i as the list shows it. */
    private static List<String> row(ListView list, int i) {
        // A null convertView makes the adapter build a fresh row view, whose texts are then
        // collected.
        return texts(list.getAdapter().getView(i, null, list));
    }

    private static List<Float> heights(BarDataSet set) {
        List<Float> out = new ArrayList<>();
        // Y values are added in entry order, so index i is the i-th bar.
        for (int i = 0; i < set.getEntryCount(); i++) out.add(set.getEntryForIndex(i).getY());
        return out;
    }
}
