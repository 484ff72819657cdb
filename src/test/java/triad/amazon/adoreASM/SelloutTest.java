/*
 * Drives the sell-out screens under Robolectric: a device sold by DSN, an accessory by UPC, a twin
 * pack, a soft bundle, and the sale-without-DSN request with its history. Each flow starts at a
 * home tile and walks the product, store, model and DSN screens through helpers that lay out the
 * activity after each step and poll conditions with waitFor while data loads. Outcomes are read
 * from the server's stored sales, units, tickets and requests, with values() pulling fields in key
 * order for positional comparison. Before each test the day property and the camera and storage
 * permissions are set; afterwards the day is cleared.
 */
package triad.amazon.adoreASM;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.AsinListFragment;
import triad.amazon.adoreASM.newfragment.SellOutSoftBundleFragment;
import triad.amazon.adoreASM.newfragment.SelloutFragment;
import triad.amazon.adoreASM.newfragment.SelloutWithoutDSN;
import triad.amazon.adoreASM.newfragment.SelloutWithoutDSNList;
import triad.amazon.adoreASM.newfragment.StoreStockSellFragment;

/** Sell-out of a device, an accessory, a twin pack and a soft bundle, and sales without a DSN. */
public class SelloutTest extends AppTestSupport {

    /**
     * Permissions go to the application before login, so each camera choice in the tests finds
     * CAMERA and WRITE_EXTERNAL_STORAGE already held.
     */
    @Before
    public void phone() {
        // the stand-in's data is about this day
        System.setProperty("standin.today", "2026-12-12");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Clearing the JVM-wide property keeps the fixed day from reaching test classes run later in
     * the same process.
     */
    @After
    public void clearDay() {
        System.clearProperty("standin.today");
    }

    @Test
    public void sellADeviceByDsnThenAnAccessoryByUpc() throws Exception {
        MainActivity main = login();
        View store = storeStock(main, "Echo", "Echo Dot", "RT001");
        View form = saleForm(main, store, "Echo Dot (5th Gen) Charcoal", "G0DT01AB00000002");
        // The chosen DSN is copied into the code field, and that field is disabled for editing.
        assertEquals("G0DT01AB00000002", text(form, R.id.code));
        assertFalse(form.findViewById(R.id.code).isEnabled());
        // the store has an open pre-booking for this model, so the sale type is asked
        waitFor("the sale type", visible(form, R.id.preSale_spinner));
        // After Pre-booked sale the ticket PB1001 is chosen; it is stored as the sale's ticket_id,
        // and the first sellout ticket reads Closed afterwards.
        choose(main, form, R.id.preSale_spinner, "Pre-booked sale");
        choose(main, form, R.id.ticketId_spinner, "PB1001");
        type(form, R.id.customer_name, "Anita Rao");
        type(form, R.id.customer_mobile, "9845022222");
        type(form, R.id.customer_email, "anita@example.com");
        type(form, R.id.invoice, "CMG/7781");
        type(form, R.id.customer_price, "4999");
        choose(main, form, R.id.payment_spinner, "UPI");
        // A backdated date, one day before the fixed day, also needs a reason; the sale is stored
        // with 2026-12-11 as its date.
        choose(main, form, R.id.backdated_spinner, "2026-12-11");
        choose(main, form, R.id.backdated_reason_spinner, "Invoice received late");

        // the attached sale: product, brand and variant in the dialog the remark opens
        choose(main, form, R.id.remarks_spinner, "AS_Attach Sales");
        Dialog attributes = ShadowDialog.getLatestDialog();
        assertTrue(attributes.isShowing());
        assertEquals("AS_Attach Sales", text(attributes.getWindow().getDecorView(), R.id.head));
        // Choosing the variant, the last of the three spinners, closes the dialog by itself and
        // writes product, brand and variant on the form joined by a vertical bar.
        choose(attributes, R.id.sp_product, "Smart Bulb");
        choose(attributes, R.id.sp_brand, "Philips");
        choose(attributes, R.id.sp_variant, "Hue 10W");
        assertFalse(attributes.isShowing());
        assertEquals("Smart Bulb | Philips | Hue 10W", text(form, R.id.tv_show_selected_sales_item));

        // a photo of the sale from the camera
        form.findViewById(R.id.button_upload_sr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        takePhoto(main);

        // The first sale in each of these tests is numbered SO00001; the snackbar names the DSN,
        // the model and the store.
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Sold G0DT01AB00000002 (Echo Dot (5th Gen) Charcoal) at Croma MG Road, trans id SO00001");
        JsonObject sale = lastSale();
        assertEquals(asList("RT001", "B0ECHODT01", "G0DT01AB00000002", "1", "2026-12-11", "Invoice received late", "PB1001", "UPI"),
                values(sale, "retailer_code", "asin", "dsn", "qty", "date", "reason", "ticket_id", "payment_mode"));
        assertEquals(asList("AS_Attach Sales", "Smart Bulb", "Philips", "Hue 10W"), values(sale, "remark", "product", "brand", "variant"));
        // A sale_proof with a positive size shows the camera file was uploaded; the sold unit has
        // left stock and the pre-booking ticket is closed.
        assertTrue(sale.getAsJsonObject("sale_proof").get("size").getAsInt() > 0);
        assertNull(unit("G0DT01AB00000002"));
        assertEquals("Closed", server.store().getAsJsonArray("sellout_tickets").get(0).getAsJsonObject().get("status").getAsString());

        // back on the store's screen: one of its wall mounts, by the UPC its row carries
        main.getSupportFragmentManager().popBackStackImmediate();
        // The two pops leave the form and the DSN list, returning to the store screen whose view
        // was captured before.
        main.getSupportFragmentManager().popBackStackImmediate();
        final ListView list = store.findViewById(R.id.listview);
        // row() gives an empty map until the adapter holds the model, so the check stays false
        // until its key2 column reads 2.
        waitFor("the store's stock less the sold unit", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(row(list, "Echo Dot (5th Gen) Charcoal").get("key2"));
            }
        });
        form = wallMountForm(main, store);
        // Accessories are sold by UPC: the label reads UPC, and the code and ASIN come filled from
        // the accessory's row.
        assertEquals("UPC", text(form, R.id.dsn));
        assertEquals("840080500035", text(form, R.id.code));
        assertEquals("B0ECHOMT01", text(form, R.id.asinEdt));
        type(form, R.id.customer_name, "Rahul");
        type(form, R.id.invoice, "CMG/7782");
        choose(main, form, R.id.payment_spinner, "Cash");
        form.findViewById(R.id.button_upload_sr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        // The camera is started and then cancelled, so this sale is stored with aboutphoto
        // nophoto.
        cancelPhoto(main);
        form.findViewById(R.id.bt_submit_product).performClick();
        // The second transaction of the test gets SO00002, and the screen goes back to the store
        // stock fragment.
        waitSnackbar("Item sold out, trans id SO00002");
        assertTrue(shown(main) instanceof StoreStockSellFragment);
        // An accessory sale stores the code under upc instead of dsn, with kind accessory; the
        // store's wall-mount quantity then reads 2.
        assertEquals(asList("RT001", "B0ECHOMT01", "840080500035", "accessory", "nophoto"), values(lastSale(), "retailer_code", "asin", "upc", "kind", "aboutphoto"));
        assertEquals("2", accessoryQty("RT001", "B0ECHOMT01"));
    }

    @Test
    public void sellASoftBundleOfTwoDevices() {
        MainActivity main = login();
        final View picker = softBundlePicker(main);
        final RecyclerView dsns = picker.findViewById(R.id.fsn_recycler_view);
        final MainActivity hub = main;
        // One DSN of each Echo Pop model is tapped; the order of the taps decides the order in the
        // bundle's code field.
        tap(main, dsns, "G0POP1AB00000001");
        tap(main, dsns, "G0POP2AB00000001");
        picker.findViewById(R.id.Continue).performClick();
        layout(main);
        assertTrue(shown(main) instanceof SellOutSoftBundleFragment);
        View form = shown(main).getView();
        // Both DSNs reach the bundle form as one comma-separated code, in tap order.
        assertEquals("G0POP1AB00000001,G0POP2AB00000001", text(form, R.id.code));
        type(form, R.id.customer_name, "Kiran");
        type(form, R.id.invoice, "CMG/7790");
        type(form, R.id.customer_price, "8999");
        choose(main, form, R.id.remarks_spinner, "Sold on a promotion");
        // the store is an LFR, so the payment mode is asked
        choose(main, form, R.id.payment_spinner, "Card");
        form.findViewById(R.id.bt_submit_product).performClick();
        // the sale closes the form; the picker, asked again, has no DSN of either model left
        final TextView empty = picker.findViewById(R.id.tv_empty_fsn);
        // After the sale the picker is shown again; layout runs inside each poll so the
        // RecyclerView's rows reflect the reload, and the regex accepts either model's name in the
        // empty message.
        waitFor("the picker without the sold DSNs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(hub);
                return shown(hub).getView() == picker && texts(dsns).isEmpty()
                        && empty.getText().toString().matches("No DSN of Echo Pop (Charcoal|White) in stock at Croma MG Road");
            }
        });
        JsonArray sales = server.store().getAsJsonArray("sales");
        // The bundle stores one sale per DSN, the first being second to last; both share trans id
        // SO00001, and the second carries the fixed day as its date.
        JsonObject first = sales.get(sales.size() - 2).getAsJsonObject(), second = lastSale();
        assertEquals(asList("B0ECHOPOP1", "G0POP1AB00000001", "soft_bundle", "SO00001", "nophoto", "Sold on a promotion", "Card"),
                values(first, "asin", "dsn", "kind", "tran_id", "aboutphoto", "remark", "payment_mode"));
        assertEquals(asList("B0ECHOPOP2", "G0POP2AB00000001", "SO00001", "2026-12-12"), values(second, "asin", "dsn", "tran_id", "date"));
        assertNull(unit("G0POP1AB00000001"));
        assertNull(unit("G0POP2AB00000001"));
    }

    @Test
    public void aSoftBundleUncheckedFirstPickLeavesTheOtherFirst() {
        MainActivity main = login();
        final RecyclerView dsns = softBundlePicker(main).findViewById(R.id.fsn_recycler_view);
        // Taps Pop1, Pop2, Pop1, Pop1: the third tap unchecks Pop1 and the fourth checks it again;
        // unchecking drops it from the order and checking appends it, so the code reads Pop2 then
        // Pop1.
        tap(main, dsns, "G0POP1AB00000001");
        tap(main, dsns, "G0POP2AB00000001");
        tap(main, dsns, "G0POP1AB00000001");
        tap(main, dsns, "G0POP1AB00000001");
        shown(main).getView().findViewById(R.id.Continue).performClick();
        layout(main);
        assertEquals("G0POP2AB00000001,G0POP1AB00000001", text(shown(main).getView(), R.id.code));
    }

    @Test
    public void sellWithoutDsnAndSeeTheRequestInTheHistory() {
        MainActivity main = login();
        // This file's tile() reads the grid's laid-out children, so the activity is laid out
        // before it is called.
        layout(main);
        tile(main, "Sellout Without DSN");
        Fragment history = shown(main);
        assertTrue(history instanceof SelloutWithoutDSNList);
        ListView requests = history.getView().findViewById(R.id.listview);
        // The history starts with one request, NDS0001, whose row shows date, id, store and
        // status.
        waitFor("the history", rowsShown(requests, 1));
        layout(main);
        assertEquals(asList("2026-12-06", "NDS0001", "Sangeetha Mobiles Jayanagar", "Approved"), texts(requests.getChildAt(0)));

        history.getView().findViewById(R.id.view_ll).performClick();
        final SelloutWithoutDSN sale = (SelloutWithoutDSN) shown(main);
        final View form = sale.getView();
        // The form is used only once its first ASIN spinner holds more than its prompt.
        waitFor("the ASINs", asinsShown(form));
        // the store from the searchable list, then one of its AREs
        View stores = storeDialog(form);
        findEditText(stores).setText("jayanagar");
        layout(stores);
        ListView storeList = findList(stores);
        storeList.performItemClick(storeList.getChildAt(0), 0, 0);
        assertEquals("Sangeetha Mobiles Jayanagar - RT004", text(form, R.id.store_spinner));
        final Spinner ares = form.findViewById(R.id.are_spinner);
        // The AREs load for the chosen store, so the ARE spinner is read only once its adapter
        // holds both entries.
        waitFor("the AREs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ares.getAdapter() != null && ares.getAdapter().getCount() == 2;
            }
        });
        choose(main, form, R.id.are_spinner, "ARE104 - Deepa Nair");

        // the product's ASINs, shown on their own screen
        choose(main, form, R.id.product_spinner, "Echo");
        choose(main, form, R.id.product_cat_spinner, "Echo Dot");
        // Product and category decide what asin_tv lists; for Echo Dot the list has the wall-mount
        // accessory along with the two devices.
        form.findViewById(R.id.asin_tv).performClick();
        layout(main);
        assertTrue(shown(main) instanceof AsinListFragment);
        assertEquals(asList("Echo Dot (5th Gen) Charcoal B0ECHODT01", "Echo Dot (5th Gen) Blue B0ECHODT02", "Echo Dot Wall Mount B0ECHOMT01"),
                texts(shown(main).getView()));
        // Popping returns to the same form view, which keeps everything entered so far.
        main.getSupportFragmentManager().popBackStackImmediate();
        layout(main);

        // two rows: three Echo Dots and a remote
        View row = ((ViewGroup) form.findViewById(R.id.dynamic_ll)).getChildAt(0);
        choose(main, row, R.id.asin_spinner, "B0ECHODT01 - Echo Dot (5th Gen) Charcoal");
        type(row, R.id.qty, "3");
        type(row, R.id.price, "4899");
        // The add button appends a second row, read back at index 1 after layout, for the remote.
        row.findViewById(R.id.add).performClick();
        layout(main);
        row = ((ViewGroup) form.findViewById(R.id.dynamic_ll)).getChildAt(1);
        choose(main, row, R.id.asin_spinner, "B0FIRERM01 - Alexa Voice Remote");
        type(row, R.id.qty, "1");
        type(row, R.id.price, "1999");
        type(form, R.id.invoice, "SMJ/2290");
        // the month's first day is the earliest the start-up data allows
        pickInvoiceDate(main, form, 1);
        assertEquals("2026-12-01", text(form, R.id.invoiceDate));
        type(form, R.id.customer_name, "Harish");
        type(form, R.id.customer_mobile, "9845011111");
        choose(main, form, R.id.payment_spinner, "UPI");
        type(form, R.id.remarks, "Office order");
        // a photo begun and given up: the request goes without an invoice image
        form.findViewById(R.id.button_upload_sr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        cancelPhoto(main);
        form.findViewById(R.id.bt_submit_product).performClick();
        // The new request is numbered after the existing NDS0001 and names the chosen store.
        waitSnackbar("Request NDS0002 for Sangeetha Mobiles Jayanagar sent for approval");
        JsonObject request = last("non_dsn_requests");
        // The stored request has status pending and invoice_image nophoto because the photo was
        // cancelled; its items keep row order, with quantity and price as strings.
        assertEquals(asList("ASM001", "RT004", "ARE104", "SMJ/2290", "2026-12-01", "pending", "UPI", "nophoto"),
                values(request, "uniquecode", "retailer_code", "are_code", "invoice_no", "sale_date", "status", "payment_mode", "invoice_image"));
        assertEquals("[{\"asin\":\"B0ECHODT01\",\"quantity\":\"3\",\"price\":\"4899\"},{\"asin\":\"B0FIRERM01\",\"quantity\":\"1\",\"price\":\"1999\"}]",
                request.get("items").toString());

        // the history lists it first; its rows open from there
        main.getSupportFragmentManager().popBackStackImmediate();
        // Back on the history the list reloads with two rows, the new request first, dated the
        // fixed day and shown as Pending.
        waitFor("the new request", rowsShown(requests, 2));
        layout(main);
        assertEquals(asList("2026-12-12", "NDS0002", "Sangeetha Mobiles Jayanagar", "Pending"), texts(requests.getChildAt(0)));
        // Tapping the request opens its item rows, each showing invoice date, ASIN, quantity,
        // price and product name.
        requests.performItemClick(requests.getChildAt(0), 0, 0);
        ListView items = shown(main).getView().findViewById(R.id.listview);
        waitFor("the request's rows", rowsShown(items, 2));
        layout(main);
        assertEquals(asList("2026-12-01", "B0ECHODT01", "3", "4899", "Echo Dot (5th Gen) Charcoal"), texts(items.getChildAt(0)));
        assertEquals(asList("2026-12-01", "B0FIRERM01", "1", "1999", "Alexa Voice Remote"), texts(items.getChildAt(1)));
    }

    @Test
    public void theSaleFormChecksItsFieldsAndTheAttachedSaleDialogCloses() {
        MainActivity main = login();
        // The stored sale count is taken now, so the end of the test can show that no rejected
        // submit added a sale.
        int sales = server.store().getAsJsonArray("sales").size();
        final View store = storeStock(main, "Echo", "Echo Dot", "RT001");
        final ListView list = store.findViewById(R.id.listview);

        // an accessory code must be 12 or 13 characters (the row's UPC, cut short)
        waitFor("the models", rowsShown(list, 0));
        View form = wallMountForm(main, store);
        // The UPC 840080500035 has 12 characters; dropping its last digit leaves 11, so the code
        // check fails although name and invoice are filled.
        type(form, R.id.code, "84008050003");
        type(form, R.id.customer_name, "Rahul");
        type(form, R.id.invoice, "CMG/7801");
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Barcode is wrong", lastToast());

        // a device's form: each field in turn
        main.getSupportFragmentManager().popBackStackImmediate();
        // Back from the accessory form, rows(list, 1) has to contain the Blue model before the
        // device form is opened.
        waitFor("the device rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list, 1).contains("Echo Dot (5th Gen) Blue");
            }
        });
        form = saleForm(main, store, "Echo Dot (5th Gen) Blue", "G0DT02AB00000001");
        // Unlike the Charcoal sale at RT001, the sale type spinner stays GONE for this model.
        assertEquals(View.GONE, form.findViewById(R.id.preSale_spinner).getVisibility());
        View submit = form.findViewById(R.id.bt_submit_product);
        // Each submit reports the first missing or wrong field, in this order: invoice number,
        // customer name, email format, type of sale, remarks for Other, reason for a backdated
        // date, payment mode; an emptied email passes, so the email is optional.
        submit.performClick();
        assertEquals("Please enter Invoice No.", lastToast());
        type(form, R.id.invoice, "CMG/7800");
        submit.performClick();
        assertEquals("Enter customer name", lastToast());
        type(form, R.id.customer_name, "Neha");
        type(form, R.id.customer_email, "neha@example");
        submit.performClick();
        assertEquals("Please enter correct email", lastToast());
        type(form, R.id.customer_email, "");
        submit.performClick();
        assertEquals("Select type of sale", lastToast());
        choose(main, form, R.id.remarks_spinner, "Other");
        submit.performClick();
        assertEquals("Mention remarks", lastToast());
        type(form, R.id.backdated_remarks, "Gift for a relative");
        choose(main, form, R.id.backdated_spinner, "2026-12-10");
        submit.performClick();
        assertEquals("Enter backdated reason", lastToast());
        choose(main, form, R.id.backdated_reason_spinner, "Store was closed");
        submit.performClick();
        assertEquals("Select payment mode", lastToast());

        // the attached-sale dialog's back and submit buttons close it; with no variant chosen the
        // remark has to be chosen again
        choose(main, form, R.id.remarks_spinner, "AS_Attach Sales");
        Dialog attributes = ShadowDialog.getLatestDialog();
        // The dialog's bac button closes it without choosing anything.
        attributes.findViewById(R.id.bac).performClick();
        assertFalse(attributes.isShowing());
        // Customer pickup is chosen in between because setting a Spinner to the position it
        // already holds does not notify its listener, so AS_Attach Sales alone would not reopen
        // the dialog.
        choose(main, form, R.id.remarks_spinner, "Customer pickup");
        choose(main, form, R.id.remarks_spinner, "AS_Attach Sales");
        attributes = ShadowDialog.getLatestDialog();
        // With only the product chosen, submit still closes the dialog, but the form's submit then
        // rejects the incomplete attached sale and puts the remark spinner back at position 0.
        choose(attributes, R.id.sp_product, "Smart Plug");
        attributes.findViewById(R.id.bt_submit_sales_attributes).performClick();
        assertFalse(attributes.isShowing());
        choose(main, form, R.id.payment_spinner, "Cash");
        submit.performClick();
        assertEquals("Select AS_Attach Sales again correctly.", lastToast());
        assertEquals(0, ((Spinner) form.findViewById(R.id.remarks_spinner)).getSelectedItemPosition());
        // After idling, the number of stored sales equals the count taken at the start.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(sales, server.store().getAsJsonArray("sales").size());
    }

    @Test
    public void aDsnNoLongerInStockFailsTheTransaction() {
        MainActivity main = login();
        // RT003 is the store the snackbar names as Vijay Sales Koramangala.
        View store = storeStock(main, "Echo", "Echo Dot", "RT003");
        View form = saleForm(main, store, "Echo Dot (5th Gen) Blue", "G0DT02AB00000002");
        type(form, R.id.customer_name, "Imran");
        type(form, R.id.invoice, "VSK/101");
        choose(main, form, R.id.payment_spinner, "Card");
        choose(main, form, R.id.remarks_spinner, "Sold at the store");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Sold G0DT02AB00000002 (Echo Dot (5th Gen) Blue) at Vijay Sales Koramangala, trans id SO00001");
        int sales = server.store().getAsJsonArray("sales").size();

        // the same DSN again: the server refuses and the screen reports the failure
        form.findViewById(R.id.bt_submit_product).performClick();
        // The same form view is submitted again with the DSN just sold; the snackbar reports the
        // failure, and the sale count does not change.
        waitSnackbar("Transaction failed");
        assertEquals(sales, server.store().getAsJsonArray("sales").size());
    }

    @Test
    public void aTwinPackDsnSellsItsWholeBundle() {
        MainActivity main = login();
        View store = storeStock(main, "Echo", "Echo Show", "RT001");
        // Selling the Echo Show 8 twin-pack DSN also sells its G0SW05 partner: both units leave
        // stock, and the last stored sale is the partner with kind twin_pack.
        View form = saleForm(main, store, "Echo Show 8 (2nd Gen) Black", "G0SW08AB00000001");
        type(form, R.id.customer_name, "Prakash");
        type(form, R.id.invoice, "CMG/7810");
        choose(main, form, R.id.payment_spinner, "EMI");
        choose(main, form, R.id.remarks_spinner, "Customer pickup");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Twin pack G0SW08AB00000001 + G0SW05AB00000001 sold at Croma MG Road, trans id SO00001");
        assertNull(unit("G0SW08AB00000001"));
        assertNull(unit("G0SW05AB00000001"));
        assertEquals(asList("B0ECHOSW05", "G0SW05AB00000001", "twin_pack", "nophoto", "EMI"), values(lastSale(), "asin", "dsn", "kind", "aboutphoto", "payment_mode"));
    }

    @Test
    public void theSaleWithoutDsnChecksItsFieldsAndTheServerRefusesAKnownInvoice() {
        MainActivity main = login();
        layout(main);
        tile(main, "Sellout Without DSN");
        shown(main).getView().findViewById(R.id.view_ll).performClick();
        final View form = shown(main).getView();
        waitFor("the ASINs", asinsShown(form));
        View submit = form.findViewById(R.id.bt_submit_product);
        // Each submit names the first problem in order: store, ASIN, quantity present, price,
        // quantity at most 300, invoice number, invoice date, contact number, payment mode; 301
        // passes the first quantity check and only fails the limit once a price is given.
        submit.performClick();
        assertEquals("Select Store", lastToast());
        ListView storeList = findList(storeDialog(form));
        // Unfiltered, Jayanagar is the fourth row of the store dialog, at position 3.
        storeList.performItemClick(storeList.getChildAt(3), 3, 3);
        assertEquals("Sangeetha Mobiles Jayanagar - RT004", text(form, R.id.store_spinner));
        submit.performClick();
        assertEquals("Select Asin", lastToast());
        View row = ((ViewGroup) form.findViewById(R.id.dynamic_ll)).getChildAt(0);
        choose(main, row, R.id.asin_spinner, "B0KINDPW16 - Kindle Paperwhite 16 GB");
        submit.performClick();
        assertEquals("Enter quantity", lastToast());
        type(row, R.id.qty, "301");
        submit.performClick();
        assertEquals("Enter price", lastToast());
        type(row, R.id.price, "15999");
        submit.performClick();
        assertEquals("Quantity should not exceed 300", lastToast());
        type(row, R.id.qty, "2");
        submit.performClick();
        assertEquals("Enter invoice no", lastToast());
        type(form, R.id.invoice, "SMJ/2211");
        submit.performClick();
        assertEquals("Select invoice date", lastToast());
        pickInvoiceDate(main, form, 12);
        // Five digits fail the contact check, while an empty mobile passes it.
        type(form, R.id.customer_mobile, "98450");
        submit.performClick();
        assertEquals("Enter correct contact no", lastToast());
        type(form, R.id.customer_mobile, "");
        submit.performClick();
        assertEquals("Select payment mode", lastToast());
        choose(main, form, R.id.payment_spinner, "Cash");
        submit.performClick();
        // The server refuses an invoice number already used in NDS0001, and no request is added.
        waitSnackbar("Invoice SMJ/2211 was already sent in request NDS0001");
        assertEquals(1, server.store().getAsJsonArray("non_dsn_requests").size());
    }

    // ---- helpers ----

    /** Taps the home tile with this label. */
    private static void tile(MainActivity main, String label) {
        // Only laid-out children of the grid are searched, so callers lay out the activity first;
        // the first child with a text equal to the label is clicked and the activity laid out
        // again.
        AbsListView grid = main.findViewById(R.id.menu_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains(label)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                layout(main);
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    /** Stock tile, the product in the picker, then the store's row: the store's stock screen. */
    /** Checks both Echo Pop models of RT001's soft-bundle stock and continues to the DSN picker, once it lists a DSN of each. */
    private static View softBundlePicker(final MainActivity main) {
        // The soft-bundle category lists exactly two Echo models at RT001; after the softBundle
        // button, clicking rows 0 and 1 picks both, and Continue leads to the DSN picker.
        View store = storeStock(main, "Echo Soft Bundle", "Echo", "RT001");
        ListView list = store.findViewById(R.id.listview);
        waitFor("the models", rowsShown(list, 2));
        store.findViewById(R.id.softBundle).performClick();
        layout(main);
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        store.findViewById(R.id.Continue).performClick();
        layout(main);
        final View picker = shown(main).getView();
        final RecyclerView dsns = picker.findViewById(R.id.fsn_recycler_view);
        // The picker is ready when its RecyclerView shows two texts, one DSN per model; layout
        // runs in each poll because a RecyclerView only has children after layout.
        waitFor("the DSNs of both models", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(main);
                return texts(dsns).size() == 2;
            }
        });
        return picker;
    }

    private static View storeStock(MainActivity main, String category, String subCategory, String storeId) {
        // Layout first so tile() finds the grid's children; pickProduct then sets category and
        // subcategory, and once any store shows, its row is tapped by store id.
        layout(main);
        tile(main, "Stock");
        pickProduct(main, category, subCategory);
        ListView stores = shown(main).getView().findViewById(R.id.listview);
        waitFor("the stores", rowsShown(stores, 0));
        tapRowByKey(main, stores, storeId);
        return shown(main).getView();
    }

    /** The model's row on the store's screen, then the DSN's row: the sale form. */
    private static View saleForm(MainActivity main, View store, String model, String dsn) {
        ListView list = store.findViewById(R.id.listview);
        waitFor("the models", rowsShown(list, 0));
        // The model row is tapped by name, then the DSN list is polled, with a layout in each
        // poll, until the wanted DSN shows, and that row gets a finger's tap.
        tapRowByKey(main, list, model);
        final RecyclerView dsns = shown(main).getView().findViewById(R.id.fsn_recycler_view);
        final MainActivity hub = main;
        final String wanted = dsn;
        waitFor("the DSN " + dsn, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(hub);
                return texts(dsns).contains(wanted);
            }
        });
        tap(main, dsns, dsn);
        layout(main);
        final Fragment form = shown(main);
        assertTrue(form instanceof SelloutFragment);
        // the remark "AS_Attach Sales" lists the types of sale that come with the model data
        waitFor("the types of sale", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((SelloutFragment) form).typeOfSaleModel != null;
            }
        });
        return form.getView();
    }

    /** The accessories tab, once its rows show, then the wall mount's row: its sale form. */
    private static View wallMountForm(MainActivity main, final View store) {
        final ListView list = store.findViewById(R.id.listview);
        waitFor("the accessory rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The accessories tab is clicked on every poll, so a click made before the rows
                // loaded is repeated; the wait ends when rows(list, 1) is exactly the wall mount.
                store.findViewById(R.id.accessories).performClick();
                return rows(list, 1).equals(asList("Echo Dot Wall Mount"));
            }
        });
        tapRowByKey(main, list, "Echo Dot Wall Mount");
        return shown(main).getView();
    }

    /** A finger's tap on the recycler's row showing this text. */
    private static void tap(MainActivity main, RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (!texts(row).contains(text)) continue;
            // The tap point is the row's centre in the RecyclerView's coordinates: a row at top
            // 96, height 48 and width 480 is tapped at x 240, y 120; down and up 50 ms apart go
            // through dispatchTouchEvent, so the list's touch handling sees a real tap.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
            MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
            list.dispatchTouchEvent(down);
            list.dispatchTouchEvent(up);
            layout(main);
            return;
        }
        // Only rows currently laid out are searched; the failure message lists every text the list
        // shows.
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The row whose first column is {@code key1} (empty when there is none). */
    private static HashMap<String, String> row(ListView list, String key1) {
        // The adapter is re-checked for null on every pass; items are read as maps and matched on
        // key1, and a missing row gives a new empty map, so get on it returns null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            HashMap<String, String> row = (HashMap<String, String>) list.getAdapter().getItem(i);
            if (key1.equals(row.get("key1"))) return row;
        }
        return new HashMap<>();
    }

    /** The list has this many rows (0: any). */
    private static Callable<Boolean> rowsShown(final ListView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A count of 0 means at least one row, and any other count must match exactly; a
                // null adapter is false either way.
                return list.getAdapter() != null && (count == 0 ? list.getAdapter().getCount() > 0 : list.getAdapter().getCount() == count);
            }
        };
    }

    /** The form's first ASIN spinner offers ASINs besides its prompt. */
    private static Callable<Boolean> asinsShown(View form) {
        // The spinner is looked up once, when the condition is built, not on each poll.
        final Spinner firstAsin = form.findViewById(R.id.asin_spinner);
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstAsin.getAdapter().getCount() > 1;
            }
        };
    }

    private static Callable<Boolean> visible(final View form, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only VISIBLE counts; INVISIBLE and GONE both make the condition false.
                return form.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    /** Picks the spinner entry with this label, as a user's choice does. */
    private static void choose(MainActivity main, View parent, int id, String label) {
        // A Spinner reports a new selection to its listener while it lays out, so the activity is
        // laid out before the next step reads the form.
        select((Spinner) parent.findViewById(id), label);
        layout(main);
    }

    private static void choose(Dialog dialog, int id, String label) {
        View root = dialog.getWindow().getDecorView();
        // A dialog's views are not in the activity's hierarchy, so the dialog's own decor view is
        // laid out.
        select((Spinner) root.findViewById(id), label);
        layout(root);
    }

    private static void select(Spinner spinner, String label) {
        // Items are compared through String.valueOf, so non-String entries match by their
        // toString; the first match wins, and an unknown label fails.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /**
     * setText goes straight to the field, which runs its text watchers without a focus change.
     */
    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** The invoice date picker, answered with the given day of the month it opens at. */
    private static void pickInvoiceDate(MainActivity main, View form, int day) {
        // Clicking the field opens a DatePickerDialog; the year and month it opened at are kept,
        // only the day changes, and the positive button confirms as OK would.
        form.findViewById(R.id.invoiceDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(picker.getDatePicker().getYear(), picker.getDatePicker().getMonth(), day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        layout(main);
    }

    /** The searchable store list, opened once the user's stores have come. */
    private static View storeDialog(final View form) {
        // The one-element array lets the Callable hand the dialog's view out. Each poll opens a
        // new dialog by clicking the spinner; an empty list means the stores have not come, so
        // that dialog is dismissed before the next try.
        final View[] content = new View[1];
        waitFor("the stores to pick from", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                form.findViewById(R.id.store_spinner).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                content[0] = dialog.getWindow().getDecorView();
                layout(content[0]);
                if (findList(content[0]).getAdapter().getCount() > 0) return true;
                dialog.dismiss();
                return false;
            }
        });
        return content[0];
    }

    /**
     * Depth-first search returning the first ListView in child order, or null when there is none;
     * findEditText below does the same for EditText.
     */
    private static ListView findList(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static EditText findEditText(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The camera app the form started saves a photo into the file it was given. */
    private static void takePhoto(MainActivity main) throws Exception {
        // Started-for-result intents are taken off the queue until the image capture one appears.
        ShadowActivity.IntentForResult camera;
        do {
            camera = shadowOf(main).getNextStartedActivityForResult();
        } while (camera != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        // The newest file in the public Pictures directory is taken as the one the form gave the
        // camera; with equal times the later-listed file wins because of the greater-or-equal
        // test.
        File newest = null;
        for (File f : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()) {
            if (newest == null || f.lastModified() >= newest.lastModified()) newest = f;
        }
        // One pixel is set per column, its row wrapping at the height: column 500 lands on row 20;
        // the image is written into that file as JPEG.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 640; x++) image.setRGB(x, x % 480, 0xFF8800);
        ImageIO.write(image, "jpg", newest);
        // RESULT_OK is delivered with no data intent, so the photo exists only in the file; idling
        // lets the form handle the result.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The camera app the form started is closed without a photo. */
    private static void cancelPhoto(MainActivity main) {
        ShadowActivity.IntentForResult camera;
        do {
            camera = shadowOf(main).getNextStartedActivityForResult();
        } while (camera != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.intent.getAction()));
        // RESULT_CANCELED leaves no photo, and the sale or request is then stored with nophoto.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the stand-in's store ----

    private JsonObject lastSale() {
        // The newest stored sale is the last element of the server's sales array.
        return last("sales");
    }

    private static List<String> values(JsonObject o, String... keys) {
        List<String> out = new ArrayList<>();
        // Values keep the order of the keys, for positional comparison with a list; a missing key
        // or JSON null gives null, not the empty string that str gives in the schemes test, and
        // any other value goes through getAsString.
        for (String key : keys) out.add(o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null);
        return out;
    }
}
