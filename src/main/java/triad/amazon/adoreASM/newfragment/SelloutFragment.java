/*
 * Records one sale for a store, for a device, a combo pack or an accessory: it collects a barcode
 * or UPC, customer and invoice details, payment mode, type of sale, an optional backdated sale
 * date and an optional photo, and posts them as a multipart request. On the first view build it
 * fills its spinners from string resources, static state on MainActivity and
 * ProductSelectionFragment, and up to two network calls: ticket IDs (for non-accessory types) and
 * model data. The model-data reply feeds both the accessory ASIN lookup and the attach-sales
 * dialog. A spinner's value is checked and sent only while that spinner is visible, so the
 * listeners that toggle visibility also decide what gets validated. The submit button checks the
 * shared fields, then picks one of three submit methods by the type argument and the combo flag,
 * each uploading the photo path left by the camera or gallery result.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.Dialog.DialogSelloutSalesAttributes;
import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;
import triad.amazon.adoreASM.models.TypeOfSaleModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

/**
 * All inputs arrive through the arguments Bundle and static fields of other classes, and every
 * network callback updates this instance's fields and views.
 */
public class SelloutFragment extends Fragment {

    /**
     * pathOfPic is "" until a picture is taken or picked, and the submit methods treat "" as "no
     * photo". transactionId comes from the "s4" argument. acessories_id stays "" unless an "id"
     * argument is given.
     */
    String pathOfPic = "", transactionId = "", type = "", acessories_id = "", trade_type, mModelName;
    ImageView upload_btn;
    LinearLayout backdated_lay;
    TextView imageName;
    EditText barcode, name, invoice, email, phone, price, asinEdt, backdated_remarks;
    AppCompatButton appCompatButtonSubmit;
    AppCompatSpinner payment_spinner, backdated_reason_spinner, remarks_spinner,backdated_spinner, preSale_spinner, ticketId_spinner;
    /**
     * Reason strings copied from MainActivity.backdatedReasons, in order; they back
     * backdated_reason_spinner.
     */
    private ArrayList<String> backdated_mode = new ArrayList<>();
    /**
     * Candidate accessories searched by getUpc. onCreateView may replace this with another
     * fragment's list object, and items added later go into that shared list.
     */
    ArrayList<AccessoriesItemListModel.Device> itemListModels = new ArrayList<>();
    private File photoFile;
    /**
     * fragment selects whose item list is reused ("echo" or "others"). sku is read from the
     * arguments but the request bodies take their sku values from ProductSelectionFragment.
     */
    private String store_id, mParam1, sku, fragment = "";

    /**
     * Argument key for a pre-filled barcode or UPC; when present, the barcode field is filled and
     * locked.
     */
    private final String ARG_PARAM1 = "param1";
    /**
     * Kept after the first inflation so onCreateView returns the same view, with its listeners and
     * loaded data, whenever the fragment's view is requested again.
     */
    private View rootView;
    /**
     * Indexes picked in the attach-sales dialog; 0 means nothing picked, and submitting "AS_Attach
     * Sales" requires all three to be non-zero.
     */
    public int positionProduct = 0, positionBrand = 0, positionVariant = 0;
    /**
     * Display text of the attach-sales picks, sent as product, brand and variant and shown joined
     * by " | ".
     */
    public String stringProduct = "", stringBrand = "", stringVariant = "";
    TextView tv_show_selected_sales_item;
    /**
     * brandList, variantList and productList are not assigned anywhere in this class.
     */
    public ArrayList<String> brandList, variantList, productList;
    /**
     * Types of sale parsed from the model-data reply; null until that reply arrives, and handed to
     * the attach-sales dialog on each opening.
     */
    public TypeOfSaleModel typeOfSaleModel;
    /**
     * Holds the dialog opened for "AS_Attach Sales" so its variant listener can read the dialog's
     * picks and dismiss it.
     */
    DialogSelloutSalesAttributes dialogSelloutSalesAttributes;

    /**
     * The framework recreates fragments through this constructor, so every input has to come from
     * the arguments read in onCreate.
     */
    public SelloutFragment() {
        // Required empty public constructor
    }

    /**
     * Copies the arguments into fields before onCreateView runs, since the view setup branches on
     * type, fragment and trade_type.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sku = getArguments().getString("sku");
            mParam1 = getArguments().getString(ARG_PARAM1);
            store_id = getArguments().getString("store_id");
            transactionId = getArguments().getString("s4");
            type = getArguments().getString("type");
            trade_type = getArguments().getString("trade_type");
            mModelName = getArguments().getString("model");
            fragment = getArguments().getString("fragment");
            // Only a present "id" overwrites acessories_id, so the accessory payload sends ""
            // rather than null when it is missing.
            if (getArguments().getString("id") != null) {
                acessories_id = getArguments().getString("id");
            }

        }
    }

    /**
     * Builds and wires the whole form once; later calls return the cached rootView unchanged.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
            barcode = (EditText) rootView.findViewById(R.id.code);
            TextView tv = (TextView) rootView.findViewById(R.id.dsn);
            tv_show_selected_sales_item = rootView.findViewById(R.id.tv_show_selected_sales_item);

            // Assigning the other fragment's list makes both names point at one list object, so
            // when that list already has items productListData adds nothing and getUpc searches
            // those items directly.
            if (fragment.equals("echo")) {
                itemListModels = StockInSoftBundleFragment.itemListModels;
            } else if (fragment.equals("others")) {
                itemListModels = StoreStockSellFragment.itemListModels;
            }

            // Accessories are identified by UPC, so the label above the code field is relabelled.
            if (type.equals("accessories")) {
                tv.setText("UPC");
            }

            // A barcode passed in the arguments is shown read-only, so the value that was scanned
            // or chosen earlier is the one submitted.
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
            }

            // The category image is looked up by the position stored in ProductSelectionFragment;
            // any failure, such as a null array or an index out of range, is swallowed and leaves
            // the image empty.
            try {
                ImageView imageView = (ImageView) rootView.findViewById(R.id.product_img);
                Picasso.get().load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image()).into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            } catch (Exception e) {
            }
            // The ASIN is never typed: getUpc writes it for accessories, and onSubmitCalledAccess
            // sends this field's text.
            asinEdt = (EditText) rootView.findViewById(R.id.asinEdt);
            asinEdt.setEnabled(false);
            price = (EditText) rootView.findViewById(R.id.customer_price);
            name = (EditText) rootView.findViewById(R.id.customer_name);
            phone = (EditText) rootView.findViewById(R.id.customer_mobile);
            email = (EditText) rootView.findViewById(R.id.customer_email);
            invoice = (EditText) rootView.findViewById(R.id.invoice);
            upload_btn = (ImageView) rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = (AppCompatButton) rootView.findViewById(R.id.bt_submit_product);
            imageName = (TextView) rootView.findViewById(R.id.textView_earn_product_image_name);

            // Opens the camera-or-gallery chooser; the chosen picture's path lands in pathOfPic
            // through onActivityResult.
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog();
                }
            });

            // Checks run in order and the first failure shows a toast and stops: sale type and
            // ticket, invoice, name, then type-specific barcode and email rules before one of the
            // three submit methods.
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The pre-sale spinner is shown only once the ticket fetch returned at least
                    // one ID, so these checks apply only then. Position 0 is the unselected entry,
                    // and position 2 is the one that shows the ticket spinner in preBook.
                    if ( preSale_spinner.getVisibility() == View.VISIBLE){
                        if (preSale_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Select Sale type", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (preSale_spinner.getSelectedItemPosition() == 2) {
                            if (ticketId_spinner.getSelectedItemPosition() == 0) {
                                Toast.makeText(MainActivity.context, "Select Ticket ID", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }

                    // toString never returns null, so only the isEmpty test can reject the
                    // invoice.
                    if (invoice.getText().toString().equals(null) || invoice.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (name.getText().toString().equals(null) || name.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter customer name", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // For devices an empty email is allowed and submits at once; a typed email
                    // must pass emailValidator first.
                    if (type.equals("device")) {
                        // Both conditions mean the same here, so the branch is taken exactly when
                        // no email was typed.
                        if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                            if (!ProductSelectionFragment.isCombo) {
                                onSubmitCalled();
                            } else {
                                onSubmitCalledCombo();
                            }
                            UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                        } else {
                            // Only on this path, with a valid email and a non-combo sale, is the
                            // barcode length checked; for example, a 15-character barcode is
                            // rejected here with "Barcode is wrong".
                            if (UtilityMethods.emailValidator(email.getText().toString())) {
                                if (!ProductSelectionFragment.isCombo) {
                                    // Non-combo device barcodes must be exactly 16 characters
                                    // long.
                                    if (barcode.getText().toString().length() != 16) {
                                        Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    onSubmitCalled();
                                } else {
                                    onSubmitCalledCombo();
                                }

                                UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                            } else {
                                Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {

                        // Any type other than "device" comes here, but only "accessories" with a
                        // 12- or 13-character code can pass; a 12-digit UPC goes on to the email
                        // check, and 14 characters or any other type get "Barcode is wrong".
                        if ((barcode.getText().toString().length() == 12 || barcode.getText().toString().length() == 13) && type.equals("accessories")) {
                            // Same email rule as for devices: empty submits directly, otherwise it
                            // must validate.
                            if (email.getText().toString().isEmpty() && email.getText().toString().equals("")) {
                                onSubmitCalledAccess();
                                UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                            } else {
                                if (UtilityMethods.emailValidator(email.getText().toString())) {
                                    onSubmitCalledAccess();
                                    UtilityMethods.hideKeyboard(MainActivity.context, appCompatButtonSubmit);
                                } else {
                                    Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
            });

            // Order matters here. preBook creates TicketarrayAdapter2 and adds the "Select Ticket
            // ID" placeholder at index 0 before the ticket fetch starts, because its callback
            // appends the fetched IDs on the network thread and can come back at any time.
            preBook();
            if (type.equals("accessories")) {
                barcode.setHint("UPC");
                // An empty list is looked up once productListData has filled it.
                if (itemListModels.size() > 0) {
                    // With a list already filled by the opening fragment the lookup can run at
                    // once.
                    getUpc(mParam1);
                }
            } else {
                // Ticket IDs apply only to device sales, so accessories skip this request and the
                // pre-sale spinner stays hidden for them.
                ticketIDFetch();
            }
            // paymentSpinner's remarks listener uses backdated_remarks, which backdatedSpinner
            // binds later in this same call on the main thread, before the listener can run.
            paymentSpinner();
            // Runs for every type, since its reply also carries the types of sale the attach-sales
            // dialog needs.
            productListData();
            backdatedSpinner();
        }
        return rootView;
    }

    /**
     * Backs TicketarrayAdapter2; index 0 is the "Select Ticket ID" entry added by preBook, and
     * fetched IDs follow it.
     */
    ArrayList<String> ticketIds = new ArrayList<>();

    /**
     * Posts the store, category, sub-category, unique code and model ASIN, and appends each
     * returned ticket_id to ticketIds; the request shows a loader while it runs.
     */
    private void ticketIDFetch() {
        // The stored "uniquecode" preference is sent as is with every request and submission.
        String ai = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        String URL = "https://sales-api.example/api/asm/ticket/ticket-sellout-list";

        try {
            // mModelName comes from the "model" argument and is sent as the ASIN.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("retailer_code").value(store_id)
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("uniquecode").value(ai)
                    .key("asin").value(mModelName.toString())
                    .endObject();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The builder can only be null if building the body threw, in which case nothing is
        // posted.
        if (jsonStringer == null) {
            return;
        }

        // The callback runs off the main thread, so every view change below is posted to the UI
        // thread.
        OKhttpConnect.doPosttRequestWithLoader(URL, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // An empty reply leaves the ticket list holding only its placeholder.
                if (response == null || response.isEmpty()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    jsonObject.getString("message");

                    // Status "0" is accepted with no further action; the UI-thread refresh below
                    // still runs.
                    if (status.equals("0")) {

                    } else if (status.equals("-1")) {
                        // Status "-1" shows the server message in UtilityMethods.requestDialog.
                        String restartAppMsg = jsonObject.getString("message");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                    UtilityMethods.requestDialog(restartAppMsg);
                                }
                            }
                        });

                    } else if (status.equals("2")) {
                        // For status "2" the "data" field is read as a plain string and shown as a
                        // snackbar.
                        String message = jsonObject.getString("data");

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equals("1")) {
                        // Status "1" carries an array of objects, and only their ticket_id values
                        // are kept; a missing ticket_id throws and stops the loop, keeping the IDs
                        // added so far.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            ticketIds.add(jsonObject1.getString("ticket_id"));
                        }
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // rootView is non-null once onCreateView has inflated it, which is
                            // before this request starts.
                            if (rootView != null) {
                                // Size 1 means only the placeholder, so the pre-sale spinner stays
                                // hidden; for example, two fetched IDs give size 3 and show it.
                                if (ticketIds.size() > 1) {
                                    preSale_spinner.setVisibility(View.VISIBLE);
                                }
                                // The adapter wraps ticketIds itself, so notifying it is enough to
                                // show the appended IDs.
                                TicketarrayAdapter2.notifyDataSetChanged();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, so the pre-sale and ticket spinners keep their initial
            // state.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Created in preBook over ticketIds; ticketIDFetch notifies it after adding IDs.
     */
    ArrayAdapter<String> TicketarrayAdapter2;

    /**
     * Binds the pre-sale and ticket spinners; the pre-sale spinner's visibility is changed only by
     * ticketIDFetch.
     */
    private void preBook() {
        preSale_spinner = (AppCompatSpinner) rootView.findViewById(R.id.preSale_spinner);
        ArrayAdapter arrayAdapter1 = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.select_prebook));
        preSale_spinner.setAdapter(arrayAdapter1);
        // Ticket selection applies to one sale type only, so this listener switches the ticket
        // spinner's visibility, which onSubmitCalled and the submit button then use to decide
        // whether a ticket is required and sent.
        preSale_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 and 1 hide the ticket spinner; any later position shows it, and
                // submit only checks the ticket for position 2.
                if (position == 0 || position == 1) {
                    ticketId_spinner.setVisibility(View.GONE);
                } else {
                    ticketId_spinner.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Added before the adapter wraps the list, so the entry sits at index 0, the position
        // submit rejects.
        ticketIds.add("Select Ticket ID");
        ticketId_spinner = (AppCompatSpinner) rootView.findViewById(R.id.ticketId_spinner);
        // The adapter keeps a reference to ticketIds, which the fetch appends to later.
        TicketarrayAdapter2 = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, ticketIds);
        ticketId_spinner.setAdapter(TicketarrayAdapter2);

    }

    /**
     * Fills the backdated reason spinner for every type, and for devices also builds the list of
     * allowed sale dates.
     */
    private void backdatedSpinner() {

        // Without reasons from MainActivity the method returns before looking up any backdated
        // view.
        if (MainActivity.backdatedReasons == null) {
            UtilityMethods.ShowSnackBarNotification("Timeout !!! Restart your App.");
            return;
        }
        // Each reason is cast to String; an item that cannot be read is logged and skipped.
        for (int i = 0; i < MainActivity.backdatedReasons.length(); i++) {
            try {
                backdated_mode.add((String) MainActivity.backdatedReasons.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // backdatedRemarks is looked up but not used further in this method.
        TextInputLayout backdatedRemarks = (TextInputLayout) rootView.findViewById(R.id.backdated_remarks_text);
        backdated_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_spinner);
        backdated_lay = (LinearLayout) rootView.findViewById(R.id.backdatedLay);
        backdated_remarks = (EditText) rootView.findViewById(R.id.backdated_remarks);
        backdated_reason_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_reason_spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, backdated_mode);
        backdated_reason_spinner.setAdapter(arrayAdapter);
        // Choosing the first date hides the reason spinner; any earlier date shows it, and
        // onSubmitCalled then requires a reason other than the first entry.
        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the stored day itself, the only date needing no reason.
                if (position == 0) {
                    backdated_reason_spinner.setVisibility(View.GONE);
                } else {
                    backdated_reason_spinner.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Only device sales can be backdated; for other types the whole block is hidden and
        // backdated_spinner gets no adapter.
        if (type.equals("device")) {
            backdated_reason_spinner.setVisibility(View.VISIBLE);
            ArrayList<String> days = new ArrayList<>();
            // dateFormat produces the yyyy-MM-dd strings shown in the spinner and sent as
            // sale_date.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The stored "time" preference has no separator between date and time, so the parse
            // pattern has none either.
            SimpleDateFormat nformat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
            try {
                // A value that cannot be parsed is logged and leaves the date list empty, so the
                // spinner has nothing to show.
                Date date = nformat.parse(PreferenceConfigration.getPreference("time"));
                Calendar c = Calendar.getInstance();
                c.setTime(date);

                // The first entry is the day of the stored time; with backdatedAllowed_day set to
                // 3, the list holds that day and the three days before it, four entries in all.
                days.add(dateFormat.format(c.getTime()));
                // one entry per allowed backdated day, counting back from the stored time
                for (int i = 0; i < MainActivity.backdatedAllowed_day; i++) {
                    c.add(Calendar.DATE, -1);
                    days.add(dateFormat.format(c.getTime()));
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Setting the adapter here, after the listener, makes the first date the initial
            // selection.
            ArrayAdapter arrayAdapter1 = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, days);
            backdated_spinner.setAdapter(arrayAdapter1);

        } else {
            // Hiding the reason spinner also turns off the reason check and sends reason as "".
            backdated_lay.setVisibility(View.GONE);
            backdated_reason_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Items are only added while the shared item list is still empty, so a list already filled by
     * the opening fragment is never refreshed. The types of sale are read from every reply.
     */
    private void productListData() {

        // The model-data request sends only the category and sub-category from
        // ProductSelectionFragment.
        JSONStringer jsonStringer = null;
        String URL = "https://sales-api.example/api/asm/get-data/model-data";
        // Captured before the request, so the decision reflects the list as it was when this
        // fragment asked, not when the reply arrives.
        final boolean fillItems = itemListModels.size() == 0;

        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .endObject();

        } catch (JSONException e1) {

            e1.printStackTrace();
        }

        if (jsonStringer == null) {
            return;
        }

        // Sent without a loader, and the callback runs off the main thread.
        OKhttpConnect.doPostRequestWithoutLoader(URL, jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                if (response == null || response.isEmpty()) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply without data.device or data.type throws and is logged, leaving
                    // typeOfSaleModel unchanged.
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("device");
                    // "type" carries the types of sale that the sale attributes dialog lists
                    typeOfSaleModel = new Gson().fromJson(new JSONObject().put("data", jsonObject.getJSONObject("data").getJSONArray("type")).toString(), TypeOfSaleModel.class);

                    // jsonArray cannot be null here, since getJSONArray throws instead; the return
                    // is taken when fillItems is false, after typeOfSaleModel has been set.
                    if (jsonArray == null || jsonArray.equals("") || !fillItems) {
                        return;
                    }

                    // For example, a reply with three entries of which one has type "Device" adds
                    // two items.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // Only non-Device entries are accessories; each needs description,
                        // internal_name, asin, mrp and upc, and a missing one throws and stops the
                        // loop, keeping the items added so far.
                        if (!jsonObject1.getString("type").equals("Device")) {
                            AccessoriesItemListModel accessoriesItemListModel = new AccessoriesItemListModel();
                            AccessoriesItemListModel.Device model = accessoriesItemListModel.new Device();
                            model.setDescription(jsonObject1.getString("description"));
                            model.setInternal_name(jsonObject1.getString("internal_name"));
                            model.setAsin(jsonObject1.getString("asin"));
                            model.setMrp(jsonObject1.getString("mrp"));
                            model.setUpc(jsonObject1.getString("upc"));
                            itemListModels.add(model);
                        }
                    }
                    // The ASIN lookup updates views, so it is posted back to the UI thread.
                    if (type.equals("accessories")) {
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // rootView is set before this request starts, so it is non-null
                                // when the callback runs.
                                if (rootView != null) {
                                    getUpc(mParam1);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request leaves typeOfSaleModel null and the item list as it was.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Binds the payment and remarks spinners; the remarks choice decides whether free text,
     * attach-sales picks or neither go into the payload.
     */
    private void paymentSpinner() {
        payment_spinner = (AppCompatSpinner) rootView.findViewById(R.id.payment_spinner);
        remarks_spinner = (AppCompatSpinner) rootView.findViewById(R.id.remarks_spinner);
        ArrayAdapter arrayAdapter2 = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(arrayAdapter2);
        ArrayAdapter arrayAdapter = new ArrayAdapter(MainActivity.context, R.layout.spinner_tile, getResources().getStringArray(R.array.select_remarks));
        remarks_spinner.setAdapter(arrayAdapter);
        // The remarks selection feeds the payload: index 5 sends free text, "AS_Attach Sales"
        // sends dialog picks, any other entry sends its own text.
        remarks_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 5 is the free-text entry; it shows the remarks field and resets the picks
                // so no old attach-sales data stays on screen.
                if (i == 5) {
                    backdated_remarks.setVisibility(View.VISIBLE);
                    tv_show_selected_sales_item.setVisibility(View.GONE);
                    positionProduct = 0;
                    positionBrand = 0;
                    positionVariant = 0;
                } else {
                    backdated_remarks.setVisibility(View.GONE);
                    // The entry is matched by its text, so the string must equal the resource
                    // entry exactly.
                    if (remarks_spinner.getSelectedItem().toString().equals("AS_Attach Sales")) {
                        // The current positions are passed in, so reopening the dialog starts from
                        // the previous picks; typeOfSaleModel is null if the model-data reply has
                        // not arrived yet.
                        dialogSelloutSalesAttributes = new DialogSelloutSalesAttributes(MainActivity.context, R.style.AppTheme_NoActionBar, typeOfSaleModel, positionProduct, positionBrand, positionVariant, 0);
                        dialogSelloutSalesAttributes.show();
                        // This listener replaces the dialog's own variant listener, so picks are
                        // copied back only when a variant is chosen.
                        dialogSelloutSalesAttributes.sp_variant.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                // Index 0 is the unselected variant; the product and brand picks
                                // are read from the dialog's fields as they stand.
                                if (i > 0) {
                                    dialogSelloutSalesAttributes.positionVariant = i;
                                    dialogSelloutSalesAttributes.stringVariant = dialogSelloutSalesAttributes.sp_variant.getSelectedItem().toString();
                                    positionProduct = dialogSelloutSalesAttributes.positionProduct;
                                    positionBrand = dialogSelloutSalesAttributes.positionBrand;
                                    positionVariant = dialogSelloutSalesAttributes.positionVariant;
                                    stringProduct = dialogSelloutSalesAttributes.stringProduct;
                                    stringBrand = dialogSelloutSalesAttributes.stringBrand;
                                    stringVariant = dialogSelloutSalesAttributes.stringVariant;
                                    tv_show_selected_sales_item.setVisibility(View.VISIBLE);
                                    // For example, picks "Product A", "Brand B" and "Variant C"
                                    // show "Product A | Brand B | Variant C".
                                    String productDetails = stringProduct + " | " + stringBrand + " | " + stringVariant;
                                    tv_show_selected_sales_item.setText(productDetails);
                                    dialogSelloutSalesAttributes.dismiss();

                                } else {
                                    Toast.makeText(MainActivity.context, "Select Variant", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    } else {
                        // Any other remark clears the picks, so product, brand and variant are
                        // sent as "".
                        tv_show_selected_sales_item.setVisibility(View.GONE);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        stringProduct = "";
                        stringBrand = "";
                        stringVariant = "";
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Only "MT" and "LFR" trade types take a payment mode; a null trade type hides it too,
        // which also skips the payment check and sends "".
        if (trade_type != null) {
            if (trade_type.equals("MT") || trade_type.equals("LFR")) {
                payment_spinner.setVisibility(View.VISIBLE);
            } else {
                payment_spinner.setVisibility(View.GONE);
            }
        } else {
            payment_spinner.setVisibility(View.GONE);
        }

    }

    /**
     * Searches itemListModels for the given UPC and writes its ASIN into asinEdt, or leaves it
     * empty and shows a toast; the returned string is always "".
     */
    private String getUpc(String upc) {
        for (AccessoriesItemListModel.Device accessoriesListModel : itemListModels) {
            if (accessoriesListModel == null) {
                continue;
            }
            // Comparing with upc on the left means a null item UPC never matches.
            if (upc.equals(accessoriesListModel.getUpc())) {
                asinEdt.setVisibility(View.VISIBLE);
                asinEdt.setText(accessoriesListModel.getAsin());
                break;
            } else {
                // Each non-matching item clears the field, so an earlier match is not kept; the
                // loop breaks on the first match.
                asinEdt.setText("");
            }
        }
        // An empty field after the search means no item matched, including the case of an empty
        // list.
        if (asinEdt.getText().toString() != null && asinEdt.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context, "UPC is incorrect", Toast.LENGTH_LONG).show();
        }
        // Callers use asinEdt's text, not this return value.
        return "";
    }

    /**
     * Sends an accessory sale with the UPC as dsn and the ASIN found by getUpc, then pops back to
     * the previous screen on success.
     */
    private void onSubmitCalledAccess() {
        String all_data = "";
        // Position 0 of the payment spinner is the unselected entry.
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String ai = PreferenceConfigration.getPreference("uniquecode");
            // A hidden payment spinner sends an empty payment_mode.
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                jsonObject.put("payment_mode", "");
            }
            jsonObject.put("uniquecode", ai);
            jsonObject.put("retailer_code", store_id);
            jsonObject.put("dsn", "" + barcode.getText());
            jsonObject.put("cus_name", "" + name.getText());
            jsonObject.put("cus_mob", "" + phone.getText());
            jsonObject.put("invoice", "" + invoice.getText());
            jsonObject.put("email", "" + email.getText());
            jsonObject.put("price", "" + price.getText());
            // The server gets "" rather than a missing field when no "s4" argument was given.
            if (transactionId == null) {
                jsonObject.put("unique_tran_id", "");
            } else {
                jsonObject.put("unique_tran_id", transactionId);
            }
            jsonObject.put("id", acessories_id);
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            jsonObject.put("asin", asinEdt.getText().toString());
            // A photo path turns aboutphoto into "", and no path turns it into "nophoto", so the
            // server knows whether a file part should be present.
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            } else {
                jsonObject.put("aboutphoto", "");
            }
            // If building the JSON fails, all_data stays "" and that empty string is still posted.
            all_data = jsonObject.toString();

        } catch (Exception e) {

        }

        // Shown before the upload starts because the result is reported later from the callback.
        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        // The JSON goes in the "all_data" field and pathOfPic is passed for the "sale_proof" part.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof",
                "https://sales-api.example/api/asm/beatplan-stock/accessory-sellout",
                all_data, pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Status "1" reports the transaction ID and pops the back stack; "2"
                            // shows the server's "msg"; any other status shows a generic failure.
                            if (status.equals("1")) {
                                UtilityMethods.ShowSnackBarNotification("Item sold out, trans id " + jsonObject.getString("tran_id"));
                                // The fragment manager comes from MainActivity.context rather than
                                // this fragment's host.
                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                }
                            } else if (status.equals("2")) {
                                // Status "2" uses the "msg" key, unlike the other endpoints, which
                                // use "message".
                                UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("msg"));
                            } else {
                                UtilityMethods.ShowSnackBarNotification("Transaction failed");
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Only a network failure reaches here; an unparseable reply is swallowed in
                    // onResponse.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UtilityMethods.ShowSnackBarNotification("Network error, sale not submitted. Please try again");
                    }
                });

    }


    /**
     * Shows a full-screen dialog with two choices; each closes the dialog before starting the
     * camera or the gallery picker.
     */
    public void MessageDialog() {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            // Tapping outside the dialog dismisses it with no picture chosen.
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The view with id phone leads to the gallery and the one with id camera to the
            // camera, whatever the variable names say.
            TextView mdialogYes = (TextView) mDailog.findViewById(R.id.phone);
            TextView mdialogNo = (TextView) mDailog.findViewById(R.id.camera);
            mdialogNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    openCamera();
                }
            });
            mdialogYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    Uploadintentimage();
                }
            });
            mDailog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both camera and storage permission; a missing one is requested and the method returns,
     * and the empty onRequestPermissionsResult does not resume it, so the user taps again.
     */
    public void openCamera() {
        // Cleared first so a failed file creation leaves no earlier file to hand to the camera.
        photoFile = null;

        // Each permission is checked and requested on its own, so two missing permissions take two
        // taps.
        if (!checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
            return;
        }

        if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
            return;
        }

        // createImageFile also sets pathOfPic, before the camera has taken anything; a cancelled
        // capture clears it in onActivityResult.
        try {
            photoFile = createImageFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null file, for example when the Pictures folder cannot be created, means the camera is
        // not started.
        if (photoFile != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri imageUri = FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                // Before N a plain file URI is accepted by the camera app.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }
            // Request code 12 tells onActivityResult the picture came from the camera, and
            // photoFile holds the image.
            startActivityForResult(intent, 12);
        }
    }

    /**
     * Creates an empty .jpg in the public Pictures folder for the camera to write into and records
     * its path in pathOfPic.
     */
    private File createImageFile() throws Exception {
        // Second-level timestamps alone could repeat, so createTempFile appends extra characters
        // to keep the name unique.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // A missing folder is created; if that fails the method returns null and no picture is
        // taken.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        File imageFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Set here so the camera result handler knows which file to compress.
        pathOfPic = imageFile.getAbsolutePath();

        return imageFile;
    }

    /**
     * Starts the gallery picker with request code 11 if read permission is held; otherwise it only
     * requests the permission.
     */
    private void Uploadintentimage() {

        if (checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {

            // ACTION_PICK with an image type returns a content URI that onActivityResult resolves
            // to a file path.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        } else {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        }
    }

    /**
     * Asks for a single permission; the result goes to onRequestPermissionsResult, which does
     * nothing.
     */
    public void requestPermission(String strPermission, int perCode, Activity activity) {

        ActivityCompat.requestPermissions(activity, new String[]{strPermission}, perCode);

    }

    /**
     * Only the Context argument is consulted; the Activity parameter is not used in the check.
     */
    public boolean checkPermission(String strPermission, Context _c, Activity _a) {
        int result = ContextCompat.checkSelfPermission(_c, strPermission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Left empty, so a granted permission starts nothing; the camera or gallery has to be opened
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * Sends a single-device sale. Validation runs before any JSON is built, and the attach-sales
     * check can still abort inside the try block.
     */
    private void onSubmitCalled() {
        // Position 0 of the remarks spinner is the unselected type of sale.
        if (remarks_spinner.getVisibility() == View.VISIBLE &&  remarks_spinner.getSelectedItemPosition() == 0 ) {
            Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
            return;
        }
        // The free-text remarks field is only visible when remark index 5 is chosen, so only then
        // is it required.
        if (backdated_remarks.getVisibility() == View.VISIBLE && backdated_remarks.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
            return;
        }
        // The reason spinner is visible for every device sale from the start; the backdated date
        // listener hides it only for the first date.
        if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
            if (backdated_reason_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String all_data = "";
        JSONObject jsonObject = new JSONObject();
        try {
            // A hidden pre-sale spinner means no tickets were fetched, and the sale is sent as
            // "Normal Sale".
            if (preSale_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("type_of_sale", "" + preSale_spinner.getSelectedItem());
            } else {
                jsonObject.put("type_of_sale", "Normal Sale");
            }

            // ticket_id is only added while the ticket spinner is shown, that is, for a pre-sale
            // position past 1.
            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("ticket_id", "" + ticketId_spinner.getSelectedItem());
            }
            String ai = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                jsonObject.put("payment_mode", "");
            }
            jsonObject.put("uniquecode", ai);
            jsonObject.put("retailer_code", store_id);
            jsonObject.put("dsn", "" + barcode.getText());
            jsonObject.put("cus_name", "" + name.getText());
            jsonObject.put("cus_mob", "" + phone.getText());
            jsonObject.put("invoice", "" + invoice.getText());
            jsonObject.put("email", "" + email.getText());
            jsonObject.put("price", "" + price.getText());
            // "" replaces a missing "s4" argument, as in the accessory payload.
            if (transactionId == null) {
                jsonObject.put("unique_tran_id", "");
            } else {
                jsonObject.put("unique_tran_id", transactionId);
            }
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            // For devices the ASIN is the model argument, not the asinEdt field.
            jsonObject.put("asin", mModelName);

            // Index 5 sends the typed text as the remark and no product, brand or variant keys.
            if(remarks_spinner.getSelectedItemPosition() == 5 ){
                jsonObject.put("remark", backdated_remarks.getText().toString());
            }else{
                jsonObject.put("remark", remarks_spinner.getSelectedItem().toString());
                // Attach sales must carry all three picks; otherwise the remark resets to 0 and
                // the sale is not sent, so the user picks again.
                if(remarks_spinner.getSelectedItem().toString().equals("AS_Attach Sales")){
                    if(positionProduct != 0 && positionBrand!= 0 && positionVariant != 0 ){
                        jsonObject.put("product", stringProduct);
                        jsonObject.put("brand", stringBrand);
                        jsonObject.put("variant", stringVariant);
                    }else{
                        // Returning from inside the try skips the request entirely.
                        Toast.makeText(MainActivity.context, "Select AS_Attach Sales again correctly.", Toast.LENGTH_SHORT).show();
                        remarks_spinner.setSelection(0);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        return;
                    }
                }else{
                    jsonObject.put("product", "");
                    jsonObject.put("brand", "");
                    jsonObject.put("variant", "");
                }
            }

            // sale_date is sent in both branches; only reason depends on the reason spinner being
            // shown.
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("sale_date", "" + backdated_spinner.getSelectedItem());
                jsonObject.put("reason", backdated_reason_spinner.getSelectedItem());
            } else {
                jsonObject.put("sale_date", "" + backdated_spinner.getSelectedItem());
                jsonObject.put("reason", "");
            }

            // Logs a fixed tag with an empty message; the payload itself is not logged.
            Log.e("alldatainselllog", "");
            // Unlike the accessory payload, aboutphoto is left out when a photo is present.
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            }
            all_data = jsonObject.toString();

        } catch (Exception e) {

        }

        // Posts to the device sell-out endpoint; on success the fragment stays on screen.
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof",
                "https://sales-api.example/api/asm/beatplan-stock/sell-out",
                all_data, pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Statuses "1" and "4" show the server's message; any other status,
                            // including a failure, shows "Transaction failed".
                            if (status.equals("1")) {
                                UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                            } else if (status.equals("4")) {
                                UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                            } else {
                                UtilityMethods.ShowSnackBarNotification("Transaction failed");
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Only connection failures reach this handler; a reply that cannot be parsed
                    // is swallowed in onResponse.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UtilityMethods.ShowSnackBarNotification("Network error, sale not submitted. Please try again");
                    }
                });

    }

    /**
     * Same validation and payload as onSubmitCalled, with an added model field and a separate
     * combo endpoint; used when ProductSelectionFragment.isCombo is set.
     */
    private void onSubmitCalledCombo() {

        // The checks mirror onSubmitCalled, in the same order and with the same messages.
        if (remarks_spinner.getVisibility() == View.VISIBLE &&  remarks_spinner.getSelectedItemPosition() == 0 ) {
            Toast.makeText(MainActivity.context, "Select type of sale", Toast.LENGTH_SHORT).show();
            return;
        }
        if (backdated_remarks.getVisibility() == View.VISIBLE && backdated_remarks.getText().toString().equals("")) {
            Toast.makeText(MainActivity.context, "Mention remarks", Toast.LENGTH_SHORT).show();
            return;
        }
        if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
            if (backdated_reason_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (payment_spinner.getVisibility() == View.VISIBLE) {
            if (payment_spinner.getSelectedItemPosition() == 0) {
                Toast.makeText(MainActivity.context, "Select payment mode", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String all_data = "";
        JSONObject jsonObject = new JSONObject();
        try {

            // Type of sale and ticket follow the same visibility rules as the single-device
            // payload.
            if (preSale_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("type_of_sale", "" + preSale_spinner.getSelectedItem());
            } else {
                jsonObject.put("type_of_sale", "Normal Sale");
            }

            if (ticketId_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("ticket_id", "" + ticketId_spinner.getSelectedItem());
            }
            String ai = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("payment_mode", payment_spinner.getSelectedItem().toString());
            } else {
                jsonObject.put("payment_mode", "");
            }
            jsonObject.put("uniquecode", ai);
            jsonObject.put("retailer_code", store_id);
            // toString gives the same text as concatenating with "", so dsn matches the other
            // payloads.
            jsonObject.put("dsn", barcode.getText().toString());
            jsonObject.put("cus_name", "" + name.getText());
            jsonObject.put("cus_mob", "" + phone.getText());
            jsonObject.put("invoice", "" + invoice.getText());
            jsonObject.put("email", "" + email.getText());
            jsonObject.put("price", "" + price.getText());
            // The model argument is sent twice, as model and as asin.
            jsonObject.put("model", mModelName);
            if (transactionId == null) {
                jsonObject.put("unique_tran_id", "");
            } else {
                jsonObject.put("unique_tran_id", transactionId);
            }
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            jsonObject.put("asin", mModelName);

            // The remark, attach-sales and sale-date rules match onSubmitCalled exactly, including
            // the abort when picks are missing.
            if(remarks_spinner.getSelectedItemPosition() == 5 ){
                jsonObject.put("remark", backdated_remarks.getText().toString());
            }else{
                jsonObject.put("remark", remarks_spinner.getSelectedItem().toString());
                if(remarks_spinner.getSelectedItem().toString().equals("AS_Attach Sales")){
                    if(positionProduct != 0 && positionBrand!= 0 && positionVariant != 0 ){
                        jsonObject.put("product", stringProduct);
                        jsonObject.put("brand", stringBrand);
                        jsonObject.put("variant", stringVariant);
                    }else{
                        Toast.makeText(MainActivity.context, "Select AS_Attach Sales again correctly.", Toast.LENGTH_SHORT).show();
                        remarks_spinner.setSelection(0);
                        positionProduct = 0;
                        positionBrand = 0;
                        positionVariant = 0;
                        return;
                    }
                }else{
                    jsonObject.put("product", "");
                    jsonObject.put("brand", "");
                    jsonObject.put("variant", "");
                }
            }

            // sale_date is taken from backdated_spinner whether or not a reason is required.
            if (backdated_reason_spinner.getVisibility() == View.VISIBLE) {
                jsonObject.put("sale_date", "" + backdated_spinner.getSelectedItem());
                jsonObject.put("reason", backdated_reason_spinner.getSelectedItem());
            } else {
                jsonObject.put("sale_date", "" + backdated_spinner.getSelectedItem());
                jsonObject.put("reason", "");
            }

            // As for single devices, aboutphoto is only added when there is no photo.
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            }
            all_data = jsonObject.toString();

        } catch (Exception e) {

        }

        // The combo endpoint takes the same field names, "all_data" and "sale_proof".
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof",
                "https://sales-api.example/api/asm/sellout/echo_twin_pack",
                all_data, pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // This endpoint reports through "2" and "4" instead of "1" and "4";
                            // both show the server's message.
                            if (status.equals("2")) {
                                UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                            } else if (status.equals("4")) {
                                UtilityMethods.ShowSnackBarNotification("" + jsonObject.getString("message"));
                            } else {
                                UtilityMethods.ShowSnackBarNotification("Transaction failed");
                            }
                        } catch (Exception e) {

                        }
                    }

                    // Same network-failure message as the other two submit methods.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UtilityMethods.ShowSnackBarNotification("Network error, sale not submitted. Please try again");
                    }
                });

    }

    // request code 11: picture picked from the gallery, 12: picture taken with the camera
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnedIntent) {
        // Any exception, such as a null cursor or a failed compression, is swallowed and leaves
        // pathOfPic at whatever it held when the failure happened.
        try {
            // A cancelled gallery pick is not handled, so an earlier picture path stays in place.
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                Uri selectedImage = imageReturnedIntent.getData();
                // The file path is read from the MediaStore DATA column of the picked image.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // The uncompressed path is shown to the user before compression replaces
                // pathOfPic.
                pathOfPic = cursor.getString(columnIndex);
                imageName.setText(pathOfPic);
                // Below Android Q the project's SiliCompressor is used; from Q, Compressor scales
                // to at most 700 by 480 at JPEG quality 75 and writes into the public Downloads
                // folder.
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } else {
                    // The compressed copy's path replaces pathOfPic, so the smaller file is what
                    // gets uploaded.
                    File compressedImageFile = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(new File(pathOfPic));
                    pathOfPic = compressedImageFile.getAbsolutePath();
                }
                // The super call is made only for handled results.
                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            }
            // For the camera, pathOfPic and photoFile were set by createImageFile before the
            // capture, so no cursor lookup is needed.
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
                // The label shows the original capture path.
                imageName.setText(pathOfPic);
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } else {
                    File compressedImageFile = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(photoFile);
                    pathOfPic = compressedImageFile.getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
            }
            // A cancelled or failed capture clears the path set by createImageFile, so the empty
            // file is not uploaded.
            if (requestCode == 12 && resultCode != Activity.RESULT_OK) {
                pathOfPic = "";
            }
        } catch (Exception e) {

        }
    }

}
