/*
 * Drives the app's activity screens end to end under Robolectric. Each test logs in and walks from
 * the home tile through the activity list to one activity's dashboard, then to its leads, walk-ins
 * or stock screens. It fills forms through the real views, spinners and dialogs, then checks both
 * what the screen shows and what the server's store now holds. The helpers return the view or list
 * of whichever fragment is shown after a tap. waitShows and waitFor poll because replies fill
 * lists off the main thread. Expected rows, counts and ids come from the store's seeded data.
 */
package triad.amazon.adoreASM;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.ActivityDashboardFragment;
import triad.amazon.adoreASM.newfragment.ActivityFragment;
import triad.amazon.adoreASM.newfragment.ActivityLeadFragment;
import triad.amazon.adoreASM.newfragment.ActivityStockFragment;

/** The Activity tile: an activity's dashboard, its leads, walk-ins, stock and sell-out. */
public class ActivityTest extends AppTestSupport {

    /**
     * Form dates are built relative to this day, so the past-date and future-date checks hold on
     * whatever day the tests run.
     */
    private static final LocalDate TODAY = LocalDate.now();

    @Test
    public void activitiesListOpensARunningActivitysDashboard() {
        MainActivity main = login();
        RecyclerView list = activities(main);
        assertEquals(asList("1", "Fire TV Cricket Fest", "Fire TV Stick bundles for the cricket season", "Upcoming 2099-01-01 to 2099-03-31",
                "2", "Echo Home Festival", "Echo and Fire TV demo counters at Croma MG Road and Reliance Digital Indiranagar",
                "Active 2026-11-01 to 2099-12-31", "3", "Kindle Reading Week", "Kindle Paperwhite reading corners",
                "Expired 2026-06-01 to 2026-06-15"), texts(list));
        View dashboard = openActivity(main, "Echo Home Festival");
        assertEquals(asList("Stock", "Walk In", "Leads"), texts(dashboard));
        // This activity code is the one later leads, walk-ins and sales are saved under, as the
        // store checks in the other tests show.
        assertEquals("ACT01", shown(main).getArguments().getString("activity_code"));
        assertEquals("2099-12-31", ActivityDashboardFragment.end_date);
    }

    @Test
    public void updateALeadsStatus() {
        MainActivity main = login();
        ListView leads = festivalLeads(main);
        tapRow(main, leads, "Anita Desai");
        View lead = shown(main).getView();
        assertEquals("Anita Desai", text(lead, R.id.v_l_name));
        assertEquals("anita.desai@mail.example", text(lead, R.id.v_l_email));
        assertEquals("9812345670", text(lead, R.id.v_l_mobile));
        assertEquals("ED5-CHARCOAL - Echo Dot (5th Gen) Charcoal", text(lead, R.id.model_item_textview));
        Spinner status = lead.findViewById(R.id.spinner_status_view_lead);
        assertEquals("Hot", status.getSelectedItem());
        choose(main, status, "Converted");
        lead.findViewById(R.id.button_change_lead_status).performClick();
        // the update screen closes onto the reloaded list
        waitShows(leads, "Rahul Menon", "08 Dec, 2026", "Warm", "Anita Desai", "anita.desai@mail.example", "05 Dec, 2026", "Converted");
        assertTrue(shown(main) instanceof ActivityLeadFragment);
        assertEquals("Converted", lead("AL0001").get("status").getAsString());
    }

    @Test
    public void leadsNoLongerOnTheServerLeaveTheListOnReturn() {
        MainActivity main = login();
        ListView leads = festivalLeads(main);
        tapRow(main, leads, "Anita Desai");
        // Replaces the whole leads array with an empty one, so the reload returns no rows.
        server.store().add("activity_leads", new JsonArray());
        main.getSupportFragmentManager().popBackStackImmediate();
        waitShows(leads);
    }

    @Test
    public void createALeadWithAModel() {
        MainActivity main = login();
        ListView leads = festivalLeads(main);
        View form = openCreateLead(main);
        fillLead(form, "Kavya Shetty", "kavya@mail.example", "9876501234");
        // Two days ahead, so the date passes the form's no-past-date check.
        LocalDate call = TODAY.plusDays(2);
        form.findViewById(R.id.tv_set_date).performClick();
        pickDate(call);
        form.findViewById(R.id.tv_set_time).performClick();
        // 15:30 is shown and stored in 12-hour form, as 3:30 PM.
        pickTime(15, 30);
        assertEquals(call.toString(), text(form, R.id.tv_set_date));
        assertEquals("3:30 PM", text(form, R.id.tv_set_time));
        choose(main, (Spinner) form.findViewById(R.id.product_spinner), "Echo");
        choose(main, (Spinner) form.findViewById(R.id.product_cat_spinner), "Echo Dot");
        Spinner model = form.findViewById(R.id.product_category_spinner);
        // The model spinner lists only the chosen subcategory's items, after a placeholder at
        // position 0.
        assertEquals(asList("Select item", "ED5-CHARCOAL - Echo Dot (5th Gen) Charcoal", "ED5-BLUE - Echo Dot (5th Gen) Blue",
                "ED-MOUNT - Echo Dot Wall Mount"), labels(model));
        // Position 2 is the second real model; the stored lead's model and model_id come from this
        // entry.
        pick(main, model, 2);
        choose(main, (Spinner) form.findViewById(R.id.spinner_status_create_lead), "Warm");
        ((EditText) form.findViewById(R.id.et_remarks_lead)).setText("Asked for the blue one");
        form.findViewById(R.id.button_submit_final_lead).performClick();
        // the form closes onto the reloaded list, the new lead on top
        waitShows(leads, "Kavya Shetty", "kavya@mail.example", dayMonthYear(TODAY), "Warm",
                "Rahul Menon", "08 Dec, 2026", "Warm", "Anita Desai", "anita.desai@mail.example", "05 Dec, 2026", "Hot");
        assertTrue(shown(main) instanceof ActivityLeadFragment);

        // The new lead takes the next id after the three seeded ones. It keeps the activity code,
        // the user's unique code and the chosen date, time, model, subcategory and status.
        JsonObject lead = lead("AL0004");
        assertEquals("ACT01", lead.get("activity_id").getAsString());
        assertEquals("ASM001", lead.get("uniquecode").getAsString());
        assertEquals("kavya@mail.example", lead.get("customer_email").getAsString());
        assertEquals(call.toString(), lead.get("date_of_call").getAsString());
        assertEquals("3:30 PM", lead.get("time_of_call").getAsString());
        assertEquals("B0ECHODT02", lead.get("model_id").getAsString());
        assertEquals("ED5-BLUE - Echo Dot (5th Gen) Blue", lead.get("model").getAsString());
        assertEquals("Echo Dot", lead.get("sub_category").getAsString());
        assertEquals("Warm", lead.get("status").getAsString());
    }

    @Test
    public void createLeadChecks() {
        MainActivity main = login();
        ListView leads = festivalLeads(main);
        View form = openCreateLead(main);
        submitLead(form, "", "", "", "Please Enter name of customer");
        submitLead(form, "Kavya Shetty", "", "", "Please enter either email or phone number");
        submitLead(form, "Kavya Shetty", "kavya@mail", "", "Enter a valid email");
        submitLead(form, "Kavya Shetty", "", "98765", "Enter a 10 digit mobile number");
        // A valid email does not excuse a nine-digit mobile: a mobile that is filled in is checked
        // on its own.
        submitLead(form, "Kavya Shetty", "kavya@mail.example", "987650123", "Enter a 10 digit mobile number");
        submitLead(form, "Kavya Shetty", "kavya@mail.example", "9876501234", "Enter date  !");
        // the email taken out again: the lead goes with the mobile number only
        submitLead(form, "Kavya Shetty", "", "9876501234", "Enter date  !");
        form.findViewById(R.id.tv_set_date).performClick();
        // a day before today, as an older picker would let through
        setDate(TODAY.minusDays(1));
        // The toast comes from the fragment's own check, and the date field stays empty, so the
        // rejected day is not kept.
        assertEquals("You can not select past date.", lastToast());
        assertEquals("", text(form, R.id.tv_set_date));
        form.findViewById(R.id.tv_set_date).performClick();
        pickDate(TODAY.plusDays(1));
        submitLead(form, "Kavya Shetty", "", "9876501234", "Enter time !");
        // Lets any queued work run, so the count of three proves the refused submits sent nothing
        // to the store.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, server.store().getAsJsonArray("activity_leads").size());
        form.findViewById(R.id.tv_set_time).performClick();
        pickTime(11, 0);
        choose(main, (Spinner) form.findViewById(R.id.product_spinner), "Echo");
        choose(main, (Spinner) form.findViewById(R.id.product_cat_spinner), "Echo Dot");
        form.findViewById(R.id.button_submit_final_lead).performClick();
        // The lead is saved with a subcategory but no model item chosen, and with an empty email
        // since only the mobile was given.
        waitFor("the lead", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lead("AL0004") != null;
            }
        });
        assertEquals("", lead("AL0004").get("customer_email").getAsString());
        assertEquals("9876501234", lead("AL0004").get("customer_mobile").getAsString());
    }

    @Test
    public void addTheDaysWalkIns() {
        MainActivity main = login();
        ListView list = walkins(main, openActivity(main, "Echo Home Festival"));
        waitShows(list, "2026-12-11", "Ravi Kumar", "12", "ASM", "2026-12-10", "Suresh Patil", "25", "ARE",
                "2026-12-10", "Meena Iyer", "18", "ARE");
        View form = openWalkinForm(main);
        form.findViewById(R.id.tv_set_date_walkin).performClick();
        pickDate(LocalDate.of(2026, 11, 20));
        assertEquals("2026-11-20", text(form, R.id.tv_set_date_walkin));
        ((EditText) form.findViewById(R.id.et_walkin)).setText("7");
        form.findViewById(R.id.button_submit_walkin).performClick();
        waitSnackbar("WalkIns submitted successfully");
        JsonArray walkins = server.store().getAsJsonArray("activity_walkins");
        JsonObject kept = walkins.get(walkins.size() - 1).getAsJsonObject();
        assertEquals("ACT01", kept.get("activity_id").getAsString());
        assertEquals("ASM001", kept.get("uniquecode").getAsString());
        assertEquals("2026-11-20", kept.get("on_date").getAsString());
        assertEquals("7", kept.get("walkin").getAsString());
        main.getSupportFragmentManager().popBackStackImmediate();
        waitShows(list, "2026-12-11", "Ravi Kumar", "12", "ASM", "2026-12-10", "Suresh Patil", "25", "ARE",
                "2026-12-10", "Meena Iyer", "18", "ARE", "2026-11-20", "Ravi Kumar", "7", "ASM");
    }

    @Test
    public void walkInChecks() {
        MainActivity main = login();
        ListView list = walkins(main, openActivity(main, "Echo Home Festival"));
        waitShows(list, "2026-12-11", "Ravi Kumar", "12", "ASM", "2026-12-10", "Suresh Patil", "25", "ARE",
                "2026-12-10", "Meena Iyer", "18", "ARE");
        View form = openWalkinForm(main);
        form.findViewById(R.id.button_submit_walkin).performClick();
        assertEquals("Choose Date", lastToast());
        form.findViewById(R.id.tv_set_date_walkin).performClick();
        // a day after today, as an older picker would let through
        setDate(TODAY.plusDays(1));
        assertEquals("You can not select future date.", lastToast());
        assertEquals("", text(form, R.id.tv_set_date_walkin));
        form.findViewById(R.id.tv_set_date_walkin).performClick();
        pickDate(LocalDate.of(2026, 12, 11));
        form.findViewById(R.id.button_submit_walkin).performClick();
        assertEquals("Enter number of walkIns", lastToast());
        ((EditText) form.findViewById(R.id.et_walkin)).setText("4");
        form.findViewById(R.id.button_submit_walkin).performClick();
        // the user's count for that day is already in
        waitSnackbar("You have already submitted");
        assertEquals(4, server.store().getAsJsonArray("activity_walkins").size());
    }

    @Test
    public void sellADeviceAndSeeWhoSoldIt() {
        MainActivity main = login();
        View stock = stock(main, "Fire TV", "Fire TV Stick");
        ListView list = stock.findViewById(R.id.stock_in_hand_listview2);
        waitShows(list, "Fire TV Stick 4K", "1");
        View form = manualSale(main, stock);
        fillSale(main, form, "G0FTV4KA00000001", "INV-7781", "Harish Kulkarni");
        ((EditText) form.findViewById(R.id.customer_mobile)).setText("9844001122");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Item sold : Fire TV Stick 4K");

        JsonObject sale = lastSale();
        assertEquals("B0FIRE4K01", sale.get("asin").getAsString());
        assertEquals("G0FTV4KA00000001", sale.get("dsn").getAsString());
        assertEquals("RT002", sale.get("retailer_code").getAsString());
        assertEquals("ACT01", sale.get("activity_id").getAsString());
        assertEquals("ASM001", sale.get("uniquecode").getAsString());
        assertEquals(TODAY.toString(), sale.get("date").getAsString());
        assertEquals("Cash", sale.get("payment_mode").getAsString());
        assertFalse(server.store().get("store_stock").toString().contains("G0FTV4KA00000001"));

        main.getSupportFragmentManager().popBackStackImmediate();
        // The reloaded row's count drops from 1 to 0 after the sale.
        waitShows(list, "Fire TV Stick 4K", "0");
        tapRow(main, list, "Fire TV Stick 4K");
        View mix = shown(main).getView();
        final ListView sellers = mix.findViewById(R.id.listview);
        final View amTab = mix.findViewById(R.id.accessories);
        // the AM tab, tapped again until the reply has filled it
        waitFor("the AM row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                amTab.performClick();
                // Done only when the AM tab shows exactly one seller row with a count of 1.
                return sellers.getCount() == 1 && texts(sellers.getAdapter().getView(0, null, sellers)).equals(asList("Ravi Kumar (ASM001)", "1"));
            }
        });
        tapRow(main, sellers, "Ravi Kumar (ASM001)");
        final RecyclerView dsns = shown(main).getView().findViewById(R.id.fsn_recycler_view);
        waitFor("the DSN sold", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dsns.getAdapter().getItemCount() == 1;
            }
        });
        // Laid out so the recycler's rows exist as child views before their texts are read.
        layout(main);
        assertEquals(asList("G0FTV4KA00000001"), texts(dsns));
    }

    @Test
    public void sellAScannedAccessory() {
        MainActivity main = login();
        View stock = stock(main, "Echo", "Echo Dot");
        ListView list = stock.findViewById(R.id.stock_in_hand_listview2);
        waitShows(list, "Echo Dot (5th Gen) Charcoal", "4", "Echo Dot (5th Gen) Blue", "1");
        stock.findViewById(R.id.accessories).performClick();
        waitShows(list, "Echo Dot Wall Mount", "3");
        View form = scannedForm(main, stock, "840080500035");
        assertEquals("840080500035", text(form, R.id.code));
        assertEquals("B0ECHOMT01", text(form, R.id.asinEdt));
        // null leaves the scanned code in the code field untouched.
        fillSale(main, form, null, "INV-7790", "Leela Das");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Item sold : Echo Dot Wall Mount");

        JsonObject sale = lastSale();
        assertEquals("B0ECHOMT01", sale.get("asin").getAsString());
        assertEquals("RT001", sale.get("retailer_code").getAsString());
        assertEquals("ACT01", sale.get("activity_id").getAsString());
        for (JsonElement e : server.store().getAsJsonArray("accessory_stock")) {
            JsonObject held = e.getAsJsonObject();
            if (held.get("retailer_code").getAsString().equals("RT001") && held.get("asin").getAsString().equals("B0ECHOMT01"))
                assertEquals("2", held.get("qty").getAsString());
        }
    }

    @Test
    public void scanStartsOnceTheCameraIsAllowed() {
        MainActivity main = login();
        View stock = stock(main, "Echo", "Echo Dot");
        shadowOf(main.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        stock.findViewById(R.id.add_stock).performClick();
        stock.findViewById(R.id.option_barcode).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(nextStarted(main).getComponent().getClassName().endsWith("CaptureActivity"));
    }

    @Test
    public void sellAComboTwinPack() {
        MainActivity main = login();
        View stock = stock(main, "Echo", "Echo Show");
        ListView list = stock.findViewById(R.id.stock_in_hand_listview2);
        waitShows(list, "Echo Show 8 (2nd Gen) Black", "1", "Echo Show 5 (2nd Gen) Black", "1");
        View form = manualSale(main, stock);
        assertEquals(View.VISIBLE, form.findViewById(R.id.dsn2).getVisibility());
        fillSale(main, form, "G0SW08AB00000001", "INV-7802", "Vinod Pai");
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Enter correct Second DSN", lastToast());
        ((EditText) form.findViewById(R.id.dsn2)).setText("G0SW05AB00000001");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Item sold : Echo Show 8 (2nd Gen) Black + Echo Show 5 (2nd Gen) Black");
        assertEquals(2, activitySales());
        assertEquals("G0SW05AB00000001", lastSale().get("dsn").getAsString());
        assertEquals("INV-7802", lastSale().get("invoice").getAsString());
        main.getSupportFragmentManager().popBackStackImmediate();
        waitShows(list, "Echo Show 8 (2nd Gen) Black", "0", "Echo Show 5 (2nd Gen) Black", "0");
    }

    @Test
    public void sellOutChecksAndRefusals() {
        MainActivity main = login();
        View stock = stock(main, "Echo", "Echo Dot");
        waitShows((ListView) stock.findViewById(R.id.stock_in_hand_listview2), "Echo Dot (5th Gen) Charcoal", "4", "Echo Dot (5th Gen) Blue", "1");
        View form = manualSale(main, stock);
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Select Date", lastToast());
        // This 15-character DSN is refused as a wrong barcode; the 16-character one set next
        // passes that check.
        fillSale(main, form, "G0DT01AB0000001", "INV-1", "Asha");
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Barcode is wrong", lastToast());
        ((EditText) form.findViewById(R.id.code)).setText("G0DT01AB00000001");
        ((EditText) form.findViewById(R.id.customer_mobile)).setText("98440");
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Please Enter 10 digit Mobile No.", lastToast());
        ((EditText) form.findViewById(R.id.customer_mobile)).setText("");
        ((EditText) form.findViewById(R.id.customer_email)).setText("asha@");
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Please enter correct email", lastToast());
        ((EditText) form.findViewById(R.id.customer_email)).setText("");
        // The placeholder entry is chosen to reach the payment check, then replaced with a real
        // mode.
        choose(main, (Spinner) form.findViewById(R.id.payment_spinner), "Select payment mode");
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Select payment mode", lastToast());
        choose(main, (Spinner) form.findViewById(R.id.payment_spinner), "UPI");

        // a unit at a store outside the activity, then one sold twice
        ((EditText) form.findViewById(R.id.code)).setText("G0DT01AB00000005");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("DSN G0DT01AB00000005 is not in stock at the activity's stores");
        ((EditText) form.findViewById(R.id.code)).setText("G0DT01AB00000002");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Item sold : Echo Dot (5th Gen) Charcoal");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("DSN G0DT01AB00000002 is already sold");
        assertEquals(1, activitySales());
    }

    @Test
    public void onlyARunningActivityTakesLeadsWalkInsAndSales() {
        MainActivity main = login();
        RecyclerView list = activities(main);
        tapActivity(main, list, "Kindle Reading Week");
        assertTrue(shown(main) instanceof ActivityFragment);
        tapActivity(main, list, "Fire TV Cricket Fest");
        View dashboard = shown(main).getView();
        assertEquals("Upcoming", shown(main).getArguments().getString("status"));
        ListView leads = leads(main, dashboard);
        shown(main).getView().findViewById(R.id.create_lead_cardview).performClick();
        assertEquals("This Activity has been expired.", lastToast());
        assertTrue(shown(main) instanceof ActivityLeadFragment);
        // The upcoming activity has no leads, so its list stays empty after the refusal.
        assertEquals(0, leads.getAdapter().getCount());

        main.getSupportFragmentManager().popBackStackImmediate();
        walkins(main, dashboard);
        shown(main).getView().findViewById(R.id.add_image).performClick();
        assertEquals("This Activity has been expired.", lastToast());

        main.getSupportFragmentManager().popBackStackImmediate();
        dashboard.findViewById(R.id.Stock).performClick();
        pickProduct(main, "Fire TV", "Fire TV Stick");
        View stock = shown(main).getView();
        stock.findViewById(R.id.add_stock).performClick();
        stock.findViewById(R.id.option_manual).performClick();
        assertEquals("This Activity has been expired.", lastToast());
        assertTrue(shown(main) instanceof ActivityStockFragment);
        assertEquals(0, activitySales());
    }

    // ---- opening the screens ----

    /** Taps the Activity home tile; the list once it has rows. */
    private static RecyclerView activities(final MainActivity main) {
        // Laid out first so the home grid's tiles exist as children; every tile whose texts
        // include Activity is clicked.
        layout(main);
        AbsListView grid = main.findViewById(R.id.menu_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains("Activity")) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        final RecyclerView list = shown(main).getView().findViewById(R.id.my_recycler_view);
        waitFor("the activities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Three is the seeded activity count; the cards are laid out afterwards so
                // tapActivity can find them as children.
                return list.getAdapter().getItemCount() == 3;
            }
        });
        layout(main);
        return list;
    }

    private static void tapActivity(MainActivity main, RecyclerView list, String name) {
        // Only laid-out children can be tapped, so the card must be on screen. A name matching no
        // card taps nothing, and the caller's shown() check then fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) list.getChildAt(i).performClick();
        }
        layout(main);
    }

    /** From the Activity tile, the named activity's dashboard. */
    private static View openActivity(MainActivity main, String name) {
        tapActivity(main, activities(main), name);
        assertTrue(shown(main) instanceof ActivityDashboardFragment);
        return shown(main).getView();
    }

    private static ListView leads(MainActivity main, View dashboard) {
        dashboard.findViewById(R.id.Lead).performClick();
        return shown(main).getView().findViewById(R.id.view_lead_attached_listview);
    }

    /** The Echo Home Festival's lead list, once it shows the festival's two leads. */
    private static ListView festivalLeads(MainActivity main) {
        // Returns only once both seeded leads of the running activity are shown, so later taps
        // find their rows.
        ListView leads = leads(main, openActivity(main, "Echo Home Festival"));
        waitShows(leads, "Rahul Menon", "08 Dec, 2026", "Warm", "Anita Desai", "anita.desai@mail.example", "05 Dec, 2026", "Hot");
        return leads;
    }

    private static View openCreateLead(MainActivity main) {
        shown(main).getView().findViewById(R.id.create_lead_cardview).performClick();
        // Laid out so the form's views can be found and clicked.
        layout(main);
        return shown(main).getView();
    }

    private static ListView walkins(MainActivity main, View dashboard) {
        dashboard.findViewById(R.id.Walkin).performClick();
        return shown(main).getView().findViewById(R.id.listview);
    }

    private static View openWalkinForm(MainActivity main) {
        shown(main).getView().findViewById(R.id.add_text).performClick();
        layout(main);
        return shown(main).getView();
    }

    /** From the Echo Home Festival's Stock tile, the product's activity stock. */
    private static View stock(MainActivity main, String category, String subCategory) {
        openActivity(main, "Echo Home Festival").findViewById(R.id.Stock).performClick();
        pickProduct(main, category, subCategory);
        assertTrue(shown(main) instanceof ActivityStockFragment);
        return shown(main).getView();
    }

    private static View manualSale(MainActivity main, View stock) {
        stock.findViewById(R.id.add_stock).performClick();
        stock.findViewById(R.id.option_manual).performClick();
        layout(main);
        return shown(main).getView();
    }

    // ---- filling forms ----

    private static void fillLead(View form, String name, String email, String mobile) {
        ((EditText) form.findViewById(R.id.et_name_lead)).setText(name);
        ((EditText) form.findViewById(R.id.et_email_lead)).setText(email);
        ((EditText) form.findViewById(R.id.et_mobile_lead)).setText(mobile);
    }

    private static void submitLead(View form, String name, String email, String mobile, String refusal) {
        // Each call overwrites all three fields, so the refusal depends only on these values and
        // on any date or time already picked.
        fillLead(form, name, email, mobile);
        form.findViewById(R.id.button_submit_final_lead).performClick();
        assertEquals(refusal, lastToast());
    }

    /** The sale form: today's date, the code (when given), invoice, customer and payment. */
    private static void fillSale(MainActivity main, View form, String code, String invoice, String customer) {
        form.findViewById(R.id.select_date).performClick();
        // Today's date, which sellADeviceAndSeeWhoSoldIt later expects as the stored sale's date.
        pickDate(TODAY);
        if (code != null) ((EditText) form.findViewById(R.id.code)).setText(code);
        ((EditText) form.findViewById(R.id.invoice)).setText(invoice);
        ((EditText) form.findViewById(R.id.customer_name)).setText(customer);
        choose(main, (Spinner) form.findViewById(R.id.payment_spinner), "Cash");
    }

    /** Sets the open date picker to the day and presses its OK button. */
    private static void pickDate(LocalDate day) {
        // Idles first so the dialog opened by the preceding click exists, and again after OK so
        // the listener's change to the form has run.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so one is subtracted; for example November, month
        // value 11, is passed as 10.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the open date picker's listener a day its limits would not show. */
    private static void setDate(LocalDate day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calls the listener directly with a day the picker's limits would block, to reach the
        // fragment's own past/future check. The dialog is then dismissed, since OK is never
        // pressed.
        shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(), day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(int hour, int minute) {
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(MainActivity main, Spinner spinner, String label) {
        int at = labels(spinner).indexOf(label);
        // Matching on drop-down text makes a missing label fail with the full list instead of
        // selecting a wrong index.
        if (at < 0) throw new AssertionError("no entry " + label + " in " + labels(spinner));
        pick(main, spinner, at);
    }

    private static void pick(MainActivity main, Spinner spinner, int position) {
        spinner.setSelection(position);
        // Laid out after selecting so the selection is handled, and any dependent spinner
        // refilled, before the next step reads it.
        layout(main);
    }

    /** What each spinner entry shows in its drop-down. */
    private static List<String> labels(Spinner spinner) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Uses getDropDownView rather than getView, so the labels are the texts the user picks
            // from; each drop-down view is cast to TextView.
            out.add(((TextView) spinner.getAdapter().getDropDownView(i, null, spinner)).getText().toString());
        }
        return out;
    }

    // ---- reading screens ----

    private static String dayMonthYear(LocalDate day) {
        // Uses the lead list's dd MMM, yyyy pattern in the default locale, so the new lead's row
        // can be matched against today.
        return day.format(java.time.format.DateTimeFormatter.ofPattern("dd MMM, yyyy", java.util.Locale.getDefault()));
    }

    /** Waits until the list's rows show exactly these texts, in order. */
    private static void waitShows(final ListView list, final String... expected) {
        waitFor("rows " + asList(expected), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // read through the adapter, without laying the list out while a reply is still
                // filling it on another thread; done once the list has taken the rows in
                Adapter adapter = list.getAdapter();
                if (adapter == null || list.getCount() != adapter.getCount()) return false;
                List<String> shown = new ArrayList<>();
                // Each row is built from the adapter with no convertView, so its texts come from
                // the adapter's data rather than from recycled children.
                for (int i = 0; i < adapter.getCount(); i++) shown.addAll(texts(adapter.getView(i, null, list)));
                return shown.equals(asList(expected));
            }
        });
    }

    private static void tapRow(MainActivity main, ListView list, String text) {
        layout(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                // Child i sits at adapter position getFirstVisiblePosition() + i, so the click
                // listener indexes the right row even when the list is scrolled.
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, position);
                layout(main);
                return;
            }
        }
        // Fails with every laid-out row's text when nothing matches, instead of silently tapping
        // nothing.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    // ---- the stand-in's store ----

    private JsonObject lead(String id) {
        // Returns null when no lead has that id, which createLeadChecks polls on while waiting for
        // the save.
        for (JsonElement e : server.store().getAsJsonArray("activity_leads")) {
            if (e.getAsJsonObject().get("lead_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject lastSale() {
        // The newest sale is last in the store's array; an empty array throws here.
        JsonArray sales = server.store().getAsJsonArray("sales");
        return sales.get(sales.size() - 1).getAsJsonObject();
    }

    private int activitySales() {
        int n = 0;
        for (JsonElement e : server.store().getAsJsonArray("sales")) {
            // Only sales that carry an activity_id are counted; sales without one are ignored.
            if (e.getAsJsonObject().has("activity_id")) n++;
        }
        return n;
    }
}
