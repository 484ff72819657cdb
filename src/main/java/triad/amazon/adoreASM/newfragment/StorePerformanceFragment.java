/*
 * Shows one store's sales figures for a chosen product or sub item, and lists the store's beat
 * plan entries by name and unique code. onCreate reads the store id, name, transaction id and a
 * PJPmodel from the arguments. onCreateView builds the view once, adds one row per PJPmodel.Data
 * entry into a collapsible container, and wires two spinners fed from MainActivity.ProductData.
 * Choosing a product with one sub item, or a sub item in the second spinner, sets the shared SKU
 * and subcategory fields and calls dataRequest. Its response fills the FTD, WTD, MTD and QTD views
 * and the arc progress on the UI thread.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.StorePerformanceModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.ArcProgress;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class StorePerformanceFragment extends Fragment {

    PJPmodel pjPmodel;
    Spinner mProductSpinner;
    Spinner product_cat_spinner;
    TextView ftd, wtd, mtd, qtd, achievement, total_target;
    private TextView kre_mtd;
    TextView accftd, accwtd, accmtd, accqtd;
    ArrayAdapter productListAdapter;
    private View view;
    private ArcProgress arcProgress;
    private LinearLayout containerLay;
    /**
     * Index into MainActivity.ProductData of the chosen product: the product spinner position
     * minus one, because position 0 is treated as the prompt.
     */
    private int productPosition = 0;
    /**
     * Index into the chosen product's getProduct() array: the sub item spinner position minus one.
     */
    public int skuPosition = 0;
    private String storeId, storeName, transactionId;
    private PJPmodel.Data[] beat_kre_lists;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Argument keys are "s1" for the PJPmodel, "s2" store id, "s3" store name and "s4"
        // transaction id; the model's data array supplies the rows that addingkre adds.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            pjPmodel = (PJPmodel) getArguments().getSerializable("s1");
            beat_kre_lists = pjPmodel.getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and populated only once; later calls reuse it, while the arc
        // progress lookup and spinner setup below run on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.frgment_store_performance, container, false);
            containerLay = view.findViewById(R.id.container);
            ((TextView) view.findViewById(R.id.title)).setText(storeName + " ( " + storeId + " )");
            final ImageView add_image_store = view.findViewById(R.id.add_image_store);
            add_image_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            view.findViewById(R.id.add_text_store).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the text forwards to the image's click handler so both behave as one
                    // control.
                    add_image_store.callOnClick();
                }
            });

            ftd = view.findViewById(R.id.ftd);
            wtd = view.findViewById(R.id.wtd);
            mtd = view.findViewById(R.id.mtd);
            qtd = view.findViewById(R.id.qtd);
            achievement = view.findViewById(R.id.achievement);
            total_target = view.findViewById(R.id.TMT);
            kre_mtd = view.findViewById(R.id.kre_mtd);
            accftd = view.findViewById(R.id.ftd_access);
            accwtd = view.findViewById(R.id.wtd_access);
            accmtd = view.findViewById(R.id.mtd_access);
            accqtd = view.findViewById(R.id.qtd_access);
            // Rows are added before the toggle below is wired; while the container is hidden the
            // icon is add_item, and while shown it is the remove icon.
            addingkre();
            final ImageView imageb = view.findViewById(R.id.add_image);
            imageb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (containerLay.getVisibility() == View.VISIBLE) {
                        containerLay.setVisibility(View.GONE);
                        imageb.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                    } else {
                        imageb.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                        containerLay.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        arcProgress = view.findViewById(R.id.progress_bar);

        // Runs on every onCreateView, so a fresh adapter replaces the old one on each return to
        // this screen and the product selection starts over.
        AddProductSpinner();
        return view;
    }

    /**
     * Handles the main product spinner. Every selection first resets the sub item spinner and both
     * selection fields, and position 0 stops there. Example: pos 3 uses ProductData[2]. If it has
     * 4 sub items, the second spinner is filled and shown and the request waits for a sub item. If
     * it has 1, the category image loads and dataRequest runs with SKU set to that item's
     * sub_category.
     */
    Spinner.OnItemSelectedListener product_select = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
            productPosition = 0;
            product_cat_spinner.setSelection(0);
            skuPosition = 0;
            subcategory = "";
            SKU = "";
            if (pos == 0)
                return;

            product_cat_spinner.setVisibility(View.GONE);
            if (MainActivity.ProductData[pos - 1].getProduct().length > 1) {
                productPosition = pos - 1;
                skuPosition = 0;
                ArrayAdapter adapter = new ArrayAdapter<>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, UtilityMethods.getSubcategory(productPosition));
                product_cat_spinner.setAdapter(adapter);
                product_cat_spinner.setVisibility(View.VISIBLE);
                // Here subcategory holds the product name, and SKU stays "" until a sub item is
                // picked in the second spinner.
                subcategory = mProductSpinner.getSelectedItem().toString();
                return;
            } else if (pos != 0) {
                productPosition = pos - 1;
                ImageView imageView = (ImageView) StorePerformanceFragment.this.view.findViewById(R.id.product_img);
                if (MainActivity.ProductData[productPosition].getCategory_image().equals("") == false) {
                    if (MainActivity.ProductData[productPosition].getCategory_image().equals("") == false) {
                        Picasso.get().load(MainActivity.ProductData[productPosition].getCategory_image())
                                .into(imageView, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {
                                    }
                                });
                    }
                }
            }

            // The label check skips the prompt entry; the request goes out with the sole sub
            // item's sub_category as SKU and the product name as subcategory.
            if (!mProductSpinner.getSelectedItem().toString().equals("Select Product")) {
                SKU = MainActivity.ProductData[productPosition].getProduct()[0].getSub_category();
                subcategory = mProductSpinner.getSelectedItem().toString();
                dataRequest(subcategory);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    /**
     * Handles the sub item spinner, shown only for products with several sub items. Position 0 is
     * the prompt. Position n selects getProduct()[n-1] of the product chosen in the first spinner,
     * reloads the category image and requests data with that item's sub_category as SKU, while
     * subcategory keeps the product name.
     */
    Spinner.OnItemSelectedListener product_cate = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

            if (pos == 0)
                return;
            else {
                skuPosition = pos - 1;
                ImageView imageView = (ImageView) StorePerformanceFragment.this.view.findViewById(R.id.product_img);
                if (MainActivity.ProductData[productPosition].getCategory_image().equals("") == false) {
                    Picasso.get().load(MainActivity.ProductData[productPosition].getCategory_image())
                            .into(imageView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(Exception e) {

                                }
                            });
                }

                String value = MainActivity.ProductData[productPosition].getProduct()[skuPosition].getSub_category();
                if (!mProductSpinner.getSelectedItem().toString().equals("Select Product")) {
                    SKU = MainActivity.ProductData[productPosition].getProduct()[skuPosition].getSub_category();
                    dataRequest(SKU);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    // Product dropdowns
    private void AddProductSpinner() {
        mProductSpinner = (Spinner) view.findViewById(R.id.product_spinner);
        product_cat_spinner = (Spinner) view.findViewById(R.id.product_cat_spinner);
        // Both spinners read MainActivity's static product lists, so those must be loaded before
        // this fragment is shown; the listeners treat the first entry as the prompt, hence the
        // shift by one.
        productListAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);
        mProductSpinner.setOnItemSelectedListener(product_select);
        product_cat_spinner.setOnItemSelectedListener(product_cate);
    }

    /**
     * Adds one row per beat plan entry; nothing is added when no arguments were given.
     */
    private void addingkre() {
            if (beat_kre_lists == null)
                return;
            for (PJPmodel.Data dataset : beat_kre_lists) {
                    addingkre(dataset);
            }
    }

    private void addingkre(PJPmodel.Data data) {
        LayoutInflater inflater = ((Activity) MainActivity.context).getLayoutInflater();
        // Inflated without a parent and appended to containerLay, so each row gets the container's
        // default layout params rather than those in its own layout file.
        LinearLayout lay = (LinearLayout) inflater.inflate(R.layout.kre_list_item, null);
        MyTextView krcode = lay.findViewById(R.id.kreId);
        MyTextView krName = lay.findViewById(R.id.krename);
        krcode.setText(data.getUniquecode());
        krName.setText(data.getName() + " " + data.getUniquecode());
        containerLay.addView(lay);
    }


    String subcategory = "";
    String SKU = "";

    /**
     * The body takes its product fields from SKU and subcategory, crosswise: SKU, a sub item's
     * sub_category, is sent under "sub_category", and subcategory, the product name, under "sku".
     */
    private void dataRequest(String productName) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("retailer_code", storeId);
            jsonObject.put("sub_category", SKU);
            jsonObject.put("sku", subcategory);
            jsonObject.put("unique_tran_id", transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/beatplan/beat-plan-performance", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String jsonAtring) {
                StorePerformanceModel obj = (new Gson()).fromJson(jsonAtring, new TypeToken<StorePerformanceModel>() {
                }.getType());
                StorePerformanceModel.Target target = null;
                // Only a parsed response goes on to the UI update; a null parse shows "Nothing
                // found" and leaves the displayed figures as they were.
                if (obj != null) {
                    StorePerformanceModel.Target finalPerformance = obj.getData().getTarget();
                    target = obj.getData().getTarget();
                } else {
                    UtilityMethods.ShowSnackBarNotification("Nothing found ");
                }

                if (obj != null) {
                    final StorePerformanceModel.Target finalPerformance = target;
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // ftd is assigned only while onCreateView builds the view, so if that
                            // has not happened the update is dropped.
                            if (ftd == null)
                                return;

                            ftd.setText(finalPerformance.getFtd().toString());
                            wtd.setText(finalPerformance.getWtd().toString());
                            mtd.setText(finalPerformance.getMtd().toString());
                            qtd.setText(finalPerformance.getQtd().toString());
                            accftd.setText(finalPerformance.getAcc_ftd().toString());
                            accwtd.setText(finalPerformance.getAcc_wtd().toString());
                            accmtd.setText(finalPerformance.getAcc_mtd().toString());
                            accqtd.setText(finalPerformance.getAcc_qtd().toString());
                            total_target.setText("Monthly Target " + finalPerformance.getTotal_target().toString());

                            try {
                                arcProgress.setProgress(0);
                                arcProgress.setBottomText("MTD Target " + finalPerformance.getTotal_target());
                                // Figures arrive as strings and are parsed as floats; a zero MTD
                                // or zero target shows the raw MTD and starts the arc update at 0
                                // instead of dividing, and any parse failure is caught with the
                                // arc left at 0.
                                if (Float.parseFloat(finalPerformance.getMtd()) == 0 || Float.parseFloat(finalPerformance.getTotal_target()) == 0) {
                                    achievement.setText(finalPerformance.getMtd());

                                    arcProgress.startProgressUpdate(arcProgress, (Activity) MainActivity.context, 0, 100);
                                    return;
                                }
                                // Example: MTD 45 over target 60 gives 75, so the arc goes to 75;
                                // MTD 90 gives 150, capped at 100. The achievement text ends as
                                // the raw MTD value, and the int cast drops any fraction.
                                float achieve = (Float.parseFloat(finalPerformance.getMtd()) / Float.parseFloat(finalPerformance.getTotal_target())) * 100;
                                achievement.setText(achieve + "%");
                                achievement.setText(finalPerformance.getMtd());
                                achieve = achieve > 100 ? 100 : achieve;
                                arcProgress.startProgressUpdate(arcProgress, (Activity) MainActivity.context, (int) achieve, 100);
                            } catch (Exception e) {
                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
