/*
 * A single sale-entry screen in which the user picks a store, an optional ARE/ARS entry, one or
 * more ASIN rows with quantity and price, customer and invoice details, a payment mode and an
 * optional invoice photo, then posts it all in one multipart request. The view is built once and
 * cached. Building it starts three loads: ASINs into asin_list, stores into store_list and list,
 * and the ARE/ARS entries for a store once that store is picked. Submit validates the rows and
 * fields in a fixed order before onSubmitCalled reads the same row views again to build parallel
 * JSON arrays. The photo path runs from MessageDialog to the camera or gallery intent and then to
 * onActivityResult, which leaves the file to upload in pathOfPic.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import in.galaxyofandroid.spinerdialog.OnSpinerItemClick;
import in.galaxyofandroid.spinerdialog.SpinnerDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;
import triad.amazon.adoreASM.models.AreArsAttendanceModel;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

/**
 * Fragment whose fields are shared between the listeners, the network callbacks and the submit
 * step, so the lists below are filled in place and read later by index rather than passed around.
 */
public class SelloutWithoutDSN extends Fragment {

    /**
     * Set by the product spinner listener: the category name when the chosen category has several
     * products, otherwise the spinner's display text, or "" for the placeholder.
     */
    public String sku;
    /**
     * Zero-based index of the chosen product within the chosen category, taken from the
     * subcategory spinner position minus one for its placeholder row.
     */
    public int skuPosition = 0;
    /**
     * Zero-based index into MainActivity.ProductData, which is the product spinner position minus
     * one because position 0 is the placeholder.
     */
    public int productPosition = 0;
    /**
     * Subcategory of the chosen product, or "" when the placeholder is chosen in either product
     * spinner.
     */
    public String subCategoryName = "";

    EditText barcode, remarks;
    private Spinner payment_spinner;
    ImageView upload_btn;
    TextView imageName;
    /**
     * Absolute path of the image to upload; "" means no photo, and onSubmitCalled then adds
     * aboutphoto=nophoto. After a successful pick or capture it holds the compressed copy's path,
     * not the original's.
     */
    String pathOfPic = "";
    AppCompatButton appCompatButtonSubmit;
    EditText invoice, name, phone, email;
    Spinner mProductSpinner, ticketId_spinner, product_cat_spinner;
    ArrayAdapter productListAdapter;
    private TextView asin_tv;
    Spinner asin_spinner;
    /**
     * Cached so that returning to this fragment reuses the same views and form contents, and the
     * setup block in onCreateView runs only for the first inflation.
     */
    private View rootView;

    private LinearLayout dynamic_ll;

    /**
     * Capture target handed to the camera app. On API 29+ onActivityResult compresses this File
     * directly instead of reading pathOfPic.
     */
    private File photoFile;

    private MyTextView invoiceDate;

    private SpinnerDialog spinnerDialog;
    /**
     * Position chosen in the store dialog. It indexes store_list because list is built from
     * store_list in the same order, so position p in one is entry p in the other.
     */
    private int selected_store_index;
    /**
     * An EditText used as the store picker's tap target. Its text stays empty until a store is
     * chosen, and the submit handler relies on that to detect "no store".
     */
    EditText store_spinner;
    Spinner are_spinner;
    public SelloutWithoutDSN() {
    }

    /**
     * Devices for the chosen product, filled by the product spinners and passed as a serializable
     * to AsinListFragment; while it is empty the ASIN link does nothing.
     */
    private ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<>();
    /**
     * Entry 0 is the "Select Asin" placeholder and every later entry reads "asin - description".
     * onSubmitCalled later cuts the text before the first "-" to recover the ASIN.
     */
    private ArrayList<String> asin_list = new ArrayList<>();
    /**
     * Each added row gets a new adapter over the same asin_list, and this field keeps the most
     * recent one, which fetchProductlist notifies after refilling the list.
     */
    ArrayAdapter<String> asin_adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    /**
     * Each map holds key1 = store uniquecode and key2 = store name. key1 is sent both as
     * store_code for the ARE/ARS lookup and as retailer_code on submit.
     */
    ArrayList<HashMap<String ,String>> store_list = new ArrayList<>();
    /**
     * Display strings for the store dialog in the form "name - uniquecode". The same list object
     * was given to the SpinnerDialog, so it is cleared and refilled in place rather than replaced.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * Maps filled by UtilityMethods.AreArsTable; key2 of the chosen entry is submitted as
     * are_code.
     */
    ArrayList<HashMap<String ,String>> are_list = new ArrayList<>();
    /**
     * Entry 0 is the "Select ARE/ARS" placeholder, so spinner position p corresponds to are_list
     * entry p-1.
     */
    ArrayList<String> arelist = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Skips the whole setup when the view already exists, so the loads and the first ASIN row
        // are not repeated on re-entry.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sellout_without_dsn, container, false);
            barcode = rootView.findViewById(R.id.code);
            asin_tv = rootView.findViewById(R.id.asin_tv);
            dynamic_ll = rootView.findViewById(R.id.dynamic_ll);

            remarks = rootView.findViewById(R.id.remarks);

            name = rootView.findViewById(R.id.customer_name);
            phone = rootView.findViewById(R.id.customer_mobile);
            email = rootView.findViewById(R.id.customer_email);
            invoice = rootView.findViewById(R.id.invoice);
            upload_btn = rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = rootView.findViewById(R.id.bt_submit_product);
            imageName = rootView.findViewById(R.id.textView_earn_product_image_name);
            invoiceDate = rootView.findViewById(R.id.invoiceDate);
            // Adds the first ASIN row. As the first child it gets tag 0, so its button adds rows
            // instead of removing its own row.
            addMoreRequest();
            rootView.findViewById(R.id.invoiceDate).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateDailog();
                }
            });

            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog();
                }
            });

            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store is checked first. The rows are checked next, one at a time in
                    // order, and the first row with no ASIN, no quantity or no price stops the
                    // submit with a toast.
                    if (!store_spinner.getText().toString().equals("")){
                        // Running total of quantities over all rows. For example, rows with 200
                        // and 150 give 350, which fails the 300 limit below even though each row
                        // alone is under it.
                        int s = 0;
                        for (int i = 0; i <dynamic_ll.getChildCount();i++){


                            View v1  =  dynamic_ll.getChildAt(i);
                            Spinner  asin_spinner = (Spinner)v1.findViewById(R.id.asin_spinner);
                            TextView qty = (TextView)v1.findViewById(R.id.qty);
                            TextView price = (TextView)v1.findViewById(R.id.price);
                            // Position 0 is the placeholder and -1 means the spinner has nothing
                            // selected, which happens while asin_list is still empty.
                            if (asin_spinner.getSelectedItemPosition()==0 || asin_spinner.getSelectedItemPosition()==-1){
                                Toast.makeText(MainActivity.context, "Select Asin", Toast.LENGTH_LONG).show();
                                return;
                            }else if (qty.getText().toString().equals("")){
                                Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_LONG).show();
                                return;
                            }else if (price.getText().toString().equals("")){
                                Toast.makeText(MainActivity.context, "Enter price", Toast.LENGTH_LONG).show();
                                return;
                            }
                            s+=Integer.parseInt(qty.getText().toString());
                        }

                        if (s > 300) {
                            Toast.makeText(MainActivity.context, "Quantity should not exceed 300", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // Only the first failing check shows its toast. The phone number is
                        // optional: empty passes, and any other value must be exactly 10
                        // characters, so "98765" fails while "" passes.
                        if (invoice.getText().toString() == null || invoice.getText().toString().isEmpty()) {
                            Toast.makeText(MainActivity.context, "Enter invoice no", Toast.LENGTH_LONG).show();
                        } else if (invoiceDate.getText().toString().equals("Select invoice date")) {
                            Toast.makeText(MainActivity.context, "Select invoice date", Toast.LENGTH_LONG).show();
                        } else if (!phone.getText().toString().equals("") && phone.getText().toString().length() != 10) {
                            Toast.makeText(MainActivity.context, "Enter correct contact no", Toast.LENGTH_SHORT).show();
                        } else if (payment_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_LONG).show();
                        } else {
                            onSubmitCalled();
                        }
                    }else {
                        Toast.makeText(MainActivity.context, "Select Store", Toast.LENGTH_LONG).show();
                    }
                }
            });
            asin_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the ASIN list only after the product spinners have filled
                    // productListModel; a category with several products leaves it empty until a
                    // subcategory is chosen.
                    if (productListModel.size() != 0) {
                        AsinListFragment asinListFragment = new AsinListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list", productListModel);
                        asinListFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(asinListFragment, true, "Asin List", "Asin List");
                    }
                }
            });
            // areStoreSpinner must run before any store is picked, because fetchAReRequest writes
            // to are_spinner, which that method looks up. Each of the two fetches below shows its
            // own loading dialog.
            paymentSpinner();

            areStoreSpinner();
            AddProductSpinner();
            fetchProductlist();
            fetchStorelist();


        }
        return rootView;
    }

    /**
     * Opens a date picker limited to the range from c1 up to c2 and writes the chosen day as
     * yyyy-MM-dd into invoiceDate. When a preference is missing or fails to parse, that bound
     * falls back to the current device time.
     */
    void DateDailog() {

        final Calendar c2 = Calendar.getInstance();
        try {
            // The stored "time" value has no separator between the date and the hour, matching
            // this pattern; c2 becomes the latest allowed day.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
            Date date = sdf2.parse(PreferenceConfigration.getPreference("time"));
            c2.setTime(date);
        } catch (Exception e) {
            Log.e("", "");
        }

        final Calendar c1 = Calendar.getInstance();
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // The "mon date non dsn" preference holds only a date, so c1 is midnight of the
            // earliest allowed day.
            Date date = sdf1.parse(PreferenceConfigration.getPreference("mon date non dsn"));
            c1.setTime(date);
        } catch (Exception e) {
        }



        // The picker opens on the upper-bound day.
        int mYear = c2.get(Calendar.YEAR);
        int mMonth = c2.get(Calendar.MONTH);
        int mDay = c2.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog dp = new DatePickerDialog(MainActivity.context,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // calendar.set changes only the date and keeps the current time of day, so
                        // the raw after/before tests can misjudge the boundary days themselves.
                        // The formatted-day comparisons let either bound's day pass even when the
                        // millisecond test fails.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        long selectedDate = calendar.getTimeInMillis();
                        Date selectedDate1 = new Date(selectedDate);
                        long currentDate = c2.getTimeInMillis();
                        Date currentDate1 = new Date(currentDate);
                        SimpleDateFormat imei_date_formatter = new SimpleDateFormat("yyyy-MM-dd");
                        long select_ff_date = c1.getTimeInMillis();
                        Date ff_date = new Date(select_ff_date);
                        // Reject only when the day is outside the range and is not the same day as
                        // either bound. The picker's own min and max below already restrict the
                        // choice, so this is a second guard.
                        if ((selectedDate1.after(currentDate1) || selectedDate1.before(ff_date)) && !(imei_date_formatter.format(selectedDate1).equals(imei_date_formatter.format(currentDate1))) && !(imei_date_formatter.format(selectedDate1).equals(imei_date_formatter.format(ff_date)))) {
                            Toast.makeText(MainActivity.context, "Select a valid date", Toast.LENGTH_LONG).show();

                        } else if (c2.after(c2)) {
                            invoiceDate.setText(imei_date_formatter.format(calendar.getTime()));
                        } else {
                            invoiceDate.setText(imei_date_formatter.format(calendar.getTime()));
                        }
                    }
                }, mYear, mMonth, mDay);

        // The max is set before the min. Both come from the same calendars used by the check in
        // onDateSet.
        dp.getDatePicker().setMaxDate(c2.getTimeInMillis());
        dp.getDatePicker().setMinDate(c1.getTimeInMillis());
        dp.show();

    }

    /**
     * Loads the ARE/ARS entries for one store code into are_list and arelist, then rebuilds
     * are_spinner's adapter on the UI thread. The loading dialog is dismissed in the failure path,
     * for statuses 1, 2 and 0, and when parsing throws.
     */
    public void fetchAReRequest(String storecode) {

        UtilityMethods.showLoadingDialog(MainActivity.context, "Please wait..");
        String postBody = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("store_code",storecode);
            postBody = jsonObject.toString();
        } catch (Exception e) {


        }
        OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://sellout.example/api/asm/workforce/are_ars_data", postBody, new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilityMethods.dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Both lists are reset to just the placeholder before parsing. A status of 2
                    // or 0, or a response that throws part way through, therefore shows only what
                    // had been added by that point.
                    are_list.clear();
                    arelist.clear();
                    arelist.add("Select ARE/ARS");

                    Gson gson = new Gson();
                    Type typeDevices = new TypeToken<AreArsAttendanceModel>() {}.getType();
                    // Gson maps the response onto AreArsAttendanceModel; a null result or a status
                    // other than "1" skips the fill below.
                    AreArsAttendanceModel are_arss = gson.fromJson(response, typeDevices);

                    if (are_arss != null && are_arss.getStatus().equals("1")) {

                        AreArsAttendanceModel.Data[] data = are_arss.getData();

                        if (data != null && data[0] != null) {
                            UtilityMethods.AreArsTable(are_list, data);
                            for (HashMap<String ,String> str : are_list){
                                // Shown as "key2 - key1". Keeping the same order as are_list is
                                // what lets onSubmitCalled map position p to entry p-1.
                                arelist.add(str.get("key2")+" - "+str.get("key1"));
                            }

                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayAdapter adapter1 = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, arelist);
                                are_spinner.setAdapter(adapter1);
                                UtilityMethods.dismissLoadingDialog();
                            }
                        });


                    } else if (are_arss.getStatus().equals("2") || are_arss.getStatus().equals("0")) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ArrayAdapter adapter1 = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, arelist);
                                are_spinner.setAdapter(adapter1);
                                UtilityMethods.dismissLoadingDialog();

                            }
                        });
                    }

                } catch (Exception e) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayAdapter adapter1 = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, arelist);
                            are_spinner.setAdapter(adapter1);
                            UtilityMethods.dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Wires the two product spinners. The first lists categories from
     * MainActivity.ProductListForAdapter, with position p mapping to
     * MainActivity.ProductData[p-1]. The second lists subcategories and appears only for a
     * category with more than one product. Both listeners keep sku, productPosition, skuPosition,
     * subCategoryName and productListModel in step with the visible choice.
     */
    private void AddProductSpinner() {
        mProductSpinner = rootView.findViewById(R.id.product_spinner);
        product_cat_spinner = rootView.findViewById(R.id.product_cat_spinner);
        productListAdapter = new ArrayAdapter(MainActivity.context, R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
        mProductSpinner.setAdapter(productListAdapter);

        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any new category choice resets the subcategory selection and both indexes before
                // the new values are worked out.
                productListModel.clear();
                product_cat_spinner.setSelection(0);
                productPosition = 0;
                product_cat_spinner.setSelection(0);
                skuPosition = 0;
                if (position == 0) {
                    sku = "";
                    subCategoryName = "";

                } else {
                    // Hidden first and shown again only in the several-products branch, so a
                    // single-product category never shows a stale subcategory list.
                    product_cat_spinner.setVisibility(View.GONE);
                    // Example: choosing position 3 uses ProductData[2]. If it holds three
                    // products, the subcategory spinner is filled from
                    // UtilityMethods.getSubcategory(2) and sku becomes the category name, while
                    // productListModel stays empty until a subcategory is chosen.
                    if (MainActivity.ProductData[position - 1].getProduct().length > 1) {
                        productPosition = position - 1;
                        ArrayAdapter adapter = new ArrayAdapter(MainActivity.context, R.layout.simple_spinner_dropdown_item, UtilityMethods.getSubcategory(productPosition));
                        product_cat_spinner.setAdapter(adapter);
                        product_cat_spinner.setVisibility(View.VISIBLE);
                        sku = MainActivity.ProductData[productPosition].getCategory();


                    } else if (mProductSpinner.getSelectedItemPosition() != 0) {
                        productPosition = position - 1;
                        sku = mProductSpinner.getSelectedItem().toString();

                        if (MainActivity.ProductData[position - 1].getProduct().length <= 1) {
                            // With a single product, its subcategory is taken directly, since
                            // there is no second spinner to choose from.
                            subCategoryName = MainActivity.ProductData[position - 1].getProduct()[0].getSub_category();
                        }
                        productListModel.clear();
                        // skuPosition was reset to 0 above, so this loads the devices of the only
                        // product. The first element of the converted list is then dropped.
                        productListModel.addAll(UtilityMethods.ConverterProductModel(skuPosition, productPosition));
                        productListModel.remove(0);

                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Subcategory position p (p > 0) sets skuPosition = p-1 and reloads the devices for that
        // product of the category chosen in the first spinner. Example: category position 3 and
        // subcategory position 2 read ProductData[2].getProduct()[1].
        product_cat_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                productListModel.clear();

                if (position != 0) {
                    skuPosition = position - 1;
                    if (mProductSpinner.getSelectedItemPosition() != 0) {

                        subCategoryName = MainActivity.ProductData[mProductSpinner.getSelectedItemPosition() - 1].getProduct()[skuPosition].getSub_category();
                        productListModel.clear();
                        productListModel.addAll(UtilityMethods.ConverterProductModel(skuPosition, productPosition));
                        productListModel.remove(0);
                    }
                } else {
                    subCategoryName = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Binds the ARE/ARS spinner and the store field, and attaches a searchable SpinnerDialog to
     * the store field. Choosing a store records its position, shows its text and loads that
     * store's ARE/ARS entries.
     */
    private void areStoreSpinner() {
        are_spinner = rootView.findViewById(R.id.are_spinner);
        store_spinner = rootView.findViewById(R.id.store_spinner);


        // Given the shared list object, which fetchStorelist fills later without creating a new
        // list.
        spinnerDialog = new SpinnerDialog(getActivity(), list, "Select or Search Store", "Close");
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                store_spinner.setText(item);
                // Kept so onSubmitCalled can read the same store's key1 as retailer_code.
                selected_store_index = position;
                fetchAReRequest(store_list.get(position).get("key1"));
            }
        });

        store_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerDialog.showSpinerDialog();
            }
        });
    }

    /**
     * Loads model data for the sku and sub_category held in ProductSelectionFragment's static
     * fields and appends each entry whose type is not "Device" to
     * StoreStockSellFragment.itemListModels. It returns at once when that shared list already has
     * items, so it loads at most once per non-empty list.
     */
    private void productListData() {
        JSONStringer jsonStringer = null;
        try {
            if (StoreStockSellFragment.itemListModels.size() > 0) {

                return;
            }
            jsonStringer = new JSONStringer().object().key("sku").value(ProductSelectionFragment.sku).key("sub_category").value(ProductSelectionFragment.skuCategory).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONStringer build error leaves jsonStringer null, and no request is sent.
        if (jsonStringer == null) {
            return;
        }
        OKhttpConnect.doPostRequestWithoutLoader("https://sellout.example/api/asm/get-data/model-data", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray device = jsonObject.getJSONObject("data").getJSONArray("device");
                        JSONArray product_type = jsonObject.getJSONObject("data").getJSONArray("type");
                        if (device != null && !device.equals("")) {
                            for (int i = 0; i < device.length(); i++) {
                                JSONObject jsonObject1 = device.getJSONObject(i);
                                // Only entries whose type is not "Device" are kept, each copied
                                // field by field into an AccessoriesItemListModel.Device.
                                if (!jsonObject1.getString("type").equals("Device")) {
                                    AccessoriesItemListModel accessoriesItemListModel = new AccessoriesItemListModel();
                                    AccessoriesItemListModel.Device device_data = accessoriesItemListModel.new Device();
                                    device_data.setDescription(jsonObject1.getString("description"));
                                    device_data.setInternal_name(jsonObject1.getString("internal_name"));
                                    device_data.setAsin(jsonObject1.getString("asin"));
                                    device_data.setMrp(jsonObject1.getString("mrp"));
                                    device_data.setUpc(jsonObject1.getString("upc"));
                                    StoreStockSellFragment.itemListModels.add(device_data);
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

    /**
     * Shows a full-screen chooser dialog. The camera view starts openCamera, and the view with id
     * phone starts the gallery pick. Each choice cancels the dialog before starting its flow.
     */
    public void MessageDialog() {

        try {
            final Dialog mDailog = new Dialog(MainActivity.context,
                    R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            TextView closeDialog = mDailog.findViewById(R.id.phone);
            TextView camera = mDailog.findViewById(R.id.camera);

            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    openCamera();
                }
            });
            closeDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    Uploadintentimage();
                }
            });
            mDailog.show();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Checks the camera permission and then the write-storage permission. A missing one is
     * requested and the method returns; because onRequestPermissionsResult does nothing, the user
     * taps again after granting. Only when both are held does it create the target file and start
     * the capture with request code 12.
     */
    public void openCamera() {
        Intent imageCaptureIntent;
        photoFile = null;

        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // photoFile stays null when the Pictures directory cannot be created or file creation
            // throws, and then no camera intent is started.
            if (photoFile != null) {
                imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    Uri photoURI = FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    imageCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    Uri photoURI = Uri.fromFile(photoFile);
                    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                }
                startActivityForResult(imageCaptureIntent, 12);
            }
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures directory, named "JPEG_" plus a yyyyMMdd_HHmmss
     * timestamp, "_" and the random suffix added by createTempFile. It returns null only when the
     * directory is missing and cannot be made.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(imageFileName, ".jpg", dir);
        // Set before capture. onActivityResult clears it again if the capture is cancelled.
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts an image picker through a chooser with request code 11 when read permission is held.
     * Otherwise it only requests the permission, and the user taps again after granting.
     */
    private void Uploadintentimage() {
        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * Grant results are not acted on; each photo action checks its permissions again when tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

    }

    /**
     * trustedClient is the single permission name requested and runtimeManager is the request code
     * passed to ActivityCompat.
     */
    public void requestPermission(String trustedClient, int runtimeManager, Activity activity) {
        {
            ActivityCompat.requestPermissions(activity, new String[]{trustedClient}, runtimeManager);
        }
    }

    /**
     * Returns true only when the permission named by trustedClient is granted for the context
     * passed as permissionRevokedEvent.
     */
    public boolean checkPermission(String trustedClient, Context permissionRevokedEvent, Activity activity) {
        {
            int result = ContextCompat.checkSelfPermission(permissionRevokedEvent, trustedClient);
            if (result == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Builds the submit JSON from the form and posts it with the image at pathOfPic. It runs only
     * after the submit handler's checks, so every row has an ASIN, a quantity and a price. The
     * server reply's status chooses the snackbar text.
     */
    private void onSubmitCalled() {
        String jsonObjectString = "";
        JSONArray asin_arr = new JSONArray();
        JSONArray qty_arr = new JSONArray();
        JSONArray price_arr = new JSONArray();
        // One entry per row in each array, in view order, so index i of asin, quantity and price
        // all describe the same row.
        for (int i = 0; i <dynamic_ll.getChildCount();i++){
            View v1  =  dynamic_ll.getChildAt(i);
            Spinner  asin_spinner = (Spinner)v1.findViewById(R.id.asin_spinner);
            TextView qty = (TextView)v1.findViewById(R.id.qty);
            TextView price = (TextView)v1.findViewById(R.id.price);
            // Keeps the text before the first "-" of the "asin - description" entry, trimmed; for
            // example "ABC123 - Cable" becomes "ABC123".
            asin_arr.put(asin_spinner.getSelectedItem().toString().substring(0,asin_spinner.getSelectedItem().toString().indexOf("-")).trim());
            // Quantity and price are sent as the strings typed, not as numbers.
            qty_arr.put(qty.getText().toString());
            price_arr.put(price.getText().toString());
        }

        JSONObject jObject = new JSONObject();

        try {
            jObject.put("token", UtilityMethods.tokenValue());
            jObject.put("device", PreferenceConfigration.getPreference("DEVICE"));
            jObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            // Relies on selected_store_index still matching store_list, which holds while the list
            // has not been reloaded since the store was picked.
            jObject.put("retailer_code", store_list.get(selected_store_index).get("key1"));
            jObject.put("customer_name", name.getText()+"");
            jObject.put("customer_no", phone.getText()+"");
            jObject.put("invoice_no", invoice.getText()+"");
            jObject.put("remarks", remarks.getText()+"");
            jObject.put("payment_mode", payment_spinner.getSelectedItem().toString());

            // With the placeholder or no selection, are_code is sent as an empty string; otherwise
            // position p reads are_list entry p-1.
            if (are_spinner.getSelectedItemPosition()==0 || are_spinner.getSelectedItemPosition()==-1){
                jObject.put("are_code", "");
            }else {
                jObject.put("are_code", are_list.get(are_spinner.getSelectedItemPosition()-1).get("key2"));
            }


            jObject.put("asin", asin_arr);
            jObject.put("quantity", qty_arr);
            jObject.put("price", price_arr);


            // Already formatted as yyyy-MM-dd by DateDailog, since the submit handler rejects the
            // prompt text.
            jObject.put("sale_date", invoiceDate.getText().toString());


            // aboutphoto is added only when there is no photo path; it is absent when an image is
            // attached.
            if (pathOfPic.equals("")||pathOfPic.equals(null)||pathOfPic.equals("null")){
                jObject.put("aboutphoto", "nophoto");
            }
            // If any put above throws, jsonObjectString stays "" and the request below is still
            // sent.
            jsonObjectString = jObject.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Passes the JSON string and pathOfPic to OKhttpConnect's multipart post together with the
        // names all_data and invoice_image.
        OKhttpConnect.doPosttRequestWithMutipartWithoutChecks("all_data", "invoice_image", "https://sellout.example/api/asm/non_dsn", jsonObjectString, pathOfPic, new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jsonObject = new JSONObject(response);
                    String success = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Statuses 1 and 2 both show the server's message; 4 shows it as well, and any
                    // other status or a parse error shows the generic retry text.
                    if (success.equals("1")) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (success.equals("2")) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (success.equals("4")) {
                        UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                    } else {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification("Something went wrong,Try Again");
                            }
                        });
                    }
                } catch (Exception ex) {
                    UtilityMethods.ShowSnackBarNotification("Something went wrong,Try Again");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Something went wrong,Try Again");
            }
        });
    }

    /**
     * Handles both photo flows: request code 11 is the gallery pick and 12 the camera capture.
     * Each successful result shows the original path in imageName and then replaces pathOfPic with
     * a compressed copy. Any exception is swallowed, leaving pathOfPic at whatever value it had
     * reached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = data.getData();

                // Resolves the picked content Uri to a file path through the MediaStore DATA
                // column of the first cursor row.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().
                        query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pathOfPic = cursor.getString(columnIndex);

                imageName.setText(pathOfPic);
                // Below API 29 SiliCompressor is used. From 29 the Compressor copy is limited to
                // 700x480, JPEG at quality 75, and written to the public Downloads directory.
                if (Build.VERSION.SDK_INT < 29) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } else {
                    pathOfPic = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(new File(pathOfPic)).getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }

            if (requestCode == 12 && resultCode != Activity.RESULT_OK) {
                pathOfPic = "";
            }

            // pathOfPic still holds the path that createImageFile set before the capture, so it is
            // shown as is and then replaced by the compressed file's path.
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
                imageName.setText(pathOfPic);

                if (Build.VERSION.SDK_INT < 29) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } else {
                    pathOfPic = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(photoFile).getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Number of rows currently in dynamic_ll. It is incremented before the icon check in
     * addMoreRequest, so the first row sees 1 and keeps its add icon.
     */
    private int asin_ll_count = 0;
    /**
     * Inflates one ASIN row, gives its spinner a new adapter over the shared asin_list and appends
     * it to dynamic_ll. The row's button is tagged with the row's index at the time it was added:
     * tag 0 adds another row and any other tag removes that button's own row. Example: rows added
     * at indices 0, 1 and 2 are tagged 0, 1 and 2, and tapping the button in row 2 removes it. The
     * first row cannot be removed, because its button adds rows, so it stays at index 0 and the
     * other tags stay non-zero.
     */
    private void addMoreRequest() {
        try {
            LinearLayout linearLayout = (LinearLayout) (((Activity) MainActivity.context).getLayoutInflater()).inflate(R.layout.dynamic_asin_ll, null);

            // The field always points at the newest row's spinner; validation and submit look up
            // each row's own spinner instead.
            asin_spinner = linearLayout.findViewById(R.id.asin_spinner);
            ImageView add = linearLayout.findViewById(R.id.add);
            EditText qty = linearLayout.findViewById(R.id.qty);
            EditText price = linearLayout.findViewById(R.id.price);

            asin_adapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, asin_list);
            asin_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            asin_spinner.setAdapter(asin_adapter);

            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (String.valueOf(v.getTag()).equals("0")){
                        addMoreRequest();
                    } else {
                        // The button's grandparent is treated as the row view to remove from
                        // dynamic_ll.
                        dynamic_ll.removeView((View) v.getParent().getParent());
                        asin_ll_count--;
                    }
                }
            });

            asin_ll_count++;
            if (asin_ll_count!=1){
                add.setImageDrawable(getResources().getDrawable(R.drawable.minus));
            }

            dynamic_ll.addView(linearLayout);
            // The tag is set after addView so that indexOfChild finds the row's position.
            add.setTag(dynamic_ll.indexOfChild(linearLayout));

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the user's uniquecode and flattens the reply into asin_list: every device of every
     * product of every data entry becomes one "asin - description" line after the placeholder. For
     * example, two data entries each holding one product with three devices give six lines plus
     * the placeholder, seven in all. The newest adapter is notified and the dialog dismissed on
     * the UI thread.
     */
    public void fetchProductlist() {

        UtilityMethods.showLoadingDialog(MainActivity.context, "Please wait..");
        JSONStringer jsonStringer = null;
        try {

            jsonStringer = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString()).endObject();
        } catch (Exception e) {


        }
        OKhttpConnect.doPostRequestWithoutLoader("https://sellout.example/api/get-data/sku-list_non_dsn", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilityMethods.dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();
                Type typeDevices = new TypeToken<ProductTypeListModel>() {
                }.getType();

                // A response that cannot be parsed or is not status "1" only dismisses the
                // loading dialog.
                ProductTypeListModel sku_list = null;
                try {
                    sku_list = gson.fromJson(response, typeDevices);
                } catch (Exception e) {
                }
                if (sku_list == null || !"1".equals(sku_list.getStatus())) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.dismissLoadingDialog();
                        }
                    });
                    return;
                }
                // By this point the status is known to be "1", so the branch below always runs.
                String status = sku_list.getStatus();
                String message = sku_list.getMessage();
                if (status.equals("1")) {
                    // The list is cleared in place because every row's adapter wraps this same
                    // list object.
                    asin_list.clear();
                    asin_list.add("Select Asin");

                    ProductTypeListModel.Data[] skuModels = sku_list.getData();

                    if (skuModels.length != 0) {

                        for (int i = 0; i < skuModels.length; i++) {
                            ProductTypeListModel.Product[] productdata = skuModels[i].getProduct();

                            for (int j = 0; j < productdata.length; j++) {
                                ProductTypeListModel.Device[] devices = productdata[j].getDevice();
                                for (int k = 0; k < devices.length; k++) {
                                    asin_list.add(devices[k].getAsin()+" - "+devices[k].getDescription());
                                }
                            }
                        }
                    }
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            asin_adapter.notifyDataSetChanged();
                            UtilityMethods.dismissLoadingDialog();
                        }
                    });
                }

            }
        });

    }
    /**
     * Fills the payment spinner from the select_payment_mode_3 string array. The submit handler
     * treats index 0 as "not chosen" and onSubmitCalled sends the chosen entry's text as
     * payment_mode.
     */
    private void paymentSpinner() {
        payment_spinner = (Spinner) rootView.findViewById(R.id.payment_spinner);
        ArrayAdapter adapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.select_payment_mode_3));
        payment_spinner.setAdapter(adapter);
    }

    /**
     * Posts the user's uniquecode and, on status "1", rebuilds store_list and list in place from
     * the data array. Any other status or a JSON error only dismisses the loading dialog, leaving
     * the previous stores in place.
     */
    public void fetchStorelist() {

        UtilityMethods.showLoadingDialog(MainActivity.context, "Please wait..");
        JSONStringer jsonStringer = null;
        try {

            jsonStringer = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString()).endObject();
        } catch (Exception e) {


        }
        OKhttpConnect.doPostRequestWithoutLoader("https://sellout.example/api/asm/non_dsn/get_non_dsn_store_list", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UtilityMethods.dismissLoadingDialog();
                    }
                });
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        // Both lists are cleared before the loop, so a status "1" reply with an
                        // empty data array leaves the store dialog empty.
                        store_list.clear();
                        list.clear();
                        JSONArray data = jsonObject.getJSONArray("data");
                        if (data.length() > 0) {
                            for (int i = 0; i< data.length();i++){
                                JSONObject jsonObject1 = data.getJSONObject(i);
                                HashMap<String,String> map = new HashMap<String, String>();
                                // A store missing uniquecode or name throws JSONException part way
                                // through the loop. Stores added before it stay in store_list, but
                                // list is not rebuilt from them.
                                map.put("key1",jsonObject1.getString("uniquecode"));
                                map.put("key2",jsonObject1.getString("name"));
                                store_list.add(map);
                            }
                            for (HashMap<String ,String> str : store_list){
                                // Built in the same order as store_list, which keeps the dialog
                                // position usable as a store_list index.
                                list.add(str.get("key2")+" - "+str.get("key1"));
                            }
                        }

                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.dismissLoadingDialog();
                            }
                        });

                    } else {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.dismissLoadingDialog();
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

}
