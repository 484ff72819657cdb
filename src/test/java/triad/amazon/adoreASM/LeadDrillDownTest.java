/*
 * Walks the lead screens from the home tile down to one lead's status form, checking each list's
 * rows as text and the stored lead after an update. openLeads picks a product and a sub-category
 * by spinner position and waits for rows. Each later level is reached by clicking position 0 of
 * the ListView in the fragment now shown, after its adapter has rows. A system property is set
 * before each test and cleared after it. row reads a rendered row's texts, and lead finds a stored
 * lead by its id.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.LeadFragment;
import triad.amazon.adoreASM.newfragment.LeadFragmentKreCode;
import triad.amazon.adoreASM.newfragment.LeadKreCodeDateFragment;
import triad.amazon.adoreASM.newfragment.LeadKreCodeStatusFragment;

/** The AREs' customer leads for a product: per ARE, per day, one day's leads, and a lead's new status. */
public class LeadDrillDownTest extends AppTestSupport {

    @Before
    public void fixToday() {
        // Set per test and cleared in freeToday, so the property does not carry over into other
        // test classes.
        System.setProperty("standin.today", "2026-12-12");
    }

    @After
    public void freeToday() {
        System.clearProperty("standin.today");
    }

    @Test
    public void leadOfAnAreOnADayTakesANewStatus() {
        MainActivity main = login();
        Fragment lead = openLeads(main, 1);   // Echo, Echo Dot
        ListView ares = lead.getView().findViewById(R.id.listview);
        // Each ARE row reads, in order, name, code, two counts and the sub-category.
        assertEquals(Arrays.asList("Suresh Patil", "RT001", "2", "1", "Echo Dot"), row(ares, 0));
        assertEquals(Arrays.asList("Meena Iyer", "RT002", "1", "0", "Echo Dot"), row(ares, 1));

        // A click at position 0 with no view opens the per-day screen for the first ARE.
        ares.performItemClick(null, 0, 0);
        Fragment are = shown(main);
        assertTrue(are instanceof LeadFragmentKreCode);
        ListView days = are.getView().findViewById(R.id.listview);
        waitFor("the days", () -> days.getAdapter().getCount() == 2);
        // The header is checked by containment, so the order of texts and any extra texts do not
        // matter.
        assertTrue(texts(are.getView()).containsAll(Arrays.asList("ARE101", "Suresh Patil", "RT001", "Croma MG Road")));
        // only the Echo Dot leads: the Kindle lead of 10 Dec is not counted
        assertEquals(Arrays.asList("12 Dec 26", "1", "1", "1"), row(days, 0));
        // The days are listed with the most recent first.
        assertEquals(Arrays.asList("10 Dec 26", "1", "0", "0"), row(days, 1));

        days.performItemClick(null, 0, 0);
        Fragment day = shown(main);
        assertTrue(day instanceof LeadKreCodeDateFragment);
        ListView leads = day.getView().findViewById(R.id.listview);
        waitFor("the day's leads", () -> leads.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("Anand Rao", "anand.rao@mail.example", "9880012001", "Hot"), row(leads, 0));

        leads.performItemClick(null, 0, 0);
        Fragment status = shown(main);
        assertTrue(status instanceof LeadKreCodeStatusFragment);
        assertTrue(texts(status.getView()).containsAll(Arrays.asList("Anand Rao", "Hot", "Wants a demo of the alarm", "2026-12-14 11:00 AM")));
        // Spinner rows are chosen by position, so reordering a spinner's entries changes what
        // these picks mean.
        pickSpinnerRow(status, R.id.spinner_status_ticket, 3);   // Closed
        pickSpinnerRow(status, R.id.sale_loss_spinner, 2);       // No
        status.getView().findViewById(R.id.button_status_lead).performClick();
        // Saving returns to the day's leads, and the confirmation is searched among all texts of
        // the window's decor view.
        waitFor("the screen to close", () -> shown(main) instanceof LeadKreCodeDateFragment);
        assertTrue(texts(main.getWindow().getDecorView()).contains("Lead status updated to Closed"));
        JsonObject stored = lead("AL0001");
        assertEquals("Closed", stored.get("status").getAsString());
        assertEquals("No", stored.get("sales_loss").getAsString());
        // The first update record keeps the status the lead had before the change, here Hot.
        assertEquals("Hot", server.store().getAsJsonArray("are_lead_updates").get(0).getAsJsonObject().get("from_status").getAsString());
    }

    @Test
    public void aSalesLossNeedsItsReason() {
        MainActivity main = login();
        Fragment status = openLead(main);
        pickSpinnerRow(status, R.id.sale_loss_spinner, 1);          // Yes
        // Choosing Yes must reveal the reason spinner.
        assertEquals(View.VISIBLE, status.getView().findViewById(R.id.sale_loss_reason_spinner).getVisibility());
        pickSpinnerRow(status, R.id.sale_loss_reason_spinner, 0);   // back to "Sales loss reason"
        status.getView().findViewById(R.id.button_status_lead).performClick();
        // Submitting with only the prompt row chosen is refused: the status screen stays and the
        // stored sales loss is still empty.
        waitFor("the refusal", () -> texts(main.getWindow().getDecorView()).contains("Select the sales loss reason"));
        assertTrue(shown(main) instanceof LeadKreCodeStatusFragment);
        assertEquals("", lead("AL0001").get("sales_loss").getAsString());

        pickSpinnerRow(status, R.id.sale_loss_reason_spinner, 1);   // No Stock available
        status.getView().findViewById(R.id.button_status_lead).performClick();
        waitFor("the screen to close", () -> shown(main) instanceof LeadKreCodeDateFragment);
        // With a reason given, the status stays as it was while the sales loss and its reason are
        // stored.
        assertEquals(Arrays.asList("Hot", "Yes", "No Stock available"), Arrays.asList(lead("AL0001").get("status").getAsString(),
                lead("AL0001").get("sales_loss").getAsString(), lead("AL0001").get("sales_loss_reason").getAsString()));
    }

    @Test
    public void aProductWithoutLeadsSaysSo() {
        MainActivity main = login();
        clickTile(main, "Lead");
        Fragment lead = shown(main);
        pickSpinnerRow(lead, R.id.product_spinner, 1);       // Echo
        pickSpinnerRow(lead, R.id.product_cat_spinner, 2);   // Echo Show
        // A sub-category with no leads shows a message naming the product and leaves the list
        // empty.
        waitFor("the message", () -> texts(main.getWindow().getDecorView()).contains("There is no Lead for Echo"));
        assertEquals(0, ((ListView) lead.getView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    // ---- helpers

    /** The Lead tile with Echo and its sub-category at this position, once its rows are in. */
    private static Fragment openLeads(MainActivity main, int subCategory) {
        clickTile(main, "Lead");
        Fragment lead = shown(main);
        assertTrue(lead instanceof LeadFragment);
        pickSpinnerRow(lead, R.id.product_spinner, 1);   // Echo
        pickSpinnerRow(lead, R.id.product_cat_spinner, subCategory);
        ListView ares = lead.getView().findViewById(R.id.listview);
        // The wait needs at least one row, so this helper cannot be used for a sub-category that
        // has no leads.
        waitFor("the ARE rows", () -> ares.getAdapter().getCount() > 0);
        return lead;
    }

    /** Echo Dot, ARE101, 12 Dec, the first lead (AL0001). */
    private static Fragment openLead(MainActivity main) {
        // Each level polls its list before clicking position 0, because the rows can arrive after
        // the fragment is shown.
        ListView ares = openLeads(main, 1).getView().findViewById(R.id.listview);
        ares.performItemClick(null, 0, 0);
        ListView days = shown(main).getView().findViewById(R.id.listview);
        waitFor("the days", () -> days.getAdapter().getCount() > 0);
        days.performItemClick(null, 0, 0);
        ListView leads = shown(main).getView().findViewById(R.id.listview);
        waitFor("the leads", () -> leads.getAdapter().getCount() > 0);
        leads.performItemClick(null, 0, 0);
        return shown(main);
    }

    private static List<String> row(ListView list, int i) {
        // Idling lets pending adapter updates land; the row is then built fresh, with no view to
        // reuse, and its texts are read in order.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(list.getAdapter().getView(i, null, list));
    }

    /** The lead as the stand-in holds it. */
    private JsonObject lead(String id) {
        // Looked up again on each call, so checks after a save read the stored values of that
        // moment; an unknown id fails the test.
        for (JsonElement e : server.store().getAsJsonArray("are_leads")) {
            if (e.getAsJsonObject().get("lead_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new AssertionError("no lead " + id);
    }
}
