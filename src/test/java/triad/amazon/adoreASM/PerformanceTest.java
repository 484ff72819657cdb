/*
 * Drives the Performance screen, its product mix drill-downs and the Product Mix tile through the
 * real activity, then checks the figures on screen against sums taken from the fake server's JSON
 * store. Each test logs in, opens a tile, picks product and sub-category spinner rows and waits
 * for the screen's asynchronous replies before asserting. A system property fixes "today" for each
 * test and is cleared afterwards, so period figures (FTD, WTD, MTD, QTD) come out the same on
 * every run. The private helpers either read views (texts, rows, pie slices) or total the server's
 * targets and sales.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.newfragment.PerformanceFragment;
import triad.amazon.adoreASM.newfragment.PerformanceProductMixFragment;
import triad.amazon.adoreASM.newfragment.PerformanceProductMixStoreAllFragment;
import triad.amazon.adoreASM.newfragment.PerformanceProductMixStoreFragment;
import triad.amazon.adoreASM.newfragment.ProductMixFragment;

/** Target against achievement for a product, the product mix behind its figures, and the product mix table. */
public class PerformanceTest extends AppTestSupport {

    /**
     * Sets the standin.today property before each test so the app's day-based periods are computed
     * from the data's day rather than the machine clock.
     */
    @Before
    public void fixToday() {
        // the figures run up to today: pin today to the data's day
        System.setProperty("standin.today", "2026-12-12");
    }

    /**
     * Clears the property after each test so a pinned day does not leak into other test classes.
     */
    @After
    public void freeToday() {
        System.clearProperty("standin.today");
    }

    @Test
    public void performanceShowsTheTeamsSalesAgainstTheMonthsTarget() {
        MainActivity main = login();
        clickTile(main, "Performance");
        Fragment performance = shown(main);
        assertTrue(performance instanceof PerformanceFragment);
        View view = performance.getView();
        // Keeps a handle to the product image so the test can clear it and later prove that a new
        // image was loaded.
        ImageView image = view.findViewById(R.id.product_img);
        pickSpinnerRow(performance, R.id.product_spinner, 1);       // Echo
        // Clearing the drawable between the two spinner picks means the later wait on the image
        // only passes once the sub-category pick has loaded its own picture.
        image.setImageDrawable(null);
        pickSpinnerRow(performance, R.id.product_cat_spinner, 1);   // Echo Dot
        // Waits for the exact target text, not just any text, because earlier replies may have
        // filled the view with a different product's figures first.
        waitFor("the figures", () -> text(view, R.id.TMT).equals("Monthly Target 20"));

        assertEquals(Arrays.asList("2", "3", "6", "10"), texts(view, R.id.ftd, R.id.wtd, R.id.mtd, R.id.qtd));
        assertEquals(Arrays.asList("1", "1", "1", "3"), texts(view, R.id.ftd_access, R.id.wtd_access, R.id.mtd_access, R.id.qtd_access));
        assertEquals(Arrays.asList("FTD 2", "WTD 3", "MTD 6", "QTD 10"), slices(view.findViewById(R.id.chart_pie_device)));
        // The accessory pie's slice order is asserted as the chart builds it, with QTD before MTD,
        // so reordering entries in the screen breaks this line.
        assertEquals(Arrays.asList("FTD 1", "WTD 1", "QTD 3", "MTD 1"), slices(view.findViewById(R.id.chart_pie_acc)));
        View arc = view.findViewById(R.id.progress_bar);
        // Advances the main looper's clock by two seconds in 20 ms steps so delayed updates to the
        // arc run before its private fields are read.
        for (int i = 0; i < 100; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // MTD 6 against a target of 20 gives 6 / 20 = 30 percent, which is the value expected in
        // the arc's private progress field.
        assertEquals(30, (int) ReflectionHelpers.getField(arc, "progress"));
        assertEquals("MTD Target 20", ReflectionHelpers.getField(arc, "bottomText"));
        assertEquals("6", text(view, R.id.achievement));
        waitFor("the product image", () -> image.getDrawable() != null);
        // Cross-checks the shown target against the server's targets table, so a change to the
        // data fails here rather than silently matching the screen.
        assertEquals("20", target("Echo Dot"));

        // a product without a target shows its own figures, not Echo Dot's
        pickSpinnerRow(performance, R.id.product_cat_spinner, 2);   // Echo Show
        // The Echo Show has no target, so the wait is on "Monthly Target 0"; matching only the
        // prefix would also pass on Echo Dot's stale text.
        waitFor("the figures", () -> text(view, R.id.TMT).equals("Monthly Target 0"));
        assertEquals("MTD Target 0", ReflectionHelpers.getField(arc, "bottomText"));
        assertEquals("1", text(view, R.id.achievement));
    }

    @Test
    public void aPeriodsCountOpensItsSalesByAreAndOnesMixPerModel() {
        MainActivity main = login();
        View performance = openPerformance(main, 1, 1);   // Echo, Echo Dot
        // Clicking the MTD count opens the per-seller mix for that period.
        performance.findViewById(R.id.mtd).performClick();
        Fragment mix = shown(main);
        assertTrue(mix instanceof PerformanceProductMixStoreFragment);
        assertEquals("PerformanceProductMix", main.getTitle().toString());
        ListView list = mix.getView().findViewById(R.id.listview);
        // Two rows are expected, one for each seller with Echo Dot sales this month; each shows 3,
        // adding up to more than the MTD 6 on the previous screen only if the data changes.
        waitFor("the ARE/ARS rows", () -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("ARE/ARS ID", "ARE/ARS Name"), texts(mix.getView(), R.id.h1, R.id.h2));
        assertEquals(Arrays.asList("ARE101", "Suresh Patil", "3"), row(list, 0));
        assertEquals(Arrays.asList("ARE102", "Meena Iyer", "3"), row(list, 1));

        list.performItemClick(null, 0, 0);
        Fragment one = shown(main);
        assertTrue(one instanceof PerformanceProductMixStoreAllFragment);
        ListView models = one.getView().findViewById(R.id.listview);
        waitFor("the models", () -> models.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("ARE/ARS ID", "ARE101", "ARE Name", "Suresh Patil"),
                texts(one.getView()).subList(0, 4));
        assertEquals(Arrays.asList("Echo Dot (5th Gen) Charcoal", "2"), row(models, 0));
        assertEquals(Arrays.asList("Echo Dot (5th Gen) Blue", "1"), row(models, 1));
        // Sums this month's server sales for ARE101 over both Echo Dot ASINs: 2 Charcoal plus 1
        // Blue gives the 3 shown in the seller's row.
        assertEquals(3, sold("ARE101", "2026-12", "B0ECHODT01", "B0ECHODT02"));
    }

    @Test
    public void productMixTableShowsItsStoreColumns() {
        MainActivity main = login();
        clickTile(main, "Product Mix");
        Fragment mix = shown(main);
        assertTrue(mix instanceof ProductMixFragment);
        assertEquals("Product Mix", main.getTitle().toString());
        // the table as the screen builds it: its Qty column hidden and nothing to fill it
        assertEquals(Arrays.asList("Store Id", "Store Name", "No records found"), texts(mix.getView()));
        assertEquals(0, ((ListView) mix.getView().findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void storeAndDamRowsOpenTheirOwnMixAndStoreRowsTheStoreLabels() {
        // the user's own sale at the store counts in the store's figures
        saleToday("ASM001", "RT001", "B0ECHOSW08");
        MainActivity main = login();
        View performance = openPerformance(main, 1, 2);   // Echo, Echo Show: a DAM and the user sold
        // Each of the four period counts is asserted together; FTD is 1 because the sale added
        // with saleToday above is dated today.
        assertEquals(Arrays.asList("1", "2", "2", "2"), texts(performance, R.id.ftd, R.id.wtd, R.id.mtd, R.id.qtd));
        performance.findViewById(R.id.mtd).performClick();
        Fragment mix = shown(main);
        ListView list = mix.getView().findViewById(R.id.listview);
        // Waits on the fragment's DAM list rather than the ListView, because the ListView stays
        // empty until a tab is chosen, as the next assertion checks.
        waitFor("the reply", () -> ((PerformanceProductMixStoreFragment) mix).damdataList.size() == 1);
        assertEquals(0, list.getAdapter().getCount());

        // The accessories tab switches the same list to store rows; the ListView reference stays
        // valid because the fragment keeps one list for all tabs.
        mix.getView().findViewById(R.id.accessories).performClick();
        assertEquals(Arrays.asList("RT001", "Croma MG Road", "2"), row(list, 0));
        list.performItemClick(null, 0, 0);
        Fragment store = shown(main);
        ListView models = store.getView().findViewById(R.id.listview);
        waitFor("the store's models", () -> models.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("Store ID", "RT001", "Store Name", "Croma MG Road"), texts(store.getView()).subList(0, 4));
        assertEquals(Arrays.asList("Echo Show 8 (2nd Gen) Black", "2"), row(models, 0));

        // Pops back to the mix screen so its tabs and list can be reused for the DAM branch.
        main.getSupportFragmentManager().popBackStackImmediate();
        mix.getView().findViewById(R.id.dam).performClick();
        assertEquals(Arrays.asList("DAM201", "Farhan Ali", "1"), row(list, 0));
        list.performItemClick(null, 0, 0);
        Fragment dam = shown(main);
        ListView damModels = dam.getView().findViewById(R.id.listview);
        waitFor("the DAM's models", () -> damModels.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("DAM ID", "DAM201", "DAM Name", "Farhan Ali"), texts(dam.getView()).subList(0, 4));
        assertEquals(Arrays.asList("Echo Show 8 (2nd Gen) Black", "1"), row(damModels, 0));
        // One unit sold by DAM201 this month over the Echo Show ASIN matches the count in the
        // DAM's model row.
        assertEquals(1, sold("DAM201", "2026-12", "B0ECHOSW08"));
    }

    @Test
    public void achievementOpensTheMonthsMixPerModelAndAZeroCountOpensNothing() {
        MainActivity main = login();
        // A sub-category of 0 skips the second spinner, since the Kindle product has no choice to
        // make and its figures are fetched at once.
        View performance = openPerformance(main, 2, 0);   // Kindle: one product, fetched at once
        assertEquals("Monthly Target 8", text(performance, R.id.TMT));
        assertEquals(Arrays.asList("0", "1", "1", "1"), texts(performance, R.id.ftd, R.id.wtd, R.id.mtd, R.id.qtd));
        // FTD is 0 here, so the click must leave the Performance screen in front rather than open
        // an empty mix.
        performance.findViewById(R.id.ftd).performClick();
        assertTrue(shown(main) instanceof PerformanceFragment);

        // The achievement area opens the month's mix per model instead of a per-seller list.
        performance.findViewById(R.id.achievelay).performClick();
        Fragment mix = shown(main);
        assertTrue(mix instanceof PerformanceProductMixFragment);
        ListView models = mix.getView().findViewById(R.id.listview);
        waitFor("the models", () -> models.getAdapter().getCount() == 1);
        assertEquals("For Kindle", text(mix.getView(), R.id.table_header));
        assertEquals(Arrays.asList("Kindle Paperwhite 16 GB", "1"), row(models, 0));
        assertEquals(1, sold("ARE102", "2026-12", "B0KINDPW16"));
    }

    // ---- helpers

    /** The Performance tile, a product and (position > 0) its sub-category; waits for the figures. */
    private static View openPerformance(MainActivity main, int product, int subCategory) {
        // Selects the product first because the sub-category spinner is filled from that choice;
        // picking it before would find no rows.
        clickTile(main, "Performance");
        Fragment performance = shown(main);
        pickSpinnerRow(performance, R.id.product_spinner, product);
        if (subCategory > 0) pickSpinnerRow(performance, R.id.product_cat_spinner, subCategory);
        View view = performance.getView();
        // Matches only the prefix because the expected target differs between the callers.
        waitFor("the figures", () -> text(view, R.id.TMT).startsWith("Monthly Target"));
        return view;
    }

    /**
     * Reads one text per id in the order given, so the resulting list lines up with the expected
     * values.
     */
    private static List<String> texts(View root, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(root, id));
        return out;
    }

    /** The row's texts as the list shows them. */
    private static List<String> row(ListView list, int i) {
        // Runs pending main-looper work first so the adapter reflects the latest reply before a
        // row view is built from it.
        shadowOf(Looper.getMainLooper()).idle();
        return texts(list.getAdapter().getView(i, null, list));
    }

    /** "LABEL value" of each slice of the pie. */
    private static List<String> slices(PieChart chart) {
        // Reads the pie's single data set; a chart without data would fail here with a null
        // reference.
        PieDataSet set = chart.getData().getDataSet();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++)
            out.add(set.getEntryForIndex(i).getLabel() + " " + Math.round(set.getEntryForIndex(i).getValue()));
        return out;
    }

    /** This month's target of the user for the product (the stand-in's store). */
    private String target(String product) {
        // Scans the server's targets for the user code ASM001, the given sub-category and the
        // current month; the first match wins.
        for (JsonElement e : server.store().getAsJsonArray("targets")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("uniquecode").getAsString().equals("ASM001") && t.get("sub_category").getAsString().equals(product)
                    && t.get("month").getAsString().equals("2026-12")) return t.get("target").getAsString();
        }
        // Fails the test outright when no target row exists rather than returning an empty value.
        throw new AssertionError("no target for " + product);
    }

    /** Units of these ASINs the seller sold on days starting with {@code day} (the stand-in's store). */
    private int sold(String seller, String day, String... asins) {
        // Each sale counts when seller, ASIN and a date starting with the given prefix all match;
        // passing a month prefix sums the whole month.
        int qty = 0;
        for (JsonElement e : server.store().getAsJsonArray("sales")) {
            JsonObject sale = e.getAsJsonObject();
            if (sale.get("uniquecode").getAsString().equals(seller) && sale.get("date").getAsString().startsWith(day)
                    && Arrays.asList(asins).contains(sale.get("asin").getAsString())) qty += sale.get("qty").getAsInt();
        }
        return qty;
    }
}
