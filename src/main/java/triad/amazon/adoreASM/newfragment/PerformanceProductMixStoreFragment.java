/*
 * Shows sell data for one product in a three-column list, switchable between three groupings by
 * tapping the product, accessories and dam tabs, and opens a detail fragment for a tapped row.
 * onCreateView builds the view only once. It reads the product identifiers from static fields of
 * DashboardMainFragment or PerformanceFragment, chosen by the fragmentName argument, and then
 * calls dataFetch. dataFetch posts a JSON request, and on the UI thread it refills three cache
 * lists and copies the one matching the selected tab into dataList, which MasterAdapter displays.
 * Tab clicks only copy a cache into dataList without a new request, and the selected state of the
 * three tab views decides which cache is shown and which key is passed on.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import triad.amazon.adoreASM.models.PerformanceMixModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class PerformanceProductMixStoreFragment extends Fragment {
    /**
     * The inflated view is kept, and onCreateView inflates only while this is null, so a view that
     * is shown again keeps its lists, listeners and selected tab.
     */
    private View rootView;
    MyTextView h1tv, h2tv, h3tv;
    /**
     * MasterAdapter is built around this list reference, so it is always refilled in place with
     * clear and addAll and never reassigned.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * storedataList, kredataList and damdataList cache the retailer, ARE and DAM rows of the last
     * response, and only dataFetch's UI-thread runnable replaces them.
     */
    public ArrayList<HashMap<String, String>> storedataList = new ArrayList<>();
    public ArrayList<HashMap<String, String>> kredataList = new ArrayList<>();
    public ArrayList<HashMap<String, String>> damdataList = new ArrayList<>();
    ArrayAdapter productListAdapter;
    Spinner mProductSpinner;
    private MasterAdapter adapter1;
    private ListView listView;
    Bundle bundle;
    String fragmentName, list;
    /**
     * These statics are shared by every instance; onCreateView sets them from the source fragment
     * and dataFetch sends them in each request.
     */
    static  String subcategory,SKU;
    TextView product, accessories,dam;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_performance_product_mix_store, container, false);

            product = (TextView) rootView.findViewById(R.id.product);
            accessories = (TextView) rootView.findViewById(R.id.accessories);
            dam = (TextView) rootView.findViewById(R.id.dam);

            // Users whose Role preference is "dam" don't get the DAM tab, and only the other two
            // tabs stay visible.
            if(PreferenceConfigration.getPreference("Role").equals("dam")){
                dam.setVisibility(View.GONE);
            }


            // The product tab starts selected; dataFetch and the item click read isSelected on the
            // tabs to pick a cache and a key, so one tab must be selected at a time.
            product.setSelected(true);


            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the cached ARE rows from the last fetch and retitles the first two
                    // columns; the third column keeps its "Quantity" title.
                    dataList.clear();
                    dataList.addAll(kredataList);
                    adapter1.notifyDataSetChanged();
                    product.setSelected(true);
                    accessories.setSelected(false);
                    dam.setSelected(false);
                    h1tv = rootView.findViewById(R.id.h1);
                    h1tv.setText("ARE/ARS ID");
                    h2tv = rootView.findViewById(R.id.h2);
                    h2tv.setText("ARE/ARS Name");
                }
            });

            accessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same swap as the product tab, but with the cached retailer rows and store
                    // titles.
                    dataList.clear();
                    dataList.addAll(storedataList);
                    adapter1.notifyDataSetChanged();
                    product.setSelected(false);
                    accessories.setSelected(true);
                    dam.setSelected(false);
                    h1tv = rootView.findViewById(R.id.h1);
                    h1tv.setText("Store ID");
                    h2tv = rootView.findViewById(R.id.h2);
                    h2tv.setText("Store Name");

                }
            });
            dam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same swap again, with the cached DAM rows and DAM titles.
                    dataList.clear();
                    dataList.addAll(damdataList);
                    adapter1.notifyDataSetChanged();
                    product.setSelected(false);
                    accessories.setSelected(false);
                    dam.setSelected(true);
                    h1tv = rootView.findViewById(R.id.h1);
                    h1tv.setText("DAM ID");
                    h2tv = rootView.findViewById(R.id.h2);
                    h2tv.setText("DAM Name");

                }
            });

            final SwipeRefreshLayout mySwipeRefreshLayout = rootView.findViewById(R.id.view_lead_swipe_refresh_layout);
            mySwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.black);
            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {

                        @Override
                        public void onRefresh() {

                            // dataFetch runs 500 ms after the swipe, and setRefreshing(false)
                            // follows it directly, so the spinner doesn't wait for the response
                            // callback.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dataFetch();
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 500);
                        }
                    }
            );
            listView = (ListView) rootView.findViewById(R.id.listview);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Pull-to-refresh is only allowed while the list is scrolled to the top
                    int topRowVerticalPosition = (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0).getTop();
                    if (mySwipeRefreshLayout != null) {
                        // A first row whose top is below zero is partly scrolled off, so the swipe
                        // is turned off and the gesture scrolls the list instead.
                        mySwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    }
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                    // Position indexes dataList, which is the list the adapter shows, so the
                    // tapped row's key1 and key2 values go on as s1 and s2.
                    Fragment fragment = new PerformanceProductMixStoreAllFragment();
                    Bundle args = new Bundle();
                    args.putString("s1", dataList.get(position).get("key1"));
                    args.putString("s2", dataList.get(position).get("key2"));
                    args.putString("fragmentName", fragmentName);
                    // The selected tab becomes kreStoreKey: "kre" for product, "store" for
                    // accessories, and "dam" otherwise.
                    if (product.isSelected()) {
                        args.putString("kreStoreKey", "kre");
                    } else
                        if (accessories.isSelected()) {
                        args.putString("kreStoreKey", "store");
                    }else
                    {
                        args.putString("kreStoreKey", "dam");
                    }

                    // Any non-null "type" argument is forwarded as "accessory", whatever its
                    // value.
                    if (getArguments().getString("type") != null) {
                        args.putString("type", "accessory");
                    }

                    if (getArguments().getString("list") != null) {
                        args.putString("list", getArguments().getString("list"));
                    }
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "PerformanceProductMixStoreAll", "PerformanceProductMixStoreAll");
                }
            });

            // Sets up a three-column header: header4 and header5 are hidden, and the column titles
            // start as those of the product (ARE/ARS) tab, which is selected by default.
            settingtable(3);

            // Arguments with a fragmentName are required here; a missing "list" stays null, and
            // JSONObject.put with a null value leaves the key out of the request.
            bundle = getArguments();
            list= bundle.getString("list");

            fragmentName = bundle.getString("fragmentName");
            // "dashboard" takes SKU, category and product position from DashboardMainFragment, and
            // any other name takes them from PerformanceFragment. In both branches an exception
            // while loading the category image, such as a bad position, is swallowed and the image
            // is left unset.
            if (fragmentName.equals("dashboard")) {
                SKU = DashboardMainFragment.SKU;
                subcategory = DashboardMainFragment.skuCategory;

                try {
                    ImageView image = (ImageView) rootView.findViewById(R.id.product_img);
                    if (!MainActivity.ProductData[DashboardMainFragment.ProductPosition].getCategory_image().equals("")) {

                        Picasso.get().load(MainActivity.ProductData[DashboardMainFragment.ProductPosition].getCategory_image()).into(image, new com.squareup.picasso.Callback() {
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
            else {


                    SKU = PerformanceFragment.SKU;
                    subcategory = PerformanceFragment.subcategory;

                try {
                    ImageView image = (ImageView) rootView.findViewById(R.id.product_img);


                    if (!MainActivity.ProductData[PerformanceFragment.productPosition].getCategory_image().equals("")) {
                        Picasso.get().load(MainActivity.ProductData[PerformanceFragment.productPosition].getCategory_image()).into(image, new com.squareup.picasso.Callback() {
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

            // The adapter is created before dataFetch, so the response runnable finds it non-null
            // and fills dataList; while it is null, only the caches would be filled.
            adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 3);
            listView.setAdapter(adapter1);
            listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
            dataFetch();

        }
        return rootView;
    }


    private void dataFetch() {

        // If building the JSON throws, this empty string is still posted as the body.
        String requestString = "";

        JSONObject request = new JSONObject();
        try {
            request.put("list", list);
            request.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            request.put("sub_category", SKU);
            request.put("sku", subcategory);

            // "device" is sent when there is no type argument and "accessory" otherwise, which
            // matches the type the item click forwards.
            if (bundle.getString("type") == null) {
                request.put("type", "device");

            } else {
                request.put("type", "accessory");

            }

            requestString = request.toString();

        } catch (Exception e) {

        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/get-data/are-retailer-device-acc-wise-sell-data", requestString, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(final String response) {
                try {
                    Gson gson = new Gson();
                    PerformanceMixModel list = gson.fromJson(response, new TypeToken<PerformanceMixModel>() {
                    }.getType());

                    // Gson yields null for an empty body, which shows the no-data notice;
                    // malformed JSON or a null data object throws and shows the failure notice
                    // instead.
                    if (list != null) {

                        // The rows are built into new lists on the callback thread. The shown list
                        // and the caches are cleared and refilled together on the UI thread.
                        final ArrayList<HashMap<String, String>> newKre = new ArrayList<>();
                        final ArrayList<HashMap<String, String>> newStore = new ArrayList<>();
                        final ArrayList<HashMap<String, String>> newDam = new ArrayList<>();

                        // The new lists are filled here from the three groups of the response
                        // before the UI thread runs, so the shown lists never hold half-built
                        // data.
                        UtilityMethods.kre_sales(newKre, list.getData().getAre_data());
                        UtilityMethods.Store_sales(newStore, list.getData().getRetailer_data());
                        UtilityMethods.dam_sales(newDam, list.getData().getDam_data());

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // dataList is emptied first and then refilled from the cache of
                                // the selected tab; for example, with accessories selected it gets
                                // the new retailer rows.
                                dataList.clear();
                                kredataList.clear();
                                kredataList.addAll(newKre);
                                storedataList.clear();
                                storedataList.addAll(newStore);
                                damdataList.clear();
                                damdataList.addAll(newDam);
                                if (adapter1 != null) {
                                    if (product.isSelected()) {
                                        dataList.addAll(kredataList);
                                        adapter1.notifyDataSetChanged();
                                    }
                                    else  if (accessories.isSelected()) {
                                        dataList.addAll(storedataList);
                                        adapter1.notifyDataSetChanged();
                                    }
                                    else {
                                        dataList.addAll(damdataList);
                                        adapter1.notifyDataSetChanged();
                                    }
                                }
                            }
                        });

                    } else {
                        UtilityMethods.ShowSnackBarNotification("No Product Mix Store Wise");
                    }
                } catch (Exception e) {
                    UtilityMethods.ShowSnackBarNotification("Search for store wise product mix failed");
                }
            }
        });
    }

    /**
     * Reattaches the adapter to the list, creating it around dataList if it is null, and then
     * redraws it.
     */
    private void mixMethod() {

        listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
        if (adapter1 == null) {
            adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 3);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }

        adapter1.notifyDataSetChanged();
    }

    /**
     * size 2 hides headers 3 to 5, size 3 hides 4 and 5, size 4 hides only 5, and any other value
     * hides none of them. The table_header view is always hidden, and the three titles are set
     * whatever the size, even on a hidden header3.
     */
    void settingtable(int size) {

        if (size == 2) {
            rootView.findViewById(R.id.header3).setVisibility(View.GONE);
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if (size == 3) {
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if (size == 4) {
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        ((MyTextView) rootView.findViewById(R.id.table_header)).setVisibility(View.GONE);

        h1tv = rootView.findViewById(R.id.h1);
        h1tv.setText("ARE/ARS ID");
        h2tv = rootView.findViewById(R.id.h2);
        h2tv.setText("ARE/ARS Name");
        h3tv = rootView.findViewById(R.id.h3);
        h3tv.setText("Quantity");

    }
}
