/*
 * Walks the sales screens through the running activity: a seller's per-model sales from the
 * dashboard, the sales history drill-down from seller to dates to models, the product catalogue
 * down to one product's description, and the history tabs for sellers, stores and DAMs. Each test
 * picks rows in dialogs, lists, spinners and recycler views, then waits for asynchronous replies
 * before comparing screen texts. Expected counts are cross-checked against sums from the server's
 * JSON sales and product tables. Today is pinned by a system property before each test and cleared
 * after it.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.newfragment.KreSalesFragment;
import triad.amazon.adoreASM.newfragment.ProductDescriptionFragment;
import triad.amazon.adoreASM.newfragment.ProductListFragment;
import triad.amazon.adoreASM.newfragment.SalesDateWiseFragment;
import triad.amazon.adoreASM.newfragment.SalesModelWiseFragment;

/** Sales of one ARE/ARS, the sales history drill-down and the product catalogue. */
public class SalesTest extends AppTestSupport {

    @Before
    public void fixToday() {
        // the figures are month-to-date and history up to today: pin today to the data's day
        System.setProperty("standin.today", "2026-12-12");
    }

    @After
    public void freeToday() {
        System.clearProperty("standin.today");
    }

    @Test
    public void areSalesPerModelFromTheDashboardSalesRow() {
        // Logs in as the default user, whose sellers and stores supply every expected row.
        MainActivity main = login();
        clickTile(main, "Dashboard");
        Fragment dashboard = shown(main);
        // The floating button opens the product chooser dialog; two successive dialogs pick the
        // product and then its sub-category.
        dashboard.getView().findViewById(R.id.fab).performClick();
        clickRow(latestDialogList(), 0);   // Echo: two sub-categories
        clickRow(latestDialogList(), 0);   // Echo Dot
        ((ViewPager) dashboard.getView().findViewById(R.id.pager)).setCurrentItem(4);
        // Settles the pager switch so the sales tab's fragment and view exist before they are
        // searched.
        shown(main);
        ListView sales = null;
        // The sales list lives in one of the pager's child fragments, so the loop finds it by type
        // rather than by position.
        for (Fragment tab : dashboard.getChildFragmentManager().getFragments()) {
            if (tab instanceof DashboardMainFragment.DashboardSalesTargetFragment) sales = tab.getView().findViewById(R.id.listview);
        }
        waitFor("the sales rows", rowsIn(sales));
        sales.performItemClick(null, 0, 0);   // ARE101

        final Fragment kre = shown(main);
        assertTrue(kre instanceof KreSalesFragment);
        // Waits for the store name because the seller's stores arrive after the screen opens.
        waitFor("the store of the ARE", textShown(kre, "Croma MG Road"));
        assertTrue(texts(kre.getView()).containsAll(Arrays.asList("ARE101", "Suresh Patil", "RT001",
                "Echo Dot (5th Gen) Charcoal", "2", "Echo Dot (5th Gen) Blue", "1", "Echo Dot Wall Mount")));
        // ARE101 sold 2 Charcoal units this month, matching the "2" among the seller's rows.
        assertEquals(2, qtySold("ARE101", "2026-12", "B0ECHODT01"));
    }

    @Test
    public void salesHistoryFromAreToDatesToModels() {
        // a sell-out recorded today counts in the history
        JsonObject sale = new JsonObject();
        sale.addProperty("uniquecode", "ARE101");
        sale.addProperty("retailer_code", "RT001");
        sale.addProperty("asin", "B0ECHODT02");
        sale.addProperty("qty", "1");
        sale.addProperty("date", "2026-12-12");
        // Adds the sale to the server's store before login so the history fetched later already
        // includes it.
        server.store().getAsJsonArray("sales").add(sale);

        MainActivity main = login();
        clickTile(main, "Sales History");
        final Fragment history = shown(main);
        ImageView image = history.getView().findViewById(R.id.product_img);
        pickSpinnerRow(history, R.id.product_spinner, 1);       // Echo
        image.setImageDrawable(null);
        pickSpinnerRow(history, R.id.product_cat_spinner, 1);   // Echo Dot
        final ListView list = history.getView().findViewById(R.id.listview);
        waitFor("the ARE/ARS rows", rowsIn(list));
        // Checks that ARE101 is listed before opening its dates.
        assertTrue(texts(list).containsAll(Arrays.asList("ARE101", "Suresh Patil")));
        waitFor("the product image", imageIn(image));

        list.performItemClick(null, 0, 0);
        Fragment dates = shown(main);
        assertTrue(dates instanceof SalesDateWiseFragment);
        // Today's count of 4 includes the sale added above; dates are listed newest first.
        assertEquals(Arrays.asList("ARE/ARS ID ARE101", "Date", "12 Dec 2026", "4", "09 Dec 2026", "1", "15 Sep 2026", "5"),
                texts(dates.getView()));

        ((ListView) dates.getView().findViewById(R.id.listview)).performItemClick(null, 0, 0);
        Fragment models = shown(main);
        assertTrue(models instanceof SalesModelWiseFragment);
        assertEquals(Arrays.asList("ARE/ARS ID ARE101", "Model", "Count", "Echo Dot (5th Gen) Charcoal", "2",
                "Echo Dot Wall Mount", "1", "Echo Dot (5th Gen) Blue", "1"), texts(models.getView()));
        // 2 Charcoal, 1 Wall Mount and 1 Blue sold today add up to the 4 on the dates screen and
        // the model rows shown.
        assertEquals(4, qtySold("ARE101", "2026-12-12", "B0ECHODT01", "B0ECHODT02", "B0ECHOMT01"));
    }

    @Test
    public void productCatalogueByCategoryAndTypeToDescription() {
        MainActivity main = login();
        clickTile(main, "Product List");
        final Fragment catalogue = shown(main);
        assertTrue(catalogue instanceof ProductListFragment);
        // Row 1 of the category dialog is Accessory, which limits the list to the single wall
        // mount.
        clickRow(latestDialogList(), 1);   // Accessory
        ListView products = catalogue.getView().findViewById(R.id.product_listview);
        assertEquals(Arrays.asList("B0ECHOMT01", "Echo Dot Wall Mount", "999"), texts(products));

        // Switches type with real touch events instead of performClick, then settles the screen
        // before the list is read again.
        tap((RecyclerView) catalogue.getView().findViewById(R.id.mrecyclerView), 1);   // Kindle
        shown(main);
        assertEquals(Arrays.asList("B0KINDPW16", "Kindle Paperwhite 16 GB", "16999"), texts(products));

        products.performItemClick(null, 0, 0);
        Fragment description = shown(main);
        assertTrue(description instanceof ProductDescriptionFragment);
        // Builds the expected description lines from the server's own device record so the check
        // follows the data.
        JsonObject device = device("B0KINDPW16");
        assertEquals(Arrays.asList("Kindle", "• Kindle", "• " + device.get("internal_name").getAsString(),
                "• " + device.get("description").getAsString()), texts(description.getView()));
    }

    @Test
    public void historyTabsSwitchListsAndAnEntityWithoutSalesHasNoDates() {
        MainActivity main = login();
        clickTile(main, "Sales History");
        final Fragment history = shown(main);
        // Picking Kindle loads its only sub-category without a second spinner choice.
        pickSpinnerRow(history, R.id.product_spinner, 2);   // Kindle: one sub-category, fetched at once
        final ListView list = history.getView().findViewById(R.id.listview);
        waitFor("the ARE/ARS rows", rowsIn(list));
        assertEquals(6, list.getAdapter().getCount());   // ARE101-104, ARS401, ARS402
        assertEquals("ID", texts(history.getView().findViewById(R.id.h1)).get(0));

        // The accessories tab swaps the same list to stores and its first header to "Store ID".
        history.getView().findViewById(R.id.accessories).performClick();
        shown(main);
        assertEquals("Store ID", texts(history.getView().findViewById(R.id.h1)).get(0));
        assertEquals(6, list.getAdapter().getCount());   // RT001-RT006

        history.getView().findViewById(R.id.dam).performClick();
        shown(main);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).containsAll(Arrays.asList("DAM201", "Farhan Ali")));
        list.performItemClick(null, 0, 0);
        Fragment dates = shown(main);
        assertTrue(dates instanceof SalesDateWiseFragment);
        assertEquals(Arrays.asList("DAM ID DAM201", "Date", "No sales found"), texts(dates.getView()));
        // The no-data message is looked for across the whole window, since it is not inside the
        // dates fragment's view.
        waitFor("the no-data message", textShown(main, "No Data found"));
    }

    // ---- helpers

    private static View latestDialogList() {
        // Idles first so the dialog opened by the last click exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        View list = content.findViewById(R.id.my_recycler_view);
        // Dialogs use either a recycler view or a plain list; the recycler id is tried first and
        // the list id is the fallback.
        return list != null ? list : content.findViewById(R.id.list);
    }

    /**
     * A recycler row is clicked through its view holder, which is null if the row is not laid out;
     * a ListView row goes through performItemClick.
     */
    private static void clickRow(View list, int position) {
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            ((ListView) list).performItemClick(null, position, position);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger tap on a row of the recycler view. */
    private static void tap(RecyclerView recycler, int position) {
        // Taps the centre of the row: a down event now and an up event 50 ms later at the same
        // point.
        View row = recycler.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recycler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Ready once the list has an adapter with at least one row, so a missing adapter does not
     * throw while waiting.
     */
    private static Callable<Boolean> rowsIn(final ListView list) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        };
    }

    private static Callable<Boolean> imageIn(final ImageView image) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        };
    }

    /**
     * Searches only the fragment's own views; the overload below searches the whole window.
     */
    private static Callable<Boolean> textShown(final Fragment fragment, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(fragment.getView()).contains(text);
            }
        };
    }

    private static Callable<Boolean> textShown(final MainActivity main, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(main.getWindow().getDecorView()).contains(text);
            }
        };
    }

    /** Units of these ASINs the seller sold on days starting with {@code day} (the stand-in's store). */
    private int qtySold(String seller, String day, String... asins) {
        // Adds the qty of each sale matching seller, ASIN and a date starting with the prefix; a
        // full day or a month prefix both work.
        int qty = 0;
        for (JsonElement e : server.store().getAsJsonArray("sales")) {
            JsonObject sale = e.getAsJsonObject();
            if (sale.get("uniquecode").getAsString().equals(seller) && sale.get("date").getAsString().startsWith(day)
                    && Arrays.asList(asins).contains(sale.get("asin").getAsString())) {
                qty += sale.get("qty").getAsInt();
            }
        }
        return qty;
    }

    /**
     * Walks the products table three levels deep, category to product to device, and returns the
     * first device with this ASIN or fails the test.
     */
    private JsonObject device(String asin) {
        for (JsonElement c : server.store().getAsJsonArray("products")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("product")) {
                for (JsonElement d : p.getAsJsonObject().getAsJsonArray("device")) {
                    if (d.getAsJsonObject().get("asin").getAsString().equals(asin)) return d.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no device " + asin);
    }
}
