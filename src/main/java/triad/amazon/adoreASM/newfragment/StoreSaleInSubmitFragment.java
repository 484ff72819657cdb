/*
 * Collects one stock-in entry for a store and posts it as JSON to one of three server endpoints.
 * The endpoint depends on the mode: a bundle mode when ProductSelectionFragment.isCombo is set, a
 * "device" mode keyed by a 16-character code, or an "accessories" mode keyed by a 12- or
 * 13-character code. onCreateView builds the form once, then bundleChecks sets up the bundle
 * spinners and productListData fetches the model list into the shared static
 * StoreStockSellFragment.itemListModels. getUpc searches that list to fill the ASIN field from a
 * typed or prefilled code. Selection state comes from static fields of ProductSelectionFragment
 * and MainActivity.ProductData, which must be populated before this fragment is shown.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.AccessoriesItemListAdapter;
import triad.amazon.adoreASM.adapters.ProductListAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.ProductListModel;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class StoreSaleInSubmitFragment extends Fragment {

    /**
     * Argument key for the optional prefilled code that onCreate reads into mParam1.
     */
    private final String ARG_PARAM1 = "param1";
    ArrayAdapter<String> adapterList;
    private AccessoriesItemListAdapter accessoriesItemListAdapter;
    /**
     * Prefilled code. When non-null the code field is filled and locked, and remarks become
     * optional. When null the remarks field is shown and must be filled before a device or
     * accessories submit.
     */
    private String mParam1 = null;
    /**
     * Expected to be "device" or "accessories". It selects the layout, the validation branch and
     * the submit method. With any other value and no bundle mode, the submit button shows nothing
     * and sends nothing.
     */
    private String type = "";
    private String storeId = "";
    private String storeName = "";
    /**
     * Sent with every submit. Each submit method turns a null value into "" first.
     */
    private String transactionId = "";
    /**
     * Kept across onCreateView calls, so inflation, listener wiring and bundleChecks happen only
     * the first time the view is created.
     */
    private View rootView;
    private ProductListAdapter adapter;
    private ProductListModel mProductModel;
    private AccessoriesItemListModel.Device mItemSelected;
    private Spinner asin_spinner, quantity_spinner;
    PJPmodel pjPmodel;
    /**
     * Index 0 is a prompt, so the submit handler rejects selected position 0. Any other choice is
     * sent as its text, for example "3".
     */
    String[] quantity = {"Select quantity", "1", "2", "3", "4", "5"};
    /**
     * Holds the "Select ASIN" prompt at index 0, then one label per device of the chosen SKU, each
     * built as internal name, a space, then description. onSubmitCalledForBundle rebuilds the same
     * label to find the ASIN. New labels are appended on every bundleChecks call.
     */
    public ArrayList<String> asin_spinnerAdapterList = new ArrayList<>();
    EditText barcode;
    TextView memberdetail_title_tv;
    private EditText accessoryCount;
    private EditText remarks;
    private EditText asinEdt;

    /**
     * Set only by bundleChecks. When true, the submit handler ignores type and the code field.
     */
    boolean isbundle = false;
    private ArrayList<ProductListModel> productListModel = new ArrayList<>();
    private ArrayList<String> itemList = new ArrayList<>();

    public StoreSaleInSubmitFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Reads store id, store name, transaction id, the prefilled code and the mode from the
        // "s2", "s3", "s4", "param1" and "type" argument keys.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            mParam1 = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString("type");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sale_in_submit, container, false);
            // Submit handler. It validates the fields of the current mode and calls the matching
            // submit method; each failed check shows a toast and sends nothing.
            rootView.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Bundle mode needs both spinners moved off their prompt entries at index 0.
                    if (isbundle) {
                        if (asin_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Enter ASIN", Toast.LENGTH_LONG).show();
                            return;
                        } else if (quantity_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_LONG).show();
                            return;
                        }
                        onSubmitCalledForBundle();
                    } else {
                        // Device mode needs exactly 16 characters, so a 15-character entry gives
                        // the DSN toast. Remarks are required only when no code was prefilled.
                        if (type.equals("device")) {
                            if (barcode.getText().toString().length() == 16) {
                                if (mParam1 == null) {
                                    if (!remarks.getText().toString().equals("")) {
                                        onSubmitCalled();
                                    } else {
                                        Toast.makeText(MainActivity.context, "Enter reason for Manual Stock In.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    onSubmitCalled();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                            }
                        } else if (type.equals("accessories")) {
                            // Accessories mode needs a 12- or 13-character code, an ASIN already
                            // filled by getUpc, and a quantity. Remarks are required only when no
                            // code was prefilled. A bad length and a missing ASIN show the same
                            // toast.
                            if (barcode.getText().toString().length() == 12 || barcode.getText().toString().length() == 13) {
                                if (!asinEdt.getText().toString().equals("")) {
                                    if (!accessoryCount.getText().toString().equals("")) {
                                        if (mParam1 == null) {
                                            if (!remarks.getText().toString().equals("")) {
                                                onSubmitCalledAccessories();
                                            } else {
                                                Toast.makeText(MainActivity.context, "Enter reason for Manual Accessories Stock In.", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            onSubmitCalledAccessories();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.context, "Enter Quantity", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.context, "UPC is incorrect, ASIN not found", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "UPC is incorrect, ASIN not found", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                }
            });
            remarks = rootView.findViewById(R.id.remarks);
            barcode = rootView.findViewById(R.id.code);
            // setFilters replaces the whole filter array, so in accessories mode the LengthFilter
            // set below replaces this AllCaps filter.
            barcode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            asinEdt = rootView.findViewById(R.id.asinEdt);
            memberdetail_title_tv = rootView.findViewById(R.id.memberdetail_title_tv);
            // The user cannot edit the ASIN field; only getUpc writes to it.
            asinEdt.setEnabled(false);
            accessoryCount = rootView.findViewById(R.id.accessoryCount);

            // Only accessories mode shows the quantity and ASIN fields and limits the code to 13
            // characters.
            if (type.equals("accessories")) {
                memberdetail_title_tv.setText("Enter Accessory details");
                accessoryCount.setVisibility(View.VISIBLE);
                int lengthFilter = 13;
                barcode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lengthFilter)});
                barcode.setHint("UPC");
                asinEdt.setVisibility(View.VISIBLE);
            } else if (type.equals("device")) {
                memberdetail_title_tv.setText("Enter Device details");
                barcode.setHint("DSN");
                accessoryCount.setVisibility(View.GONE);
            }
            // A prefilled accessories code is looked up at once. This runs before productListData
            // is called below, so it can match only entries already in the shared list.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
                if (type.equals("accessories")) {
                    getUpc(mParam1);
                }
            } else {
                remarks.setVisibility(View.VISIBLE);
            }
            // Looks up the ASIN on every edit while the typed code is 12 or 13 characters long in
            // accessories mode with no prefilled code. Typing a 13-character UPC triggers the
            // lookup at both the 12th and the 13th character.
            barcode.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mParam1 == null && (barcode.getText().length() == 12 || barcode.getText().length() == 13) && type.equals("accessories")) {
                        getUpc(barcode.getText().toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            remarks.setHint("Reason for Manual Stock In");
            // Runs after the views above are bound, because bundleChecks hides the code field and
            // relabels the remarks field.
            bundleChecks();
        }

        return rootView;
    }

    private void onSubmitCalledForBundle() {
        // The JSON value for unique_tran_id is kept non-null.
        if (this.transactionId == null) {
            this.transactionId = "";
        }
        JSONStringer obj = null;
        try {
            // The product list in MainActivity.ProductData is needed to map the selected label
            // back to an ASIN, so without it the user is asked to restart.
            if(MainActivity.ProductData==null){
                Toast.makeText(MainActivity.context,"Restart your app",Toast.LENGTH_LONG).show();
                return;
            }
            // Picks the product with the same static positions that bundleChecks used to fill the
            // ASIN spinner, so both see the same device list.
            ProductTypeListModel.Product ProductListData=MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition];

            // Find the ASIN matching the selected spinner label
            String asinStr="";
            // Compares each device's label with the selected spinner text. If two devices share a
            // label the last one wins, and no match leaves asinStr empty.
            for (int i=0;i<ProductListData.getDevice().length;i++){
                if (asin_spinner.getSelectedItem().toString().equals(ProductListData.getDevice()[i].getInternal_name()+" "+ProductListData.getDevice()[i].getItem_description())){
                    asinStr=ProductListData.getDevice()[i].getAsin();
                }
            }

             final String CodeNumber = PreferenceConfigration.getPreference("uniquecode");
            // Bundle payload. The quantity is the spinner text, msg is the remarks field (labelled
            // "Comments" in this mode) and role is fixed to "am".
            obj = new JSONStringer().object().key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("uniquecode").value(CodeNumber)
                    .key("quantity").value(quantity_spinner.getSelectedItem().toString())
                    .key("asin").value(asinStr)
                    .key("retailer_code").value(storeId)
                    .key("msg").value(remarks.getText().toString())
                    .key("type").value(type)
                    .key("unique_tran_id").value(transactionId)
                    .key("role").value("am")
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posts with a loading indicator. Status "2" shows the response's data field, and any
        // other status shows its message field.
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/asm/stock/bundle-stock-in", obj.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("status").equals("2")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("data"));
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }
                    } else {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                    }

                } catch (Exception e) {

                }
            }

            // Network failures show no message here.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });


    }

    private void bundleChecks() {
        // Only combo selections switch to bundle mode: the spinners are filled and shown and the
        // code field is hidden.
        if (ProductSelectionFragment.isCombo) {

            isbundle = true;
            quantity_spinner = (Spinner) rootView.findViewById(R.id.quantity_spinner);

            ArrayAdapter<String> dataAdapter0 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, quantity);
            quantity_spinner.setAdapter(dataAdapter0);

            asin_spinner = (Spinner) rootView.findViewById(R.id.bundle_asin_spinner);

            asin_spinnerAdapterList.add("Select ASIN");
            // Reads the same product entry that onSubmitCalledForBundle reads later, using
            // ProductSelectionFragment's static positions.
            ProductTypeListModel.Product ProductListData=MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition];
            for (int i=0;i<ProductListData.getDevice().length;i++){
                asin_spinnerAdapterList.add(ProductListData.getDevice()[i].getInternal_name()+" "+ProductListData.getDevice()[i].getItem_description());
            }
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, asin_spinnerAdapterList);

            asin_spinner.setAdapter(dataAdapter);

            barcode.setVisibility(View.GONE);

            asin_spinner.setVisibility(View.VISIBLE);
            quantity_spinner.setVisibility(View.VISIBLE);
            remarks.setVisibility(View.VISIBLE);
            remarks.setHint("Comments");
        }
        // Runs in every mode, so the shared accessory list is refreshed even for device and bundle
        // entries.
        productListData();
    }

    private void productListData() {
        JSONStringer obj = null;
        try {
            // The request names the currently selected sub-category and SKU, which are read from
            // ProductSelectionFragment.
            obj = new JSONStringer().object().key("sub_category")
                    .value(ProductSelectionFragment.sku).key("sku").value(ProductSelectionFragment.skuCategory).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Nothing is sent if the body could not be built.
        if (obj == null) {
            return;
        }

        OKhttpConnect.doPostRequestWithoutLoader("https://stock-api.example/api/asm/get-data/model-data", obj.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                // An empty or null response leaves the shared list unchanged.
                if (result == null || result.isEmpty()) {
                    return;
                }
                try {
                    // The shared list is cleared before parsing, so an error partway through
                    // leaves it empty or partly filled.
                    StoreStockSellFragment.itemListModels.clear();
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray jsonDataArray = jsonObject.getJSONObject("data").getJSONArray("device");
                    JSONArray jsonDataArraytype = jsonObject.getJSONObject("data").getJSONArray("type");
                    if (jsonDataArray != null) {
                        if (!jsonDataArray.equals("")) {
                            // Cache every non-device item for UPC lookups
                            for (int i = 0; i < jsonDataArray.length(); i++) {
                                JSONObject jsonObject1 = jsonDataArray.getJSONObject(i);
                                // Keeps every entry whose type is not exactly "Device", compared
                                // case-sensitively. An entry of type "Accessory" is cached and a
                                // "Device" entry is skipped.
                                if (!jsonObject1.getString("type").equals("Device")) {
                                    AccessoriesItemListModel accessoriesItemListModel = new AccessoriesItemListModel();
                                    AccessoriesItemListModel.Device deviceData = accessoriesItemListModel.new Device();
                                    deviceData.setDescription(jsonObject1.getString("description"));
                                    deviceData.setInternal_name(jsonObject1.getString("internal_name"));
                                    deviceData.setAsin(jsonObject1.getString("asin"));
                                    deviceData.setMrp(jsonObject1.getString("mrp"));
                                    deviceData.setUpc(jsonObject1.getString("upc"));
                                    // Adds the entry to the shared static list that getUpc
                                    // searches.
                                    StoreStockSellFragment.itemListModels.add(deviceData);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call call, IOException ioe) {
            }
        });

    }

    // Fills the ASIN field from the cached accessory list matching the given UPC
    private String getUpc(String barcode) {
        // Scans the shared list in order. Each non-matching entry before a match clears the ASIN
        // field, and the first entry whose UPC equals the code sets the ASIN and ends the scan.
        // With no match in a non-empty list the field ends up empty; with an empty list it keeps
        // its previous text. Callers rely only on the field, not on the returned value.
        for (AccessoriesItemListModel.Device accessories : StoreStockSellFragment.itemListModels) {
            if (accessories == null) {
                continue;
            }

            if (barcode.equals(accessories.getUpc())) {
                asinEdt.setText(accessories.getAsin());
                break;
            } else {
                asinEdt.setText("");
            }
        }
        if (asinEdt.getText().toString() != null) {
            asinEdt.getText().toString().equals("");
        }
        return "";
    }

    private void onSubmitCalled() {
        // Keeps beat_plan_txn_id non-null in the payload.
        if (this.transactionId == null) {
            this.transactionId = "";
        }
        JSONStringer obj = null;
        try {
            // The unique code comes from stored preferences and is sent in all three payloads.
            final String CodeNumber = PreferenceConfigration.getPreference("uniquecode");
            // Device payload: the code field is sent as "dsn" and the transaction id as
            // "beat_plan_txn_id", unlike the unique_tran_id key in the other two payloads.
            obj = new JSONStringer().object().key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("type").value(this.type)
                    .key("retailer_code").value(this.storeId)
                    .key("beat_plan_txn_id").value(this.transactionId)
                    .key("uniquecode").value(CodeNumber)
                    .key("dsn").value(this.barcode.getText().toString())
                    .key("msg").value(this.remarks.getText().toString())
                    .key("role").value("am")
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Status "2" posts a fixed success message on the UI thread and status "0" shows the
        // server message. Any other status shows nothing.
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://stock-api.example/api/asm/beatplan-stock/stock-in", obj.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("2")) {
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification("Stock in successfully");

                                }
                            });
                        }
                    } else if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    private void onSubmitCalledAccessories() {
        // Keeps unique_tran_id non-null in the accessories payload.
        if (this.transactionId == null) {
            this.transactionId = "";
        }
        JSONObject object = null;
        try {
            final String CodeNumber = PreferenceConfigration.getPreference("uniquecode");

            // Accessories payload. Unlike the other payloads it adds retailer_name and sends the
            // mode under "option" rather than "type". Quantity, code and ASIN are taken straight
            // from their fields.
            object = new JSONObject();
            object.put("sub_category", ProductSelectionFragment.sku);
            object.put("sku", ProductSelectionFragment.skuCategory);
            object.put("retailer_code", storeId);
            if (transactionId == null) {
                object.put("unique_tran_id", "");
            } else {
                object.put("unique_tran_id", transactionId);
            }
            object.put("retailer_name", storeName);
            object.put("quantity", accessoryCount.getText());
            object.put("dsn", barcode.getText());
            object.put("asin", asinEdt.getText());
            object.put("option", type);
            object.put("uniquecode", CodeNumber);
            object.put("msg", remarks.getText().toString());
            object.put("role", "am");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // In this endpoint success is status "1", not "2". Both "1" and "0" show the server
        // message, and other statuses show nothing.
        OKhttpConnect.doPosttRequestWithLoader("https://stock-api.example/api/asm/stock/accessory-stock-in", object.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String result) {
                try {

                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                }
                            });
                        }

                    } else if (status.equals("0")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                    }

                } catch (Exception e) {

                }
            }

            // Network failures show no message here.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

}
