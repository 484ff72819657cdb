/*
 * Shows sales history for one product and subcategory, split across three tabs (product,
 * accessories, DAM), and opens a date-wise screen for a tapped row. Choosing a product in the
 * spinner, and then a subcategory when the product has more than one, posts a request through
 * `dataFetch`. `dataFetch` fills three backing lists, one per tab, and copies the selected tab's
 * list into `dataList`, the list the adapter shows. Each tab click recopies `dataList` from its
 * own list, so switching tabs needs no new request. The static fields `productPosition`,
 * `salesHistory`, `sku` and `subCategoryName` outlive this screen; `SalesModelWiseFragment` reads
 * `productPosition` and `salesHistory` to build its rows.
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
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.models.SalesHistoryModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class SalesHistoryFragment extends Fragment {

    Bundle bundle;
    /**
     * `productPosition` is an index into `MainActivity.ProductData`, one less than the product
     * spinner's position because spinner entry 0 is a placeholder. `skuPosition` is an index into
     * that product's `getProduct()` array, chosen through the subcategory spinner.
     */
    public static int productPosition, skuPosition;
    TextView product, accessories, dam;

    /**
     * Holds the last response whose status was "1", assigned on the UI thread; later screens walk
     * it instead of making a new request.
     */
    public static SalesHistoryModel salesHistory;
    /**
     * Rows the adapter shows, each keyed "key1"/"key2". Its contents are always replaced by a copy
     * of one of the three lists below. The list is mutated in place rather than reassigned,
     * because the adapter keeps this same reference.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Rows for the accessories tab, built from the response's retailer data.
     */
    public ArrayList<HashMap<String, String>> storedataList = new ArrayList<>();
    /**
     * Rows for the product tab, built from the response's ARE data.
     */
    public ArrayList<HashMap<String, String>> kredataList = new ArrayList<>();
    /**
     * Rows for the DAM tab, built from the response's DAM data.
     */
    public ArrayList<HashMap<String, String>> damdataList = new ArrayList<>();

    TextView h1tv, h2tv;
    private ArrayList<ProductTypeListModel.Device> itemListModels = new ArrayList<>();
    Spinner mProductSpinner, product_cat_spinner;
    ArrayAdapter productListAdapter;
    String list;
    /**
     * Static, so they survive this fragment. Both are reset to "" when the product spinner's
     * placeholder is picked. They are passed on to the date-wise screen when a row is tapped.
     */
    public  static  String sku ="" ,subCategoryName = "";
    private MasterAdapter adapter1;
    private ListView listView;
    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept, so the listeners, adapter and spinners are set up once;
        // coming back to this fragment reuses the view and the lists it already holds.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sales_history, container, false);
            product = rootView.findViewById(R.id.product);
            accessories = rootView.findViewById(R.id.accessories);
            dam = rootView.findViewById(R.id.dam);
            // For the "dam" role the DAM tab is hidden, leaving only the product and accessories
            // tabs.
            if (PreferenceConfigration.getPreference("Role").equals("dam")) {
                dam.setVisibility(View.GONE);
            }
            // The three tabs' selected flags are the single record of which tab is active; the row
            // click and the response handler both read them to choose a list.
            product.setSelected(true);
            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Swapping the contents rather than the list keeps the adapter bound to
                    // `dataList`; `notifyDataSetChanged` then redraws the rows with the product
                    // tab's data.
                    dataList.clear();
                    dataList.addAll(kredataList);
                    adapter1.notifyDataSetChanged();
                    product.setSelected(true);
                    accessories.setSelected(false);
                    dam.setSelected(false);
                    h1tv = (TextView) rootView.findViewById(R.id.h1);
                    h1tv.setText("ID");
                    h2tv = (TextView) rootView.findViewById(R.id.h2);
                    h2tv.setText("Name");
                }
            });
            accessories.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    dataList.clear();
                    dataList.addAll(storedataList);
                    adapter1.notifyDataSetChanged();
                    product.setSelected(false);
                    accessories.setSelected(true);
                    dam.setSelected(false);
                    h1tv = (TextView) rootView.findViewById(R.id.h1);
                    h1tv.setText("Store ID");
                    h2tv = (TextView) rootView.findViewById(R.id.h2);
                    h2tv.setText("Store Name");
                }
            });
            dam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataList.clear();
                    dataList.addAll(damdataList);
                    adapter1.notifyDataSetChanged();
                    product.setSelected(false);
                    accessories.setSelected(false);
                    dam.setSelected(true);
                    h1tv = (TextView) rootView.findViewById(R.id.h1);
                    h1tv.setText("DAM ID");
                    h2tv = (TextView) rootView.findViewById(R.id.h2);
                    h2tv.setText("DAM Name");
                }
            });

            listView = rootView.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Bundle bundle = new Bundle();
                    SalesDateWiseFragment salesDateWiseFragment = new SalesDateWiseFragment();
                    // Row `i`'s two values are forwarded as "s1" and "s2", together with the
                    // current static `sku` and subcategory.
                    bundle.putString("s1", dataList.get(i).get("key1"));
                    bundle.putString("s2", dataList.get(i).get("key2"));
                    bundle.putString("sku", sku);
                    bundle.putString("subCategory", subCategoryName);
                    // The tab is passed on as a key: product gives "kre", accessories gives
                    // "store", and otherwise (DAM) "dam".
                    if (product.isSelected()) {
                        bundle.putString("kreStoreKey", "kre");
                    } else if (accessories.isSelected()) {
                        bundle.putString("kreStoreKey", "store");
                    } else {
                        bundle.putString("kreStoreKey", "dam");
                    }
                    salesDateWiseFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(salesDateWiseFragment, true, "Sales Datewise", "Sales Datewise");
                }
            });
            // Must run before the adapter is built. It also sets the header to the product tab's
            // "ID"/"Name", as that tab starts selected.
            settingtable(2);
            adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 2);
            listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
            listView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
            // Spinners are wired last, because a selection can start a fetch whose result needs
            // `adapter1`.
            AddProductSpinner();
        }

        return rootView;
    }

    private void AddProductSpinner() {
        mProductSpinner = (Spinner) rootView.findViewById(R.id.product_spinner);
        product_cat_spinner = (Spinner) rootView.findViewById(R.id.product_cat_spinner);
        // Position `i` in this list maps to `ProductData[i - 1]`, with position 0 as a
        // placeholder; for example, position 3 reads `ProductData[2]`.
        productListAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);

        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every new product choice resets the subcategory spinner to its first entry and
                // clears both positions before they are worked out again.
                productPosition = 0;
                product_cat_spinner.setSelection(productPosition);
                skuPosition = 0;
                if (i != 0) {
                    // Hidden first and shown again only when the product has several subcategories
                    // to pick from.
                    product_cat_spinner.setVisibility(View.GONE);
                    // With more than one product entry, `sku` becomes the category and the fetch
                    // waits for a subcategory choice. With a single entry, `sku` is the spinner
                    // text, the subcategory comes from that one entry, and the fetch starts at
                    // once.
                    if (MainActivity.ProductData[i - 1].getProduct().length > 1) {
                        productPosition = i - 1;

                        ArrayAdapter productSubCategoryListAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, UtilityMethods.getSubcategory(productPosition));
                        product_cat_spinner.setAdapter(productSubCategoryListAdapter);
                        product_cat_spinner.setVisibility(View.VISIBLE);
                        sku = MainActivity.ProductData[productPosition].getCategory();
                    } else {
                        if (mProductSpinner.getSelectedItemPosition() != 0) {
                            productPosition = i - 1;
                            sku = mProductSpinner.getSelectedItem().toString();
                            if (MainActivity.ProductData[i - 1].getProduct().length <= 1) {
                                subCategoryName = MainActivity.ProductData[i - 1].getProduct()[0].getSub_category();

                                dataFetch(sku, subCategoryName);
                            }
                        }
                    }
                } else {
                    // Picking the placeholder clears the filters but starts no request, so the
                    // lists keep their last contents.
                    sku = "";
                    subCategoryName = "";
                }
                // The category image is loaded for any real product; an empty image URL skips the
                // load. The callbacks do nothing, so a failed load leaves the view as it was.
                if (i != 0) {
                    productPosition = i - 1;
                    ImageView productImage = rootView.findViewById(R.id.product_img);
                    if (!MainActivity.ProductData[productPosition].getCategory_image().equals("")) {
                        Picasso.get().load(MainActivity.ProductData[productPosition].getCategory_image())
                                .into(productImage, new com.squareup.picasso.Callback() {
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

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        product_cat_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i != 0) {
                    // Subcategory spinner position `i` maps to product entry `i - 1`; for example,
                    // position 2 reads `getProduct()[1]`.
                    skuPosition = i - 1;
                    ImageView productImage = rootView.findViewById(R.id.product_img);
                    if (!MainActivity.ProductData[productPosition].getCategory_image().equals("")) {
                        Picasso.get().load(MainActivity.ProductData[productPosition].getCategory_image())
                                .into(productImage, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {
                                    }

                                    @Override
                                    public void onError(Exception e) {

                                    }
                                });
                    }
                    // The fetch runs only while a real product is chosen. `sku` still holds the
                    // category set by the product spinner.
                    if (mProductSpinner.getSelectedItemPosition() != 0) {
                        subCategoryName = MainActivity.ProductData[mProductSpinner.getSelectedItemPosition() - 1].getProduct()[skuPosition].getSub_category();
                        dataFetch(sku, subCategoryName);
                    }
                } else {
                    // The placeholder clears only the subcategory; `sku` and the shown rows stay.
                    subCategoryName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Builds a JSON body with "list", the stored "uniquecode", "sku" and "sub_category", then
     * posts it. If building the body throws, the empty string is posted instead.
     */
    private void dataFetch(String sku, String subCat) {
        JSONObject jsonObject = new JSONObject();
        String sku_jsonDataString = "";
        try {
            jsonObject.put("list", list);
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("sku", sku);
            jsonObject.put("sub_category", subCat);
            sku_jsonDataString = jsonObject.toString();
        } catch (Exception e) {

        }
        OKhttpConnect.doPosttRequestWithLoader("https://sales-api.example/api/asm/stock-data/sales-history", sku_jsonDataString, new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                // An empty or null result, or a status other than "1", changes nothing, so the
                // previous rows stay on screen.
                if (result != null && !result.isEmpty()) {
                    // The parsed model is stored in the static field on the UI thread, together
                    // with the lists, and only when the status is "1".
                    final SalesHistoryModel model = new Gson().fromJson(result, new TypeToken<SalesHistoryModel>() {
                    }.getType());
                    if (model != null && model.getStatus().equals("1")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The model and all four lists are updated inside one UI-thread
                                // task, so the adapter never sees a half-filled list.
                                salesHistory = model;
                                // The lists are cleared, refilled and shown on the UI thread.
                                kredataList.clear();
                                storedataList.clear();
                                damdataList.clear();
                                dataList.clear();
                                // Each non-empty array is turned into rows for its own tab; a
                                // missing category leaves that tab's list empty after the clear
                                // above.
                                if (!salesHistory.getData().getAre_data().equals("") && salesHistory.getData().getAre_data().length > 0) {
                                    UtilityMethods.kre_List_History(kredataList, salesHistory.getData().getAre_data());
                                } if (!salesHistory.getData().getRetailer_data().equals("") && salesHistory.getData().getRetailer_data().length > 0) {
                                    UtilityMethods.Store_List_History(storedataList, salesHistory.getData().getRetailer_data());
                                } if (!salesHistory.getData().getDam_data().equals("") && salesHistory.getData().getDam_data().length > 0) {
                                    UtilityMethods.DAm_List_History(damdataList, salesHistory.getData().getDam_data());
                                }
                                // `dataList` is refilled from the selected tab's list, the same
                                // rule the tab click handlers use.
                                if (adapter1 != null) {
                                    if (product.isSelected()) {
                                        dataList.addAll(kredataList);
                                        adapter1.notifyDataSetChanged();
                                    } else if (accessories.isSelected()) {
                                        dataList.addAll(storedataList);
                                        adapter1.notifyDataSetChanged();
                                    } else {
                                        dataList.addAll(damdataList);
                                        adapter1.notifyDataSetChanged();
                                    }
                                }
                            }
                        });

                    }
                }
            }

            // A failed request is ignored; the lists keep their previous contents.
            @Override
            public void onFailure(Call call, IOException e) {


            }
        });
    }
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
     * size is ignored. It only hides the table title and sets the product tab's headers.
     */
    void settingtable(int size) {
        TextView tt = (TextView) rootView.findViewById(R.id.table_header);
        tt.setVisibility(View.GONE);
        h1tv = (TextView) rootView.findViewById(R.id.h1);
        h1tv.setText("ID");
        h2tv = (TextView) rootView.findViewById(R.id.h2);
        h2tv.setText("Name");
    }


}
