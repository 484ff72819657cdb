/*
 * Drives the app's lead screens end to end under Robolectric: each test logs in, moves from the
 * home fragment through taps, spinner choices and picker dialogs, then checks what the screen
 * shows and the JSON records left in the server's store. Most helpers act and then poll with
 * waitFor until a row, dialog or text appears, because lists and dialogs fill in only after
 * replies arrive. dialogAfter and pick compare against the dialog that was latest before the tap,
 * so one already open is not taken for the new one. pickInvoice writes a JPEG, stores its path in
 * the static Gallery.picked and registers Gallery, so the app's query for the picked URI resolves
 * to that file.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.StandInServer;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.wallet.AddLeadFragment;
import triad.amazon.adoreASM.wallet.MainFragment;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

/**
 * The home's summary and lead tabs, viewing and updating a lead, creating one, and the end
 * customers waiting for approval.
 */
public class LeadsTest extends AppTestSupport {

    @Test
    public void homeShowsTheSummaryAndPagesTheLeadTabs() {
        // Logs in with explicit credentials instead of the no-argument login the other tests use;
        // the summary figures asserted below are the ones this account's home shows.
        MainActivity main = login("asm5", "pass123");
        MainFragment home = (MainFragment) shown(main);
        showsText(home.getView(), "Overall lead confidence 39.58");
        assertEquals("1", text(home.getView(), R.id.t2));
        // assertEquals compares the whole string, so the padding spaces around the count are part
        // of what is checked.
        assertEquals(" 12 ", text(home.getView(), R.id.t4));
        assertEquals("78,000", text(home.getView(), R.id.t5));
        assertEquals("1", text(home.getView(), R.id.hotlist_hot));
        showsText(home.tab2.getView(), "Camp Bakery");

        // the newest ten open leads, then the eleventh once the list is scrolled to its end
        showsText(home.tab1.getView(), "Fergusson College");
        // Declared final because the polling lambda below reads it.
        final RecyclerView leads = home.tab1.getView().findViewById(R.id.mRecyclerView);
        // The first page holds exactly ten leads, so the eleventh named below cannot already be on
        // screen.
        assertEquals(10, leads.getAdapter().getItemCount());
        // Each poll scrolls another 500 pixels and re-reads the adapter; the wait ends only at
        // exactly 11 items, so a second page bringing anything other than one more lead never
        // satisfies it.
        waitFor("the second page", () -> {
            leads.scrollBy(0, 500);
            return leads.getAdapter().getItemCount() == 11;
        });
        showsText(leads, "Shivaji Sports Club");
    }

    @Test
    public void aLeadMovesToWonWithItsContactInvoiceAndBillingNd() throws Exception {
        MainActivity main = login();
        MainFragment home = (MainFragment) shown(main);
        // openRow taps the matching row and returns whatever fragment is shown afterwards, here
        // the lead's detail screen.
        View screen = openRow(main, home.tab1.getView(), "Greenfield Public School").getView();
        assertEquals("Bengaluru", text(screen, R.id.address));
        assertEquals("Expected billout on 20 Dec, 2026", text(screen, R.id.time));

        // the contact met earlier
        waitVisible(screen.findViewById(R.id.view_contact));
        // The contact button is visible only after the wait above, and dialogAfter then returns
        // the dialog opened by this tap, not any earlier one.
        Dialog contacts = dialogAfter(() -> screen.findViewById(R.id.view_contact).performClick());
        showsText(contacts.getWindow().getDecorView(), "Anita Rao");
        contacts.dismiss();

        // today's contact, the new status, PO, GST and the billing ND
        screen.findViewById(R.id.add).performClick();
        // The add tap is expected to place the new contact card first in dynamic_ll; the fields
        // filled below belong to that card.
        ViewGroup card = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.dynamic_ll)).getChildAt(0);
        fillContact(card, "Rahul Menon", "9845033301", "rahul@greenfield.example", "Agreed on 40 units");
        select(screen, R.id.spinner1, "Won - 100%");
        enter(screen, R.id.po_et, "PO-GPS-118");
        enter(screen, R.id.gst_et, "29AAACC1234F1Z4");
        // pickBillingNd taps the billing row and chooses the ND once its list arrives; the billing
        // row then shows the chosen name, as the next line checks.
        pickBillingNd(screen, R.id.spinner_nd, "Ingram Micro");
        assertEquals("Ingram Micro", text(screen, R.id.billing_tv));

        // the invoice, from the phone's pictures
        screen.findViewById(R.id.lay_attachment).performClick();
        pickInvoice(main);
        // The attachment text counts as set once it holds a dot, that is, a file name with an
        // extension.
        waitFor("the invoice", () -> text(screen, R.id.attachment).contains("."));
        // the camera, opened and left without a photo, keeps that invoice
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.lay_attachment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // Answers that started activity with RESULT_CANCELED and no data; the invoice picked
        // before must stay in place.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        screen.findViewById(R.id.next).performClick();
        waitFor("the home again", () -> shown(main) instanceof MainFragment);
        // The snackbar names the lead by its id LD00001 and the new stage exactly as chosen in the
        // spinner.
        waitSnackbar("Lead LD00001 is now Won - 100%");
        showsText(home.tab2.getView(), "Greenfield Public School");

        // The stored record is found by lead_txn; each stored field is compared as a string,
        // confidence included.
        JsonObject stored = find(server, "leads", "lead_txn", "LD00001");
        assertEquals("Won - 100%", stored.get("current_funnel_stage").getAsString());
        assertEquals("100", stored.get("lead_confidence").getAsString());
        assertEquals("PO-GPS-118", stored.get("po_number").getAsString());
        // The store keys NDs by code: picking Ingram Micro as billing ND stores ND02, the same
        // code the new-lead test stores as nd_code for that ND.
        assertEquals("ND02", stored.get("billing_uniquecode").getAsString());
        assertEquals("nd", stored.get("billing_type").getAsString());
        assertTrue(stored.get("invoice").getAsString().endsWith(".jpg"));
        assertEquals("invoice.jpg", stored.get("invoice").getAsString());
        // Contacts go to their own list, linked back to the lead through lead_txn.
        JsonObject contact = find(server, "lead_contacts", "name", "Rahul Menon");
        assertEquals("LD00001", contact.get("lead_txn").getAsString());
        assertEquals("9845033301", contact.get("number").getAsString());
    }

    @Test
    public void theLeadFormChecksGstBillingPoInvoiceAndContacts() {
        MainActivity main = login();
        MainFragment home = (MainFragment) shown(main);
        View screen = openRow(main, home.tab1.getView(), "Orchid Hotels").getView();
        // a lead with no earlier contacts starts with one blank contact card
        waitFor("a blank contact", () -> ((ViewGroup) screen.findViewById(R.id.dynamic_ll)).getChildCount() == 1);
        ViewGroup card = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.dynamic_ll)).getChildAt(0);

        // Each refused call taps Next and reads the toast; the order here shows the checks run
        // status, GST, billing mode, PO, then invoice, each message showing only once every
        // earlier check passes.
        refused(screen, "Select Status");
        select(screen, R.id.spinner1, "Won - 100%");
        enter(screen, R.id.gst_et, "29AAACC1234F1Y4");
        refused(screen, "Wrong GST number");
        enter(screen, R.id.gst_et, "29AAACC1234F1Z4");
        refused(screen, "Select billing mode");
        pickBillingNd(screen, R.id.spinner_nd, "Redington India");
        refused(screen, "Enter PO number");
        enter(screen, R.id.po_et, "PO-OH-7");
        refused(screen, "Select invoice");

        // Moving the stage to Negotiate hides the PO field, and the checks that follow concern the
        // contact card instead of the invoice.
        select(screen, R.id.spinner1, "Negotiate - 75%");
        assertEquals(View.GONE, screen.findViewById(R.id.po_et).getVisibility());
        // An eight-digit number is refused with the ten-digit message naming person 1, the only
        // card.
        fillContact(card, "Kavya Shetty", "98450333", "", "Wants a demo");
        refused(screen, "Enter 10 digit valid Number of person 1");
        // An address whose domain has no dot is refused as an email.
        fillContact(card, "Kavya Shetty", "9845033302", "kavya@orchid", "Wants a demo");
        refused(screen, "Enter valide Email of person1");
        fillContact(card, "Kavya Shetty", "9845033302", "kavya@orchid.example", "");
        refused(screen, "Add Discussion items of person 1");
        // The form stays open after every refusal, its Next button still showing.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.next).getVisibility());

        // The stored stage still reads Negotiate - 75% and no Kavya contact is in the store, so
        // none of the refused taps saved anything.
        assertEquals("Negotiate - 75%", find(server, "leads", "lead_txn", "LD00002").get("current_funnel_stage").getAsString());
        assertTrue(server.store().getAsJsonArray("lead_contacts").toString().indexOf("Kavya") < 0);
    }

    @Test
    public void aNewLeadIsCreatedFromTheHome() {
        MainActivity main = login();
        MainFragment home = (MainFragment) shown(main);
        // The form comes back with the Echo Show already chosen, which fills the product and
        // amount checked below.
        final View screen = leadFormWithEchoShow(main);
        waitForLists(screen);
        assertEquals("Echo Show, Echo, B0ECHOSW08", text(screen, R.id.product));
        assertEquals("13999", text(screen, R.id.amount_et));

        DatePickerDialog date = (DatePickerDialog) dialogAfter(() -> screen.findViewById(R.id.expected_bill_out).performClick());
        // DatePicker months are zero-based, so month 1 is February and the field then reads
        // 20-02-2027.
        date.updateDate(2027, 1, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the picker's callback, which writes the date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("20-02-2027", text(screen, R.id.expected_bill_out));

        pick(screen.findViewById(R.id.City_name), "Mysuru");
        pick(screen.findViewById(R.id.reseller_tv), "Bright IT Solutions");
        pick(screen.findViewById(R.id.cutomer_tv), "Prestige Tech Park");
        // The lead's own ND and its billing ND are separate choices: Ingram Micro here is stored
        // as nd_code ND02, while billing to Redington below is stored as billing_uniquecode ND01.
        select(screen, R.id.spinner_nd, "Ingram Micro");
        enter(screen, R.id.support_amount_et, "21000");
        enter(screen, R.id.quantity_et, "15");
        select(screen, R.id.status_spinner1, "Develop - 25%");
        select(screen, R.id.industry_spinner, "IT / ITES");
        select(screen, R.id.source_spinner, "Reseller referral");
        enter(screen, R.id.comment_et, "Meeting rooms for the new block");

        // billToRedington goes through the billing dialog, whose ND spinner differs from
        // spinner_nd on the form.
        billToRedington(screen);
        assertEquals("Redington India", text(screen, R.id.billing_tv));

        screen.findViewById(R.id.next).performClick();
        waitFor("the home again", () -> shown(main) instanceof MainFragment);
        showsText(home.tab1.getView(), "Prestige Tech Park");

        JsonObject stored = find(server, "leads", "name", "Prestige Tech Park");
        // ASM001 is the code of the account the default login uses.
        assertEquals("ASM001", stored.get("asm_code").getAsString());
        assertEquals("B0ECHOSW08", stored.get("asin").getAsString());
        assertEquals("Mysuru", stored.get("city").getAsString());
        // Names picked in the dialogs are stored as codes: Bright IT Solutions as RS02 and
        // Prestige Tech Park as eu_code EC0005.
        assertEquals("RS02", stored.get("reseller_code").getAsString());
        assertEquals("ND02", stored.get("nd_code").getAsString());
        assertEquals("EC0005", stored.get("eu_code").getAsString());
        assertEquals("Develop - 25%", stored.get("current_funnel_stage").getAsString());
        assertEquals("20-02-2027", stored.get("expected_bill_out").getAsString());
        assertEquals("IT / ITES", stored.get("industry").getAsString());
        assertEquals("ND01", stored.get("billing_uniquecode").getAsString());
    }

    @Test
    public void aLeadNeedsAnNdAlsoWhereNoneServesTheZone() {
        // Removing the nds list before login leaves no ND entries to choose, which is why this
        // test does not wait for the form's lists.
        server.store().remove("nds");
        MainActivity main = login();
        View screen = leadFormWithEchoShow(main);
        DatePickerDialog date = (DatePickerDialog) dialogAfter(() -> screen.findViewById(R.id.expected_bill_out).performClick());
        // OK is pressed without setting a date, so the picker's own date is accepted.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(screen.findViewById(R.id.City_name), "Mysuru");
        pick(screen.findViewById(R.id.reseller_tv), "Bright IT Solutions");

        // City and reseller are set but no ND can be, and Next is refused with the ND message.
        refused(screen, "Select ND");
    }

    @Test
    public void aLeadRefusedOnceSendsItsIndustryRemarkOnce() {
        MainActivity main = login();
        View screen = leadFormWithEchoShow(main);
        waitForLists(screen);
        DatePickerDialog date = (DatePickerDialog) dialogAfter(() -> screen.findViewById(R.id.expected_bill_out).performClick());
        date.updateDate(2027, 1, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(screen.findViewById(R.id.City_name), "Mysuru");
        pick(screen.findViewById(R.id.reseller_tv), "Bright IT Solutions");
        pick(screen.findViewById(R.id.cutomer_tv), "Prestige Tech Park");
        select(screen, R.id.spinner_nd, "Ingram Micro");
        enter(screen, R.id.support_amount_et, "21000");
        // A quantity of zero passes the form's checks but is refused by the server, as the
        // snackbar below shows.
        enter(screen, R.id.quantity_et, "0");
        select(screen, R.id.status_spinner1, "Develop - 25%");
        select(screen, R.id.industry_spinner, "Other");
        enter(screen, R.id.industry_remark, "Co-working");
        select(screen, R.id.source_spinner, "Reseller referral");
        billToRedington(screen);

        // the server refuses no units; the user corrects the quantity and sends again
        screen.findViewById(R.id.next).performClick();
        waitSnackbar("Enter the quantity");
        enter(screen, R.id.quantity_et, "15");
        screen.findViewById(R.id.next).performClick();
        waitFor("the home again", () -> shown(main) instanceof MainFragment);
        // The stored industry joins Other with the remark in parentheses; an exact match shows
        // that sending twice did not add the remark a second time.
        assertEquals("Other(Co-working)", find(server, "leads", "name", "Prestige Tech Park").get("industry").getAsString());
    }

    @Test
    public void aWonLeadWaitsForEndCustomerApproval() {
        MainActivity main = login();
        MainFragment home = (MainFragment) shown(main);
        // Tab index 1 is the second tab, where this won lead is listed.
        home.setCurrentTab(1);
        View screen = openRow(main, home.tab2.getView(), "Sunrise Co-working").getView();
        // The stage-change layout is hidden for this lead, leaving the complete button as its
        // action.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_change).getVisibility());
        screen.findViewById(R.id.complete_btn).performClick();
        waitFor("the home again", () -> shown(main) instanceof MainFragment);
        waitSnackbar("Sunrise Co-working is sent for end customer approval");

        // Completing adds an end_customers record linked through lead_txn_id, Pending and tagged
        // with the account's ASM code.
        JsonObject pending = find(server, "end_customers", "lead_txn_id", "LD00005");
        assertEquals("Pending", pending.get("status").getAsString());
        assertEquals("ASM001", pending.get("asm_code").getAsString());

        // the third tab lists it; its row opens the lead
        home.setCurrentTab(2);
        final ListView rows = home.tab3.getView().findViewById(R.id.listview);
        showsText(rows, "Sunrise Co-working");
        // Clicks the first visible child at adapter position 0, the only row expected.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        View opened = shown(main).getView();
        assertEquals("Sunrise Co-working", text(opened, R.id.profile_name));
        assertEquals("Pending", text(opened, R.id.stage));
        // The bill amount is shown with a thousands separator.
        assertEquals("6,000", text(opened, R.id.bill));
        assertEquals(View.GONE, opened.findViewById(R.id.layout_change).getVisibility());
    }

    @Test
    public void aLeadAlreadyTurnedIntoAnEndCustomerIsRefused() {
        MainActivity main = login();
        MainFragment home = (MainFragment) shown(main);
        View screen = openRow(main, home.tab2.getView(), "Nimbus Software").getView();
        screen.findViewById(R.id.complete_btn).performClick();
        waitFor("the home again", () -> shown(main) instanceof MainFragment);
        // the first reply's snackbar runs out before the second one shows
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        screen = openRow(main, home.tab2.getView(), "Nimbus Software").getView();
        screen.findViewById(R.id.complete_btn).performClick();
        waitSnackbar("This lead is already an end customer");
        // After the refusal the lead screen opened second is still the one shown.
        assertEquals(screen, shown(main).getView());
        // Exactly one end-customer record for LD00003 remains, so the refused second tap added
        // none.
        assertEquals(1, StandInServer.where(server.list("end_customers"), "lead_txn_id", "LD00003").size());
    }

    // ---- helpers ----

    /** Opens the lead form from the home and picks Echo Show B0ECHOSW08 (category, sub-category, device). */
    static View leadFormWithEchoShow(MainActivity main) {
        ((MainFragment) shown(main)).getView().findViewById(R.id.add_money).performClick();
        // The add_money button on the home opens the lead form; the form instance is kept to
        // recognise the return to it below.
        AddLeadFragment form = (AddLeadFragment) shown(main);
        View screen = form.getView();
        screen.findViewById(R.id.product).performClick();
        ProductSelectionFragment products = (ProductSelectionFragment) shown(main);
        // Tapping the category row opens the sub-category dialog, whose row opens the device
        // dialog with its own recycler id.
        Dialog subCategories = dialogAfter(() -> clickRow(products.getView().findViewById(R.id.my_recycler_view), "Echo"));
        Dialog devices = dialogAfter(() -> clickRow(subCategories.findViewById(R.id.my_recycler_view), "Echo Show"));
        clickRow(devices.findViewById(R.id.recyclerview), "B0ECHOSW08");
        // The waits compare fragment instances: the device tap must bring back this same form,
        // whose view is then returned.
        waitFor("the form again", () -> shown(main) == form);
        return screen;
    }

    /**
     * A count above one is taken as the list having arrived, so a spinner holding one entry still
     * counts as empty; all three spinners must pass.
     */
    static void waitForLists(View screen) {
        waitFor("the form's lists", () -> ((Spinner) screen.findViewById(R.id.industry_spinner)).getCount() > 1
                && ((Spinner) screen.findViewById(R.id.source_spinner)).getCount() > 1
                && ((Spinner) screen.findViewById(R.id.spinner_nd)).getCount() > 1);
    }

    /** Bills the lead to the ND Redington India through the billing dialog. */
    static void billToRedington(View screen) {
        // The billing dialog shows its ND spinner once its mode spinner is set to ND.
        Dialog billing = dialogAfter(() -> screen.findViewById(R.id.billing_tv).performClick());
        select(billing.getWindow().getDecorView(), R.id.spinner_select, "ND");
        // The dialog's window holds no billing_tv, so pickBillingNd finds null there and taps
        // nothing before choosing the ND.
        pickBillingNd(billing.getWindow().getDecorView(), R.id.spinner_nd, "Redington India");
        billing.findViewById(R.id.next).performClick();
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    static void enter(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Waits until a visible text under the view is the given one. */
    static void showsText(final View root, final String text) {
        // texts returns the separate texts under the view, so contains needs one text equal to the
        // whole string, not a part of one.
        waitFor("\"" + text + "\" on screen", () -> texts(root).contains(text));
    }

    static void waitVisible(final View view) {
        waitFor("a view to show", () -> view.getVisibility() == View.VISIBLE);
    }

    /** The dialog that the action opens (some open once a list has come in). */
    static Dialog dialogAfter(Runnable action) {
        // Remembering the latest dialog first lets the wait tell the new dialog from one already
        // open.
        final Dialog before = ShadowDialog.getLatestDialog();
        action.run();
        // The new dialog must also be showing, since some open only after their list arrives.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a picker field and the row of its list dialog that shows the text. */
    static void pick(final View field, String row) {
        // As in dialogAfter, the dialog before the tap is remembered; the wait also needs
        // product_listview, so a progress dialog shown first does not count.
        final Dialog before = ShadowDialog.getLatestDialog();
        field.performClick();
        // a picker whose list is still coming in shows the progress dialog first
        waitFor("the picker", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.product_listview) != null);
        clickRow(ShadowDialog.getLatestDialog().findViewById(R.id.product_listview), row);
    }

    /** Taps the row of a list on screen that shows the text, once it is there. */
    static void clickRow(final View list, final String text) {
        // A one-element array lets the lambda hand the found row back out.
        final View[] row = new View[1];
        waitFor("a row \"" + text + "\"", () -> {
            // Requesting layout on each poll lets a recycler lay out rows whose data arrived since
            // the last poll.
            list.requestLayout();
            for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
                View child = ((ViewGroup) list).getChildAt(i);
                // a row showing the very text wins over one that only contains it ("Echo Soft Bundle")
                if (texts(child).contains(text)) {
                    row[0] = child;
                    break;
                }
                // toString of the text list is searched, so a text containing the wanted one, or
                // the list's brackets and commas around it, match here.
                if (texts(child).toString().contains(text)) row[0] = child;
            }
            return row[0] != null;
        });
        row[0].performClick();
        // Idling runs the work the click posted, such as opening a dialog or fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the lead whose row in the tab shows the name. */
    static androidx.fragment.app.Fragment openRow(final MainActivity main, View tab, String name) {
        // The fragment shown after the click is returned, so the caller gets the screen the row
        // opened.
        clickRow(tab.findViewById(R.id.mRecyclerView), name);
        return shown(main);
    }

    /** Picks the spinner entry with this text. */
    static void select(View root, int id, String entry) {
        Spinner spinner = root.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            Object item = spinner.getItemAtPosition(i);
            // Map items are labelled by their key1 entry and all others by String.valueOf, so both
            // kinds of adapter can be matched by visible text.
            String label = item instanceof java.util.Map ? String.valueOf(((java.util.Map<?, ?>) item).get("key1")) : String.valueOf(item);
            if (label.equals(entry)) {
                // After setSelection the looper is idled so the spinner's selection listener runs
                // before the caller goes on.
                spinner.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // An entry that is absent fails the test, naming it, instead of leaving the spinner
        // unchanged.
        throw new AssertionError("no entry " + entry + " in the spinner");
    }

    /** Taps the billing row and picks the ND once the list is in. */
    static void pickBillingNd(final View root, final int spinnerId, String nd) {
        View billing = root.findViewById(R.id.billing_tv);
        // A root without billing_tv, such as the billing dialog, skips the tap and only selects.
        if (billing != null) billing.performClick();
        waitFor("the ND list", () -> ((Spinner) root.findViewById(spinnerId)).getCount() > 1);
        select(root, spinnerId, nd);
    }

    /**
     * Every field of the card is overwritten on each call, designation always Manager, so an empty
     * string clears what an earlier call entered.
     */
    static void fillContact(ViewGroup card, String name, String number, String email, String discussion) {
        enter(card, R.id.name, name);
        enter(card, R.id.number, number);
        enter(card, R.id.email, email);
        enter(card, R.id.designation, "Manager");
        enter(card, R.id.discuss, discussion);
        enter(card, R.id.next, "Call next week");
    }

    /** Taps Next and expects the check's message. */
    static void refused(View screen, String message) {
        // Idling lets the toast the check posts appear before lastToast reads it.
        screen.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, lastToast());
    }

    /** Chooses the phone's pictures in the picture dialog and plays the gallery: a JPEG that it hands back. */
    static void pickInvoice(Activity main) throws Exception {
        // Read permission is granted so the gallery path can go on to read the picked file.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The file is named invoice.jpg, the name the won-lead test expects in the stored invoice
        // field.
        File invoice = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "invoice.jpg");
        OutputStream out = new FileOutputStream(invoice);
        // A blank 640 by 480 bitmap compressed as JPEG at quality 90 is enough for a real image
        // file.
        Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // Gallery.query reads this static path, so it must be set before the provider is
        // registered and queried.
        Gallery.picked = invoice.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        // Idling lets the attachment dialog open before its phone option is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.phone).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Gallery ignores the URI it is asked for, so the item number 7 only gives the result a
        // valid-looking content URI.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** The device's picture store, as far as the gallery pick reads it: the file path of the picked picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so pickInvoice can set it without a reference to the instance Robolectric
         * creates.
         */
        static String picked;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query ignores its arguments and returns a single row with the picked path in
            // the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picked});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as JPEG, matching the file pickInvoice writes.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting stores nothing and returns null.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deleting and updating change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Returns the first object in the named array whose key holds the value as a string; objects
     * without the key are passed over, and no match fails the test.
     */
    static JsonObject find(standin.StandInServer server, String list, String key, String value) {
        for (JsonElement e : server.store().getAsJsonArray(list)) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new AssertionError("nothing in " + list + " with " + key + " " + value);
    }
}
