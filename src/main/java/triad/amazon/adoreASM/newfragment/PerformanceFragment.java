/*
 * Shows a sales performance screen: the user picks a product and optionally a sub-item, the app
 * posts that choice to a performance endpoint, and the returned period counts fill two pie charts
 * (device and accessory), eight count labels and an arc progress gauge for the month against
 * target. Selection state is kept in static fields (subcategory, SKU, productPosition,
 * skuPosition), which the spinner listeners set, fetchPerformance reads through its arguments, and
 * the click handlers check before opening a detail fragment. fetchPerformance stores the response
 * values in instance fields before posting UI work, because setData_device and setData_acc read
 * those fields. The view is built once and cached, so listeners are attached a single time.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ModelListSpinnerAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.PerformanceModel;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.ArcProgress;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Fragment whose view, charts and listeners live as long as the fragment instance; product lists
 * and data come from static arrays on MainActivity.
 */
public class PerformanceFragment extends Fragment {

    /**
     * Cached root view; keeping it means a later onCreateView call returns the same tree without
     * inflating or binding listeners again.
     */
    private View mRootView;
    private PieChart mChart_device, mChart_acc;
    private ArcProgress arcProgress;
    /**
     * Static, so the chosen SKU is shared by every instance and is visible to other classes; it is
     * cleared on each product change and set only when a fetch is made.
     */
    public static String SKU = "";
    /**
     * Index into MainActivity.ProductData, always one less than the product spinner position,
     * because spinner position 0 is the placeholder entry.
     */
    public static int productPosition;
    /**
     * Index into the selected product's getProduct() array, one less than the sub spinner
     * position; reset to 0 on each product change.
     */
    public static int skuPosition;
    /**
     * Empty string means no product is chosen; every click handler returns early in that case, so
     * detail screens open only after a selection.
     */
    public static String subcategory = "";
    ModelListSpinnerAdapter adapterList;
    ArrayAdapter productListAdapter;
    public boolean flag = false;
    private ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<ProductTypeListModel.Device>();
    /**
     * Adds nothing beyond the superclass call; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflation and binding run only on the first call; later calls skip to the return and
        // hand back the same view with its listeners and data.
        if (mRootView == null) {
            mRootView = inflater.inflate(
                    R.layout.fragment_performance_second, container, false);
            mChart_device = (PieChart) mRootView.findViewById(R.id.chart_pie_device);
            mChart_acc = (PieChart) mRootView.findViewById(R.id.chart_pie_acc);
            arcProgress = (ArcProgress) mRootView.findViewById(R.id.progress_bar);
            ftd = (TextView) mRootView.findViewById(R.id.ftd);
            wtd = (TextView) mRootView.findViewById(R.id.wtd);
            mtd = (TextView) mRootView.findViewById(R.id.mtd);
            qtd = (TextView) mRootView.findViewById(R.id.qtd);


            accftd = (TextView) mRootView.findViewById(R.id.ftd_access);
            accwtd = (TextView) mRootView.findViewById(R.id.wtd_access);
            accmtd = (TextView) mRootView.findViewById(R.id.mtd_access);
            accqtd = (TextView) mRootView.findViewById(R.id.qtd_access);



            // Accessory period labels open the store product mix screen with "type" set to
            // "accessory"; the device labels below send the same bundle without "type".
            accftd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No product chosen yet, so there is no context for a detail screen.
                    if (subcategory.equals(""))
                        return;

                    // A label showing "0" has nothing to list, so the tap is ignored; the label
                    // text is the count last set by fetchPerformance.
                    if (accftd.getText().toString().equals("0")) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    // The "list" key names the period (ftd, wtd, mtd or qtd) that the next screen
                    // shows; each of the eight handlers differs only in this key, the label it
                    // checks and the presence of "type".
                    bundle.putString("list", "ftd" );
                    bundle.putString("type", "accessory" );
                    bundle.putString("fragmentName", "performance");
                    PerformanceProductMixStoreFragment viewfragment = new PerformanceProductMixStoreFragment();
                    // Arguments must be set before the fragment is handed to replaceFragment,
                    // which uses the same string as tag and back-stack name.
                    viewfragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            accwtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    if (accwtd.getText().toString().equals("0")) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("list", "wtd" );
                    bundle.putString("type", "accessory" );
                    bundle.putString("fragmentName", "performance");
                    PerformanceProductMixStoreFragment viewfragment = new PerformanceProductMixStoreFragment();
                    viewfragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            accmtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    if (accmtd.getText().toString().equals("0")) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("list", "mtd" );
                    bundle.putString("type", "accessory" );
                    bundle.putString("fragmentName", "performance");
                    PerformanceProductMixStoreFragment viewfragment = new PerformanceProductMixStoreFragment();
                    viewfragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            accqtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    if (accqtd.getText().toString().equals("0")) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("list", "qtd" );
                    bundle.putString("type", "accessory" );
                    bundle.putString("fragmentName", "performance");
                    PerformanceProductMixStoreFragment viewfragment = new PerformanceProductMixStoreFragment();
                    viewfragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            // Device count labels: the same guards as the accessory handlers, but the bundle has
            // no "type" entry.
            ftd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    if (ftd.getText().toString().equals("0")) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("list", "ftd" );
                    bundle.putString("fragmentName", "performance");
                    PerformanceProductMixStoreFragment viewfragment = new PerformanceProductMixStoreFragment();
                    viewfragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            wtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    if (wtd.getText().toString().equals("0")) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("list", "wtd" );
                    bundle.putString("fragmentName", "performance");
                    PerformanceProductMixStoreFragment viewfragment = new PerformanceProductMixStoreFragment();
                    viewfragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            mtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    if (mtd.getText().toString().equals("0")) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("list", "mtd" );
                    bundle.putString("fragmentName", "performance");
                    PerformanceProductMixStoreFragment viewfragment = new PerformanceProductMixStoreFragment();
                    viewfragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            qtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    if (qtd.getText().toString().equals("0")) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("list", "qtd" );
                    bundle.putString("fragmentName", "performance");
                    PerformanceProductMixStoreFragment viewfragment = new PerformanceProductMixStoreFragment();
                    viewfragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            achievement = (TextView) mRootView.findViewById(R.id.achievement);
            total_target = (TextView) mRootView.findViewById(R.id.TMT);
            achievment_next = (LinearLayout) mRootView.findViewById(R.id.achievment_next);
            achievelay = (LinearLayout) mRootView.findViewById(R.id.achievelay);


            // Both the achievement arrow and its layout open the product mix fragment for the
            // month-to-date period, so either tap target leads to the same screen.
            achievment_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    PerformanceProductMixFragment viewfragment = new PerformanceProductMixFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("list", "mtd" );
                    bundle.putString("fragmentName", "performance");
                    viewfragment.setArguments(bundle);

                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                           "PerformanceProductMix", "PerformanceProductMix");

                }
            });

            achievelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subcategory.equals(""))
                        return;

                    PerformanceProductMixFragment viewfragment = new PerformanceProductMixFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("list", "mtd" );
                    viewfragment.setArguments(bundle);
                    // Bundle is a shared reference, so this key put after setArguments still
                    // reaches the new fragment's arguments.
                    bundle.putString("fragmentName", "performance");

                    ((MainActivity) MainActivity.context).replaceFragment(viewfragment, true,
                            "PerformanceProductMix", "PerformanceProductMix");

                }
            });



            // Runs after inflation because it looks up views through mRootView.
            bindView();

            // Spinners are wired last, after all TextViews and charts are bound, since a selection
            // can trigger fetchPerformance and that fills those views.
            AddProductSpinner();
        }
        return mRootView;
    }

    Spinner mProductSpinner;
    Spinner product_category_spinner, product_cat_spinner;
    /**
     * Sets up the product spinner and the sub-item spinner; choosing a product either fetches at
     * once, when the product has a single entry, or reveals the sub spinner and waits for a choice
     * there.
     */
    private void AddProductSpinner() {


        product_category_spinner = (Spinner) mRootView.findViewById(R.id.product_category_spinner);

        product_category_spinner.setAdapter(adapterList);

        mProductSpinner = (Spinner) mRootView
                .findViewById(R.id.product_spinner);

        product_cat_spinner = (Spinner) mRootView
                .findViewById(R.id.product_cat_spinner);

        // Product names come from MainActivity.ProductListForAdapter; the code treats its position
        // 0 as "no product" and position n as ProductData[n - 1].
        productListAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);
        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view,
                                       int position, long id) {
                // Every product change first resets the sub spinner, both indices and the
                // selection strings, so stale SKU or subcategory values never outlive the product
                // they belonged to.
                product_cat_spinner.setSelection(0);
                productPosition = 0;
                product_cat_spinner.setSelection(0);
                skuPosition = 0;
                product_cat_spinner.setSelection(0);
                subcategory = "";
                SKU  = "";
                // Placeholder row: state stays cleared and no image load or fetch happens.
                if (position == 0) {
                    return;
                }

                if (position != 0) {
                    // Spinner row 3, for example, maps to ProductData[2].
                    productPosition = position - 1;
                    final ImageView allIcon = (ImageView) mRootView.findViewById(R.id.product_img);
                    // The product image loads only when both the category and its image URL are
                    // non-empty; otherwise the ImageView keeps whatever it showed before.
                    if (MainActivity.ProductData[productPosition].getCategory().equals("") || MainActivity.ProductData[productPosition].getCategory_image().equals("")) {

                    } else {
                        Picasso.get().load(MainActivity.ProductData[productPosition].getCategory_image()).into(allIcon, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }
                }

                (product_cat_spinner).setVisibility(View.GONE);
                (product_category_spinner).setVisibility(View.GONE);
                // position is at least 1 here because 0 returned above, so position - 1 is a valid
                // index into ProductData.
                if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                    productPosition = position-1;
                    skuPosition = 0;
                    // Products with more than one entry get a sub spinner filled from
                    // UtilityMethods.getSubcategory; the fetch then waits for a pick in that
                    // spinner.
                    ArrayAdapter adapter = new ArrayAdapter(MainActivity.context,
                            android.R.layout.simple_spinner_dropdown_item, UtilityMethods.getSubcategory(productPosition));
                    product_cat_spinner.setAdapter(adapter);
                    (product_cat_spinner).setVisibility(View.VISIBLE);
                    // subcategory is set now, so the period labels become tappable even before a
                    // sub-item is picked.
                    subcategory = mProductSpinner.getSelectedItem().toString();
                } else {
                    // Single-entry product: unless the placeholder text is selected, the fetch
                    // goes out at once with the product's only entry, index 0.
                    if (mProductSpinner.getSelectedItem().toString().equals("Select Product")) {
                    } else {
                        subcategory = mProductSpinner.getSelectedItem().toString();
                        SKU = MainActivity.ProductData[productPosition].getProduct()[0].getSub_category();
                        fetchPerformance(subcategory, MainActivity.ProductData[productPosition].getProduct()[0].getSub_category());
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Sub spinner: row 0 is its placeholder and does nothing; row n picks getProduct()[n - 1]
        // of the product chosen above and fetches for it.
        product_cat_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {

                } else {
                    skuPosition = position - 1;
                    final ImageView allIcon = (ImageView) mRootView.findViewById(R.id.product_img);

                    // Reloads the product image whenever its URL is non-empty; unlike the product
                    // listener, this check ignores the category name.
                    if (!MainActivity.ProductData[productPosition].getCategory_image().equals("")) {
                        Picasso.get().load(MainActivity.ProductData[productPosition].getCategory_image()).into(allIcon, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    }

                        String device = MainActivity.ProductData[productPosition].getProduct()[skuPosition].getSub_category();

                        // Fetch only if a real product is still selected in the product spinner.
                        if (mProductSpinner.getSelectedItem().toString().equals("Select Product")) {

                        } else {
                            SKU = MainActivity.ProductData[productPosition].getProduct()[skuPosition].getSub_category();
                            fetchPerformance(subcategory, MainActivity.ProductData[productPosition].getProduct()[skuPosition].getSub_category());

                        }
                    }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts a JSON body with the stored "uniquecode" preference and the two selection strings,
     * then, on success, parses a PerformanceModel and updates labels, charts and the gauge on the
     * UI thread.
     */
    private void fetchPerformance(String sub_category, String sku) {
        JSONObject jsonObject = new JSONObject();
        String ok = "";
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            // The "sub_category" key gets the sku argument and "sku" gets sub_category; callers
            // pass the spinner text first and the product entry's getSub_category() second.
            jsonObject.put("sub_category", sku);
            jsonObject.put("sku", sub_category);
            // If building the JSON throws, ok stays "" and the request is still sent, with that
            // empty body.
            ok = jsonObject.toString();
        } catch (Exception e) {

        }

        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://backend.example/api/asm/performance", ok, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                        Gson gson = new Gson();
                        // Gson maps the body onto PerformanceModel; a null result, for example
                        // from an empty body, skips all updates.
                        PerformanceModel data = gson.fromJson(response, new TypeToken<PerformanceModel>() {
                        }.getType());

                        if (data != null) {
                            PerformanceModel.Target target = data.getData().getTarget();

                            // The eight period strings are copied into fields before UI work is
                            // posted, because setData_device and setData_acc read these fields
                            // instead of taking arguments.
                            ftd_val = target.getFtd();
                            wtd_val = target.getWtd();
                            mtd_val = target.getMtd();
                            qtd_val = target.getQtd();

                            ftd_acc_val = target.getAcc_ftd();
                            wtd_acc_val = target.getAcc_wtd();
                            mtd_acc_val = target.getAcc_mtd();
                            qtd_acc_val = target.getAcc_qtd();

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // ftd is assigned in onCreateView, so this check skips the UI
                                    // work when the view has not been bound.
                                    if (ftd != null) {
                                        setData_device();
                                        // Each chart is refilled, then animated on the Y axis for
                                        // 1400 ms and told its data changed, so new entries
                                        // replace the previous selection's slices.
                                        mChart_device.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                        mChart_device.setEntryLabelColor(Color.BLACK);
                                        mChart_device.setEntryLabelTextSize(12f);
                                        mChart_device.notifyDataSetChanged();

                                        setData_acc();
                                        mChart_acc.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                        mChart_acc.setEntryLabelColor(Color.BLACK);
                                        mChart_acc.setEntryLabelTextSize(12f);
                                        mChart_acc.notifyDataSetChanged();

                                        // Labels show the raw strings; the click handlers later
                                        // compare this text with "0".
                                        ftd.setText(target.getFtd());
                                        wtd.setText(target.getWtd());
                                        mtd.setText(target.getMtd());
                                        qtd.setText(target.getQtd());

                                        accftd.setText(target.getAcc_ftd());
                                        accwtd.setText(target.getAcc_wtd());
                                        accmtd.setText(target.getAcc_mtd());
                                        accqtd.setText(target.getAcc_qtd());

                                        // Both a JSON null and the literal string "null" become
                                        // "0", so the labels read "Target 0" and parseInt below
                                        // gets a number.
                                        if ("null".equals(target.getTotal_target()) || target.getTotal_target() == null) {
                                            target.setTotal_target("0");
                                        }
                                        total_target.setText("Monthly Target " + target.getTotal_target());

                                        // The gauge is reset to 0 before the new value is
                                        // animated.
                                        arcProgress.setProgress(0);
                                        arcProgress.setBottomText("MTD Target " + target.getTotal_target());
                                        achievement.setText(target.getMtd());
                                        try {
                                            // Non-numeric target or MTD strings throw
                                            // NumberFormatException here; the empty catch leaves
                                            // the gauge at 0.
                                            int mainTarget = Integer.parseInt(target.getTotal_target());
                                            int mtdp = Integer.parseInt(target.getMtd());

                                            if (mainTarget != 0) {
                                                // Integer percentage of target, clamped to 100: MTD
                                                // 45 with target 60 gives 4500 / 60 = 75; MTD 90
                                                // with target 60 gives 150, shown as 100.
                                                int progress_val = (mtdp * 100) / mainTarget;

                                                if (progress_val > 100) {
                                                    progress_val = 100;
                                                }
                                                arcProgress.startProgressUpdate(arcProgress, (Activity) MainActivity.context, progress_val, 100);

                                            } else {
                                                // A target of 0 skips the division, which would
                                                // throw ArithmeticException, and animates to 0
                                                // instead.
                                                arcProgress.startProgressUpdate(arcProgress, (Activity) MainActivity.context, 0, 100);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            });
                        }
                }catch (Exception e){
                    // Parsing or model errors, such as a missing data or target object, record the
                    // raw response and endpoint through UtilityMethods.saveException.
                    UtilityMethods.saveException(response, "https://backend.example/api/asm/performance");
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }


        });

    }

    /**
     * Latest device counts per period as strings from the response; null until the first
     * successful fetch.
     */
    String ftd_val, wtd_val, mtd_val, qtd_val;

    /**
     * Latest accessory counts per period, filled alongside the device values.
     */
    String ftd_acc_val, wtd_acc_val, mtd_acc_val, qtd_acc_val;


    TextView ftd, wtd, mtd, qtd, total_target;
    TextView accftd, accwtd, accmtd, accqtd;
    TextView achievement;
    LinearLayout achievment_next, achievelay;

    /**
     * Builds the device pie from the four period values: periods whose string is exactly "0" get
     * no slice, so a response of all zeros yields an empty data set.
     */
    private void setData_device() {

        ArrayList<PieEntry> entries_device = new ArrayList<>();

        // Outer check is true whenever any single value differs from "0", and each inner check
        // then adds that period alone; slices come in FTD, WTD, MTD, QTD order.
        if (!ftd_val.equals("0") || !wtd_val.equals("0") || !qtd_val.equals("0") || !mtd_val.equals("0")) {

            if (!ftd_val.equals("0")) {
                // Each non-"0" value must be parseable by Float.parseFloat; "5", for example,
                // becomes a slice of 5 labelled FTD.
                entries_device.add(new PieEntry(Float.parseFloat(ftd_val), "FTD"));
            }
            if (!wtd_val.equals("0")) {
                entries_device.add(new PieEntry(Float.parseFloat(wtd_val), "WTD"));
            }
            if (!mtd_val.equals("0")) {
                entries_device.add(new PieEntry(Float.parseFloat(mtd_val), "MTD"));
            }
            if (!qtd_val.equals("0")) {
                entries_device.add(new PieEntry(Float.parseFloat(qtd_val), "QTD"));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries_device, "DEVICE");
        int myColor = ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);

        dataSet.setDrawIcons(false);

        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(5f);

        // All slices share the primary colour, and the 1f slice spacing above is what visually
        // separates them.
        dataSet.setColors(myColor, myColor, myColor, myColor);

        PieData dataDevice = new PieData(dataSet);
        // Slice values are drawn as whole numbers with grouping through MyValueFormatter, in white
        // at 11sp.
        dataDevice.setValueFormatter(new MyValueFormatter());
        dataDevice.setValueTextSize(11f);
        dataDevice.setValueTextColor(Color.WHITE);
        mChart_device.setData(dataDevice);

        // A fresh Description with no text set replaces whatever description the device chart had.
        Description description = new Description();

        mChart_device.setDescription(description);

        // Clears any highlighted slice left over from the previous data before the redraw.
        mChart_device.highlightValues(null);

        mChart_device.invalidate();
    }

    /**
     * Same construction as setData_device for the accessory values, except slices are added in
     * FTD, WTD, QTD, MTD order and the description reads "Accessory".
     */
    private void setData_acc() {

        ArrayList<PieEntry> entries_acc = new ArrayList<>();

        // Empty entry list when all four accessory strings equal "0", so the chart has no slices.
        if (!ftd_acc_val.equals("0") || !wtd_acc_val.equals("0") || !qtd_acc_val.equals("0") || !mtd_acc_val.equals("0")) {

            if (!ftd_acc_val.equals("0")) {
                entries_acc.add(new PieEntry(Float.parseFloat(ftd_acc_val), "FTD"));
            }
            if (!wtd_acc_val.equals("0")) {
                entries_acc.add(new PieEntry(Float.parseFloat(wtd_acc_val), "WTD"));
            }
            if (!qtd_acc_val.equals("0")) {
                entries_acc.add(new PieEntry(Float.parseFloat(qtd_acc_val), "QTD"));
            }
            if (!mtd_acc_val.equals("0")) {
                entries_acc.add(new PieEntry(Float.parseFloat(mtd_acc_val), "MTD"));
            }
        }

        PieDataSet dataSetAcc = new PieDataSet(entries_acc, "ACCESSORY");
        int myColor = ContextCompat.getColor(MainActivity.context, R.color.colorPrimary);

        dataSetAcc.setDrawIcons(false);

        dataSetAcc.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSetAcc.setSliceSpace(1f);
        dataSetAcc.setIconsOffset(new MPPointF(0, 40));
        dataSetAcc.setSelectionShift(5f);

        dataSetAcc.setColors(myColor, myColor, myColor, myColor);

        PieData dataAcc = new PieData(dataSetAcc);
        dataAcc.setValueFormatter(new MyValueFormatter());
        dataAcc.setValueTextSize(11f);
        dataAcc.setValueTextColor(Color.WHITE);
        mChart_acc.setData(dataAcc);

        Description descriptionAcc = new Description();
        descriptionAcc.setText("Accessory");

        mChart_acc.setDescription(descriptionAcc);

        mChart_acc.highlightValues(null);
        mChart_acc.invalidate();

    }

    /**
     * Chart value formatter that rounds each float to a whole number and adds thousands
     * separators, so 12345.0 shows as "12,345" and 0.4 as "0".
     */
    public static class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            // Pattern "###,###,##0": comma grouping, no fraction digits, and at least one digit,
            // so zero shows as "0".
            mFormat = new DecimalFormat("###,###,##0");

        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            // DecimalFormat rounds half-even by default, so 2.5 shows as "2" and 3.5 as "4".
            return "" + mFormat.format(value);
        }
    }


    /**
     * Looks up the six profile TextViews by id through mRootView, so it must run after inflation;
     * the references are locals and end when the method returns.
     */
    public void bindView() {
        TextView tv_name, tv_email, tv_mobile, tv_storeId, tv_location, tv_address;

        tv_name = (TextView) mRootView.findViewById(R.id.profile_name);
        tv_email = (TextView) mRootView.findViewById(R.id.profile_email);
        tv_mobile = (TextView) mRootView.findViewById(R.id.profile_mobile);
        tv_storeId = (TextView) mRootView.findViewById(R.id.profile_store_id);
        tv_location = (TextView) mRootView.findViewById(R.id.profile_store_location);
        tv_address = (TextView) mRootView.findViewById(R.id.profile_addressone);
    }
}
