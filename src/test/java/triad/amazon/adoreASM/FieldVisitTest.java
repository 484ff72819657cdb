/*
 * Exercises field visits: beat-plan check-ins, the non-beat and office attendance screen, and the
 * minutes-of-meeting list and form that follow a check-in. Each test places a GPS fix or a live
 * location, logs in and taps through the screens. It answers the camera by writing a JPEG where
 * the camera intent asked, then waits for the server's JSON store or the shown fragment to change.
 * Setup resets settings, external storage, FileProvider's static root cache and the static
 * coordinates of two screens, because these outlive a single test in the same JVM.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.wallet.AddMOMFragment;
import triad.amazon.adoreASM.wallet.AttendanceFragment;
import triad.amazon.adoreASM.wallet.MomFragment;
import triad.amazon.adoreASM.wallet.PjPfragment;
import triad.amazon.adoreASM.wallet.ViewMOMFragment;

/**
 * Field visits: the beat plan and its store check-in, the attendance / non-beat visit, and the
 * minutes of meeting that follow a visit. The phone has its camera, a GPS fix from the
 * LocationManager, and mock locations off.
 */
public class FieldVisitTest extends AppTestSupport {

    /** Beside Techline Systems (RS01), planned at 12.9716, 77.5946. */
    private static final double AT_TECHLINE_LAT = 12.9718, AT_TECHLINE_LNG = 77.5949;

    private Application app;

    @Before
    public void phone() throws Exception {
        System.setProperty("standin.today", "2026-12-12");
        app = RuntimeEnvironment.getApplication();
        // Permissions are granted up front so the screens reach location and camera without a
        // permission prompt.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Mock locations start off; mockLocationsStopTheCheckIn turns them on.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "0");
        // the public Pictures folder lies in external storage, as on a phone
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Roots must be forgotten after the storage directory changes, or FileProvider would keep
        // mapping files with the previous test's folder.
        forgetFileProviderRoots();
        // a fresh start of the app: no fix yet
        PjPfragment.latitude = 0;
        PjPfragment.longitude = 0;
        // Both screens keep their own static coordinates, so each pair is reset; a fix left by an
        // earlier test would otherwise still stand.
        AttendanceFragment.latitude = 0;
        AttendanceFragment.longitude = 0;
    }

    @After
    public void clearToday() throws Exception {
        System.clearProperty("standin.today");
        // Cleared again so the next test starts with no roots from this one.
        forgetFileProviderRoots();
    }

    /** FileProvider keeps the roots it first worked out; each test has its own folders. */
    private static void forgetFileProviderRoots() throws Exception {
        // Reads FileProvider's private static sCache by reflection. Clearing the map makes the
        // next getUriForFile work out its roots afresh.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // ---- jobs ----

    @Test
    public void checkInAtAPlannedStoreOpensItsMinutes() throws Exception {
        // The fix is placed before login so the beat plan finds it when it opens.
        fixAt(12.9281, 77.6273);
        MainActivity main = login();
        ListView beats = openBeatPlan(main);
        // 4 planned = 1 visited + 3 pending.
        assertTrue(texts(shown(main).getView()).containsAll(Arrays.asList("PJP 4", "Visited 1", "Pending 3")));

        // the Pending tab's third row is MedTech Traders (the full list's third is Orchid Hotels)
        shown(main).getView().findViewById(R.id.pendingpjp).performClick();
        // Each adapter item is a map whose key2 holds the store name. Checking row 2 before the
        // tap makes sure the tap hits the intended store.
        assertEquals("MedTech Traders", ((Map<?, ?>) beats.getAdapter().getItem(2)).get("key2"));
        beats.performItemClick(null, 2, 2);
        takePhoto(main);

        // Waits for exactly one check-in, sent with the fix's latitude and a .jpg photo name, and
        // then for the minutes screen of that store.
        JsonObject checkin = waitLast("beat_checkins", 1);
        assertEquals("PJP20261212004", str(checkin, "pjp_txn"));
        assertEquals("12.9281", str(checkin, "latitude"));
        assertTrue(str(checkin, "photo").endsWith(".jpg"));
        Fragment mom = waitShown(main, MomFragment.class);
        assertTrue(texts(mom.getView()).contains("MedTech Traders ( reseller )"));
        assertTrue(texts(main.findViewById(android.R.id.content)).contains("Checked in at MedTech Traders"));
    }

    @Test
    public void nonBeatVisitToAResellerOpensItsMinutes() throws Exception {
        fixAt(12.9352, 77.6245);
        MainActivity main = login();
        // nav_non_beat opens the attendance screen, whose type spinner starts at Non Beat Visit.
        main.findViewById(R.id.nav_non_beat).performClick();
        View screen = shown(main).getView();
        assertEquals("Non Beat Visit", ((Spinner) screen.findViewById(R.id.spinner_type)).getSelectedItem());

        ((android.widget.RadioGroup) screen.findViewById(R.id.mRadioGroup)).getChildAt(1).performClick();
        screen.findViewById(R.id.retailer_tv).performClick();
        pickFirstRow();
        String reseller = ((EditText) screen.findViewById(R.id.retailer_tv)).getText().toString();
        assertFalse(reseller.isEmpty());
        // in_out_tv marks the visit and starts the camera. The stored visit carries kind non-beat,
        // the picked name and the fix's latitude, and the minutes screen then shows that reseller.
        screen.findViewById(R.id.in_out_tv).performClick();
        takePhoto(main);

        JsonObject visit = waitLast("visits", 1);
        assertEquals("non-beat", str(visit, "kind"));
        assertEquals(reseller, str(visit, "name"));
        assertEquals("reseller", str(visit, "type"));
        assertEquals("Non Beat Visit", str(visit, "attendance_type"));
        assertEquals("12.9352", str(visit, "latitude"));
        Fragment mom = waitShown(main, MomFragment.class);
        assertTrue(texts(mom.getView()).contains(reseller + " ( reseller )"));
        assertTrue(texts(mom.getView()).contains("Beat done"));
    }

    @Test
    public void minutesAfterACheckInAreListedAddedAndTheBeatMarkedDone() throws Exception {
        // Standing just beside RS01's planned point passes the distance check, so row 0 checks in.
        fixAt(AT_TECHLINE_LAT, AT_TECHLINE_LNG);
        MainActivity main = login();
        openBeatPlan(main).performItemClick(null, 0, 0);
        takePhoto(main);
        final MomFragment mom = waitShown(main, MomFragment.class);
        final ListView rows = mom.getView().findViewById(R.id.listview);
        // The single earlier minute of RS01 must load before its row can be tapped.
        waitFor("the earlier minutes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });

        // an earlier minute, with its contact
        rows.performItemClick(null, 0, 0);
        // Opening the row shows its date, status and contact; back_icon returns to the minutes
        // list.
        Fragment view = waitShown(main, ViewMOMFragment.class);
        assertTrue(texts(view.getView()).containsAll(Arrays.asList("05 Dec, 2026 11:30:00", "Hot Lead", "Anil Joshi", "9876500011")));
        view.getView().findViewById(R.id.back_icon).performClick();

        // a new minute with one contact
        waitShown(main, MomFragment.class).getView().findViewById(R.id.proceed).performClick();
        // proceed opens the add form. Status position 2 is sent as Warm, and add puts a contact
        // card into dynamic_ll that the form reads on submit.
        View form = waitShown(main, AddMOMFragment.class).getView();
        View submit = form.findViewById(R.id.next);
        ((EditText) form.findViewById(R.id.place_et)).setText("Techline office");
        ((EditText) form.findViewById(R.id.discuss_et)).setText("Echo Show order for Orchid Hotels");
        ((Spinner) form.findViewById(R.id.status_spinner1)).setSelection(2);
        form.findViewById(R.id.add).performClick();
        View card = ((android.view.ViewGroup) form.findViewById(R.id.dynamic_ll)).getChildAt(0);
        ((EditText) card.findViewById(R.id.name)).setText("Anil Joshi");
        ((EditText) card.findViewById(R.id.number)).setText("9876500011");
        ((EditText) card.findViewById(R.id.discuss)).setText("10 Echo Show 8");
        submit.performClick();

        // moms grows from 2 entries to 3. The new one is tied to the beat's pjp_txn and store code
        // RS01, with its contacts inside contact_data.
        JsonObject added = waitLast("moms", 3);
        assertEquals("PJP20261212001", str(added, "beat_id"));
        assertEquals("RS01", str(added, "code"));
        assertEquals("Warm", str(added, "status"));
        assertEquals("Anil Joshi", str(added.getAsJsonArray("contact_data").get(0).getAsJsonObject(), "name"));
        final MomFragment back = waitShown(main, MomFragment.class);
        waitFor("the new minute listed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(back.getView()).contains("Echo Show order for Orchid Hotels");
            }
        });

        // the beat is done
        back.getView().findViewById(R.id.add).performClick();
        waitFor("the beat done", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return str(beat("PJP20261212001"), "beat_done").equals("1");
            }
        });
        final PjPfragment plan = waitShown(main, PjPfragment.class);
        waitFor("the plan reloaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(plan.getView()).contains("Visited 2");
            }
        });
    }

    // ---- rules ----

    @Test
    public void checkInWaitsForAFixFromTheLocationSettingsAndRefusesAwayFromTheStore() throws Exception {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location off, tapping a beat only shows a waiting toast and no camera is started.
        shadowOf(lm).setLocationEnabled(false);
        MainActivity main = login();
        ListView beats = openBeatPlan(main);

        beats.performItemClick(null, 0, 0);
        assertEquals("Wait fetching location", lastToast());
        assertNoCamera(main);

        // the user turns location on in the settings dialog; its result reaches the beat plan
        shadowOf(lm).setLocationEnabled(true);
        // The new fix is far from RS01, so once the settings result arrives, row 0 is refused for
        // distance.
        fixAt(12.9900, 77.7000);
        shadowOf(main).callOnActivityResult(199, Activity.RESULT_OK, null);
        beats.performItemClick(null, 0, 0);
        assertEquals("You are not at store", lastToast());

        // a lead has no store location: no distance check
        beats.performItemClick(null, 2, 2);
        // Idling lets the camera start after the tap. The check-in is sent only after a photo, so
        // beat_checkins is still absent.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cameraStarted(main).intent.getAction());
        assertFalse(server.store().has("beat_checkins"));
    }

    @Test
    public void mockLocationsStopTheCheckIn() throws Exception {
        // With mock locations on, the photo is taken but the check-in is refused with a toast.
        // Nothing is stored and the beat plan stays shown.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, "1");
        fixAt(AT_TECHLINE_LAT, AT_TECHLINE_LNG);
        MainActivity main = login();
        openBeatPlan(main).performItemClick(null, 0, 0);
        takePhoto(main);

        assertEquals("Disable Mock location from phone's Settings > Developer options", lastToast());
        assertFalse(server.store().has("beat_checkins"));
        assertTrue(shown(main) instanceof PjPfragment);
    }

    @Test
    public void visitNeedsAFixAndANameExceptForOfficeWork() throws Exception {
        MainActivity main = login();
        main.findViewById(R.id.nav_non_beat).performClick();
        View screen = shown(main).getView();

        // With no fix at all the visit is refused.
        screen.findViewById(R.id.in_out_tv).performClick();
        assertEquals("Wait fetching location", lastToast());

        // the screen has been open six minutes when the live fix comes
        screenOpenedMinutesAgo(shown(main), 6);
        // The live fix goes through the LocationManager, and the looper is idled to deliver it.
        // After that, markCheckBox is checked and the next refusal is only for the missing name.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.CheckBox) screen.findViewById(R.id.markCheckBox)).isChecked());
        screen.findViewById(R.id.in_out_tv).performClick();
        assertEquals("Enter Name", lastToast());

        // office work: no name, and no minutes after it
        ((Spinner) screen.findViewById(R.id.spinner_type)).setSelection(1);
        // Position 1 of the type spinner is Office. The looper is idled so the selection listener
        // runs and hides the name field text_lay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.text_lay).getVisibility());
        screen.findViewById(R.id.in_out_tv).performClick();
        takePhoto(main);
        // The office visit is stored as kind beat-visit with the live fix's longitude. The reply
        // text is read from the content view, and the attendance screen stays shown with no
        // minutes screen after it.
        JsonObject visit = waitLast("visits", 1);
        assertEquals("beat-visit", str(visit, "kind"));
        assertEquals("Office", str(visit, "attendance_type"));
        assertEquals("77.5946", str(visit, "longitude"));
        final View content = main.findViewById(android.R.id.content);
        waitFor("the reply", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(content).toString().contains("Office marked at");
            }
        });
        assertTrue(shown(main) instanceof AttendanceFragment);
    }

    @Test
    public void minutesFormChecksEachField() throws Exception {
        fixAt(AT_TECHLINE_LAT, AT_TECHLINE_LNG);
        MainActivity main = login();
        openBeatPlan(main).performItemClick(null, 0, 0);
        takePhoto(main);
        waitShown(main, MomFragment.class).getView().findViewById(R.id.proceed).performClick();
        View form = waitShown(main, AddMOMFragment.class).getView();
        View submit = form.findViewById(R.id.next);

        // Each submit stops at the first missing field, in order: place, discussion and status.
        // Then, for each contact card, come name, number, a valid email when one is typed, and
        // discussion items, with contacts numbered from 1.
        submit.performClick();
        assertEquals("Add place", lastToast());
        ((EditText) form.findViewById(R.id.place_et)).setText("Techline office");
        submit.performClick();
        assertEquals("Enter discussion", lastToast());
        ((EditText) form.findViewById(R.id.discuss_et)).setText("Kindle order");
        submit.performClick();
        assertEquals("Select Status", lastToast());
        ((Spinner) form.findViewById(R.id.status_spinner1)).setSelection(1);

        form.findViewById(R.id.add).performClick();
        View card = ((android.view.ViewGroup) form.findViewById(R.id.dynamic_ll)).getChildAt(0);
        submit.performClick();
        assertEquals("Add Name of person 1", lastToast());
        ((EditText) card.findViewById(R.id.name)).setText("Anil Joshi");
        submit.performClick();
        assertEquals("Add Number of person 1", lastToast());
        ((EditText) card.findViewById(R.id.number)).setText("9876500011");
        ((EditText) card.findViewById(R.id.email)).setText("anil@techline");
        submit.performClick();
        // The first email typed is refused and the second is accepted, so the next stop is the
        // discussion items.
        assertEquals("Enter valide Email of person1", lastToast());
        ((EditText) card.findViewById(R.id.email)).setText("anil@techline.example");
        submit.performClick();
        assertEquals("Add Discussion items of person 1", lastToast());
        // No failed submit stores anything: moms still holds only its two earlier entries.
        assertEquals(2, server.store().getAsJsonArray("moms").size());
    }

    // ---- helpers ----

    /** The phone's last GPS fix. */
    private void fixAt(double lat, double lng) {
        // Sets the last known GPS location rather than simulating a live update, so screens that
        // read the last fix find it when they open.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private ListView openBeatPlan(MainActivity main) {
        main.findViewById(R.id.nav_beat).performClick();
        final ListView beats = shown(main).getView().findViewById(R.id.listview);
        waitFor("the beat plan", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The plan has four beats, so waiting for all four means the server's reply is in.
                return beats.getAdapter().getCount() == 4;
            }
        });
        return beats;
    }

    /** Taps the first row of the picker dialog now shown. */
    private void pickFirstRow() {
        waitFor("the picker", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && ((RecyclerView) d.findViewById(R.id.product_listview)).getAdapter() != null;
            }
        });
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.product_listview);
        // A RecyclerView has no child views until it is laid out. It is measured and laid out at
        // 480×800 before its first child is tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
    }

    private static ShadowActivity.IntentForResult cameraStarted(MainActivity main) {
        // Skips other started activities until the image-capture one, and fails the test if none
        // was started.
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        while (camera != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction())) {
            camera = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull("the camera was not started", camera);
        return camera;
    }

    private static void assertNoCamera(MainActivity main) {
        ShadowActivity.IntentForResult started;
        // Drains every started activity and fails on any image-capture one.
        while ((started = shadowOf(main).getNextStartedActivityForResult()) != null) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        }
    }

    /** Answers the camera the screen started with a photo written where it asked. */
    private void takePhoto(MainActivity main) throws Exception {
        // Idling first lets the camera intent posted by the tap be started before it is looked
        // for.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult camera = cameraStarted(main);
        // content://<package>.provider/external_files/<path in external storage>
        Uri asked = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // For example, a path /external_files/Pictures/a.jpg maps to Pictures/a.jpg under external
        // storage. The file must already exist, created by the screen.
        File photo = new File(Environment.getExternalStorageDirectory(), asked.getPath().substring("/external_files/".length()));
        assertTrue(photo.exists());
        FileOutputStream out = new FileOutputStream(photo);
        // Writes a 640×480 bitmap as a JPEG at quality 90. It then returns RESULT_OK with no data,
        // since the photo is already in place.
        android.graphics.Bitmap.createBitmap(640, 480, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T waitShown(final MainActivity main, final Class<T> type) {
        // Polls until the shown fragment is of the given type; the cast afterwards relies on that
        // check.
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(shown(main));
            }
        });
        return (T) shown(main);
    }

    private JsonObject waitLast(final String list, final int size) {
        waitFor(list, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Matches only the exact size, so each test passes the count it expects after its
                // own post.
                return server.store().has(list) && server.store().getAsJsonArray(list).size() == size;
            }
        });
        return last(list);
    }

    private JsonObject beat(String txn) {
        // Searches beat_plan linearly by pjp_txn and returns null when no entry matches.
        for (JsonElement e : server.store().getAsJsonArray("beat_plan")) {
            if (str(e.getAsJsonObject(), "pjp_txn").equals(txn)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        // Missing keys and JSON nulls both read as an empty string, so equals checks on optional
        // fields do not throw.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
