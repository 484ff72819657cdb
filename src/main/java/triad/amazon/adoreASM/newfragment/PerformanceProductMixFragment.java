/*
 * Shows a product-mix table for one product and fills it from a backend POST. onCreateView
 * inflates the layout once and caches it. It then takes the list key from the arguments and the
 * SKU, sub-category and product image from static fields of either the dashboard or the
 * performance fragment, and finally calls settingtable, mixMethod and productMixMethod in that
 * order. mixMethod binds a MasterAdapter to dataList, and productMixMethod later refills that same
 * list on the UI thread and notifies the adapter, so the list and the adapter are state that both
 * methods share. Swipe-to-refresh repeats the last two calls.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ProductMixModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class PerformanceProductMixFragment extends Fragment {
    private android.view.View rootView;
    private ListView listView;
    /**
     * Rows that back adapter1. productMixMethod clears and refills this list in place, so the
     * adapter always keeps the same list reference.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private SwipeRefreshLayout product_mix_swipe_refresh_layout;
    MyTextView table_header;
    Spinner mProductSpinner;
    ArrayAdapter productListAdapter;
    /**
     * Value of the "list" argument, sent unchanged as the "list" field of the request.
     */
    private String list;
    public boolean flag = false;
    /**
     * Sent as "sku" and shown in the header. Both this and sub_category are copied from the source
     * fragment's static fields, not from the arguments.
     */
    private String SKU;
    private  String sub_category;
    private String uniquecode;
    private MasterAdapter adapter1;
    LinearLayout stock_option;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls reuse rootView and skip all
        // setup, including the network request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_performance_product_mix, container, false);

            product_mix_swipe_refresh_layout = rootView.findViewById(R.id.product_mix_swipe_refresh_layout);
            table_header = rootView.findViewById(R.id.table_header);

            Bundle bundle = this.getArguments();
            if (bundle != null) {
                list = bundle.getString("list");

                // A fragmentName of "dashboard" selects DashboardMainFragment's static fields and
                // ProductPosition. Any other value selects PerformanceFragment's subcategory, SKU
                // and productPosition.
                if (bundle.getString("fragmentName").equals("dashboard")) {
                    SKU = DashboardMainFragment.skuCategory;
                    sub_category = DashboardMainFragment.SKU;
                    ImageView imageView = rootView.findViewById(R.id.product_img);
                    // Any exception from the lookup or the load is caught and ignored here, so the
                    // image view keeps whatever the layout gives it.
                    try {
                        // An empty category image string skips the Picasso load.
                        if (!MainActivity.ProductData[DashboardMainFragment.ProductPosition].getCategory_image()
                                .equals("")) {
                            Picasso.get()
                                    .load(MainActivity.ProductData[DashboardMainFragment.ProductPosition]
                                            .getCategory_image())

                                    .into(imageView, new Callback() {
                                        @Override
                                        public void onSuccess() {

                                        }

                                        @Override
                                        public void onError(Exception e) {

                                        }
                                    });
                        }
                    } catch (Exception e) {
                    }
                } else {
                    SKU = PerformanceFragment.subcategory;
                    sub_category = PerformanceFragment.SKU;
                    ImageView imageView = rootView.findViewById(R.id.product_img);
                    if (!MainActivity.ProductData[PerformanceFragment.productPosition].getCategory_image()
                            .equals("")) {
                        Picasso.get()
                                .load(MainActivity.ProductData[PerformanceFragment.productPosition].getCategory_image())

                                .into(imageView, new Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                    }
                }

                // With SKU "A1" the header reads "For A1"; if the arguments are null the header
                // keeps its layout text.
                table_header.setText("For " + SKU);

            }

            product_mix_swipe_refresh_layout.setColorSchemeResources(R.color.gray, R.color.black);
            product_mix_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // stop the spinner after a fixed delay
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            product_mix_swipe_refresh_layout.setRefreshing(false);

                        }

                    }, 2500);
                    mixMethod();
                    productMixMethod();
                }
            });
            listView = rootView.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {


                }
            });

            // Passing 2 hides header3 to header5. settingtable and mixMethod run before
            // productMixMethod so that adapter1 exists when the response arrives; with a null
            // adapter1 the rows would be stored but never shown.
            settingtable(2);
            mixMethod();
            productMixMethod();

        }
        return rootView;
    }




    /**
     * Builds the body from the stored uniquecode preference, list, SKU and sub_category. If
     * building fails, json stays "" and that empty string is still posted.
     */
    private void productMixMethod() {
        JSONObject jsonObject = new JSONObject();
        String json = "";
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("list", list);
            jsonObject.put("sku", SKU);
            jsonObject.put("sub_category", sub_category);

            json = jsonObject.toString();
        } catch (Exception e) {
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/performance/product-mix", json,
                new HTTPcallback() {
                    @Override
                    public void onResponse(String response1) {
                        // A null or empty body shows "Try again". A parsed body whose status is
                        // not "1" shows "No product mix available" and leaves the table unchanged.
                        if (response1 != null && !response1.isEmpty()) {

                            ProductMixModel response = new Gson().fromJson(response1,
                                    new TypeToken<ProductMixModel>() {
                                    }.getType());
                            if (response != null && response.getStatus().equals("1")) {
                                final ProductMixModel.Data[] data = response.getData();

                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null or empty data array keeps the previous rows. Only
                                        // a non-empty result clears dataList and refills it
                                        // through UtilityMethods.PerformanceProductMix_table.
                                        if (data != null && data.length > 0) {
                                            dataList.clear();
                                            UtilityMethods.PerformanceProductMix_table(dataList, data);

                                        }

                                        if (adapter1 != null) {
                                            adapter1.notifyDataSetChanged();
                                        }
                                    }
                                });

                            } else {
                                UtilityMethods.ShowSnackBarNotification("No product mix available");
                            }
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Try again");
                        }

                    }

                    // Network failures are ignored: no message is shown and the list keeps its old
                    // rows.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                }

        );

    }


    /**
     * Sets emptyElement as the view shown while dataList has no rows. It creates the MasterAdapter
     * over dataList only once, with layout product_mix_tile and last argument 2, and rebinds it on
     * every call, so a refresh reuses the same adapter and list.
     */
    private void mixMethod() {
        listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
        if (adapter1 == null) {
            adapter1 = new MasterAdapter(MainActivity.context, dataList, R.layout.product_mix_tile, null, 2);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }

        adapter1.notifyDataSetChanged();
    }
    /**
     * Hides the header columns above the given count: 2 hides header3 to header5, 3 hides header4
     * and header5, and 4 hides header5. Any other value hides none. The parameter shadows the flag
     * field, and master_cardview is hidden on every call.
     */
    void settingtable(int flag){

        if(flag==2){
            rootView.findViewById(R.id.header3).setVisibility(View.GONE);
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if(flag==3){
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if(flag==4){

            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }

        CardView cardView;
        cardView = rootView.findViewById(R.id.master_cardview);
        cardView.setVisibility(View.GONE);

    }
}
