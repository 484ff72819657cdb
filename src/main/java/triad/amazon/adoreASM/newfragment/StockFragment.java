/*
 * Shows stock for the selected product as a list, split into a product tab and an accessories tab,
 * each with a store-wise view and a model-wise view. The view is built and wired only once, but
 * every onCreateView call starts the accessory loader and one of two product loaders. Each loader
 * clears shared list fields, posts JSON built from ProductSelectionFragment's static sku fields,
 * and refills those lists on the UI thread. The state of product.isSelected() and selectedwise
 * picks the list that the adapter, search filter and row taps use, and Continue fetches model-wise
 * stock for the spinner's chosen model.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.StockMasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ModelWise;
import triad.amazon.adoreASM.models.StockModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.ExpandableSearchView;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class StockFragment extends Fragment {
    /**
     * Holds the lower-cased query while a filter is active and is set back to empty when the box
     * is cleared or before any adapter exists. It is static, so one value is shared by every
     * instance and outlives this one.
     */
    public static String searchText = "";
    MyTextView Menu;
    LinearLayout SpinnerLay;
    MyTextView accessories;
    /**
     * The adapter currently bound to listView. It is replaced on every tab switch, view switch,
     * search keystroke and model fetch. The loaders call notifyDataSetChanged on whichever adapter
     * is bound when their reply arrives, so a reply for one list may refresh another list.
     */
    StockMasterAdapter adapter1;
    private ListView listView;
    /**
     * The spinner's adapter. It is rebuilt over modelList or accessModelList whenever the tab
     * changes or a loader refills the list for the visible tab.
     */
    ArrayAdapter<String> model_product_adapter;
    LinearLayout optionLay;
    MyTextView product;
    private Spinner spinner;
    private View view;
    /**
     * Spinner labels for the product tab, one per row of modeldataList and in the same order.
     * Because of this order, a spinner position is also an index into modeldataList.
     */
    List<String> modelList = new ArrayList();
    /**
     * Spinner labels for the accessories tab, kept index-aligned with accessModeldataList in the
     * same way.
     */
    List<String> accessModelList = new ArrayList();
    /**
     * Set to 0 for the store-wise view and 1 for the model-wise view. The two view buttons set it,
     * and either tab click resets it to 0. The search filter and row taps read it to pick a list.
     */
    int selectedwise = 0;
    /**
     * The last position picked in the spinner. It is not reset when the spinner gets a new
     * adapter, and Continue uses it as an index into modeldataList or accessModeldataList.
     */
    int selectedItem = 0;
    /**
     * The rows the search filter produced. Once a keystroke has been handled, the list view shows
     * this list instead of the source list.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList();
    /**
     * A scratch copy of the active source list, rebuilt on each keystroke so the filter always
     * starts from the full set of rows.
     */
    public ArrayList<HashMap<String, String>> tempDataList = new ArrayList();
    /**
     * Model-wise rows for the product tab. fetchModelWise and CombofetchModelWise clear this list
     * and refill it for the model chosen in the spinner.
     */
    public ArrayList<HashMap<String, String>> modelWisedataList = new ArrayList();
    /**
     * Store-wise rows for the product tab. allDetailRequest and ComboallDetailRequest fill this
     * list, and it is what the product tab shows by default.
     */
    public ArrayList<HashMap<String, String>> storeWisedataList = new ArrayList();
    /**
     * Model rows for the product tab. They are the source of modelList, and Continue reads key1 of
     * the chosen row from here.
     */
    public ArrayList<HashMap<String, String>> modeldataList = new ArrayList();
    /**
     * Model-wise rows for the accessories tab, filled by AccessFetchModelWise.
     */
    public ArrayList<HashMap<String, String>> accessModelWisedataList = new ArrayList();
    /**
     * Store-wise rows for the accessories tab, filled by AccessAllDetailRequest.
     */
    public ArrayList<HashMap<String, String>> accessStoreWisedataList = new ArrayList();
    /**
     * Model rows for the accessories tab. They are the source of accessModelList, and Continue
     * reads key1 from here while accessories is selected.
     */
    public ArrayList<HashMap<String, String>> accessModeldataList = new ArrayList();


    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }


    /**
     * The inflated view is cached in this.view, so all lookups and listeners are set up only the
     * first time. A later call, for example when the fragment comes back from the back stack,
     * reuses the same view and tab state and only restarts the loaders below.
     */
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (this.view == null) {
            this.view = layoutInflater.inflate(R.layout.fragment_stock, viewGroup, false);
            ImageView ivImage = (ImageView) this.view.findViewById(R.id.product_img);
            searchText = "";
            Menu = (MyTextView) view.findViewById(R.id.Menu);
            try {
                // The product image URL comes from MainActivity.ProductData at
                // ProductSelectionFragment.ProductPosition. The empty catch covers a null array or
                // an index out of range, and the empty callbacks leave the image blank if loading
                // fails.
                Picasso.get().load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image()).into(ivImage, new Callback() {
                    public void onSuccess() {
                    }

                    public void onError(Exception exc) {
                    }
                });
            } catch (Exception e) {
            }

            ((ExpandableSearchView) this.view.findViewById(R.id.expandableSearchView)).searchEditText.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                }

                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                // Runs on every keystroke and rebuilds the result from the full source list each
                // time. The source is picked by tab and then by view; for example, the accessories
                // tab in the model-wise view copies accessModelWisedataList.
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    StockFragment.this.tempDataList.clear();
                    if (StockFragment.this.product.isSelected()) {
                        if (StockFragment.this.selectedwise == 0) {
                            StockFragment.this.tempDataList.addAll(StockFragment.this.storeWisedataList);
                        } else {
                            StockFragment.this.tempDataList.addAll(StockFragment.this.modelWisedataList);
                        }
                    } else if (StockFragment.this.selectedwise == 0) {
                        StockFragment.this.tempDataList.addAll(StockFragment.this.accessStoreWisedataList);
                    } else {
                        StockFragment.this.tempDataList.addAll(StockFragment.this.accessModelWisedataList);
                    }
                    // An empty query, or an adapter that is not bound yet, shows the whole source
                    // list unfiltered. It also clears searchText, so the filter stays off.
                    if (charSequence.length() == 0 || StockFragment.this.adapter1 == null) {
                        StockFragment.this.dataList.clear();
                        StockFragment.this.dataList.addAll(StockFragment.this.tempDataList);
                        StockFragment.searchText = "";
                    } else {
                        // Matching is a case-insensitive substring test on key1, key2 or key3. For
                        // example, the query "Ab" becomes "ab" and keeps a row whose key2 is
                        // "xABc".
                        String text = charSequence.toString();
                        String lowerCase = text.toLowerCase();
                        StockFragment.searchText = lowerCase;
                        if (lowerCase != null && !lowerCase.equals("")) {
                            StockFragment.this.dataList.clear();
                            Iterator it = StockFragment.this.tempDataList.iterator();
                            while (it.hasNext()) {
                                HashMap hashMap = (HashMap) it.next();
                                if (((String) hashMap.get("key1")).toLowerCase().contains(lowerCase) || ((String) hashMap.get("key2")).toLowerCase().contains(lowerCase) || ((String) hashMap.get("key3")).toLowerCase().contains(lowerCase)) {
                                    StockFragment.this.dataList.add(hashMap);
                                }
                            }
                        }
                    }
                    // After this, the list shows dataList, which is a copy. Rows that a loader
                    // adds to the source lists later only appear after the next keystroke, tab
                    // switch or view switch.
                    StockFragment.this.adapter1 = new StockMasterAdapter(MainActivity.context, StockFragment.this.dataList, 0, null, 3);
                    StockFragment.this.listView.setAdapter(StockFragment.this.adapter1);
                    StockFragment.this.adapter1.notifyDataSetChanged();
                }
            });

            ListView listView = (ListView) this.view.findViewById(R.id.listview);
            this.listView = listView;
            // The emptyElement view replaces the list whenever the bound adapter has no rows,
            // including while a reply is still pending.
            listView.setEmptyView(this.view.findViewById(R.id.emptyElement));
            final Button storewiseButton = (Button) this.view.findViewById(R.id.storewise_button);
            // A dimmed button (alpha 0.5) marks the active view and a full-alpha button marks the
            // other one. Store-wise is active at start, so it starts dimmed.
            storewiseButton.setAlpha(0.5f);
            final Button modelwiseButton = (Button) this.view.findViewById(R.id.modelwise_button);
            this.product = (MyTextView) this.view.findViewById(R.id.product);
            this.accessories = (MyTextView) this.view.findViewById(R.id.accessories);
            // The product tab starts selected. Its selected state is the tab flag that every
            // listener and loader reads.
            this.product.setSelected(true);
            this.product.setOnClickListener(new View.OnClickListener() {
                // Returns the product tab to the store-wise view and shows the view buttons.
                // settingData then binds the store-wise list again and moves the spinner to
                // modelList.
                public void onClick(View view) {
                    StockFragment.this.selectedwise = 0;
                    StockFragment.this.adapter1 = new StockMasterAdapter(MainActivity.context, StockFragment.this.storeWisedataList, 0, null, 3);
                    StockFragment.this.listView.setAdapter(StockFragment.this.adapter1);
                    StockFragment.this.optionLay.setVisibility(View.VISIBLE);
                    storewiseButton.setAlpha(0.5f);
                    modelwiseButton.setAlpha(1.0f);
                    StockFragment.this.SpinnerLay.setVisibility(View.GONE);
                    StockFragment.this.product.setSelected(true);
                    StockFragment.this.accessories.setSelected(false);
                    StockFragment.this.settingData();
                }
            });
            this.accessories.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Switching to accessories always resets to the store-wise view and hides
                    // the model picker; the store-wise and model-wise buttons (option2) stay.
                    StockFragment.this.selectedwise = 0;
                    // The accessories tab starts on accessStoreWisedataList. It hides optionLay,
                    // which the product tab shows, and then settingData moves the spinner to
                    // accessModelList.
                    StockFragment.this.adapter1 = new StockMasterAdapter(MainActivity.context, StockFragment.this.accessStoreWisedataList, 0, null, 3);
                    StockFragment.this.listView.setAdapter(StockFragment.this.adapter1);
                    StockFragment.this.optionLay.setVisibility(View.GONE);
                    storewiseButton.setAlpha(0.5f);
                    modelwiseButton.setAlpha(1.0f);
                    StockFragment.this.SpinnerLay.setVisibility(View.GONE);
                    StockFragment.this.adapter1.notifyDataSetChanged();
                    StockFragment.this.product.setSelected(false);
                    StockFragment.this.accessories.setSelected(true);
                    StockFragment.this.settingData();
                }
            });

            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The tapped row is read back from the adapter as a map. In all four tab and view
                // branches below, key1 goes under s2 and key2 under s3, so only the value of sku
                // changes which screen opens.
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    HashMap hashMap = (HashMap) adapterView.getItemAtPosition(i);
                    // One sku value opens StockInSoftBundleFragment with its own fragment tag.
                    // Every other sku falls through to StoreStockSellFragment.
                    if (ProductSelectionFragment.sku.equals("Echo")) {
                        StockInSoftBundleFragment stockInSoftBundleFragment = new StockInSoftBundleFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("fragment", "echo");
                        if (StockFragment.this.product.isSelected()) {
                            if (StockFragment.this.selectedwise == 0) {
                                bundle.putString("s2", (String) hashMap.get("key1"));
                                bundle.putString("s3", (String) hashMap.get("key2"));
                            } else {
                                bundle.putString("s2", (String) hashMap.get("key1"));
                                bundle.putString("s3", (String) hashMap.get("key2"));
                            }
                        } else if (StockFragment.this.selectedwise == 0) {
                            bundle.putString("s2", (String) hashMap.get("key1"));
                            bundle.putString("s3", (String) hashMap.get("key2"));
                        } else {
                            bundle.putString("s2", (String) hashMap.get("key1"));
                            bundle.putString("s3", (String) hashMap.get("key2"));
                        }
                        stockInSoftBundleFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(stockInSoftBundleFragment, true, "StoreStock", "StoreStock");
                        return;
                    }
                    // Reached for any sku other than the one checked above. The arguments match
                    // the branch above except that fragment is set to others.
                    StoreStockSellFragment storeStockSellFragment = new StoreStockSellFragment();
                    Bundle sellBundle = new Bundle();
                    sellBundle.putString("fragment", "others");
                    if (StockFragment.this.product.isSelected()) {
                        if (StockFragment.this.selectedwise == 0) {
                            sellBundle.putString("s2", (String) hashMap.get("key1"));
                            sellBundle.putString("s3", (String) hashMap.get("key2"));
                        } else {
                            sellBundle.putString("s2", (String) hashMap.get("key1"));
                            sellBundle.putString("s3", (String) hashMap.get("key2"));
                        }
                    } else if (StockFragment.this.selectedwise == 0) {
                        sellBundle.putString("s2", (String) hashMap.get("key1"));
                        sellBundle.putString("s3", (String) hashMap.get("key2"));
                    } else {
                        sellBundle.putString("s2", (String) hashMap.get("key1"));
                        sellBundle.putString("s3", (String) hashMap.get("key2"));
                    }
                    storeStockSellFragment.setArguments(sellBundle);
                    ((MainActivity) MainActivity.context).replaceFragment(storeStockSellFragment, true, "StoreStock", "StoreStock");
                }
            });
            // optionLay and SpinnerLay are looked up here, after the click listeners that use them
            // were attached. This works only because those listeners cannot run until onCreateView
            // has returned.
            this.optionLay = (LinearLayout) this.view.findViewById(R.id.option);
            this.SpinnerLay = (LinearLayout) this.view.findViewById(R.id.SpinnerLay);
            Spinner modelSpinner = (Spinner) this.view.findViewById(R.id.spinner_model_name);
            this.spinner = modelSpinner;
            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onNothingSelected(AdapterView<?> adapterView) {
                }

                // Only records the position; nothing is fetched until Continue is pressed.
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
                    StockFragment.this.selectedItem = i;
                }
            });
            this.view.findViewById(R.id.Continue).setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        // Each tab's model list guards its own branch. Any index error is caught
                        // by the surrounding try.
                        if ((StockFragment.this.product.isSelected() ? StockFragment.this.modeldataList : StockFragment.this.accessModeldataList).size() != 0) {
                            if (StockFragment.this.product.isSelected()) {
                                // Example: with the product tab and spinner position 2, key1 of
                                // modeldataList row 2 is sent. A stale selectedItem past the end
                                // of the list throws, and the catch below drops the press.
                                StockFragment.this.fetchModelWise(StockFragment.this.modeldataList.get(StockFragment.this.selectedItem).get("key1"));
                            } else {
                                StockFragment.this.AccessFetchModelWise(StockFragment.this.accessModeldataList.get(StockFragment.this.selectedItem).get("key1"));
                            }
                            // The model picker is shown once a fetch has started. The fetch has
                            // already bound its cleared model-wise list to the list view.
                            StockFragment.this.SpinnerLay.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                    }
                }
            });
            storewiseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Both branches switch to the store-wise view and hide the model picker. They
                    // differ only in the list bound, storeWisedataList or accessStoreWisedataList.
                    if (StockFragment.this.product.isSelected()) {

                        StockFragment.this.selectedwise = 0;
                        StockFragment.this.adapter1 = new StockMasterAdapter(MainActivity.context, StockFragment.this.storeWisedataList, 0, null, 3);
                        StockFragment.this.listView.setAdapter(StockFragment.this.adapter1);
                        storewiseButton.setAlpha(0.5f);
                        modelwiseButton.setAlpha(1.0f);
                        StockFragment.this.SpinnerLay.setVisibility(View.GONE);
                    } else {
                        StockFragment.this.selectedwise = 0;
                        StockFragment.this.adapter1 = new StockMasterAdapter(MainActivity.context, StockFragment.this.accessStoreWisedataList, 0, null, 3);
                        StockFragment.this.listView.setAdapter(StockFragment.this.adapter1);
                        storewiseButton.setAlpha(0.5f);
                        modelwiseButton.setAlpha(1.0f);
                        StockFragment.this.SpinnerLay.setVisibility(View.GONE);
                    }
                }
            });
            modelwiseButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Switches to the model-wise view and shows the model picker. It binds the
                    // current tab's model-wise list, which stays empty until Continue has fetched
                    // a model.
                    if (StockFragment.this.product.isSelected()) {
                        StockFragment.this.selectedwise = 1;
                        StockFragment.this.adapter1 = new StockMasterAdapter(MainActivity.context, StockFragment.this.modelWisedataList, 0, null, 3);
                        StockFragment.this.listView.setAdapter(StockFragment.this.adapter1);
                        storewiseButton.setAlpha(1.0f);
                        modelwiseButton.setAlpha(0.5f);
                        StockFragment.this.SpinnerLay.setVisibility(View.VISIBLE);
                    } else {
                        StockFragment.this.selectedwise = 1;
                        StockFragment.this.adapter1 = new StockMasterAdapter(MainActivity.context, StockFragment.this.accessModelWisedataList, 0, null, 3);
                        StockFragment.this.listView.setAdapter(StockFragment.this.adapter1);
                        storewiseButton.setAlpha(1.0f);
                        modelwiseButton.setAlpha(0.5f);
                        StockFragment.this.SpinnerLay.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Order matters: the table headers are set first, then an adapter is bound so that
            // adapter1 is non-null before any request or search, then the spinner is filled.
            settingtable(3);
            stockInHandMethod();
            settingData();
        }
        // This call sits outside the first-inflation block, so the accessory lists are cleared and
        // reloaded every time onCreateView runs.
        AccessAllDetailRequest();
        // The null check short-circuits before the array is indexed. With no product data, or a
        // no_of_fsn value of 1 or less, the single-item loader runs. A value such as "3" uses the
        // bundle loader and hides option2.
        if (MainActivity.ProductData == null || Integer.parseInt(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition].getNo_of_fsn()) <= 1) {
            allDetailRequest();
        } else {
            this.view.findViewById(R.id.option2).setVisibility(View.GONE);
            ComboallDetailRequest();
        }
        return this.view;
    }

    /**
     * Binds the store-wise list for the current tab through stockInHandMethod. It then gives the
     * spinner a new ArrayAdapter over the matching label list, which the loaders fill in place.
     */
    private void settingData() {
        stockInHandMethod();
        if (this.product.isSelected()) {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, this.modelList);
            this.model_product_adapter = arrayAdapter;
            this.spinner.setAdapter(arrayAdapter);
        } else {
            ArrayAdapter<String> accessAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, this.accessModelList);
            this.model_product_adapter = accessAdapter;
            this.spinner.setAdapter(accessAdapter);
            this.model_product_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets the fixed three-column headers (Store Id, Store Name, Stock), hides the fourth and
     * fifth header cells and clears the table title. The argument is not read.
     */
    void settingtable(int i) {
        this.view.findViewById(R.id.header5).setVisibility(View.GONE);
        this.view.findViewById(R.id.header4).setVisibility(View.GONE);
        ((MyTextView) this.view.findViewById(R.id.table_header)).setText("");
        ((MyTextView) this.view.findViewById(R.id.h1)).setText("Store Id");
        ((MyTextView) this.view.findViewById(R.id.h2)).setText("Store Name");
        ((MyTextView) this.view.findViewById(R.id.h3)).setText("Stock");
    }

    /**
     * Binds a new adapter over the current tab's store-wise list, storeWisedataList or
     * accessStoreWisedataList, and makes it adapter1.
     */
    private void stockInHandMethod() {
        if (this.product.isSelected()) {
            StockMasterAdapter stockMasterAdapter = new StockMasterAdapter(MainActivity.context, this.storeWisedataList, 0, null, 3);
            this.adapter1 = stockMasterAdapter;
            this.listView.setAdapter(stockMasterAdapter);
            this.adapter1.notifyDataSetChanged();
            return;
        }
        StockMasterAdapter accessAdapter = new StockMasterAdapter(MainActivity.context, this.accessStoreWisedataList, 0, null, 3);
        this.adapter1 = accessAdapter;
        this.listView.setAdapter(accessAdapter);
        this.adapter1.notifyDataSetChanged();
    }


    /**
     * Fetches per-store stock for one product model; str becomes the asin field. If either static
     * sku field is null or empty, two back-stack entries are popped instead and the catch swallows
     * any failure to pop.
     */
    private void fetchModelWise(String str) {
        if (ProductSelectionFragment.sku == null || ProductSelectionFragment.skuCategory == null || ProductSelectionFragment.sku.isEmpty() || ProductSelectionFragment.skuCategory.isEmpty()) {
            try {
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            // Clearing the list and binding the adapter to it before the request empties the
            // visible list right away, so stale rows never sit beside the loader.
            this.modelWisedataList.clear();
            this.adapter1 = new StockMasterAdapter(MainActivity.context, this.modelWisedataList, 0, null, 3);
            this.listView.setAdapter(this.adapter1);
            JSONObject requestJson = new JSONObject();
            String body = "";
            try {
                // The sku field carries skuCategory and the sub_category field carries sku. The
                // same mapping is used by every request in this class.
                requestJson.put("asin", str);
                requestJson.put("type", "device");
                requestJson.put("sku", ProductSelectionFragment.skuCategory);
                requestJson.put("sub_category", ProductSelectionFragment.sku);
                body = requestJson.toString();
            } catch (Exception e) {
            }
            // The with-loader variant is used here, so the shared loader is shown while the
            // request is pending.
            OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/asm/stock-data/stock-modelwise", body, new HTTPcallback() {
                public void onResponse(String str) {
                    // The response is parsed on the HTTP callback thread; rows are appended to
                    // modelWisedataList on the UI thread, where the adapter is refreshed.
                    ModelWise modelWise = (ModelWise) new Gson().fromJson(str, new TypeToken<ModelWise>() {
                    }.getType());
                    // Gson returns null for an empty body, which shows the snackbar. An empty or
                    // null data array shows nothing and leaves the list empty.
                    if (modelWise != null) {
                        final ModelWise.Data[] data = modelWise.getData();
                        if (data != null && data.length > 0) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    // Model_datae adds the reply's rows to modelWisedataList,
                                    // which was cleared before the request. A new Continue press
                                    // cannot mix rows from two models unless two replies overlap.
                                    UtilityMethods.Model_datae(StockFragment.this.modelWisedataList, data);
                                    if (StockFragment.this.adapter1 != null) {

                                        StockFragment.this.adapter1.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } else {
                        UtilityMethods.ShowSnackBarNotification("There is no stock for this model");
                    }
                }

                // A network failure is ignored, so the cleared list simply stays empty.
                public void onFailure(Call call, IOException iOException) {
                }
            });
        }
    }

    /**
     * Posts the same request as fetchModelWise but has no sku guard and does not bind a new
     * adapter, so adapter1 must already exist. Rows are added on the callback thread, and only the
     * adapter refresh is posted to the UI thread.
     */
    private void CombofetchModelWise(String str) {
        this.modelWisedataList.clear();
        this.adapter1.notifyDataSetChanged();
        JSONObject requestJson = new JSONObject();
        String body = "";
        try {
            requestJson.put("asin", str);
            requestJson.put("type", "device");
            requestJson.put("sku", ProductSelectionFragment.skuCategory);
            requestJson.put("sub_category", ProductSelectionFragment.sku);
            body = requestJson.toString();
        } catch (Exception e) {
        }
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/asm/stock-data/stock-modelwise", body, new HTTPcallback() {
            public void onResponse(String str) {
                ModelWise modelWise = (ModelWise) new Gson().fromJson(str, new TypeToken<ModelWise>() {
                }.getType());
                if (modelWise != null) {
                    ModelWise.Data[] data = modelWise.getData();
                    if (data != null && data.length > 0) {
                        if (data.length > 0) {
                            UtilityMethods.Model_datae(StockFragment.this.modelWisedataList, data);
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                if (StockFragment.this.adapter1 != null) {

                                    StockFragment.this.adapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else {
                    UtilityMethods.ShowSnackBarNotification("There is no stock for this model");
                }
            }

            public void onFailure(Call call, IOException iOException) {
            }
        });
    }


    /**
     * Loads store-wise stock and the model list for the product tab. Both lists are cleared
     * first, since allDetailRequest runs on every onCreateView.
     */
    public void allDetailRequest() {
        // Missing sku data pops two back-stack entries and sends no request.
        if (ProductSelectionFragment.sku == null || ProductSelectionFragment.skuCategory == null || ProductSelectionFragment.sku.isEmpty() || ProductSelectionFragment.skuCategory.isEmpty()) {
            try {
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            JSONObject requestJson = new JSONObject();
            // The store-wise and model lists are cleared here, and the adapter is notified so the
            // old rows disappear before the reply arrives.
            this.storeWisedataList.clear();
            this.modeldataList.clear();
            StockMasterAdapter stockMasterAdapter = this.adapter1;
            if (stockMasterAdapter != null) {
                stockMasterAdapter.notifyDataSetChanged();
            }
            String str = "";
            try {
                requestJson.put("sub_category", ProductSelectionFragment.sku);
                requestJson.put("sku", ProductSelectionFragment.skuCategory);
                str = requestJson.toString();
            } catch (Exception e) {
            }
            // The with-loader variant is used, so the loader covers the wait for the product tab's
            // store-wise data.
            OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/asm/stock-data/stock-form", str, new HTTPcallback() {
                public void onResponse(String str) {
                    try {
                        StockModel stockModel = (StockModel) new Gson().fromJson(str, new TypeToken<StockModel>() {
                        }.getType());
                        if (stockModel != null) {
                            // getData() is not null-checked here; a reply without data throws, and
                            // the outer catch drops it with no snackbar.
                            final StockModel.Store_list_stock[] store_list_stock = stockModel.getData().getStore_list_stock();
                            final StockModel.Model_data[] model_data = stockModel.getData().getModel_data();

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // Model rows are added before the labels are rebuilt. The
                                        // label list is cleared and refilled from the whole of
                                        // modeldataList, so label i always matches row i.
                                        if (model_data != null && model_data.length > 0) {
                                            UtilityMethods.Model_data(StockFragment.this.modeldataList, model_data);
                                        }
                                        StockFragment.this.modelList.clear();
                                        Iterator it = StockFragment.this.modeldataList.iterator();
                                        while (it.hasNext()) {
                                            // Each label is key3 of a model row with a leading
                                            // space, for example " X1" for key3 "X1".
                                            StockFragment.this.modelList.add(" " + ((String) ((HashMap) it.next()).get("key3")));
                                        }
                                        if (store_list_stock != null && store_list_stock.length > 0) {
                                            UtilityMethods.Stock_storewise_table(StockFragment.this.storeWisedataList, store_list_stock);
                                        }
                                        // The spinner is rebound only while the product tab is
                                        // shown, so a late reply does not replace the accessory
                                        // labels. It is also rebound only when an adapter exists.
                                        if (StockFragment.this.adapter1 != null) {
                                            StockFragment.this.adapter1.notifyDataSetChanged();
                                            if (StockFragment.this.product.isSelected()) {
                                                StockFragment.this.model_product_adapter = new ArrayAdapter<String>(StockFragment.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, StockFragment.this.modelList);
                                                StockFragment.this.spinner.setAdapter(StockFragment.this.model_product_adapter);
                                                StockFragment.this.model_product_adapter.notifyDataSetChanged();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            UtilityMethods.ShowSnackBarNotification("There is no stock for this model");
                        }
                    } catch (Exception e) {
                    }
                }

                public void onFailure(Call call, IOException iOException) {
                }
            });
        }
    }

    /**
     * Same flow and lists as allDetailRequest, but posts to the bundle stock endpoint.
     * onCreateView uses it when the product has more than one fsn.
     */
    public void ComboallDetailRequest() {
        if (ProductSelectionFragment.sku == null || ProductSelectionFragment.skuCategory == null || ProductSelectionFragment.sku.isEmpty() || ProductSelectionFragment.skuCategory.isEmpty()) {
            try {
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            JSONObject requestJson = new JSONObject();
            this.storeWisedataList.clear();
            this.modeldataList.clear();
            StockMasterAdapter stockMasterAdapter = this.adapter1;
            if (stockMasterAdapter != null) {
                stockMasterAdapter.notifyDataSetChanged();
            }
            String str = "";
            try {
                requestJson.put("sub_category", ProductSelectionFragment.sku);
                requestJson.put("sku", ProductSelectionFragment.skuCategory);
                str = requestJson.toString();
            } catch (Exception e) {
            }
            // Its reply fills storeWisedataList and modeldataList, the same lists as the
            // single-item loader, so both loaders feed the same product tab.
            OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/asm/stock-data/echo-bundle-stock-form", str, new HTTPcallback() {
                public void onResponse(String str) {
                    try {
                        StockModel stockModel = (StockModel) new Gson().fromJson(str, new TypeToken<StockModel>() {
                        }.getType());
                        if (stockModel != null) {
                            final StockModel.Store_list_stock[] store_list_stock = stockModel.getData().getStore_list_stock();
                            final StockModel.Model_data[] model_data = stockModel.getData().getModel_data();

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        if (model_data != null && model_data.length > 0) {
                                            UtilityMethods.Model_data(StockFragment.this.modeldataList, model_data);
                                        }
                                        StockFragment.this.modelList.clear();
                                        Iterator it = StockFragment.this.modeldataList.iterator();
                                        while (it.hasNext()) {
                                            StockFragment.this.modelList.add(" " + ((String) ((HashMap) it.next()).get("key3")));
                                        }
                                        if (store_list_stock != null && store_list_stock.length > 0) {
                                            UtilityMethods.Stock_storewise_table(StockFragment.this.storeWisedataList, store_list_stock);
                                        }
                                        if (StockFragment.this.adapter1 != null) {
                                            StockFragment.this.adapter1.notifyDataSetChanged();
                                            if (StockFragment.this.product.isSelected()) {
                                                StockFragment.this.model_product_adapter = new ArrayAdapter<String>(StockFragment.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, StockFragment.this.modelList);
                                                StockFragment.this.spinner.setAdapter(StockFragment.this.model_product_adapter);
                                                StockFragment.this.model_product_adapter.notifyDataSetChanged();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        } else {
                            UtilityMethods.ShowSnackBarNotification("There is no stock for this model");
                        }
                    } catch (Exception e) {
                    }
                }

                public void onFailure(Call call, IOException iOException) {
                }
            });
        }
    }

    /**
     * The accessory counterpart of fetchModelWise: it sends key1 of the chosen accessory model as
     * model_id rather than asin, and fills accessModelWisedataList.
     */
    private void AccessFetchModelWise(String str) {
        if (ProductSelectionFragment.sku == null || ProductSelectionFragment.skuCategory == null || ProductSelectionFragment.sku.isEmpty() || ProductSelectionFragment.skuCategory.isEmpty()) {
            try {
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            this.accessModelWisedataList.clear();
            // The cleared accessory model-wise list is bound before the request, so the view
            // empties at once.
            this.adapter1 = new StockMasterAdapter(MainActivity.context, this.accessModelWisedataList, 0, null, 3);
            this.listView.setAdapter(this.adapter1);
            JSONObject requestJson = new JSONObject();
            String body = "";
            try {
                requestJson.put("model_id", str);
                requestJson.put("type", "device");
                requestJson.put("sku", ProductSelectionFragment.skuCategory);
                requestJson.put("sub_category", ProductSelectionFragment.sku);
                body = requestJson.toString();
            } catch (Exception e) {
            }
            // The with-loader variant is used, since the user is waiting after pressing Continue.
            OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/asm/stock-data/stock-modelwise-accessory", body, new HTTPcallback() {
                public void onResponse(String str) {
                    ModelWise modelWise = (ModelWise) new Gson().fromJson(str, new TypeToken<ModelWise>() {
                    }.getType());
                    if (modelWise != null) {
                        final ModelWise.Data[] data = modelWise.getData();
                        if (data != null && data.length > 0) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.Model_datae(StockFragment.this.accessModelWisedataList, data);
                                    if (StockFragment.this.adapter1 != null) {

                                        StockFragment.this.adapter1.notifyDataSetChanged();
                                        // The spinner adapter is refreshed too, although the
                                        // labels are not changed by this reply.
                                        StockFragment.this.model_product_adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } else {
                        UtilityMethods.ShowSnackBarNotification("There is no stock for this model");
                    }
                }

                public void onFailure(Call call, IOException iOException) {
                }
            });
        }
    }

    /**
     * Loads store-wise stock and the model list for the accessories tab. It runs without a loader,
     * since it loads in the background at start while the product tab is shown. Unlike the product
     * loaders, its callback has no try, so a parse error throws on the callback thread.
     */
    public void AccessAllDetailRequest() {
        if (ProductSelectionFragment.sku == null || ProductSelectionFragment.skuCategory == null || ProductSelectionFragment.sku.isEmpty() || ProductSelectionFragment.skuCategory.isEmpty()) {
            try {
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                return;
            } catch (Exception e) {
                return;
            }
        } else {
            JSONObject requestJson = new JSONObject();
            // Only the accessory lists are cleared, so the product tab's rows are kept while this
            // reload runs.
            this.accessStoreWisedataList.clear();
            this.accessModeldataList.clear();
            StockMasterAdapter stockMasterAdapter = this.adapter1;
            if (stockMasterAdapter != null) {
                stockMasterAdapter.notifyDataSetChanged();
            }
            String str = "";
            try {
                requestJson.put("sub_category", ProductSelectionFragment.sku);
                requestJson.put("sku", ProductSelectionFragment.skuCategory);
                str = requestJson.toString();
            } catch (Exception e) {
            }
            // Sent as the without-loader variant, so it runs alongside the product loader without
            // showing a second loader.
            OKhttpConnect.doPostRequestWithoutLoader("https://stock-api.example/api/asm/stock-data/stock-form-accessory", str, new HTTPcallback() {
                public void onResponse(String str) {
                    StockModel stockModel = (StockModel) new Gson().fromJson(str, new TypeToken<StockModel>() {
                    }.getType());
                    // Here getData() is checked as well, so a reply without data shows the
                    // accessory snackbar instead of throwing.
                    if (stockModel != null && stockModel.getData() != null) {
                        final StockModel.Store_list_stock[] store_list_stock = stockModel.getData().getStore_list_stock();
                        final StockModel.Model_data[] model_data = stockModel.getData().getModel_data();

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    if (model_data != null && model_data.length > 0) {
                                        UtilityMethods.Model_data(StockFragment.this.accessModeldataList, model_data);
                                    }
                                    // The accessory spinner labels are rebuilt from accessModeldataList, using
                                    // the same leading-space key3 format.
                                    StockFragment.this.accessModelList.clear();
                                    Iterator it = StockFragment.this.accessModeldataList.iterator();
                                    while (it.hasNext()) {
                                        StockFragment.this.accessModelList.add(" " + ((String) ((HashMap) it.next()).get("key3")));
                                    }
                                    // Store rows are added only when the reply has some. With
                                    // none, the cleared list stays empty and the empty view shows.
                                    if (store_list_stock != null && store_list_stock.length > 0) {
                                        UtilityMethods.Stock_storewise_table(StockFragment.this.accessStoreWisedataList, store_list_stock);
                                    }
                                    if (StockFragment.this.adapter1 != null) {
                                        StockFragment.this.adapter1.notifyDataSetChanged();
                                        // The spinner is rebound only while the accessories tab is
                                        // shown, so at start, with the product tab active, the
                                        // product labels stay in place.
                                        if (!StockFragment.this.product.isSelected()) {
                                            StockFragment.this.model_product_adapter = new ArrayAdapter<String>(StockFragment.this.getActivity(), android.R.layout.simple_spinner_dropdown_item, StockFragment.this.accessModelList);
                                            StockFragment.this.spinner.setAdapter(StockFragment.this.model_product_adapter);
                                            StockFragment.this.model_product_adapter.notifyDataSetChanged();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } else {
                        // The message differs from the product loaders, so it names accessories
                        // when the reply is empty.
                        UtilityMethods.ShowSnackBarNotification("There is no stock for this accessory");
                    }
                }

                public void onFailure(Call call, IOException iOException) {
                }
            });
        }
    }
}
