/*
 * Shows a product-mix table for one store, ARE or DAM and loads its rows with a backend POST.
 * onCreateView inflates the layout once. It reads the store id, name, list and kreStoreKey from
 * the arguments, labels the ID and name columns by kreStoreKey, shows the category image, and then
 * runs settingtable, mixMethod and productMixMethod. The request takes its SKU values from
 * PerformanceProductMixStoreFragment's static fields and puts store_id under a field chosen by
 * kreStoreKey. mixMethod binds a MasterAdapter to dataList, and the response callback refills that
 * list on the UI thread and notifies the adapter.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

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
import triad.amazon.adoreASM.models.PerformanceStoreAllModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class PerformanceProductMixStoreAllFragment extends Fragment {
    private android.view.View rootView;
    private ListView listView;
    private MyTextView s_id, s_name;
    private String list;
    /**
     * store_id and store_name come from the "s1" and "s2" arguments and are shown in s_id and
     * s_name. store_id is also sent in the request. kreStoreKey chooses both the column labels and
     * the request field.
     */
    String store_id,store_name,kreStoreKey;
    /**
     * Rows backing adapter1, refilled in place by the response callback.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private MasterAdapter adapter1;
    LinearLayout stock_option;
    public boolean flag = false;
    private String uniquecode;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only when rootView is first inflated. A recreated view reuses it without
        // sending a new request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_performance_product_mix_store_all, container, false);
            s_id =  rootView.findViewById(R.id.s_id);
            s_name =  rootView.findViewById(R.id.s_name);
            Bundle bundle=this.getArguments();
            if(bundle!=null){
                store_id=bundle.getString("s1");
                store_name=bundle.getString("s2");
                list = bundle.getString("list");
                s_id.setText(store_id);
                s_name.setText(store_name);
                kreStoreKey=bundle.getString("kreStoreKey");
            }

            MyTextView id, name;
            id = rootView.findViewById(R.id.id);
            name = rootView.findViewById(R.id.are_name);
            // The column labels follow kreStoreKey. A non-null value other than "store" or "dam"
            // gives the ARE labels, "store" the store labels, and "dam" or null the DAM labels.
            if (kreStoreKey != null && !kreStoreKey.equals("store") && !kreStoreKey.equals("dam")) {
                id.setText("ARE/ARS ID");
                name.setText("ARE Name");
            } else if (kreStoreKey != null && kreStoreKey.equals("store")) {
                id.setText("Store ID");
                name.setText("Store Name");
            } else {
                id.setText("DAM ID");
                name.setText("DAM Name");
            }
            // This reads the arguments bundle again. "dashboard" takes the image at
            // DashboardMainFragment.ProductPosition, and any other value takes the one at
            // PerformanceFragment.productPosition. Both branches catch and ignore any exception,
            // and an empty image string skips the load.
            if(bundle.getString("fragmentName").equals("dashboard")) {
                try {
                    ImageView imageView = rootView.findViewById(R.id.product_img);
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
            }
            else{
                try {
                    ImageView imageView = rootView.findViewById(R.id.product_img);
                    if (!MainActivity.ProductData[PerformanceFragment.productPosition].getCategory_image()
                            .equals("")) {
                        Picasso.get()
                                .load(MainActivity.ProductData[PerformanceFragment.productPosition]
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
            }

            // Item clicks are handled by an empty listener, so tapping a row does nothing.
            listView = rootView.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, android.view.View view, int i, long l) {}
            });
            // Passing 2 hides header3 to header5. The adapter is bound before the request so that
            // the callback has an adapter to notify.
            settingtable(2);
            mixMethod();
            productMixMethod();
        }

        return rootView;
    }

    /**
     * Builds the request body, with uniquecode taken from preferences. If building fails, json
     * stays "" and is still posted.
     */
    private void productMixMethod() {
        JSONObject jsonObject = new JSONObject();
        String json = "";

        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            // These values are read from PerformanceProductMixStoreFragment, not from this
            // fragment's arguments. "sub_category" is filled from its SKU field and "sku" from its
            // subcategory field.
            jsonObject.put("sub_category", PerformanceProductMixStoreFragment.SKU);
            jsonObject.put("sku", PerformanceProductMixStoreFragment.subcategory);
            // kreStoreKey decides which field carries store_id: "store" uses retailer_code, "kre"
            // uses are_id, and anything else, including a null key, uses dam_code.
            if ("store".equals(kreStoreKey)) {
                jsonObject.put("retailer_code", store_id);
            } else if ("kre".equals(kreStoreKey)) {
                jsonObject.put("are_id", store_id);
            } else {
                jsonObject.put("dam_code", store_id);
            }
            jsonObject.put("list", list);
            // Any non-null "type" argument, whatever its value, sends type "accessory". A missing
            // one sends "device".
            if(getArguments().getString("type")!=null){
                jsonObject.put("type", "accessory");
            }else{
                jsonObject.put("type", "device");
            }

            json = jsonObject.toString();
        } catch (Exception e) {
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/performance/product-mix-store-all", json,
                new HTTPcallback() {
                    @Override
                    public void onResponse(String response1) {
                        // Parsing and everything after it sits inside a try, so malformed JSON is
                        // ignored without any message. No status field is checked, so any non-null
                        // parsed response is used.
                        try {

                            PerformanceStoreAllModel response = new Gson().fromJson(response1,
                                    new TypeToken<PerformanceStoreAllModel>() {
                                    }.getType());

                            // Gson returns null for a null or empty body, which leads to the
                            // "Store product mix unavailable" snackbar.
                            if (response != null) {
                                final PerformanceStoreAllModel.Data[] data = response.getData();

                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A null or empty data array keeps the previous rows.
                                            // Otherwise dataList is cleared and refilled by
                                            // UtilityMethods.PerformanceStoreAll_table, and an
                                            // exception there is ignored before the adapter is
                                            // notified.
                                            if (data != null && data.length > 0) {
                                                dataList.clear();
                                                UtilityMethods.PerformanceStoreAll_table(dataList, data);

                                            }
                                        } catch (Exception e) {
                                        }
                                        if (adapter1 != null) {
                                            adapter1.notifyDataSetChanged();
                                        }
                                    }
                                });

                            } else {
                                UtilityMethods.ShowSnackBarNotification("Store product mix unavailable");

                            }
                        } catch (Exception e) {
                        }
                    }

                    // Network failures are ignored, so the table keeps its current rows.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                }

        );

    }

    /**
     * Shows emptyElement while dataList is empty. It creates the MasterAdapter over dataList only
     * on the first call, with layout product_mix_tile and last argument 2, and rebinds the same
     * adapter on later calls.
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
     * Uses the same column rule as the product-mix table: 2 hides header3 to header5, 3 hides
     * header4 and header5, and 4 hides header5. In every case it hides the table_header text view.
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

        MyTextView cardView;
        cardView = rootView.findViewById(R.id.table_header);
        cardView.setVisibility(View.GONE);

    }
}
