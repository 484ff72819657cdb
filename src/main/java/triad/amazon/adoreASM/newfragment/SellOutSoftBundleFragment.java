/*
 * Records a sell-out sale entered on a form and posts it to the server. Device sales go to a
 * soft-bundle submit that carries both ASINs, a sale type, an optional ticket id and an optional
 * backdate. Accessory sales first match the UPC against a shared static model list, then go to an
 * accessory submit. onCreate copies the sale context from the arguments; onCreateView builds the
 * view once, fills the spinners and may start background fetches for ticket ids and the model
 * list. A photo taken with the camera or picked from the gallery is compressed in
 * onActivityResult, and its path in pathOfPic is sent as the multipart file part.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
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

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class SellOutSoftBundleFragment extends Fragment{
    /**
     * Sent as "sku" in the ticket-list request.
     */
    private String sku;
    private final String ARG_PARAM1 = "param1";
    /**
     * Value of the "param1" argument. When present it is shown in the barcode field and the field
     * is locked, and for accessories it is the UPC passed to getUpc.
     */
    private String mParam1;
    ImageView upload_btn;
    AppCompatButton appCompatButtonSubmit;
    /**
     * Path of the proof photo. An empty value means no photo, and both submitters then send
     * "nophoto". createImageFile sets it before the camera starts, onActivityResult replaces it
     * with the compressed file's path, and a cancelled capture resets it to "".
     */
    String pathOfPic = "";
    EditText barcode, name, phone, email, price, invoice;
    TextView imageName;
    /**
     * Output file handed to the camera app; onActivityResult compresses this file on Q and later.
     */
    private File photoFile;
    AppCompatSpinner payment_spinner,backdated_spinner;
    AppCompatSpinner ticketId_spinner,preSale_spinner;
    LinearLayout backdated_lay;
    /**
     * Backed by the ticketIds list itself, so ids appended to that list show in the spinner once
     * notifyDataSetChanged runs.
     */
    ArrayAdapter<String>TicketarrayAdapter2;
    /**
     * Kept after the first inflate, so later onCreateView calls return the same view without
     * building it again or starting the fetches again.
     */
    private View rootView;
    /**
     * Read from the "s4" argument and sent as unique_tran_id; it is null when that key is missing.
     */
    private String store_id,transactionId="";
    /**
     * The code compares type with "device" and "accessories" to choose labels, fetches, the
     * visible backdate widgets and the submit path. acessories_id is sent as "id" in the accessory
     * request.
     */
    private String type="",acessories_id="";
    EditText asinEdt;
    AppCompatSpinner remarks_spinner;
    EditText backdated_remarks;
    AppCompatSpinner backdated_reason_spinner;
    /**
     * Filled from MainActivity.backdatedReasons by backdatedSpinner and used as the backdated
     * reason spinner's list.
     */
    private ArrayList<String> backdated_mode;
    /**
     * asin1 and asin2 are joined with a comma into the "asin" field of the soft-bundle request.
     */
    String trade_type,mModelName,firstFsn,secondFsn,asin1="",asin2="";
    /**
     * The first entry is the placeholder that preBook adds. ticketIDFetch's callback appends the
     * fetched ids after it.
     */
    ArrayList<String>ticketIds=new ArrayList();

    /**
     * Only creates the reason list. Sale data arrives later through the arguments bundle.
     */
    public SellOutSoftBundleFragment() {
        backdated_mode = new ArrayList<>();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every key except "id" is copied even when it is missing, so a missing key replaces the
        // field's default with null.
        if (getArguments() != null) {
            sku =  getArguments().getString("sku");
            mParam1 = getArguments().getString(ARG_PARAM1);
            store_id = getArguments().getString("store_id");
            transactionId = getArguments().getString("s4");

            type = getArguments().getString("type");
            trade_type=getArguments().getString("trade_type");
            mModelName = getArguments().getString("model");
            firstFsn = getArguments().getString("firstFsn");
            secondFsn = getArguments().getString("secondFsn");
            asin1 = getArguments().getString("asin1");
            asin2 = getArguments().getString("asin2");
            // Copied only when present, so acessories_id stays "" otherwise.
            if (getArguments().getString("id")!=null){
                acessories_id=getArguments().getString("id");
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires everything only on the first call. A return from the back stack
        // reuses the existing view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
            barcode = rootView.findViewById(R.id.code);
            TextView dsn = rootView.findViewById(R.id.dsn);
            // For accessories the code field is labelled UPC, because the scanned value is a UPC
            // rather than a DSN.
            if (type.equals("accessories")){
                dsn.setText("UPC");
            }
            if (mParam1 != null) {
                barcode.setText(mParam1);
                barcode.setEnabled(false);
            }
            ImageView desc_image = rootView.findViewById(R.id.product_img);
            // Loads the image of the category chosen through the static
            // ProductSelectionFragment.ProductPosition. Both callbacks are empty, so a load error
            // leaves the view as it is.
            Picasso.get().load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image()).into(desc_image, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(Exception e) {

                }
            });

            // For all but accessories, this replaces any barcode text set from mParam1 above. The
            // field shows both FSNs joined by a comma, for example "F1" and "F2" give "F1,F2"; a
            // missing value shows as "null".
            if (!type.equals("accessories")) {
                barcode.setText(firstFsn+","+secondFsn);
            }
            asinEdt = rootView.findViewById(R.id.asinEdt);
            // Filled only by getUpc for accessories. The soft-bundle submit takes its ASINs from
            // asin1 and asin2 instead.
            asinEdt.setEnabled(false);  // asin is not editable

            price = rootView.findViewById(R.id.customer_price);
            name = rootView.findViewById(R.id.customer_name);
            phone = rootView.findViewById(R.id.customer_mobile);
            email = rootView.findViewById(R.id.customer_email);
            invoice = rootView.findViewById(R.id.invoice);
            upload_btn = rootView.findViewById(R.id.button_upload_sr);
            appCompatButtonSubmit = rootView.findViewById(R.id.bt_submit_product);
            imageName = rootView.findViewById(R.id.textView_earn_product_image_name);
            // Opens the chooser dialog for camera or gallery.
            upload_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog();
                }
            });
            // Checks run in order: invoice, then customer name, then a branch on type. For
            // "device", an empty email is accepted, but a non-empty one must pass emailValidator.
            // For "accessories", the barcode must be 12 or 13 characters long, and the email
            // follows the same rule. Any other type always ends at "Barcode is wrong". Each failed
            // check shows a toast and submits nothing.
            appCompatButtonSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //checking whether invoice is entered or not
                    if (invoice.getText().toString() != null && !invoice.getText().toString().isEmpty()) {
                        //checking whether customer name is entered or not
                        if (name.getText().toString() != null && !name.getText().toString().isEmpty()) {
                            if (type.equals("device")) {
                                //checking whether email is entered or not
                                if (!email.getText().toString().isEmpty() && !email.getText().toString().equals("")) {
                                    //checking whether email is correct or not
                                    if (UtilityMethods.emailValidator(email.getText().toString())) {
                                        // Both values of isCombo lead to onSubmitCalledCombo, so
                                        // every device sale goes to the soft-bundle request.
                                        if (ProductSelectionFragment.isCombo){
                                            onSubmitCalledCombo();

                                        }else {
                                            onSubmitCalledCombo();

                                        }
                                        // Hides the keyboard right after the submit call, even
                                        // when that call has returned early on one of its own
                                        // checks.
                                        UtilityMethods.hideKeyboard(MainActivity.context,appCompatButtonSubmit);
                                    } else {
                                        Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    if (ProductSelectionFragment.isCombo){
                                        onSubmitCalledCombo();

                                    }else {
                                        onSubmitCalledCombo();

                                    }
                                    UtilityMethods.hideKeyboard(MainActivity.context,appCompatButtonSubmit);
                                }
                            } else {
                                // For example, a 12-character UPC with type "accessories" passes,
                                // while a 14-character one gets the "Barcode is wrong" toast.
                                if ((barcode.getText().toString().length() == 12 || barcode.getText().toString().length() == 13) && type.equals("accessories")) {
                                    if (!email.getText().toString().isEmpty() && !email.getText().toString().equals("")) {
                                        if (UtilityMethods.emailValidator(email.getText().toString())) {
                                            onSubmitCalledAccess();
                                            UtilityMethods.hideKeyboard(MainActivity.context,appCompatButtonSubmit);
                                        } else {
                                            Toast.makeText(getActivity(), "Please enter correct email", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        onSubmitCalledAccess();
                                        UtilityMethods.hideKeyboard(MainActivity.context,appCompatButtonSubmit);
                                    }
                                }else {
                                    Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                                }
                            }
                        }else {
                            Toast.makeText(MainActivity.context,"Enter customer name",Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(MainActivity.context, "Please enter Invoice No.", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // Order matters here. preBook adds the "Select Ticket ID" placeholder and assigns
            // preSale_spinner and TicketarrayAdapter2 before the ticket fetch starts, because the
            // fetch response appends the ticket ids on the network thread.
            preBook();
            // Accessories resolve their ASIN from the UPC in mParam1. Every other type fetches
            // ticket ids for the model instead.
            if (type.equals("accessories")){
                getUpc(mParam1);
            }else {
                ticketIDFetch();
            }
            // paymentSpinner assigns payment_spinner and remarks_spinner. The remarks listener
            // writes to backdated_remarks, which backdatedSpinner assigns at the end of this
            // sequence, before any selection event is delivered. backdatedSpinner may also pop
            // this fragment off the back stack.
            paymentSpinner();
            productListData();
            backdatedSpinner();
        }
        return rootView;
    }

    /**
     * Posts retailer code, sku, uniquecode and the model name as "asin", with a loader. Status "1"
     * appends each ticket_id to ticketIds. Status "-1" shows the server message in a dialog.
     * Statuses "0" and "2" change nothing. For any status that parses, the UI refresh below runs.
     */
    private void ticketIDFetch() {
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("retailer_code").value(store_id)
                    .key("sku").value(sku)
                    .key("uniquecode").value(uniquecode)
                    .key("asin").value(mModelName.toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the request body could not be built, no request is sent.
        if (jsonStringer == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/ticket/ticket-sellout-list", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result!=null && !result.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("status");

                        jsonObject.getString("message");
                        if (status.equals("0")) {

                        } else if (status.equals("-1")) {


                            String message = jsonObject.getString("message");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (message.equalsIgnoreCase(message)) {

                                UtilityMethods.requestDialog(message);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            jsonObject.getString("data");
                        }else if (status.equals("1")){
                            // Runs on the network thread and appends to the list that backs
                            // TicketarrayAdapter2. The adapter is told of the change only in the
                            // UI-thread runnable below.
                            JSONArray data=jsonObject.getJSONArray("data");
                            for (int i=0;i<data.length();i++){
                                JSONObject object=data.getJSONObject(i);
                                ticketIds.add(object.getString("ticket_id"));
                            }

                        }
                     ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            public void run() {
                                if (rootView!=null){
                                    if (ticketIds.size()>1){
                                        preSale_spinner.setVisibility(View.VISIBLE);
                                    }
                                    TicketarrayAdapter2.notifyDataSetChanged();
                                }
                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            // A network failure is ignored, so the ticket spinner keeps only its placeholder.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Sets up the sale type spinner from select_prebook. Positions 0 and 1 hide the ticket spinner
     * and any later position shows it. The listener reads ticketId_spinner, which is assigned
     * further down; selection events come after this method returns. A hidden sale type spinner
     * makes the soft-bundle submit send "Normal Sale".
     */
    private void preBook() {
        /*Select type of sale*/
        preSale_spinner = (AppCompatSpinner) rootView.findViewById(R.id.preSale_spinner);
        ArrayAdapter<String> aa=new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.select_prebook));
        preSale_spinner.setAdapter(aa);
        preSale_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if( position == 0 || position == 1){
                    ticketId_spinner.setVisibility(View.GONE);
                }else {
                    ticketId_spinner.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        /*Ticket List*/
        ticketIds.add("Select Ticket ID");
        ticketId_spinner = (AppCompatSpinner) rootView.findViewById(R.id.ticketId_spinner);
        TicketarrayAdapter2=new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item,
                ticketIds);
        ticketId_spinner.setAdapter(TicketarrayAdapter2);
    }

    /**
     * If the reasons from MainActivity are missing, it shows a timeout notice, pops this fragment
     * and returns early. The backdated fields then stay unassigned.
     */
    private void backdatedSpinner() {
        if( MainActivity.backdatedReasons==null){
            UtilityMethods.ShowSnackBarNotification("Timeout !!! Restart your App.");
            if( ((MainActivity) MainActivity.context).getSupportFragmentManager()!=null)
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
            return ;
        }

        // Each entry is read as a String. An entry that throws JSONException is skipped.
        for (int i=0;i<MainActivity.backdatedReasons.length();i++){
            try {
                backdated_mode.add((String) MainActivity.backdatedReasons.get(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        TextInputLayout backdated_rem_lay=(TextInputLayout)rootView.findViewById(R.id.backdated_remarks_text);
        backdated_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_spinner);
        backdated_lay=(LinearLayout) rootView.findViewById(R.id.backdatedLay);
        backdated_remarks=(EditText)rootView.findViewById(R.id.backdated_remarks);
        backdated_reason_spinner = (AppCompatSpinner) rootView.findViewById(R.id.backdated_reason_spinner);
        ArrayAdapter<String >aa=new ArrayAdapter<String>(MainActivity.context,
                android.R.layout.simple_spinner_dropdown_item,
                backdated_mode);
        // The first reason works as a placeholder, because onSubmitCalledCombo rejects position 0
        // while the reason spinner is visible.
        backdated_reason_spinner.setAdapter(aa);

        // Position 0 is the base day itself, so no reason is needed. Choosing any earlier day
        // shows the reason spinner, and submission then requires a reason.
        backdated_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==0){
                    backdated_reason_spinner.setVisibility(View.GONE);
                }else {
                    backdated_reason_spinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only devices get a date list. The stored "time" preference is parsed with a pattern that
        // has no separator between the day and the hour. The list starts with that day and then
        // adds one earlier day per allowed day. For example, backdatedAllowed_day of 3 gives four
        // entries, the day itself first and then the three days before it. A parse failure leaves
        // the list empty.
        if (type.equals("device")){
            backdated_remarks.setVisibility(View.VISIBLE);
            backdated_reason_spinner.setVisibility(View.VISIBLE);
            ArrayList<String>dayList=new ArrayList<>();
            SimpleDateFormat sdf1=new SimpleDateFormat("yyyy-MM-dd");
            try{
                Calendar cal=Calendar.getInstance();
                cal.setTime((new SimpleDateFormat("yyyy-MM-ddHH:mm:ss",
                        Locale.ENGLISH)).parse(PreferenceConfigration.getPreference("time")));
                dayList.add(sdf1.format(cal.getTime()));
                for (int i=0;i<MainActivity.backdatedAllowed_day;i++){
                    cal.add(Calendar.DATE,-1);
                    dayList.add(sdf1.format(cal.getTime()));
                }
            }catch (ParseException e){
                e.printStackTrace();
            }
            ArrayAdapter<String >aa2=new ArrayAdapter<String>(MainActivity.context,
                    android.R.layout.simple_spinner_dropdown_item,
                    dayList);
            backdated_spinner.setAdapter(aa2);
        }else {
            backdated_lay.setVisibility(View.GONE);
            backdated_remarks.setVisibility(View.GONE);
            backdated_reason_spinner.setVisibility(View.GONE);


        }
    }

    /**
     * Fills the shared static StoreStockSellFragment.itemListModels. The request is skipped when
     * the list already has entries, so it runs only while the list is empty. getUpc in
     * onCreateView runs before this asynchronous request returns, so it only sees entries stored
     * earlier.
     */
    private void productListData() {
        JSONStringer jsonStringer = null;
        try {
            if(StoreStockSellFragment.itemListModels.size()>0)
                return ;
            jsonStringer = new JSONStringer().object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) return;
        // Sends skuCategory as "sku" and sku as "sub_category", with no loader shown.
        OKhttpConnect.doPostRequestWithoutLoader("https://api.example/api/asm/get-data/model-data", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String result) {
                if (result!=null && !result.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("device");
                        // The response must also hold a data.type array. Without it the read
                        // throws before the loop, and the exception is caught with nothing added.
                        jsonObject.getJSONObject("data").getJSONArray("type");
                        if (jsonArray != null && !jsonArray.equals("")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Only entries whose type is not "Device" are kept. Each is stored
                                // as a Device holding the description, internal name, ASIN, MRP
                                // and UPC, so the list serves accessory UPC lookups.
                                if (!object.getString("type").equals("Device")) {
                                    AccessoriesItemListModel itemListModel=new AccessoriesItemListModel();
                                    AccessoriesItemListModel.Device newses=itemListModel.new Device();
                                    newses.setDescription(object.getString("description"));
                                    newses.setInternal_name(object.getString("internal_name"));
                                    newses.setAsin(object.getString("asin"));
                                    newses.setMrp(object.getString("mrp"));
                                    newses.setUpc(object.getString("upc"));
                                    StoreStockSellFragment.itemListModels.add(newses);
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
     * The payment spinner is shown only for trade types "MT" and "LFR", including when trade_type
     * is null. The submitters require a non-zero payment position only while it is visible.
     * Position 5 of the remarks spinner reveals the free-text remarks field, and any other
     * position hides it.
     */
    private void paymentSpinner(){
        payment_spinner = (AppCompatSpinner) rootView.findViewById(R.id.payment_spinner);
        remarks_spinner = (AppCompatSpinner) rootView.findViewById(R.id.remarks_spinner);
        ArrayAdapter<String >aa=new ArrayAdapter<String>(MainActivity.context,
                R.layout.spinner_tile,
                getResources().getStringArray(R.array.select_payment_mode));
        payment_spinner.setAdapter(aa);
        ArrayAdapter<String >aa1=new ArrayAdapter<String>(MainActivity.context,
                R.layout.spinner_tile,
                getResources().getStringArray(R.array.select_remarks));
        remarks_spinner.setAdapter(aa1);
        remarks_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position==5){
                    backdated_remarks.setVisibility(View.VISIBLE);
                }else {
                    backdated_remarks.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        if(trade_type!=null){
            if(trade_type.equals("MT")|| trade_type.equals("LFR")){
                payment_spinner.setVisibility(View.VISIBLE);
            }else {
                payment_spinner.setVisibility(View.GONE);            }
        }else {
            payment_spinner.setVisibility(View.GONE);

        }
    }

    /**
     * Walks the shared model list until an entry's UPC equals upcId. On a match it shows the ASIN
     * field, fills it and stops. Each non-matching entry before the match clears the field. For
     * example, entries with UPCs u1 and u2 and a lookup of u2 first clear the field, then set it
     * to the second entry's ASIN. An empty field afterwards, from no match or an empty ASIN, gives
     * the "UPC is incorrect" toast. The return value is always "".
     */
    private String getUpc(String upcId) {
        for (AccessoriesItemListModel.Device n : StoreStockSellFragment.itemListModels) {
            if (n == null) continue;
            if (upcId.equals(n.getUpc())) {
                asinEdt.setVisibility(View.VISIBLE);
                asinEdt.setText(n.getAsin());
                break;
            } else {
                asinEdt.setText("");
            }
        }
        if (asinEdt.getText().toString()!=null && asinEdt.getText().toString().equals("")){
            Toast.makeText(MainActivity.context,"UPC is incorrect",Toast.LENGTH_LONG).show();
        }
        return "";
    }

    /**
     * Rejects the payment placeholder when the payment spinner is visible, then builds the
     * accessory JSON. The JSON is sent as the "all_data" part and the photo at pathOfPic as the
     * "sale_proof" part. Status "1" shows the server message and pops the fragment. Status "4"
     * shows the server message and stays. Any other status shows "Transaction failed". A reply
     * that cannot be parsed is ignored.
     */
    private void onSubmitCalledAccess() {
        String jsonObjectString = "";
        if (payment_spinner.getVisibility()==View.VISIBLE){
            if (payment_spinner.getSelectedItemPosition()==0){
                Toast.makeText(MainActivity.context,"Select payment mode",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility()==View.VISIBLE){
                jsonObject.put("payment_mode",payment_spinner.getSelectedItem().toString());

            }else  {
                jsonObject.put("payment_mode","");

            }
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("retailer_code", store_id);
            // Appending "" turns the Editable into its text.
            jsonObject.put("dsn", barcode.getText() + "");
            jsonObject.put("cus_name", name.getText() + "");
            jsonObject.put("cus_mob", phone.getText() + "");
            jsonObject.put("invoice", invoice.getText() + "");
            jsonObject.put("email", email.getText() + "");
            jsonObject.put("price", price.getText() + "");
            // A missing transaction id is sent as "", so the key is always present in this
            // request.
            if (transactionId == null)
                jsonObject.put("unique_tran_id", "");
            else
                jsonObject.put("unique_tran_id", transactionId);
            jsonObject.put("id", acessories_id);
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);  //sku
            jsonObject.put("asin", asinEdt.getText().toString());    //asin
            // "aboutphoto" tells the server whether a photo part is attached: "nophoto" when
            // pathOfPic is empty or the text "null", otherwise "".
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            } else {
                jsonObject.put("aboutphoto", "");
            }
            jsonObjectString = jsonObject.toString();
        } catch (Exception e) {

        }

        Toast.makeText(MainActivity.context, "Submitting ...", Toast.LENGTH_SHORT).show();
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof",
                "https://api.example/api/asm/beatplan-stock/accessory-sellout", jsonObjectString, pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message") + "");
                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                            } else if (status.equals("4")) {
                                String message = jsonObject.getString("message");
                                UtilityMethods.ShowSnackBarNotification(message + "");
                            } else {
                                UtilityMethods.ShowSnackBarNotification("Transaction failed");
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        UtilityMethods.ShowSnackBarNotification("Network error, sale not submitted. Please try again");
                    }
                });
    }

    /**
     * Shows a full-screen dialog with two choices. The "camera" view opens the camera and the
     * "phone" view opens the gallery, and each closes the dialog first. A failure while building
     * the dialog is only logged.
     */
    public void MessageDialog() {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TextView phone = (TextView) mDailog.findViewById(R.id.phone);
            TextView camera = (TextView) mDailog.findViewById(R.id.camera);
            camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();
                    openCamera();

                }
            });
            phone.setOnClickListener(new View.OnClickListener() {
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
     * Needs both CAMERA and WRITE_EXTERNAL_STORAGE. Each call asks for at most one missing
     * permission and returns without launching. onRequestPermissionsResult does nothing, so the
     * user must tap again after granting. Once both are held, it creates the output file and
     * starts the capture with request code 12.
     */
    public void openCamera() {
        // Cleared first, so a failed file creation leaves it null and no capture is started.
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
            if (photoFile != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(MainActivity.context, MainActivity.context.getApplicationContext().getPackageName() + ".provider", photoFile));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                startActivityForResult(takePictureIntent, 12);
            }
        }
    }

    /**
     * Creates an empty file in the public Pictures directory. Its name is "JPEG_" plus the current
     * local time, a random part added by createTempFile, and ".jpg". It returns null if that
     * directory is missing and cannot be created.
     */
    private File createImageFile() throws Exception {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!storageDir.exists()) {
            if (!storageDir.mkdirs()) {
                return null;
            }
        }
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                storageDir /* directory */
        );
        // pathOfPic is set before the capture happens. onActivityResult clears it again when the
        // camera does not return RESULT_OK.
        pathOfPic = image.getAbsolutePath();
        return image;
    }

    /**
     * Asks for READ_EXTERNAL_STORAGE if needed and returns. Otherwise it opens an image picker
     * chooser with request code 11.
     */
    private void Uploadintentimage() {
        if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity().getApplicationContext(), getActivity())) {
            requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 11);
        }
    }

    public void requestPermission(String permission, int code, Activity activity) {
        ActivityCompat.requestPermissions(
                activity,
                new String[]{permission},
                code
        );
    }

    /**
     * Only the context is used for the check; the activity argument is ignored.
     */
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Left empty, so granting a permission does not resume the camera or gallery action that asked
     * for it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
    }

    /**
     * Checks in order, stopping at the first failure with a toast and sending nothing: the remarks
     * placeholder, empty free-text remarks while that field is visible, the backdated reason
     * placeholder while visible, and the payment placeholder while visible. It then builds the
     * soft-bundle JSON and posts it as multipart, with the same reply handling as the accessory
     * submit.
     */
    private void onSubmitCalledCombo() {
        if (remarks_spinner.getVisibility()==View.VISIBLE){
            if (remarks_spinner.getSelectedItemPosition()==0){
                Toast.makeText(MainActivity.context,"Mention type of sale",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String jsonObjectString = "";
        if (backdated_remarks.getVisibility()==View.VISIBLE && backdated_remarks.getText().toString().equals("")){
            Toast.makeText(MainActivity.context,"Mention remarks",Toast.LENGTH_SHORT).show();
            return;
        }
        if (backdated_reason_spinner.getVisibility() == View.VISIBLE && backdated_reason_spinner.getSelectedItemPosition() == 0) {
            Toast.makeText(MainActivity.context, "Enter backdated reason", Toast.LENGTH_SHORT).show();
            return;
        }
        if (payment_spinner.getVisibility()==View.VISIBLE){
            if (payment_spinner.getSelectedItemPosition()==0){
                Toast.makeText(MainActivity.context,"Select payment mode",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // The sale type is taken from the spinner only while it is visible, and a ticket id is
            // added only while the ticket spinner is visible.
            if(preSale_spinner.getVisibility()==View.VISIBLE){
                jsonObject.put("type_of_sale", preSale_spinner.getSelectedItem() + "");
            } else {
                jsonObject.put("type_of_sale", "Normal Sale");
            }
            if(ticketId_spinner.getVisibility()==View.VISIBLE){
                jsonObject.put("ticket_id", ticketId_spinner.getSelectedItem() + "");
            }
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            if (payment_spinner.getVisibility()==View.VISIBLE){
                jsonObject.put("payment_mode",payment_spinner.getSelectedItem().toString());

            }else  {
                jsonObject.put("payment_mode","");

            }
            jsonObject.put("uniquecode", uniquecode);
            jsonObject.put("retailer_code", store_id);
            jsonObject.put("dsn", barcode.getText().toString());
            // For example, "A1" and "A2" give "A1,A2". A missing value appears as "null".
            jsonObject.put("asin", asin1 + "," + asin2);
            jsonObject.put("cus_name", name.getText() + "");
            jsonObject.put("cus_mob", phone.getText() + "");
            jsonObject.put("invoice", invoice.getText() + "");
            jsonObject.put("email", email.getText() + "");
            jsonObject.put("price", price.getText() + "");
            // JSONObject.put with a null value removes the key, so a missing transaction id leaves
            // unique_tran_id out of this request.
            jsonObject.put("unique_tran_id", transactionId);
            jsonObject.put("sku", ProductSelectionFragment.skuCategory);
            jsonObject.put("sub_category", ProductSelectionFragment.sku);
            // Position 5 means free-text remarks, so the typed text is sent. Any other position
            // sends the selected remark label.
            if (remarks_spinner.getSelectedItemPosition()==5){
                jsonObject.put("remark",backdated_remarks.getText().toString());
            }else {
                jsonObject.put("remark",remarks_spinner.getSelectedItem().toString());
            }
            // sale_date is always the selected day. A reason is attached only while the reason
            // spinner is visible, otherwise "" is sent.
            if (backdated_reason_spinner.getVisibility()==View.VISIBLE){
                jsonObject.put("sale_date",backdated_spinner.getSelectedItem() + "");
                jsonObject.put("reason",backdated_reason_spinner.getSelectedItem());
            }else {
                jsonObject.put("sale_date",backdated_spinner.getSelectedItem() + "");
                jsonObject.put("reason","");
            }
            if (pathOfPic.equals("") || pathOfPic.equals(null) || pathOfPic.equals("null")) {
                jsonObject.put("aboutphoto", "nophoto");
            } else {
                jsonObject.put("aboutphoto", "");
            }
            jsonObjectString = jsonObject.toString();
        } catch (Exception e) {

        }
        OKhttpConnect.doPosttRequestWithMutipart("all_data", "sale_proof",
                "https://api.example/api/asm/sellout/soft_bundle", jsonObjectString, pathOfPic, new HTTPcallback() {
                    @Override
                    public void onResponse(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String status = jsonObject.getString("status");
                            if (status.equals("1")) {
                                UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message") + "");
                                if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();

                            } else if (status.equals("4")) {
                                String message = jsonObject.getString("message");
                                UtilityMethods.ShowSnackBarNotification(message + "");
                            } else {
                                UtilityMethods.ShowSnackBarNotification("Transaction failed");
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        UtilityMethods.ShowSnackBarNotification("Network error, sale not submitted. Please try again");
                    }
                });
    }

    /**
     * Request code 11 is the gallery: the picked image's file path is read from the MediaStore
     * DATA column. Request code 12 is the camera, whose path was already set by createImageFile.
     * Both show the uncompressed path and then replace pathOfPic with a compressed copy. Below Q,
     * SiliCompressor does the work. On Q and later, Compressor writes a JPEG of at most 700 by 480
     * at quality 75 into the public Downloads directory. Any exception is swallowed, leaving
     * pathOfPic as it stood at that point.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
                Uri selectedImageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = MainActivity.context.getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                pathOfPic = cursor.getString(columnIndex);
                imageName.setText(pathOfPic);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } else {
                    File compressedImageFile = new Compressor(MainActivity.context).setMaxWidth(700).setMaxHeight(480).setQuality(75).setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).compressToFile(new File(pathOfPic));
                    pathOfPic = compressedImageFile.getAbsolutePath();
                }
                // The superclass is called only for successful gallery and camera results.
                super.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
                imageName.setText(pathOfPic);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                } else {
                    File compressedImageFile = new Compressor(MainActivity.context).setMaxWidth(700).setMaxHeight(480).setQuality(75).setCompressFormat(Bitmap.CompressFormat.JPEG).setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).compressToFile(photoFile);
                    pathOfPic = compressedImageFile.getAbsolutePath();
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
            // A cancelled or failed capture clears the path, so the empty file from
            // createImageFile is not uploaded and submit sends "nophoto". A cancelled gallery pick
            // keeps any earlier photo.
            if (requestCode == 12 && resultCode != Activity.RESULT_OK) {
                pathOfPic = "";
            }
        } catch (Exception e) {

        }
    }
}
