package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.wallet.AttendanceFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import triad.amazon.adoreASM.activities.LoginActivity;
import triad.amazon.adoreASM.activities.MainActivity;

/**
 * Starts the server stand-in for each test and points the app at it; drives screens as a user
 * does, letting the main looper run while replies come back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected StandInServer server;
    /** The snackbars' texts since login that no wait has taken yet. */
    private final List<String> messages = new ArrayList<>();
    /** The hub that login() opened, to move through its life cycle. */
    protected ActivityController<MainActivity> hub;

    @Before
    public void startServer() {
        // the provider that hands Picasso its context on a device
        Robolectric.setupContentProvider(PicassoProvider.class, "triad.amazon.adoreASM.com.squareup.picasso");
        // a new process: the file provider reads its folders anew, and photos go under the
        // phone's external storage as on a device
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // and no snackbar is up: an earlier test's one, whose time-out went with that test's
        // looper, would otherwise stay "current" and hold back (and lose) every new one
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                "com.google.android.material.snackbar.SnackbarManager"), "snackbarManager", null);
        // each animation frame moves the test clock on by 1 ms, not 15: while a reply is awaited
        // the loader spins frame after frame as fast as the machine runs, and at 15 ms a frame a
        // slow reply ran the clock past a snackbar's 2.75 s before the test could read it
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        server = StandInServer.start(0);
        System.setProperty("server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        // a hub left alive would keep receiving the next test's broadcasts
        if (hub != null) hub.destroy();
        server.stop();
        System.clearProperty("server");
    }

    /**
     * A phone whose user allowed what the login screen asked for, with location on, and (a new
     * process) no location fix yet.
     */
    protected static void phoneWithLocationOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Settings.Secure.putString(app.getContentResolver(), "mock_location", "0");
        AttendanceFragment.latitude = 0.0;
        AttendanceFragment.longitude = 0.0;
    }

    /** The screen's five minutes for a photo after a location fix began this long ago. */
    protected static void screenOpenedMinutesAgo(Object screen, int minutes) {
        Calendar opened = Calendar.getInstance();
        opened.add(Calendar.MINUTE, -minutes);
        ReflectionHelpers.setField(screen, "initialTime", opened);
    }

    /** The phone's location provider reports this fix. */
    protected static void standAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            } catch (Exception e) {
                // not there yet
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The next screen of this app that the given one starts (permission requests passed over). */
    protected static Intent nextStarted(final Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                while (next[0] != null && next[0].getComponent() == null) {
                    next[0] = shadowOf(from).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in through the login screen against the stand-in and opens the hub it starts. */
    protected MainActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.check).performClick();
        type(login, R.id.login_email_et, user);
        type(login, R.id.login_password_et, password);
        login.findViewById(R.id.login_button).performClick();
        Intent intent = nextStarted(login);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        hub = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final MainActivity main = hub.get();
        waitFor("the start-up data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return MainActivity.ProductData != null && main.ticketSubject.size() > 0;
            }
        });
        // keeps the text of every snackbar the hub shows: one can come and go within a wait
        ((ViewGroup) main.findViewById(android.R.id.content)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                messages.addAll(snackbarTexts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return main;
    }

    /**
     * Waits for a snackbar with this text, then lets it time out, so the next one shows at once:
     * one queued behind it is held only weakly and can be lost to the garbage collector.
     */
    protected void waitSnackbar(final String message) {
        waitFor("the message " + message, () -> messages.remove(message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    private static List<String> snackbarTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getId() == com.google.android.material.R.id.snackbar_text) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(snackbarTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    protected MainActivity login() {
        return login("asm1", "pass123");
    }

    /** Keeps in the stand-in a sale of one unit made today by the seller at the store. */
    protected void saleToday(String seller, String store, String asin) {
        JsonObject sale = new JsonObject();
        sale.addProperty("uniquecode", seller);
        sale.addProperty("retailer_code", store);
        sale.addProperty("asin", asin);
        sale.addProperty("qty", "1");
        sale.addProperty("date", StandInServer.today().toString());
        server.store().getAsJsonArray("sales").add(sale);
    }

    /** The last entry of a list in the stand-in's store. */
    protected JsonObject last(String list) {
        JsonArray entries = server.store().getAsJsonArray(list);
        return entries.get(entries.size() - 1).getAsJsonObject();
    }

    /** The unit in stock with this DSN, or null. */
    protected JsonObject unit(String dsn) {
        for (JsonElement e : server.store().getAsJsonArray("store_stock")) {
            if (e.getAsJsonObject().get("dsn").getAsString().equals(dsn)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The accessory units of the model that the store holds. */
    protected String accessoryQty(String store, String asin) {
        for (JsonElement e : server.store().getAsJsonArray("accessory_stock")) {
            JsonObject held = e.getAsJsonObject();
            if (held.get("retailer_code").getAsString().equals(store) && held.get("asin").getAsString().equals(asin))
                return held.get("qty").getAsString();
        }
        return "0";
    }

    /** Lays the hub out as a phone screen would, so lists make their rows and spinners report. */
    protected static void layout(MainActivity main) {
        layout(main.getWindow().getDecorView());
    }

    /** Lays the view out on a phone-sized screen. */
    protected static void layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the list row whose first column is {@code key1}. */
    protected static void tapRowByKey(MainActivity main, ListView list, String key1) {
        layout(main);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> row = (HashMap<String, String>) list.getAdapter().getItem(i);
            if (key1.equals(row.get("key1"))) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
                layout(main);
                return;
            }
        }
        throw new AssertionError("no row " + key1 + " in " + rows(list, 2));
    }

    /** The list's rows, their first {@code columns} columns joined by " | ". */
    protected static List<String> rows(ListView list, int columns) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> row = (HashMap<String, String>) adapter.getItem(i);
            StringBuilder line = new StringBuilder(row.get("key1"));
            for (int c = 2; c <= columns; c++) line.append(" | ").append(row.get("key" + c));
            out.add(line.toString());
        }
        return out;
    }

    /** The stock screen's add button and barcode option, the scanner answering with this code: the form it opens. */
    protected static View scannedForm(MainActivity main, View stock, String code) {
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        stock.findViewById(R.id.add_stock).performClick();
        stock.findViewById(R.id.option_barcode).performClick();
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        layout(main);
        return shown(main).getView();
    }

    /** The fragment now shown in the hub's container. */
    protected static Fragment shown(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(fragment);
        return fragment;
    }

    /** The home tile "Dashboard" (the first one). */
    protected static DashboardMainFragment openDashboard(MainActivity main) {
        final GridView tiles = main.findViewById(R.id.menu_grid);
        waitFor("the home tiles", () -> tiles.getAdapter() != null && tiles.getAdapter().getCount() > 0);
        tiles.performItemClick(null, 0, 0);
        return (DashboardMainFragment) shown(main);
    }

    /** Swipes the dashboard to tab i and returns its page. */
    protected static Fragment page(DashboardMainFragment dashboard, int i) {
        ((ViewPager) dashboard.getView().findViewById(R.id.pager)).setCurrentItem(i, false);
        shadowOf(Looper.getMainLooper()).idle();
        return dashboard.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    /** Taps the home tile with this label. */
    protected static void clickTile(MainActivity main, String label) {
        GridView grid = main.findViewById(R.id.menu_grid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (texts(grid.getAdapter().getView(i, null, grid)).contains(label)) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Picks a spinner row as the dropdown does (one selection event, after layout). */
    protected static void pickSpinnerRow(Fragment fragment, int spinner, int position) {
        ((Spinner) fragment.getView().findViewById(spinner)).setSelection(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dashboard with Echo Dot picked, swiped to tab i: the tab's view. */
    protected static View echoDotTab(MainActivity main, int i) {
        DashboardMainFragment dashboard = openDashboard(main);
        pickProduct(dashboard, "Echo", "Echo Dot");
        return page(dashboard, i).getView();
    }

    /** The product button, then the category and (if it has several) the product. */
    protected static void pickProduct(DashboardMainFragment dashboard, String category, String product) {
        PreferenceConfigration.setPreference("MTDTarget", "");
        dashboard.getView().findViewById(R.id.fab).performClick();
        clickItem(ShadowDialog.getLatestDialog(), category);
        clickItem(ShadowDialog.getLatestDialog(), product);
        // the reply's figures are on screen once it has saved the month's target
        waitFor("the dashboard for " + product, () -> !PreferenceConfigration.getPreference("MTDTarget").equals(""));
    }

    protected static void clickItem(Dialog dialog, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        clickRowShowing(dialog.findViewById(R.id.my_recycler_view), text);
    }

    /** Taps the recycler's row that shows this text. */
    protected static void clickRowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Picks the category tile, then the sub-category in its dialog when it has more than one. */
    protected static void pickProduct(MainActivity main, String category, String subCategory) {
        layout(main);
        clickRowShowing(shown(main).getView().findViewById(R.id.my_recycler_view), category);
        for (ProductTypeListModel.Data data : MainActivity.ProductData) {
            if (data.getCategory().equals(category) && data.getProduct().length > 1) {
                Dialog dialog = ShadowDialog.getLatestDialog();
                shadowOf(Looper.getMainLooper()).idle();
                clickRowShowing(dialog.findViewById(R.id.my_recycler_view), subCategory);
            }
        }
        layout(main);
    }

    /** The text of the view with this id. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Every visible text under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) out.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The gallery's answer to the path query for a picked photo. */
    protected static class GalleryCursor extends BaseCursor {
        private final File file;

        protected GalleryCursor(File file) {
            this.file = file;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean moveToFirst() {
            return true;
        }

        @Override
        public int getColumnIndex(String column) {
            return 0;
        }

        @Override
        public String getString(int column) {
            return file.getAbsolutePath();
        }
    }
}
