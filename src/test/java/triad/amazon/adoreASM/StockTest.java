/*
 * Robolectric tests that log in, open the Stock home tile, pick a product, and then work the stock
 * overview, one store's stock, its DSN list and its manual, scanned and combo stock-in forms.
 * Screens fill their rows from replies that arrive later, so checks poll with waitFor, comparing
 * list rows, given as column texts joined by " | ", in exact order. After each stock-in the test
 * reads the server's JSON store directly, checking units, logs and accessory counts against what
 * the screens show. The helpers chain the navigation: openStock, then storeStock to tap a store's
 * row, then manualStockIn for the form.
 */
package triad.amazon.adoreASM;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.ActivityStockFragment;
import triad.amazon.adoreASM.newfragment.StockInSoftBundleFragment;
import triad.amazon.adoreASM.newfragment.StoreStockSellFragment;
import triad.amazon.adoreASM.utility.ExpandableSearchView;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class StockTest extends AppTestSupport {

    /**
     * Covers the overview's three views of one product: totals per store, the stores holding one
     * model after Continue, and the accessories tab, each checked as the exact row list.
     */
    @Test
    public void stockOverviewStoreWiseModelWiseAccessoriesAndSearch() {
        MainActivity main = login();
        View stock = openStock(main, "Echo", "Echo Dot").getView();
        ListView list = stock.findViewById(R.id.listview);
        waitRows(list, 3, "RT001 | Croma MG Road | 4", "RT002 | Reliance Digital Indiranagar | 1",
                "RT003 | Vijay Sales Koramangala | 1", "RT101 | Girias Mysuru | 1");
        // RT001's total of 4 is the number of store_stock units there across the product's two
        // models, so the row is checked against the server, not only the screen.
        assertEquals(4, units("RT001", "B0ECHODT01", "B0ECHODT02"));

        // The search box filters the loaded rows by store text, and clearing it afterwards keeps
        // the later steps from seeing a filtered list.
        EditText search = ((ExpandableSearchView) stock.findViewById(R.id.expandableSearchView)).searchEditText;
        search.setText("Koramangala");
        assertEquals(asList("RT003 | Vijay Sales Koramangala | 1"), rows(list, 3));
        search.setText("");

        stock.findViewById(R.id.modelwise_button).performClick();
        // The spinner labels carry a leading space, and choose() matches with equals, so the space
        // is part of the label.
        choose(main, (Spinner) stock.findViewById(R.id.spinner_model_name), " ED5-BLUE");
        stock.findViewById(R.id.Continue).performClick();
        waitRows(list, 3, "RT001 | Croma MG Road | 1", "RT003 | Vijay Sales Koramangala | 1");
        // layout() comes first because the list has no row views to read texts from until it is
        // laid out.
        layout(main);
        assertTrue(texts(list).contains("Vijay Sales Koramangala"));

        stock.findViewById(R.id.accessories).performClick();
        waitRows(list, 3, "RT001 | Croma MG Road | 3", "RT003 | Vijay Sales Koramangala | 1");
        // Switching to model-wise empties the list until a model is chosen and Continue is tapped,
        // on the accessories tab as on devices.
        stock.findViewById(R.id.modelwise_button).performClick();
        assertEquals(asList(), rows(list, 3));
        choose(main, (Spinner) stock.findViewById(R.id.spinner_model_name), " ED-MOUNT");
        stock.findViewById(R.id.Continue).performClick();
        waitRows(list, 3, "RT001 | Croma MG Road | 3", "RT003 | Vijay Sales Koramangala | 1");
    }

    /**
     * Tapping RT001's row opens the store screen, titled "name ( code )", with device rows per
     * model and an accessories tab whose count matches the server's.
     */
    @Test
    public void oneStoresStockFromAStockRow() {
        MainActivity main = login();
        Fragment store = storeStock(main, "Echo", "Echo Dot", "RT001");
        assertEquals(StoreStockSellFragment.class, store.getClass());
        View view = store.getView();
        assertEquals("Croma MG Road ( RT001 )", text(view, R.id.title));
        ListView list = view.findViewById(R.id.listview);
        waitRows(list, 2, "Echo Dot (5th Gen) Charcoal | 3", "Echo Dot (5th Gen) Blue | 1");
        // the tab shows the accessory rows once their reply is in: tap until it is
        waitFor("the accessory rows", () -> {
            view.findViewById(R.id.accessories).performClick();
            return rows(list, 2).equals(asList("Echo Dot Wall Mount | 3"));
        });
        // accessoryQty reads the server's figure as a string, the same 3 the row shows.
        assertEquals("3", accessoryQty("RT001", "B0ECHOMT01"));
        // The product tab brings the device rows back, and layout() makes their views readable.
        view.findViewById(R.id.product).performClick();
        layout(main);
        assertTrue(texts(list).contains("Echo Dot (5th Gen) Charcoal"));
    }

    /**
     * Goes from a store's model row to that model's DSN list, then uses the list's search.
     */
    @Test
    public void dsnsOfOneModelAtAStoreWithSearch() {
        MainActivity main = login();
        View store = storeStock(main, "Echo", "Echo Dot", "RT001").getView();
        ListView list = store.findViewById(R.id.listview);
        waitRows(list, 2, "Echo Dot (5th Gen) Charcoal | 3", "Echo Dot (5th Gen) Blue | 1");
        tapRowByKey(main, list, "Echo Dot (5th Gen) Charcoal");
        final View dsns = shown(main).getView();
        assertEquals("Echo Dot (5th Gen) Charcoal", text(dsns, R.id.tv_fsn_headline));
        final RecyclerView recycler = dsns.findViewById(R.id.fsn_recycler_view);
        final MainActivity hub = main;
        // The recycler binds its item views only on layout, so each poll lays out first, and the
        // display-unit label shows as its own text after the first DSN.
        waitFor("the DSNs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(hub);
                return texts(recycler).equals(asList("G0DT01AB00000001", "Display unit", "G0DT01AB00000002", "G0DT01AB00000003"));
            }
        });
        ((EditText) dsns.findViewById(R.id.et_search_fsn)).setText("0003");
        // Typing the last digits leaves only the DSN that contains them.
        layout(main);
        assertEquals(asList("G0DT01AB00000003"), texts(recycler));
    }

    /**
     * A typed DSN stock-in, then an accessory stock-in by UPC, both at RT002, each followed back
     * to the store screen and the overview.
     */
    @Test
    public void stockInOfATypedDsnAndAnAccessoryUpc() {
        MainActivity main = login();
        View store = storeStock(main, "Echo", "Echo Dot", "RT002").getView();
        ListView list = store.findViewById(R.id.listview);
        waitRows(list, 2, "Echo Dot (5th Gen) Charcoal | 1");
        View form = manualStockIn(main, store);
        assertEquals("Enter Device details", text(form, R.id.memberdetail_title_tv));
        ((EditText) form.findViewById(R.id.code)).setText("g0dt01ab00000006");
        ((EditText) form.findViewById(R.id.remarks)).setText("Box opened at the store");
        // The DSN was typed in lower case, yet the unit is recorded under the upper-case form,
        // with RT002 and the first model code.
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Stock in successfully");
        JsonObject unit = unit("G0DT01AB00000006");
        assertEquals("RT002", unit.get("retailer_code").getAsString());
        assertEquals("B0ECHODT01", unit.get("asin").getAsString());
        // The form's remark is kept on the newest stock_in_log entry.
        assertEquals("Box opened at the store", last("stock_in_log").get("remark").getAsString());

        // Back on the store screen, the model row goes from 1 to 2 once it reloads.
        main.getSupportFragmentManager().popBackStackImmediate();
        waitRows(list, 2, "Echo Dot (5th Gen) Charcoal | 2");

        store.findViewById(R.id.accessories).performClick();
        store.findViewById(R.id.option_manual).performClick();
        layout(main);
        form = shown(main).getView();
        assertEquals("Enter Accessory details", text(form, R.id.memberdetail_title_tv));
        // itemListModels is a static list filled by a reply, so the UPC is typed only once it has
        // entries, and typing it then fills asinEdt with the matching code.
        waitFor("the accessory list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StoreStockSellFragment.itemListModels.size() > 0;
            }
        });
        ((EditText) form.findViewById(R.id.code)).setText("840080500035");
        assertEquals("B0ECHOMT01", text(form, R.id.asinEdt));
        ((EditText) form.findViewById(R.id.accessoryCount)).setText("2");
        ((EditText) form.findViewById(R.id.remarks)).setText("Carton from distributor");
        form.findViewById(R.id.bt_submit_product).performClick();
        // The snackbar names the count, the accessory and the store, and the server's count for
        // that accessory at RT002 becomes 2.
        waitSnackbar("2 x Echo Dot Wall Mount stocked in at Reliance Digital Indiranagar");
        assertEquals("2", accessoryQty("RT002", "B0ECHOMT01"));

        // Device rows are unchanged by the accessory stock-in, while the accessories tab is polled
        // because its rows load on return.
        main.getSupportFragmentManager().popBackStackImmediate();
        waitRows(list, 2, "Echo Dot (5th Gen) Charcoal | 2");
        tabUntil(store, list, "Echo Dot Wall Mount | 2");

        // the stock overview's Accessories tab has the new count too, and its one model once
        main.getSupportFragmentManager().popBackStackImmediate();
        final View stock = shown(main).getView();
        final ListView stores = stock.findViewById(R.id.listview);
        // Each poll taps the tab again, because the overview reloads its accessory rows after the
        // pop.
        waitFor("the overview's accessory rows", () -> {
            stock.findViewById(R.id.accessories).performClick();
            return rows(stores, 3).contains("RT002 | Reliance Digital Indiranagar | 2");
        });
        assertEquals(1, ((Spinner) stock.findViewById(R.id.spinner_model_name)).getAdapter().getCount());
    }

    /**
     * With a two-model product, the overview hides option2 and the form shows one DSN tile per
     * model.
     */
    @Test
    public void comboStockInOfOneBundle() {
        MainActivity main = login();
        View stock = openStock(main, "Echo", "Echo Show").getView();
        assertEquals(View.GONE, stock.findViewById(R.id.option2).getVisibility());
        ListView stores = stock.findViewById(R.id.listview);
        waitRows(stores, 3, "RT001 | Croma MG Road | 1");
        tapRowByKey(main, stores, "RT001");
        View store = shown(main).getView();
        ListView list = store.findViewById(R.id.listview);
        waitRows(list, 2, "Echo Show 8 (2nd Gen) Black | 1", "Echo Show 5 (2nd Gen) Black | 1");

        View form = manualStockIn(main, store);
        ViewGroup tiles = form.findViewById(R.id.container);
        assertEquals(2, tiles.getChildCount());
        ((EditText) tiles.getChildAt(0).findViewById(R.id.dtn)).setText("G0SW08AB00000002");
        ((EditText) tiles.getChildAt(1).findViewById(R.id.dtn)).setText("G0SW05AB00000002");
        ((EditText) form.findViewById(R.id.remarks)).setText("Twin pack delivered");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Stock in successfully");
        // One submit ties both units to the same bundle code and stores them at RT001.
        assertEquals("BND0002", unit("G0SW08AB00000002").get("bundle").getAsString());
        assertEquals("BND0002", unit("G0SW05AB00000002").get("bundle").getAsString());
        assertEquals("RT001", unit("G0SW05AB00000002").get("retailer_code").getAsString());

        // Each model row goes from 1 to 2, and RT001's overview row also goes from 1 to 2.
        main.getSupportFragmentManager().popBackStackImmediate();
        waitRows(list, 2, "Echo Show 8 (2nd Gen) Black | 2", "Echo Show 5 (2nd Gen) Black | 2");
        main.getSupportFragmentManager().popBackStackImmediate();
        waitRows(stores, 3, "RT001 | Croma MG Road | 2");
    }

    /**
     * A scanned DSN arrives filled in and locked, and it submits with no remark, unlike the manual
     * form.
     */
    @Test
    public void scannedDsnNeedsNoReason() {
        MainActivity main = login();
        View store = storeStock(main, "Fire TV", "Fire TV Stick", "RT002").getView();
        View form = scannedForm(main, store, "G0FTV4KA00000002");
        assertEquals("G0FTV4KA00000002", text(form, R.id.code));
        assertFalse(form.findViewById(R.id.code).isEnabled());
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("Stock in successfully");
        assertEquals("RT002", unit("G0FTV4KA00000002").get("retailer_code").getAsString());
    }

    /**
     * Client-side checks: each bad entry shows a toast, and the final check shows that none of
     * them leaves a stock_in_log entry on the server.
     */
    @Test
    public void dsnAndUpcLengthChecksSendNothing() {
        MainActivity main = login();
        View store = storeStock(main, "Kindle", "Kindle Paperwhite", "RT002").getView();
        View form = manualStockIn(main, store);
        ((EditText) form.findViewById(R.id.code)).setText("G0KPW16A0000003");
        // 15 characters fail the 16-character DSN check, while the same code with one more digit
        // passes it and then fails for want of a remark.
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Enter 16 digit DSN no.", lastToast());
        ((EditText) form.findViewById(R.id.code)).setText("G0KPW16A00000003");
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("Enter reason for Manual Stock In.", lastToast());

        main.getSupportFragmentManager().popBackStackImmediate();
        store.findViewById(R.id.accessories).performClick();
        store.findViewById(R.id.option_manual).performClick();
        layout(main);
        form = shown(main).getView();
        ((EditText) form.findViewById(R.id.code)).setText("84008050007");
        ((EditText) form.findViewById(R.id.accessoryCount)).setText("1");
        ((EditText) form.findViewById(R.id.remarks)).setText("Short code");
        // An 11-digit UPC matches no accessory, so the lookup toast shows.
        form.findViewById(R.id.bt_submit_product).performClick();
        assertEquals("UPC is incorrect, ASIN not found", lastToast());
        // Queued main-looper work runs first, so anything the clicks posted has run before the log
        // is counted, and a missing log array counts as 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, server.store().has("stock_in_log") ? server.store().getAsJsonArray("stock_in_log").size() : 0);
    }

    /**
     * RT003 tries to stock in a DSN already held at RT001, so the snackbar carries the server's
     * refusal and the unit stays at RT001.
     */
    @Test
    public void refusedStockInShowsTheServersMessage() {
        MainActivity main = login();
        View store = storeStock(main, "Echo", "Echo Dot", "RT003").getView();
        View form = manualStockIn(main, store);
        ((EditText) form.findViewById(R.id.code)).setText("G0DT01AB00000002");
        ((EditText) form.findViewById(R.id.remarks)).setText("Found in the back room");
        form.findViewById(R.id.bt_submit_product).performClick();
        waitSnackbar("DSN G0DT01AB00000002 is already in stock at Croma MG Road");
        assertEquals("RT001", unit("G0DT01AB00000002").get("retailer_code").getAsString());
    }

    /**
     * The soft-bundle product opens StockInSoftBundleFragment, where checking rows and tapping
     * Continue opens the DSN picker for all checked models.
     */
    @Test
    public void softBundleContinueHandsTheCheckedModelsToTheDsnPicker() {
        MainActivity main = login();
        Fragment store = storeStock(main, "Echo Soft Bundle", "Echo", "RT001");
        assertEquals(StockInSoftBundleFragment.class, store.getClass());
        View view = store.getView();
        ListView list = view.findViewById(R.id.listview);
        waitRows(list, 2, "Echo Pop Charcoal | 1", "Echo Pop White | 1");
        view.findViewById(R.id.softBundle).performClick();
        layout(main);
        // Rows are checked second then first, and the headline then starts with the row-1 model,
        // the one checked first.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        view.findViewById(R.id.Continue).performClick();
        layout(main);
        final View picker = shown(main).getView();
        assertTrue(text(picker, R.id.tv_fsn_headline).startsWith("Echo Pop White,"));
        final RecyclerView recycler = picker.findViewById(R.id.fsn_recycler_view);
        final MainActivity hub = main;
        waitFor("the DSNs of both models", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                layout(hub);
                List<String> shown = texts(recycler);
                // Expects one DSN per checked model, in either order.
                return shown.size() == 2 && shown.contains("G0POP1AB00000001") && shown.contains("G0POP2AB00000001");
            }
        });
    }

    /**
     * The picker routes by its fragmentName argument: "BeatStock" opens the store's stock screen
     * from s2 and s3, and "activity" opens ActivityStockFragment with the activity code passed on.
     */
    @Test
    public void pickerHandsThePickToTheScreenItsOpenerNames() {
        MainActivity main = login();
        // the arguments StoreVisitFragment's stock button gives the picker
        ProductSelectionFragment picker = new ProductSelectionFragment();
        Bundle args = new Bundle();
        args.putString("fragmentName", "BeatStock");
        args.putString("s2", "RT002");
        args.putString("s3", "Reliance Digital Indiranagar");
        args.putString("s4", "BT20261212002");
        picker.setArguments(args);
        main.replaceFragment(picker, true, "Products", "Products");
        pickProduct(main, "Kindle", "Kindle Paperwhite");
        Fragment store = shown(main);
        assertEquals(StoreStockSellFragment.class, store.getClass());
        assertEquals("Reliance Digital Indiranagar ( RT002 )", text(store.getView(), R.id.title));
        waitRows((ListView) store.getView().findViewById(R.id.listview), 2, "Kindle Paperwhite 16 GB | 1");
        // isCombo is static and read after each pick: it is false for the single-model product and
        // true for the two-model one.
        assertFalse(ProductSelectionFragment.isCombo);

        // the arguments ActivityDashboardFragment's Stock tile gives it
        picker = new ProductSelectionFragment();
        args = new Bundle();
        args.putString("fragmentName", "activity");
        args.putString("activity_code", "ACT01");
        args.putString("status", "Active");
        picker.setArguments(args);
        main.replaceFragment(picker, true, "Products", "Products");
        pickProduct(main, "Echo", "Echo Show");
        Fragment activityStock = shown(main);
        assertEquals(ActivityStockFragment.class, activityStock.getClass());
        assertEquals("ACT01", activityStock.getArguments().getString("activity_code"));
        assertTrue(ProductSelectionFragment.isCombo);
    }

    // ---- helpers ----

    /** Taps the Stock home tile and picks the product in the picker; the screen it opens. */
    private Fragment openStock(MainActivity main, String category, String subCategory) {
        // layout() runs first so the grid has child views to search, and every child whose texts
        // include Stock is tapped, with no break.
        layout(main);
        AbsListView grid = main.findViewById(R.id.menu_grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains("Stock")) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        pickProduct(main, category, subCategory);
        return shown(main);
    }

    /** From the Stock tile: the product's stock, then the store's row in it. */
    private Fragment storeStock(MainActivity main, String category, String subCategory, String storeId) {
        // Waits for rows before tapping, since the store's row exists only once the reply fills
        // the adapter.
        ListView stores = openStock(main, category, subCategory).getView().findViewById(R.id.listview);
        waitFor("the stores", rowsLoaded(stores));
        tapRowByKey(main, stores, storeId);
        return shown(main);
    }

    /** The store screen's add-stock button, then manual entry; the form it opens. */
    private static View manualStockIn(MainActivity main, View store) {
        // add_stock only reveals the stock options, so the assert checks they show before manual
        // entry is chosen, and layout() attaches the new form's view.
        store.findViewById(R.id.add_stock).performClick();
        assertEquals(View.VISIBLE, store.findViewById(R.id.stock_option).getVisibility());
        store.findViewById(R.id.option_manual).performClick();
        layout(main);
        return shown(main).getView();
    }

    private static Callable<Boolean> rowsLoaded(final ListView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null adapter and an empty one both read as not loaded yet.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        };
    }

    /** Taps the accessories tab until its rows, loaded on return to the screen, show. */
    private static void tabUntil(final View store, final ListView list, final String... expected) {
        waitFor("the accessory rows " + asList(expected), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The tab is tapped again on each poll, and the rows are compared on two columns
                // in exact order.
                store.findViewById(R.id.accessories).performClick();
                return rows(list, 2).equals(asList(expected));
            }
        });
    }

    /** Picks the spinner entry with this label, as a user's choice does. */
    private static void choose(MainActivity main, Spinner spinner, String label) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // getItem is compared with equals, so the label must match the item exactly, and
            // setSelection is followed by layout(), when Android delivers a spinner's selection
            // callback.
            if (label.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                layout(main);
                return;
            }
        }
        // No exact match fails the test instead of leaving the old selection in place.
        throw new AssertionError("no entry " + label);
    }

    private static void waitRows(final ListView list, final int columns, final String... expected) {
        waitFor("rows " + asList(expected), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uses exact, ordered equality, so an extra, missing or reordered row keeps the
                // poll waiting.
                return rows(list, columns).equals(asList(expected));
            }
        });
    }

    // ---- the stand-in's store ----

    /** Device units in stock at the store of any of these models. */
    private int units(String store, String... asins) {
        int n = 0;
        for (JsonElement e : server.store().getAsJsonArray("store_stock")) {
            JsonObject unit = e.getAsJsonObject();
            if (unit.get("retailer_code").getAsString().equals(store) && asList(asins).contains(unit.get("asin").getAsString())) n++;
        }
        return n;
    }
}
