/*
 * Shows one store's stock in hand for the currently selected product and routes the user into
 * stock-in, sell-out, scan and manual-entry screens. onCreate reads the store, transaction and
 * optional beat plan from the arguments. onCreateView builds and wires the view once, then on
 * every call resets the tab to devices and fires the network requests. The response callbacks fill
 * deviceStockList and accessStockList, and dataList, the list the adapter shows, is refilled from
 * one of them by the callbacks or the tab buttons. Product choice comes from static state in
 * MainActivity.ProductData and the ProductSelectionFragment positions.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.StockModels;
import triad.amazon.adoreASM.models.StoreStockSellModel;
import triad.amazon.adoreASM.models.StoreStockSellModel3;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class StoreStockSellFragment extends Fragment {

    /**
     * Static, so it is shared by every instance of this fragment. productListData appends to it
     * and does not replace it, so each response adds its non-device items after whatever is
     * already there.
     */
    public static ArrayList<AccessoriesItemListModel.Device> itemListModels = new ArrayList<>();


    private String storeId;
    private String storeName;
    FloatingActionButton option_barcode;
    /**
     * The list bound to MasterAdapter in setting(). It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing it. Rows are keyed maps: key1 is the description,
     * key4 the model, key5 the value passed on as param1 and key6 the trade type, as read by the
     * list click handler.
     */
    ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    /**
     * Device rows from dataRequest or CombodataRequest. They are copied into dataList when a
     * response arrives or when the product tab is tapped.
     */
    ArrayList<HashMap<String, String>> deviceStockList = new ArrayList<>();
    /**
     * Accessory rows from stockInAccessoriesDataRequest. They reach the screen only when the
     * accessories tab copies them into dataList.
     */
    ArrayList<HashMap<String, String>> accessStockList = new ArrayList<>();
    ListView listView;
    PJPmodel pjPmodel;
    private MasterAdapter adapter1;
    private ImageView addImage;
    LinearLayout stock_option;
    private LinearLayout containerLay;
    private View view;
    /**
     * Taken from argument "s4" and forwarded as "s4" to every child fragment. dataRequest and
     * stockInAccessoriesDataRequest turn a null value into an empty string before sending it.
     */
    private String transactionId;
    private MyTextView accessories, product;
    private LinearLayout layoutSelectable;
    /**
     * Beat plan entries from the "s1" argument. Each one becomes a row in containerLay through
     * addingKre.
     */
    private PJPmodel.Data[] beat_kre_lists;
    private String fragment = "";

    public StoreStockSellFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Argument keys: "s1" is a serializable PJPmodel, "s2" the store id, "s3" the store name,
        // "s4" the transaction id and "fragment" the caller tag.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            fragment = getArguments().getString("fragment");
            // If "s4" is absent, transactionId stays null until a data request replaces it with an
            // empty string.
            if (getArguments().getString("s4") != null)
                transactionId = getArguments().getString("s4");
            // Without "s1", pjPmodel and beat_kre_lists stay null. onCreateView then hides the KRE
            // card, and addingKre adds no rows.
            if (getArguments().getSerializable("s1") != null) {
                pjPmodel = (PJPmodel) getArguments().getSerializable("s1");
                beat_kre_lists = pjPmodel.getData();
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field, so inflation and listener wiring run only on the
        // first call. When the fragment comes back from the back stack it reuses the same view and
        // listeners. The code after this block runs on every call.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_store_stock_sell, container, false);
            // The image URL comes from static arrays indexed by static positions. Any exception
            // from that lookup or from the load call is swallowed, and the image keeps its layout
            // default.
            try {

                ImageView product_img = view.findViewById(R.id.product_img);
                Picasso.get().load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image()).into(product_img, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            } catch (Exception e) {
            }
            CardView kreList = view.findViewById(R.id.kreList);

            if (pjPmodel == null) {
                kreList.setVisibility(View.GONE);
            }
            layoutSelectable = view.findViewById(R.id.layoutSelectable);
            containerLay = view.findViewById(R.id.container);
            MyTextView Mystockinhand = (MyTextView) view.findViewById(R.id.title);
            // For example, storeName "Central" and storeId "42" give the title "Central ( 42 )".
            Mystockinhand.setText(storeName + " ( " + storeId + " )");
            listView = view.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes dataList, which holds the rows of the tab shown now. On the
                    // device tab the click opens StockInFsnFragment with the key4 model and key1
                    // description. On the accessories tab it opens SelloutFragment, which also
                    // gets the key6 trade type and key5 as param1.
                    if (product.isSelected()) {
                        StockInFsnFragment stockInFsnFragment = new StockInFsnFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("model", dataList.get(position).get("key4"));
                        bundle.putString("description", dataList.get(position).get("key1"));
                        bundle.putString("store_id", storeId);
                        bundle.putString("s4", transactionId);
                        bundle.putBoolean("isCombo", ProductSelectionFragment.isCombo);
                        bundle.putString("type", "device");
                        bundle.putString("fragment", "others");
                        stockInFsnFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(stockInFsnFragment, true, "StoreStockInFSN", "StoreStockInFSN");
                    } else {
                        SelloutFragment selloutFragment = new SelloutFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("model", dataList.get(position).get("key4"));
                        bundle.putString("description", dataList.get(position).get("key1"));
                        bundle.putString("store_id", storeId);
                        bundle.putString("s4", transactionId);
                        bundle.putString("trade_type", dataList.get(position).get("key6"));
                        bundle.putString("type", "accessories");
                        bundle.putString("param1", dataList.get(position).get("key5"));
                        bundle.putString("fragment", "others");
                        selloutFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(selloutFragment, true, "SellOutManual", "SellOutManual");
                    }


                }
            });

            stock_option = view.findViewById(R.id.stock_option);
            addImage = view.findViewById(R.id.add_image2);
            view.findViewById(R.id.add_stock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the stock option panel. The add_image2 icon switches between the add
                    // and remove drawables to match whether the panel is visible.
                    if (stock_option.getVisibility() == View.VISIBLE) {

                        stock_option.setVisibility(View.GONE);
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                                R.drawable.add_item, null);
                        addImage.setImageDrawable(drawable);
                    } else {
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ic_remove_circle_black, null);
                        addImage.setImageDrawable(drawable);

                        stock_option.setVisibility(View.VISIBLE);
                    }
                }
            });

            // For Barcode
            option_barcode = view.findViewById(R.id.option_barcode);
            option_barcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When product data is loaded and the selected SKU's no_of_fsn is above 1, the
                    // button opens SaleInSubmitComboFragment with type "barcode" and returns
                    // before any camera work. The value is parsed with parseInt, so it must be a
                    // decimal integer string.
                    if (MainActivity.ProductData != null) {
                        int no_of_sku = Integer.parseInt(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition].getNo_of_fsn());
                        if (no_of_sku > 1) {
                            SaleInSubmitComboFragment saleInSubmitFragment = new SaleInSubmitComboFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("s2", storeId);
                            bundle.putString("s3", storeName);
                            bundle.putString("s4", transactionId);
                            bundle.putString("type", "barcode");
                            saleInSubmitFragment.setArguments(bundle);
                            ((MainActivity) MainActivity.context).replaceFragment(saleInSubmitFragment, true, "Barcode", "Barcode");
                            return;
                        }
                    }
                    // Single-FSN SKUs, or missing product data, go straight to the scanner if the
                    // camera permission is already granted. Otherwise permission is requested with
                    // code 1, and onRequestPermissionsResult starts the same scan.
                    // forSupportFragment routes the scan result back to this fragment's
                    // onActivityResult.
                    boolean has_camera = checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity());
                    if (has_camera) {
                        IntentIntegrator integrator = new IntentIntegrator(getActivity());
                        integrator.forSupportFragment(StoreStockSellFragment.this).initiateScan();
                    } else {
                        requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                    }
                }
            });


            // For Manual Enter
            view.findViewById(R.id.option_manual).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same combo test as the barcode button. Here the combo screen gets type
                    // "manual" on the device tab and "accessories" otherwise.
                    if (MainActivity.ProductData != null) {
                        int no_of_sku = Integer.parseInt(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition].getNo_of_fsn());
                        if (no_of_sku > 1) {
                            SaleInSubmitComboFragment saleInSubmitFragment = new SaleInSubmitComboFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("s2", storeId);
                            bundle.putString("s3", storeName);
                            bundle.putString("s4", transactionId);
                            if (product.isSelected())
                                bundle.putString("type", "manual");
                            else
                                bundle.putString("type", "accessories");
                            saleInSubmitFragment.setArguments(bundle);
                            ((MainActivity) MainActivity.context).replaceFragment(saleInSubmitFragment, true, "Barcode", "Barcode");
                            return;
                        }
                    }
                    // Non-combo manual entry sends no "param1", unlike the scan path in
                    // onActivityResult, which passes the scanned contents under that key. The type
                    // is "device" or "accessories" depending on the selected tab.
                    StoreSaleInSubmitFragment storeSaleInSubmitFragment = new StoreSaleInSubmitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("s2", storeId);
                    bundle.putString("s3", storeName);
                    bundle.putString("s4", transactionId);
                    if (product.isSelected())
                        bundle.putString("type", "device");
                    else
                        bundle.putString("type", "accessories");

                    storeSaleInSubmitFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(storeSaleInSubmitFragment, true, "StoreSaleInSubmitFragment", "StoreSaleInSubmitFragment");
                }
            });


            settingtable(4);

            // setting() binds the adapter to dataList before any request answers, so the empty
            // view shows until rows arrive. addingKre then fills the KRE container from
            // beat_kre_lists.
            setting();
            addingKre();
            // This local addImage hides the field of the same name. It toggles containerLay, the
            // KRE rows, while the field addImage belongs to the stock option toggle above.
            ImageView addImage = view.findViewById(R.id.add_image);
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (containerLay.getVisibility() == View.VISIBLE) {
                        containerLay.setVisibility(View.GONE);
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                                R.drawable.add_item, null);
                        addImage.setImageDrawable(drawable);
                    } else {
                        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                                R.drawable.ic_remove_circle_black, null);
                        addImage.setImageDrawable(drawable);
                        containerLay.setVisibility(View.VISIBLE);

                    }
                }
            });

            product = (MyTextView) view.findViewById(R.id.product);
            accessories = (MyTextView) view.findViewById(R.id.accessories);
            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Switching tabs copies the chosen backing list into dataList and notifies the
                    // one adapter. The adapter itself is never swapped.
                    dataList.clear();
                    dataList.addAll(deviceStockList);
                    adapter1.notifyDataSetChanged();
                    product.setSelected(true);
                    accessories.setSelected(false);
                }
            });
            accessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dataList.clear();
                    dataList.addAll(accessStockList);
                    adapter1.notifyDataSetChanged();
                    product.setSelected(false);
                    accessories.setSelected(true);
                }
            });

        }

        // Runs on every onCreateView, so returning to this screen always shows the device tab
        // selected. The requests below then refill dataList with device rows.
        product.setSelected(true);
        accessories.setSelected(false);

        // bundleChecks may pop this fragment off the back stack, but the data requests below are
        // still issued in the same call.
        bundleChecks();
        productListData();
        // Combo products load only device rows from the bundle stock endpoint. CombodataRequest
        // clears accessStockList and never refills it, so the accessories tab is empty for combos.
        if (ProductSelectionFragment.isCombo) {
            CombodataRequest();
        } else {
            //device
            dataRequest();
            //accessories
            stockInAccessoriesDataRequest();

        }


        return view;
    }

    /**
     * Hides the tab selector and the barcode button when the selected SKU's category or
     * sub-category is exactly "Bundle", which leaves manual entry as the only way in. If the
     * lookup throws, for example on a null array or an index out of range, the fragment pops the
     * back stack instead of showing stock.
     */
    private void bundleChecks() {
        try {
            // Bundle check by category or sub category name
            if (MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition].getCategory().equals("Bundle") ||
                    MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition].getSub_category().equals("Bundle")) {

                layoutSelectable.setVisibility(View.GONE);
                option_barcode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Posts "sub_category" set to ProductSelectionFragment.sku and "sku" set to skuCategory,
     * without a loader. Each non-device entry in the response's data.device array becomes an
     * AccessoriesItemListModel.Device appended to the static itemListModels.
     */
    private void productListData() {


        //creating post request
        JSONStringer jsonObject = null;
        try {
            jsonObject = new JSONStringer()
                    .object().key("sub_category").value(ProductSelectionFragment.sku)
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON failed, no request is sent.
        if (jsonObject == null) return;
        String url = "https://backend.example/api/asm/get-data/model-data";

        OKhttpConnect.doPostRequestWithoutLoader(url, jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String output) {

                // A null or empty response body leaves itemListModels unchanged.
                if (output != null && !output.isEmpty()) {

                    try {
                        JSONObject jsobject = new JSONObject(output);
                        JSONObject data = jsobject.getJSONObject("data");
                        JSONArray device = data.getJSONArray("device");
                        // getJSONArray throws when data has no "type" array. The catch below then
                        // abandons the parse before any item is added.
                        data.getJSONArray("type");

                        if (device != null && !device.equals("")) {
                            for (int i = 0; i < device.length(); i++) {
                                JSONObject object = device.getJSONObject(i);
                                String type = object.getString("type");
                                // The comparison with "Device" is exact and case-sensitive. Every
                                // other type string is treated as an accessory. A missing field in
                                // an entry throws and stops the loop, but items added before it
                                // stay in the list.
                                if (!type.equals("Device")) {
                                    AccessoriesItemListModel itemListModel = new AccessoriesItemListModel();
                                    // Device is an inner class, so creating it needs an enclosing
                                    // AccessoriesItemListModel instance.
                                    AccessoriesItemListModel.Device device1 = itemListModel.new Device();
                                    device1.setDescription(object.getString("description"));
                                    device1.setInternal_name(object.getString("internal_name"));
                                    device1.setAsin(object.getString("asin"));
                                    device1.setMrp(object.getString("mrp"));
                                    device1.setUpc(object.getString("upc"));
                                    itemListModels.add(device1);
                                }

                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
        // The request code given here is the one onRequestPermissionsResult switches on. The
        // barcode button uses 1.
        this.requestPermissions(new String[]{permissionName}, permissionRequestCode);
    }

    public boolean checkPermission(String permissionName, Context context, Activity activity) {
        // Only reports whether the permission is granted now. It never prompts the user.
        return ContextCompat.checkSelfPermission(context,
                permissionName) == PackageManager.PERMISSION_GRANTED;


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, which the platform delivers when the request is
                // interrupted, counts as denied and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.forSupportFragment(StoreStockSellFragment.this).initiateScan();
                } else {
                    Toast.makeText(getActivity().getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only scanner results are handled here. super.onActivityResult is reached only for that
        // code with RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (result != null) {
                if (result.getContents() != null) {
                    // A successful scan opens StoreSaleInSubmitFragment with the scanned text as
                    // "param1". The store, transaction and tab type are passed the same way as in
                    // manual entry.
                    StoreSaleInSubmitFragment storeSaleInSubmitFragment = new StoreSaleInSubmitFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("param1", result.getContents().toString());
                    bundle.putString("s2", storeId);
                    bundle.putString("s3", storeName);
                    bundle.putString("s4", transactionId);
                    if (product.isSelected())
                        bundle.putString("type", "device");
                    else
                        bundle.putString("type", "accessories");
                    storeSaleInSubmitFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(storeSaleInSubmitFragment, true, "StoreSaleInSubmitFragment", "StoreSaleInSubmitFragment");
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }


    private void addingKre() {

        // Without beat plan data nothing is added, and the container stays empty.
        if (beat_kre_lists != null) {
            for (PJPmodel.Data kre_list : beat_kre_lists) {
                addingKre(kre_list);
            }
        }

    }

    private void addingKre(PJPmodel.Data kre_list) {

        // The row is inflated with a null parent and picks up layout params only when containerLay
        // adds it. MainActivity.context must be an Activity for the cast to succeed.
        final LinearLayout toAdd = (LinearLayout) ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.kre_list_item, null);
        MyTextView kreId = toAdd.findViewById(R.id.kreId);
        MyTextView krename = toAdd.findViewById(R.id.krename);
        kreId.setText(kre_list.getName());
        // For example, name "A" and uniquecode "K12" show as "A K12", while kreId shows just "A".
        krename.setText(kre_list.getName() + " " + kre_list.getUniquecode());
        containerLay.addView(toAdd);
    }

    void settingtable(int size) {

        // Hides three of the five headers, which leaves a blank table header and the columns
        // "Description" and "Qty".
        view.findViewById(R.id.header3).setVisibility(View.GONE);
        view.findViewById(R.id.header5).setVisibility(View.GONE);
        view.findViewById(R.id.header4).setVisibility(View.GONE);
        ((MyTextView) view.findViewById(R.id.table_header)).setText("");
        ((MyTextView) view.findViewById(R.id.h1)).setText("Description");
        ((MyTextView) view.findViewById(R.id.h2)).setText("Qty");
    }


    private void setting() {

        // The emptyElement view is shown by the ListView whenever dataList has no rows. The
        // adapter is created once and reattached when the cached view is reused.
        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        if (adapter1 == null) {
            adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 2);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }
        adapter1.notifyDataSetChanged();
    }

    private void CombodataRequest() {
        // Clearing all three lists and notifying first removes stale rows from the screen while
        // the request is in flight.
        dataList.clear();
        accessStockList.clear();
        deviceStockList.clear();
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // Sends the same fields as dataRequest, but transactionId is sent as it stands,
            // without the null-to-empty step.
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("retailer_code", storeId);
            jsonObject.put("type", "device");
            jsonObject.put("unique_tran_id", transactionId);
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String echoBundle = "https://backend.example/api/asm/stock-data/echo-bundle-stock-in-hand";

        OKhttpConnect.doPosttRequestWithLoader(echoBundle, jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String output) {
                Gson gson = new Gson();

                // Gson returns null for an empty body, which takes the else branch and shows "No
                // product found".
                StoreStockSellModel3 stockSellModel3 = gson.fromJson(output, new TypeToken<StoreStockSellModel3>() {
                }.getType());
                if (stockSellModel3 != null) {
                    deviceStockList.clear();
                    // deviceStockList is filled in the callback, and the copy into dataList and
                    // the notify happen inside runOnUiThread so the adapter is changed on the main
                    // thread.
                    UtilityMethods.storeSellModel3(deviceStockList, stockSellModel3.getData());
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // adapter1 is normally set already, because setting() runs before this
                            // request is made in onCreateView.
                            if (adapter1 != null) {
                                dataList.clear();
                                dataList.addAll(deviceStockList);
                                adapter1.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification("No product found ");

                        }
                    });

                }

            }


            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void dataRequest() {
        dataList.clear();
        accessStockList.clear();
        deviceStockList.clear();
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }

        JSONObject jsonObject = null;
        // org.json drops a key whose value is null, so this substitution keeps "unique_tran_id"
        // present in the body as an empty string.
        if (transactionId == null)
            transactionId = "";

        try {

            jsonObject = new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("retailer_code", storeId);
            // The same endpoint serves both lists. The "type" field, "device" here and
            // "accessories" in stockInAccessoriesDataRequest, selects which one is returned.
            jsonObject.put("type", "device");
            jsonObject.put("unique_tran_id", transactionId);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stockInApi = "https://backend.example/api/asm/beatplan/beat-stock-n-sell";

        OKhttpConnect.doPosttRequestWithLoader(stockInApi, jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String output) {
                Gson gson = new Gson();

                StoreStockSellModel beatStockSellModel = gson.fromJson(output, new TypeToken<StoreStockSellModel>() {
                }.getType());
                if (beatStockSellModel != null) {
                    deviceStockList.clear();
                    // Rows are built from data.stock_list by UtilityMethods.storeSellModel into
                    // deviceStockList. They replace whatever dataList showed.
                    UtilityMethods.storeSellModel(deviceStockList, beatStockSellModel.getData().getStock_list());
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter1 != null) {
                                dataList.clear();
                                dataList.addAll(deviceStockList);
                                adapter1.notifyDataSetChanged();
                            }
                        }
                    });
                } else {
                    UtilityMethods.ShowSnackBarNotification("No product found ");

                }

            }


            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    private void stockInAccessoriesDataRequest() {
        // Unlike dataRequest, this leaves dataList alone. Accessory rows are shown only when the
        // accessories tab is tapped and copies accessStockList into dataList.
        accessStockList.clear();
        if (transactionId == null)
            transactionId = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("retailer_code", storeId);
            jsonObject.put("type", "accessories");
            jsonObject.put("unique_tran_id", transactionId);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String stockInAccessoriesData = "https://backend.example/api/asm/beatplan/beat-stock-n-sell";

        OKhttpConnect.doPosttRequestWithLoader(stockInAccessoriesData, jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String output) {
                Gson gson = new Gson();

                // The response is parsed as StockModels and converted by storeSellModel2, a
                // different model and converter from the device request on the same endpoint.
                StockModels beatStockSellModel = gson.fromJson(output, new TypeToken<StockModels>() {
                }.getType());

                if (beatStockSellModel != null) {
                    // Cleared again before filling, so if two responses arrive, the later one's
                    // rows replace the earlier one's.
                    accessStockList.clear();
                    UtilityMethods.storeSellModel2(accessStockList, beatStockSellModel.getData().getStock_list());
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter1 != null) {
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
