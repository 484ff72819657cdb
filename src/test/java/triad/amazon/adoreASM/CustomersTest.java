/*
 * Drives the main activity through its side menu under Robolectric and checks the resellers, end
 * customers and display unit screens against the records in server's store. Each test logs in,
 * clicks a navigation item and casts the fragment now shown to the expected type. It then types,
 * picks and clicks inside that fragment's view, polling list adapters or messages where the screen
 * fills in later. Row and text helpers come from LeadsTest, and grantCameraAndScan answers both
 * the camera permission request and the scanner, so a display unit code can be fed in without a
 * device.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static triad.amazon.adoreASM.LeadsTest.clickRow;
import static triad.amazon.adoreASM.LeadsTest.find;
import static triad.amazon.adoreASM.LeadsTest.pick;
import static triad.amazon.adoreASM.LeadsTest.showsText;
import static triad.amazon.adoreASM.LeadsTest.enter;
import static triad.amazon.adoreASM.LeadsTest.waitVisible;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.wallet.AddLeadFragment;
import triad.amazon.adoreASM.wallet.CustomerFragment;
import triad.amazon.adoreASM.wallet.DisplayUnitFragment;
import triad.amazon.adoreASM.wallet.MainFragment;
import triad.amazon.adoreASM.wallet.MomFragment;
import triad.amazon.adoreASM.wallet.ResellersFragment;
import triad.amazon.adoreASM.wallet.ViewCustomerDetialsFragment;
import triad.amazon.adoreASM.wallet.ViewResellerFragment;

/**
 * Resellers, end customers and the display units placed with them, from the side menu.
 */
public class CustomersTest extends AppTestSupport {

    @Test
    public void aResellerIsFoundAndOpensItsMinutes() {
        MainActivity main = login();
        main.findViewById(R.id.nav_resellers).performClick();
        View list = ((ResellersFragment) shown(main)).getView();
        showsText(list, "Techline Systems");
        showsText(list, "Bright IT Solutions");
        // Typing part of a name before clicking exercises the search filter, and the row is then
        // chosen by its text, not by its position.
        enter(list, R.id.search, "med");
        clickRow(list.findViewById(R.id.mRecyclerView), "MedTech Traders");

        View detail = ((ViewResellerFragment) shown(main)).getView();
        // The expected detail values are read from the stored RS03 record rather than written out,
        // so the test follows whatever the seed data holds.
        JsonObject stored = find(server, "resellers", "uniquecode", "RS03");
        // The name field joins name and number with a comma, and the other ids do not match what
        // they show: qty holds the GST number, product the mobile and nd the email.
        assertEquals("MedTech Traders, 103", text(detail, R.id.profile_name));
        assertEquals("Bengaluru, Karnataka", text(detail, R.id.address));
        assertEquals(stored.get("gst_no").getAsString(), text(detail, R.id.qty));
        assertEquals(stored.get("mobile").getAsString(), text(detail, R.id.product));
        assertEquals(stored.get("email").getAsString(), text(detail, R.id.nd));

        // Opening minutes passes the party kind and its code in the fragment arguments; for a
        // reseller the code is its unique code.
        detail.findViewById(R.id.create_mom).performClick();
        MomFragment mom = (MomFragment) shown(main);
        assertEquals("reseller", mom.getArguments().getString("type"));
        assertEquals("RS03", mom.getArguments().getString("code"));

        // no minutes yet; the first one added takes the place of "No MOM found"
        final View minutes = mom.getView();
        waitVisible(minutes.findViewById(R.id.emptyElement));
        // proceed opens the form for a new minute; only the form's view is used, its fragment type
        // is not checked.
        minutes.findViewById(R.id.proceed).performClick();
        View form = shown(main).getView();
        enter(form, R.id.place_et, "MedTech office");
        enter(form, R.id.discuss_et, "Echo Show for the wards");
        ((Spinner) form.findViewById(R.id.status_spinner1)).setSelection(2);
        form.findViewById(R.id.next).performClick();
        // The minutes list may fill in after next is clicked, so the test polls until exactly one
        // row is there and only then checks that the empty view is gone.
        waitFor("the minute listed", () -> ((ListView) minutes.findViewById(R.id.listview)).getAdapter().getCount() == 1);
        assertEquals(View.GONE, minutes.findViewById(R.id.emptyElement).getVisibility());
    }

    @Test
    public void anEndCustomerIsSearchedAndOpened() {
        MainActivity main = login();
        main.findViewById(R.id.nav_customer).performClick();
        View screen = ((CustomerFragment) shown(main)).getView();
        final ListView rows = screen.findViewById(R.id.listview);
        // the user's five approved customers (another ASM's are not among them)
        showsText(rows, "Greenfield Public School");
        assertEquals(5, rows.getAdapter().getCount());

        // The search result may arrive after the keystrokes, so the row count is polled until only
        // one match is left.
        enter(screen, R.id.search, "Hos");
        waitFor("the search", () -> rows.getAdapter().getCount() == 1);
        showsText(rows, "City Hospital");
        // After filtering, the first visible child at position 0 is the single matching customer.
        rows.performItemClick(rows.getChildAt(0), 0, 0);

        View detail = ((ViewCustomerDetialsFragment) shown(main)).getView();
        assertEquals("City Hospital", text(detail, R.id.profile_name));
        // On this screen address holds only the city and qty the state, unlike the reseller screen
        // where address joined city and state.
        assertEquals("Bengaluru", text(detail, R.id.address));
        assertEquals("Karnataka", text(detail, R.id.qty));
        // The expected time is formatted as day, short month, comma, year and a 24-hour clock.
        assertEquals("02 Nov, 2026 11:45", text(detail, R.id.time));
        detail.findViewById(R.id.create_lead).performClick();
        // Creating a lead from the detail screen fills the customer field, cutomer_tv, with this
        // customer's name.
        assertEquals("City Hospital", text(((AddLeadFragment) shown(main)).getView(), R.id.cutomer_tv));
        // Popping the back stack and idling the main looper brings back the detail screen, so the
        // view captured earlier can still be clicked.
        main.getSupportFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.create_mom).performClick();
        MomFragment mom = (MomFragment) shown(main);
        assertEquals("customer", mom.getArguments().getString("type"));
        // For an end customer the minutes code is its id from the store, not a unique code as for
        // resellers.
        assertEquals(find(server, "end_customers", "name", "City Hospital").get("id").getAsString(), mom.getArguments().getString("code"));
    }

    @Test
    public void aScannedDisplayUnitIsRegisteredAtACustomer() {
        MainActivity main = login();
        main.findViewById(R.id.nav_displayunit).performClick();
        View screen = ((DisplayUnitFragment) shown(main)).getView();

        // The screen asks for the camera; once it is granted, the scanned 16-character code fills
        // the code field.
        grantCameraAndScan(main, "G0W0DU0000004242");
        assertEquals("G0W0DU0000004242", text(screen, R.id.code));
        pick(screen.findViewById(R.id.customer_tv), "Orchid Hotels");
        assertEquals("Orchid Hotels", text(screen, R.id.customer_tv));
        screen.findViewById(R.id.send_message).performClick();

        waitFor("the home again", () -> shown(main) instanceof MainFragment);
        waitSnackbar("Display unit G0W0DU0000004242 registered at Orchid Hotels");
        // The stored unit records the party kind, the picked customer's id as a string in code,
        // and the logged-in user's code.
        JsonObject unit = find(server, "display_units", "dsn", "G0W0DU0000004242");
        assertEquals("customer", unit.get("type").getAsString());
        assertEquals("2", unit.get("code").getAsString());
        assertEquals("ASM001", unit.get("asm_code").getAsString());
    }

    @Test
    public void aDisplayUnitNeedsAPartyAndSixteenCharacters() {
        MainActivity main = login();
        main.findViewById(R.id.nav_displayunit).performClick();
        View screen = ((DisplayUnitFragment) shown(main)).getView();
        // The count of stored units is taken first so the end can show that a refused DSN adds
        // none.
        int units = server.store().getAsJsonArray("display_units").size();

        enter(screen, R.id.code, "G0W0DU0000004242");
        // With no party picked, the name toast comes before any length check.
        screen.findViewById(R.id.send_message).performClick();
        assertEquals("Enter Name", lastToast());

        // Switching to reseller uses the retailer picker; a 15-character code then draws a toast
        // that states the count entered.
        screen.findViewById(R.id.reseller).performClick();
        pick(screen.findViewById(R.id.retailer_tv), "Techline Systems");
        enter(screen, R.id.code, "G0W0DU000000424");
        screen.findViewById(R.id.send_message).performClick();
        assertEquals("You have entered 15 digit. Mention 16 digit DSN", lastToast());

        // A scanned code of the wrong length is refused and the field keeps the code typed before.
        grantCameraAndScan(main, "G0W0DU42");
        assertEquals("Barcode is wrong", lastToast());
        assertEquals("G0W0DU000000424", text(screen, R.id.code));

        // a DSN already placed is refused and cleared for the next one
        enter(screen, R.id.code, "G0W0DU1234567890");
        screen.findViewById(R.id.send_message).performClick();
        waitSnackbar("DSN G0W0DU1234567890 is already registered at Greenfield Public School");
        // The refused code is cleared from the field and the store gains no unit.
        assertEquals("", text(screen, R.id.code));
        assertEquals(units, server.store().getAsJsonArray("display_units").size());
    }

    /** Grants the camera the screen asked for, and plays the scanner: it reads the given code. */
    private static void grantCameraAndScan(MainActivity main, String code) {
        // Idling first lets the screen issue its permission request before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity activity = shadowOf(main);
        ShadowActivity.PermissionsRequest asked = activity.getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered to the activity by hand, and granting on the application also
        // lets later permission checks pass.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting must start the scanner for a result, and its intent must name a class ending in
        // CaptureActivity.
        Intent scan = activity.getNextStartedActivityForResult().intent;
        assertTrue(scan.getComponent().getClassName().endsWith("CaptureActivity"));
        // The scanner's answer comes back as RESULT_OK with the code in the SCAN_RESULT extra, and
        // idling lets the screen handle it.
        activity.receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
