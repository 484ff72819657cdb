/*
 * Builds a form for entering a sales lead, fills its pickers from several server lists, validates
 * the entries and posts them, with an optional image, as one multipart request. onCreateView wires
 * the fields. A city, reseller or customer tap fetches its list the first time and opens a
 * searchable dialog once the list arrives; when the static list already holds data, the tap opens
 * the dialog at once. Dialog picks come back through the CitySelect, ResellersCallback and
 * CustomerCallback methods. The industry, lead-source and ND lists are requested as soon as the
 * view is built and become spinners whose index 0 is a placeholder. An attachment comes from the
 * gallery (request 11) or the camera (request 12) and is compressed into pathOfPic, which addLead
 * sends with the JSON built from the form.
 */
package triad.amazon.adoreASM.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.CityAdapter;
import triad.amazon.adoreASM.adapters.CustomerListAdapter;
import triad.amazon.adoreASM.adapters.ModelListSpinnerAdapter;
import triad.amazon.adoreASM.adapters.ResellerSelectAdapter;
import triad.amazon.adoreASM.customfonts.MyEditText;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.CitySelect;
import triad.amazon.adoreASM.interfaces.CustomerCallback;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.interfaces.ResellersCallback;
import triad.amazon.adoreASM.model.industrylist.Datum_industrylist;
import triad.amazon.adoreASM.model.industrylist.IndustryModel;
import triad.amazon.adoreASM.models.CityModel;
import triad.amazon.adoreASM.models.endcustomer.Datum_Endcustomer;
import triad.amazon.adoreASM.models.endcustomer.EndCustomerModel;
import triad.amazon.adoreASM.models.ndlist.Datum_nd;
import triad.amazon.adoreASM.models.ndlist.NDListModelModel;
import triad.amazon.adoreASM.models.resellermode.Datum_Reseller;
import triad.amazon.adoreASM.models.resellermode.ResellerModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Commons;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Implements the three picker callbacks so each list dialog can hand its choice straight back to
 * this fragment, which then fills the matching field and closes that dialog.
 */
public class AddLeadFragment extends Fragment implements CitySelect, ResellersCallback, CustomerCallback {

    /**
     * Root view, inflated once. onCreateView hands back this same object on later calls, so
     * listeners and text already entered survive when the fragment's view is requested again.
     */
    private View v;
    EditText City_name,quantity, reseller_tv, cutomer_tv;
    MyEditText industry_remark;
    /**
     * Public and static, so it can be reached without a reference to this fragment. It is
     * reassigned from the layout each time a new view is inflated, and validation treats it as
     * unset while its text is still "Select Product".
     */
    public static MyTextView product;
    String customername = "";
    ResellerSelectAdapter resellerSelectAdapter;
    CustomerListAdapter customerListAdapter;
    MyTextView expected_bill_out, billing_tv;
    CityAdapter cityAdapter;
    public EditText mrp_et;
    EditText support_amount;
    /**
     * These static lists outlive any one fragment instance, so once loaded they are reused and the
     * tap handlers skip the network call. cityList holds maps with a "city" key and a placeholder
     * at index 0. The city dialog, however, is fed from cityListArray, the plain names.
     */
    public static ArrayList<HashMap<String, String>> cityList = new ArrayList<>();
    public static ArrayList<String> cityListArray = new ArrayList<>();
    /**
     * Replaced wholesale by fetchReseller with the server's list; the reseller dialog filters and
     * picks from it.
     */
    public static ArrayList<Datum_Reseller> resellersList = new ArrayList<>();
    /**
     * Each map carries at least "name" and "uniquecode", the two keys CustomerCallback reads;
     * getEndcustomer appends to it.
     */
    public static ArrayList<HashMap<String, String>> customerListArray = new ArrayList<>();
    /**
     * Instance list shared by the main ND spinner and the billing dialog's ND spinner. Index 0 is
     * a "Select ND" placeholder without name or uniquecode, so a spinner position maps straight to
     * an entry here.
     */
    ArrayList<HashMap<String, String>> ndList = new ArrayList<>();
    private EditText comment_et, po_et,gst;
    /**
     * Set only by the billing dialog's ND spinner. While billing_tv is visible, an empty
     * billing_name blocks submission.
     */
    String billing_name = "", billing_uniquecode = "", billing_type = "";
    int spinner_customer_position = 0;
    /**
     * No adapter is set for it in this class. Its selected label is compared with "Won - 100%" and
     * is cut at the hyphen on submit.
     */
    private Spinner status_spinner1;
    Spinner spinner_nd;
    LinearLayout industry_remark_LinearLayout;
    /**
     * An empty string means no choice. Each spinner sets its value back to "" when its placeholder
     * at position 0 is selected, and submit refuses an empty value.
     */
    String industry_slected = "", lead_source_slected="";
/**
 * True while the chosen industry's flag is "yes". The remark then becomes required and is appended
 * to the industry value that is sent.
 */
boolean industry_other =false;
    Spinner source_spinner;
    /**
     * Row that opens the gallery-or-camera choice; the status spinner shows it only for the won
     * status.
     */
    LinearLayout lay_attachment;
    TextView attachment,percentage;

    /**
     * The name passed in is stored in customername, which fills the customer field.
     */
    public AddLeadFragment(String name) {
        customername = name;
    }

    /**
     * The constructor the system uses when it re-creates the fragment.
     */
    public AddLeadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup containers, Bundle savedInstanceState) {
        // Inflation and wiring happen only the first time. Later calls skip this block and return
        // the cached view with its listeners and values intact.
        if (v == null) {
            v = inflater.inflate(R.layout.lead_add_activity, containers, false);
            City_name = v.findViewById(R.id.City_name);
            reseller_tv = v.findViewById(R.id.reseller_tv);
            cutomer_tv = v.findViewById(R.id.cutomer_tv);
            // The name from the constructor goes in first. Customer_code is set only by
            // CustomerCallback, so a name supplied this way is sent with an empty customer_code
            // unless the user also picks from the dialog.
            cutomer_tv.setText(customername);
            gst=v.findViewById(R.id.gst_et);
            po_et=v.findViewById(R.id.po_et);
            lay_attachment=v.findViewById(R.id.lay_attachment);
            attachment=v.findViewById(R.id.attachment);
            percentage=v.findViewById(R.id.percentage);
            industry_remark=v.findViewById(R.id.industry_remark);
            source_spinner=v.findViewById(R.id.source_spinner);
            industry_spinner=v.findViewById(R.id.industry_spinner);
            industry_remark_LinearLayout=v.findViewById(R.id.industry_remark_LinearLayout);
            spinner_nd=v.findViewById(R.id.spinner_nd);
            City_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the first tap the cities are loaded, and fetchCity opens the dialog
                    // itself once the reply arrives; later taps reuse the static list.
                    if (cityList.size() == 0) {
                        fetchCity();
                    } else {
                        CityDailongbox();
                    }
                }
            });
            reseller_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the city field: fetch once, and fetchReseller opens the
                    // picker after loading.
                    if (resellersList.size() == 0) {
                        fetchReseller();
                    } else {
                        ResellerDailongbox();
                    }
                }
            });
            cutomer_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern again: getEndcustomer loads the customers and then opens the
                    // picker itself.
                    if (customerListArray.size() == 0) {
                        getEndcustomer();
                    } else {
                        CustomerDailongbox();
                    }
                }
            });
            lay_attachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Lets the user choose between gallery and camera; either path ends in
                    // onActivityResult setting pathOfPic.
                    picSelectDialog();
                }
            });
            billing_tv = v.findViewById(R.id.billing_tv);
            billing_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    billingDialog();
                }
            });
            v.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });
            v.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in a fixed order, and only the first failure is reported. The
                    // product and bill-out fields hold their placeholder text until a choice is
                    // made, so comparing against that text tells whether anything was chosen.
                    if (product.getText().equals("Select Product")) {
                        Toast.makeText(MainActivity.context, "Select Product", Toast.LENGTH_LONG).show();
                    } else if (expected_bill_out.getText().equals("Expected billout Date")) {
                        Toast.makeText(MainActivity.context, "Add Expected billout Date", Toast.LENGTH_LONG).show();
                    } else if (City_name.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter City", Toast.LENGTH_LONG).show();
                    } else if (reseller_tv.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Select Reseller", Toast.LENGTH_LONG).show();
                    } else if (spinner_nd.getSelectedItemPosition() <= 0) {
                        Toast.makeText(MainActivity.context, "Select ND", Toast.LENGTH_LONG).show();
                    } else if (cutomer_tv.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Customer name", Toast.LENGTH_LONG).show();
                    } else if (mrp_et.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter mrp", Toast.LENGTH_LONG).show();
                    }
                    else if (support_amount.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter supported amount", Toast.LENGTH_LONG).show();

                    } else if (quantity.getText().toString().equals("")) {
                        Toast.makeText(MainActivity.context, "Enter quantity", Toast.LENGTH_LONG).show();

                    } else if (status_spinner1.getSelectedItemPosition() == 0) {

                        Toast.makeText(MainActivity.context, "Select Status", Toast.LENGTH_LONG).show();

                    }  else {

                        // The PO number and the invoice are required only while the status
                        // listener has made them visible, which happens for "Won - 100%".
                        try {
                            if(po_et.getVisibility()==View.VISIBLE){
                                if(po_et.getText().length()==0) {
                                    Toast.makeText(MainActivity.context, "Enter PO number", Toast.LENGTH_LONG).show();
                                    return;

                                }
                            }
                            if(lay_attachment.getVisibility()==View.VISIBLE) {
                                // An attachment counts as chosen when its text contains a dot, as
                                // a file path with an extension does. The return leaves the click
                                // handler without submitting.
                                if (!attachment.getText().toString().contains(".")) {
                                    Toast.makeText(MainActivity.context, "Select invoice", Toast.LENGTH_LONG).show();
                                    return;
                                }

                            }
                        }catch (Exception ignored){}
                       // Billing, industry, remark and lead source are checked after the others;
                       // each failing check shows its message and returns before addLead is
                       // reached.
                       if(billing_tv.getVisibility()==View.VISIBLE){
                          if( billing_name.equals("")){
                              Toast.makeText(MainActivity.context, "Select billing mode", Toast.LENGTH_LONG).show();
                              return;
                          }
                       }
                       if(industry_slected.isEmpty()) {
                           Toast.makeText(MainActivity.context, "Please select Industry", Toast.LENGTH_LONG).show();
                           return;
                       }
                       // The remark is required only when the chosen industry is flagged; see
                       // industry_inoitilization.
                       if(industry_other && industry_remark.getText().toString().isEmpty()) {
                           Toast.makeText(MainActivity.context, "Please Enter Industry Remark", Toast.LENGTH_LONG).show();
                           return;
                       }
                       if(lead_source_slected.isEmpty()) {
                           Toast.makeText(MainActivity.context, "Please select Lead Source", Toast.LENGTH_LONG).show();
                           return;
                       }
                        // All checks passed; the lead is built and posted.
                        addLead();
                    }
                }
            });
            status_spinner1 = v.findViewById(R.id.status_spinner1);

            status_spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                 // Only this exact label shows the PO field and the attachment row. Every other
                 // status hides them, which also lifts their checks on submit.
                 if(status_spinner1.getSelectedItem().toString().equals("Won - 100%")){
                     po_et.setVisibility(View.VISIBLE);
                      lay_attachment.setVisibility(View.VISIBLE);
                  }
                 else{
                     po_et.setVisibility(View.GONE);
                     lay_attachment.setVisibility(View.GONE);
                 }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            product = v.findViewById(R.id.product);
            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The product is picked on a separate screen, and the empty Bundle is passed
                    // to it as its arguments.
                    ProductSelectionFragment fragment = new ProductSelectionFragment();
                    Bundle bundle = new Bundle();
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Products", "Products");
                }
            });
            mrp_et = v.findViewById(R.id.amount_et);
            support_amount = v.findViewById(R.id.support_amount_et);
            quantity = v.findViewById(R.id.quantity_et);
            expected_bill_out = v.findViewById(R.id.expected_bill_out);
            expected_bill_out.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DateDailog();
                }
            });
            // On the keyboard's Done action, the keyboard is hidden and the event is consumed. Any
            // other action returns false and falls through to default handling.
            quantity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        UtilityMethods.hideKeyboard(MainActivity.context, v);
                        return true;
                    }
                    return false;
                }
            });

            comment_et = v.findViewById(R.id.comment_et);
            // These three requests start together. Each fills its own spinner when its reply
            // arrives, in whatever order the replies come.
            getindustryApi();
            getleadsource();
            // fetchNDlist sends its request only while ndList is empty.
            fetchNDlist();

        }
        return v;
    }

    /**
     * Builds a fresh non-cancelable dialog on every call, so it closes only through the cancel
     * button or a city pick. The search box passes each keystroke to the adapter's filter.
     * cityAdapter is assigned before the dialog is shown, so the watcher has an adapter to call.
     */
    void CityDailongbox() {
        dialog_city = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.Theme_AppCompat_Light_Dialog_Alert));
        dialog_city.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_city.setCanceledOnTouchOutside(false);
        dialog_city.setCancelable(false);
        LayoutInflater mInflater = LayoutInflater.from(MainActivity.context);
        View view = mInflater.inflate(R.layout.city_main_lay, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.product_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        AppCompatEditText searchProd = view.findViewById(R.id.search);
        ((Button) view.findViewById(R.id.cance_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_city.dismiss();
            }
        });
        searchProd.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cityAdapter.getFilter().filter(s.toString());
            }
        });
        // The adapter gets this fragment as its CitySelect, which is how a tapped city reaches
        // CitySelect below.
        cityAdapter = new CityAdapter(getActivity(), cityListArray, this);
        recyclerView.setAdapter(cityAdapter);
        dialog_city.setContentView(view);
        dialog_city.show();
    }

    /**
     * Each field holds the dialog currently shown for its list so that the matching callback can
     * dismiss it; each new dialog replaces the reference.
     */
    Dialog dialog_city, dialog_reseller, dialog_Customerr;

    @Override
    public void CitySelect(String cityname) {
        City_name.setText(cityname);
        dialog_city.dismiss();
    }

    /**
     * Same layout pattern as the city dialog, but the adapter works on the Datum_Reseller objects
     * themselves and reports a pick through ResellersCallback.
     */
    void ResellerDailongbox() {
        dialog_reseller = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.Theme_AppCompat_Light_Dialog_Alert));
        dialog_reseller.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_reseller.setCanceledOnTouchOutside(false);
        dialog_reseller.setCancelable(false);
        LayoutInflater mInflater = LayoutInflater.from(MainActivity.context);
        View view = mInflater.inflate(R.layout.reseller_main_lay, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.product_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        AppCompatEditText searchProd = view.findViewById(R.id.search);
        ((Button) view.findViewById(R.id.cance_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_reseller.dismiss();
            }
        });
        searchProd.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                resellerSelectAdapter.getFilter().filter(s.toString());
            }
        });
        resellerSelectAdapter = new ResellerSelectAdapter(getActivity(), resellersList, this);
        recyclerView.setAdapter(resellerSelectAdapter);
        dialog_reseller.setContentView(view);
        dialog_reseller.show();
    }

    /**
     * Unique code of the picked reseller, sent as reseller_code. It stays empty until a reseller
     * is chosen from the dialog.
     */
    String reseller_code = "";

    @Override
    public void ResellersCallback(Datum_Reseller resellers) {
        reseller_code = resellers.getUniquecode();
        reseller_tv.setText(resellers.getName());
        dialog_reseller.dismiss();
    }

    /**
     * Filled only by CustomerCallback and sent as customer_code.
     */
    String Customer_code = "";

    /**
     * Builds the customer picker over customerListArray with the same search filtering and cancel
     * button as the other two pickers.
     */
    void CustomerDailongbox() {
        dialog_Customerr = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.Theme_AppCompat_Light_Dialog_Alert));
        dialog_Customerr.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_Customerr.setCanceledOnTouchOutside(false);
        dialog_Customerr.setCancelable(false);
        LayoutInflater mInflater = LayoutInflater.from(MainActivity.context);
        View view = mInflater.inflate(R.layout.customer_main_lay, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.product_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        AppCompatEditText searchProd = view.findViewById(R.id.search);
        ((Button) view.findViewById(R.id.cance_id)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_Customerr.dismiss();
            }
        });
        searchProd.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                customerListAdapter.getFilter().filter(s.toString());
            }
        });
        customerListAdapter = new CustomerListAdapter(getActivity(), customerListArray, this);
        recyclerView.setAdapter(customerListAdapter);
        dialog_Customerr.setContentView(view);
        dialog_Customerr.show();
    }

    @Override
    public void CustomerCallback(HashMap<String, String> customerModel) {
        dialog_Customerr.dismiss();
        cutomer_tv.setText(customerModel.get("name"));
        Customer_code = customerModel.get("uniquecode");
    }

    /**
     * Reads every form field into one JSON object and posts it, together with the image at
     * pathOfPic, as a multipart request. The JSON goes under the part named "all_data" and the
     * image under "image". The reply's status decides what follows: "0" shows the message, "-1"
     * shows it in a dialog, and "2" shows it and pops this fragment off the back stack.
     */
    private void addLead() {
        JSONStringer data1 = null;
        try {
          // The value sent combines the industry and its remark, leaving industry_slected as it is.
          // For example, "Other" with remark "Retail" becomes "Other(Retail)".
          String industry_value = industry_slected;
          if(industry_other)  industry_value=industry_slected+"("+industry_remark.getText().toString()+")";
            // The status label is cut at its first hyphen and trimmed, so "Won - 100%" is sent as
            // "Won". nd_name and nd_code come from ndList at the spinner's position, which never
            // points at the placeholder because submission requires a position above 0. category
            // and asin are read from ProductSelectionFragment's static fields at the moment of
            // submission.
            data1 = new JSONStringer().object()
                    .key("city").value(City_name.getText().toString())
                    .key("industry").value(industry_value)
                    .key("lead_source").value(lead_source_slected)
                    .key("expected_bill_out").value(expected_bill_out.getText().toString())
                    .key("mrp").value(mrp_et.getText().toString())
                    .key("name").value(cutomer_tv.getText().toString())
                    .key("customer_code").value(Customer_code)
                    .key("quantity").value(quantity.getText().toString())
                    .key("gst").value(gst.getText().toString())
                    .key("comment").value(comment_et.getText().toString())
                    .key("status").value(status_spinner1.getSelectedItem().toString().split("-")[0].trim())
                    .key("nd_name").value(ndList.get(spinner_nd.getSelectedItemPosition()).get("name"))
                    .key("nd_code").value(ndList.get(spinner_nd.getSelectedItemPosition()).get("uniquecode")+"  ")
                    .key("support_amount").value(support_amount.getText().toString())
                    .key("reseller_name").value(reseller_tv.getText().toString())
                    .key("reseller_code").value(reseller_code)
                    .key("category").value(ProductSelectionFragment.skuCategory)
                    .key("asin").value(ProductSelectionFragment.asin)
                    .key("po_number").value(po_et.getText().toString())
                    .key("billing_name").value(billing_name)
                    .key("billing_type").value(billing_type)
                    .key("billing_uniquecode").value(billing_uniquecode)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A JSONException leaves data1 null, and then nothing is sent.
        if (data1 == null) return;

        // pathOfPic still holds "" if no image was ever picked or captured.
        OKhttpConnect.doPosttRequestWithMutipartWithoutChecks("all_data",
                "image",
                "https://leadsportal.example/api/asm/lead/create",
                data1.toString(), pathOfPic, new HTTPcallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Views may be changed only on the UI thread, so the button update is
                        // posted there. getActivity() returns null once the fragment is detached,
                        // and the catch absorbs the resulting exception.
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                     v.findViewById(R.id.next).setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e1) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(final String response) {
                        JSONObject jsnobject =null;
                        try {
                            // Both status and message are read with getString. A reply lacking
                            // either key throws JSONException, and then nothing further happens.
                            jsnobject = new JSONObject(response);
                            final String status = jsnobject.getString("status");
                            String msg = jsnobject.getString("message");
                            try {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        v.findViewById(R.id.next).setVisibility(View.VISIBLE);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (status.equals("0")) {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            } else if (status.equals("-1")) {
                                final String msg2 =jsnobject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (msg2.equalsIgnoreCase(msg2)) {
                                            UtilityMethods.requestDialog(msg2);
                                        }
                                    }
                                });

                            } else if (status.equals("2")) {
                                final String data =jsnobject.getString("data");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(msg);
                                        // Popping the back stack closes the form and returns to
                                        // the previous screen.
                                        if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        // Whatever the public static mrp_value holds replaces the MRP field's text on every
        // resume. While it is "", the field is emptied each time.
        mrp_et.setText(mrp_value);
        super.onResume();
    }

    /**
     * Opens a date picker that starts on, and cannot go before, the date from the "time"
     * preference, falling back to the device clock. The preference is parsed with a pattern that
     * has no separator between day and hour. If the preference is missing or does not match, the
     * catch leaves currentCal at the current time.
     */
    void DateDailog() {
        Calendar currentCal = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
            Date date = format.parse(PreferenceConfigration.getPreference("time"));
            currentCal.setTime(date);
        } catch (Exception e) {
            //ignore
        }
        int mYear = currentCal.get(Calendar.YEAR);
        int mMonth = currentCal.get(Calendar.MONTH);
        int mDay = currentCal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(MainActivity.context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        Calendar c = Calendar.getInstance();
                        // Calendar months are zero-based and the picker reports them the same way,
                        // so the values pass straight in. The time of day stays at the current
                        // time, which the dd-MM-yyyy format then drops.
                        c.set(year, monthOfYear, dayOfMonth);
                        long millis = c.getTimeInMillis();
                        Date currentTime = new Date(millis);
                        SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy");
                        // This dd-MM-yyyy text replaces the placeholder that validation looks for,
                        // and it is the value addLead sends.
                        expected_bill_out.setText(fmt.format(currentTime));
                    }
                }, mYear, mMonth, mDay);
        // Earlier days are disabled, so the expected bill-out date cannot lie before the reference
        // date.
        datePickerDialog.getDatePicker().setMinDate(currentCal.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Public and static; onResume copies it into the MRP field.
     */
    public static String mrp_value = "";
    private Spinner industry_spinner;

    /**
     * Full-screen dialog for choosing the billing party. The first spinner only toggles which pane
     * shows: position 1 the ND pane, 2 the reseller pane, and 0 neither. Picking an ND sets
     * billing_name, billing_uniquecode and billing_type "nd" and shows the name in billing_tv. The
     * Next button closes the dialog only once billing_name is set, while a touch outside closes it
     * regardless.
     */
    public void billingDialog() {
        Dialog mDailog = new Dialog(MainActivity.context, R.style.AppTheme2);
        mDailog.setCanceledOnTouchOutside(true);
        mDailog.setContentView(R.layout.billing_dialog);
        mDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        Spinner spinner_select = mDailog.findViewById(R.id.spinner_select);
        LinearLayout nd = mDailog.findViewById(R.id.nd);
        LinearLayout reseller = mDailog.findViewById(R.id.reseller);

        mDailog.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (billing_name.equals("")) {
                    Toast.makeText(MainActivity.context, "Select Reseller/ND", Toast.LENGTH_LONG).show();
                } else {
                    mDailog.dismiss();
                }

            }
        });
        // A local spinner inside the dialog, distinct from the field of the same name. It reuses
        // ndList, so its positions match the list's indexes.
        Spinner spinner_nd = mDailog.findViewById(R.id.spinner_nd);
        ModelListSpinnerAdapter ndListSpinnerAdapter = new ModelListSpinnerAdapter(getActivity(), R.layout.spinner_lay, ndList);
        spinner_nd.setAdapter(ndListSpinnerAdapter);
        String[] spinner = new String[]{
                "Select Billing From",
                "ND",
                "Reseller"
        };
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(MainActivity.context, R.layout.spinner_lay2, spinner);
        spinner_select.setAdapter(spinnerAdapter);
        spinner_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position == 1) {
                    nd.setVisibility(View.VISIBLE);
                    reseller.setVisibility(View.GONE);
                } else if (position == 2) {
                    reseller.setVisibility(View.VISIBLE);
                    nd.setVisibility(View.GONE);
                } else {
                    nd.setVisibility(View.GONE);
                    reseller.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_nd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the placeholder. Android also reports the initial selection once
                // the spinner is laid out, so this message can appear when the dialog opens.
                if (position == 0) {
                    Toast.makeText(MainActivity.context, "Select ND", Toast.LENGTH_LONG).show();
                } else {
                    // With ndList as [placeholder, ND A, ND B], position 2 takes ND B's name and
                    // uniquecode.
                    billing_name = ndList.get(position).get("name");
                    billing_uniquecode = ndList.get(position).get("uniquecode");
                    billing_type = "nd";
                    billing_tv.setText(billing_name);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        mDailog.show();
    }

    /**
     * Builds the industry spinner from the server list. Two parallel lists share one index:
     * industry_select holds the labels and finalData the items, each with a placeholder at 0. For
     * a reply with items A and B, the labels are ["Select Industry", A, B] and finalData is
     * [blank, A, B], so position 2 selects B and reads B's flag.
     */
    private void industry_inoitilization(IndustryModel industryModel) {
        // Initializing an ArrayAdapter
        ArrayList<Datum_industrylist> finalData=new ArrayList<Datum_industrylist>();
        ArrayList<String> industry_select=new ArrayList<>();
        industry_select.add("Select Industry");
        List<Datum_industrylist> modelArrayList=industryModel.getData();
        for (Datum_industrylist model:modelArrayList) {
            industry_select.add(model.getOptionText());
        }

        final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, industry_select); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        industry_spinner.setAdapter(spinnerArrayAdapter);
        // The blank item built from three empty strings keeps finalData aligned with the labels;
        // without it, every flag lookup would be off by one.
        finalData.add(new Datum_industrylist("","",""));
        finalData.addAll(modelArrayList);
        industry_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
              // The placeholder maps back to "", which submit treats as no industry chosen.
              if(position==0)
                  industry_slected="";
              else
                  industry_slected=industry_select.get(position);
                // A flag of "yes", in any letter case, marks an industry that needs a remark: the
                // remark row is shown and industry_other is set. Any other choice clears and hides
                // the remark so old text does not linger.
                if(finalData.get(position).getFlag().equalsIgnoreCase("yes"))
                {
                    industry_remark_LinearLayout.setVisibility(View.VISIBLE);
                    industry_other=true;
                }
                else {
                    industry_other=false;
                    industry_remark.setText("");
                    industry_remark_LinearLayout.setVisibility(View.GONE);
                }
                Log.d("TAG", "onItemSelected: "+industry_select.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Requests the industry list without a loader. The body carries the stored DeviceInfo
     * preference with a space in front of it. Only status "1" fills the spinner; "0" and "3" lead
     * to no action, and "-1" shows the message in a dialog.
     */
    private void getindustryApi() {
        JSONStringer data1 = null;
        try {
            data1 = new JSONStringer()
                    .object()
                    .key("device")
                    .value(" " + PreferenceConfigration.getPreference("DeviceInfo"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://leadsportal.example/api/asm/get_data/industry_list", data1.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Activity activity = getActivity();
                // The reply can arrive after the fragment is detached. getActivity() is then null
                // and the callback stops.
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Check your connection", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again inside the posted runnable, because the fragment can
                        // detach between posting and running.
                        if (getActivity() == null) return;
                        JSONObject jsnobject = null;
                        try {
                            jsnobject = new JSONObject(response);
                            String status = jsnobject.getString("status");
                            String message = jsnobject.getString("message");
                            if (status.equals("0") || status.equals("3")) {

                            } else if (status.equals("-1")) {
                                final String msg2 = jsnobject.getString("message");
                                getActivity().runOnUiThread(new Runnable()

                                {
                                    @Override
                                    public void run() {
                                        UtilityMethods.requestDialog(msg2);
                                    }
                                });
                            } else if (status.equals("1")) {
                                // Gson maps the whole reply onto IndustryModel, whose data list
                                // feeds the spinner.
                                IndustryModel industryModelData = new Gson().fromJson(response, IndustryModel.class);
                                industry_inoitilization(industryModelData);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
    /**
     * Binds the given labels, placeholder first, to the source spinner. Selecting position n
     * stores label n, and position 0 stores "", so submit still asks for a lead source.
     */
    private void lead_sourceSpinner_inoitilization(List<String> lead_source) {
        // Initializing an ArrayAdapter
        final ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item, lead_source); //selected item will look like a spinner set from XML
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        source_spinner.setAdapter(spinnerArrayAdapter);
        source_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(position==0)
                    lead_source_slected="";
                else
                    lead_source_slected=lead_source.get(position);
                Log.d("TAG", "onItemSelected: "+lead_source.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Same request body and status handling as getindustryApi, but against the lead-source
     * endpoint. The reply has the same shape, so it is parsed with IndustryModel and only each
     * item's option text is kept.
     */
    private void getleadsource() {
        JSONStringer data1 = null;
        try {
            data1 = new JSONStringer()
                    .object()
                    .key("device")
                    .value(" " + PreferenceConfigration.getPreference("DeviceInfo"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://leadsportal.example/api/asm/get_data/lead_source_list", data1.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Check your connection", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                final Activity activity = getActivity();
                if (activity == null) return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) return;
                        JSONObject jsnobject = null;
                        try {
                            jsnobject = new JSONObject(response);
                            String status = jsnobject.getString("status");
                            String message = jsnobject.getString("message");
                            if (status.equals("0") || status.equals("3")) {

                            } else if (status.equals("-1")) {
                                final String msg2 = jsnobject.getString("message");
                                getActivity().runOnUiThread(new Runnable()

                                {
                                    @Override
                                    public void run() {
                                        UtilityMethods.requestDialog(msg2);
                                    }
                                });
                            } else if (status.equals("1")) {
                                IndustryModel industryModelData = new Gson().fromJson(response, IndustryModel.class);
                                   List<Datum_industrylist> modelArrayList=industryModelData.getData();
                                   ArrayList<String> lead_source=new ArrayList<>();
                            // The placeholder goes at index 0, matching the position-0 check in
                            // the spinner listener.
                            lead_source.add("Select Lead Source");
                                for (Datum_industrylist model: modelArrayList) {
                                    lead_source.add(model.getOptionText());
                                }
                                lead_sourceSpinner_inoitilization(lead_source);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

    }
    /**
     * Handles the two image requests. Both end with pathOfPic naming a compressed JPEG: below
     * Android Q the compression goes through SiliCompressor, otherwise through Compressor, which
     * scales to at most 700 by 480 at quality 75 and writes to the public Downloads folder.
     * Failures are swallowed, so pathOfPic keeps whatever it held when the exception struck.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String filePath;

        // 11: image picked from the gallery
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            try {
                // The content Uri is turned into a file path by reading the MediaStore DATA column
                // of the first row. A null cursor or a missing column ends in the catch.
                Uri selectedImage = data.getData();
                String[] filePath1 = {MediaStore.Images.Media.DATA};
                Cursor c = MainActivity.context.getContentResolver().query(selectedImage, filePath1, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath1[0]);
                filePath = c.getString(columnIndex);
                pathOfPic = filePath;
                // The attachment label shows the original path while pathOfPic moves on to the
                // compressed copy. The dot in the path satisfies the invoice check on submit.
                attachment.setText(filePath);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    pathOfPic = SiliCompressor.with(MainActivity.context)
                            .compress(pathOfPic, true);

                else {
                    pathOfPic = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(new File(pathOfPic)).getAbsolutePath();
                }

            } catch (Exception e) {
            }
        }
        // 12: photo taken with the camera
        if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            try {
                // The photo is in photoFile; this step sets pathOfPic to its compressed copy.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    pathOfPic = SiliCompressor.with(MainActivity.context)
                            .compress(photoFile.getAbsolutePath(), true);

                else {
                    pathOfPic = new Compressor(MainActivity.context)
                            .setMaxWidth(700)
                            .setMaxHeight(480)
                            .setQuality(75)
                            .setCompressFormat(Bitmap.CompressFormat.JPEG)
                            .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                            .compressToFile(photoFile).getAbsolutePath();
                }

    // Here the label shows the compressed path. If compression threw, this line is skipped and the
    // label keeps its old text.
    attachment.setText(pathOfPic);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens a gallery chooser with request code 11 when read permission is held. Otherwise it only
     * asks for the permission; onRequestPermissionsResult does nothing, so after granting, the
     * user has to choose the gallery again.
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
     * Shows a full-screen choice between gallery and camera. The view found as phone starts the
     * gallery, and the one with id camera, held in email, starts the camera; each option closes
     * the dialog first.
     */
    public void picSelectDialog() {


        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.photo_galary_dialog);

            mDailog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
            TextView phone = mDailog.findViewById(R.id.phone);
            TextView email = mDailog.findViewById(R.id.camera);
            email.setOnClickListener(new View.OnClickListener() {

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
     * Path of the image to upload. It is "" until a gallery pick or a camera shot succeeds and is
     * written by onActivityResult.
     */
    String pathOfPic = "";
    /**
     * The file the camera writes into. openCamera sets it before launching the camera, and
     * onActivityResult reads it when request 12 returns.
     */
    private File photoFile;

    /**
     * Checks camera permission, then storage write permission, and asks only for the first one
     * missing, so a tap with both missing takes two rounds. With both held, it creates an empty
     * file and launches the camera to fill it.
     */
    public void openCamera() {
        // Cleared first so that a failed createImageFile leaves it null and no camera is launched.
        photoFile = null;
        if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
            requestPermission(Manifest.permission.CAMERA, 1, getActivity());
        } else if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context, getActivity())) {
            requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
        } else {
            try {
                photoFile = createImageFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (photoFile != null) {
                Intent cameraIntent;
                // Before Android N a plain file Uri is passed. From N on, file Uris handed to
                // another app raise FileUriExposedException, so a FileProvider content Uri under
                // the authority packageName + ".provider" is used instead, with read permission
                // granted on it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                    Uri photoURI =
                            FileProvider.getUriForFile(
                                    MainActivity.context,
                                    MainActivity.context.getApplicationContext().getPackageName() + ".provider",
                                    photoFile);

                    cameraIntent.putExtra(
                            MediaStore.EXTRA_OUTPUT,
                            photoURI);
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Request code 12 routes the result to the camera branch of onActivityResult.
                startActivityForResult(cameraIntent, 12);
            }
        }
    }

    /**
     * This creates an empty, uniquely named .jpg in the public Pictures folder. createTempFile
     * adds random digits after the prefix; the camera writes into it.
     */
    private File createImageFile() throws Exception {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The timestamp orders names by capture time, while createTempFile still keeps names
        // unique within the same second.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Empty, so permission results are not acted on here; the user repeats the action after
     * granting.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Every caller in this class passes request code 1.
     */
    public void requestPermission(String permission, int permi_code, Activity activity) {

        ActivityCompat.requestPermissions(activity,
                new String[]{permission},
                permi_code);

    }

    /**
     * Only the context is consulted; the activity argument is not used.
     */
    public boolean checkPermission(String storageMs, Context context, Activity activity) {

        return ContextCompat.checkSelfPermission(context, storageMs) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Loads the city list behind a progress dialog, rebuilds cityList with a "Select City" entry
     * first, appends each name to cityListArray, and then opens the city dialog. The dialog opens
     * even when the reply holds no cities, in which case the lists are not touched.
     */
    void fetchCity() {
        String data1 = "";
        Commons.showProgressDialog(getActivity());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("search", "");
            data1 = jsonObject.toString();

        } catch (Exception ignored) {
        }
        OKhttpConnect.doPosttRequestWithLoader("https://leadsportal.example/api/asm/lead/city-list", data1, new HTTPcallback() {

            @Override
            public void onResponse(final String response) {
                try {

                    // Parsing happens on the callback's thread; only the list updates and the
                    // dialog are posted to the UI thread.
                    final CityModel cityModels = new Gson().fromJson(response, new TypeToken<CityModel>() {
                    }.getType());
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (cityModels != null) {
                                    // An empty data array skips the rebuild and leaves the lists
                                    // as they were.
                                    if (cityModels.getData().length > 0) {
                                        cityList.clear();
                                        HashMap<String, String> pos = new HashMap<>();
                                        pos.put("city", "Select City");
                                        pos.put("key1", "Select City");
                                        cityList.add(pos);

                                        for (int i = 0; i < cityModels.getData().length; i++) {
                                            final CityModel.Data data = cityModels.getData()[i];
                                            final HashMap<String, String> citymap = new HashMap<>();

                                            citymap.put("city", data.getCityname());
                                            pos.put("key1", data.getCityname());
                                            cityListArray.add(data.getCityname());
                                            cityList.add(citymap);
                                        }

                                    }
                                }
                                // Runs after the lists are filled, so the dialog's adapter sees
                                // the new names.
                                CityDailongbox();

                            } catch (Exception e) {
                            }
                        }
                    });
                } catch (Exception e) {
                    // Parse failures are reported to Crashlytics and shown as an "error" snackbar.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Loads the ND list only while ndList is empty; since ndList is an instance field, each new
     * fragment instance requests it again. Each entry holds key1 and name, both set to the ND
     * name, plus uniquecode, and index 0 is the placeholder.
     */
    void fetchNDlist() {
        if (ndList.size() == 0) {
            JSONObject jsonObject = new JSONObject();
            String jsonString = "";
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                jsonString = jsonObject.toString();
            } catch (Exception ignored) {
            }
            OKhttpConnect.doPosttRequestWithLoader("https://leadsportal.example/api/asm/lead/nd_list", jsonString, new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void onResponse(final String response) {
                    try {
                        final NDListModelModel ndListModel = new Gson().fromJson(response, new TypeToken<NDListModelModel>() {
                        }.getType());
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (ndListModel != null) {
                                        if (ndListModel.getData().size() > 0) {
                                            // Cleared only when the reply has data, so an empty
                                            // reply leaves the list as it is.
                                            ndList.clear();

                                            HashMap<String, String> pos = new HashMap<>();
                                            pos.put("city", "Select ND");
                                            pos.put("key1", "Select ND");

                                            ndList.add(pos);

                                            for (int i = 0; i < ndListModel.getData().size(); i++) {

                                                Datum_nd data = ndListModel.getData().get(i);
                                                HashMap<String, String> ndmap = new HashMap<>();
                                                ndmap.put("key1", data.getName());
                                                ndmap.put("name", data.getName());
                                                ndmap.put("uniquecode", data.getUniquecode());
                                                ndList.add(ndmap);
                                            }

                                        }
                                    }

                                } catch (Exception e) {
                                }
                                // Called after the parse step even if it was empty or threw, so
                                // the spinner is bound to ndList in every case that reaches this
                                // runnable.
                                ND_SpinnerdataSet();
                            }
                        });
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        UtilityMethods.ShowSnackBarNotification("error");
                    }
                }
            });

        }
    }

    /**
     * Binds ndList to the main ND spinner. The adapter gets the list object itself, so spinner
     * positions line up with ndList indexes.
     */
    void ND_SpinnerdataSet() {
        ModelListSpinnerAdapter ndListSpinnerAdapter1 = new ModelListSpinnerAdapter(getActivity(), R.layout.spinner_lay, ndList);
        spinner_nd.setAdapter(ndListSpinnerAdapter1);
    }

    /**
     * Runs only while the static reseller list is empty. On a reply, the list is replaced by the
     * server's data when present, the progress dialog closes and the picker opens. A network
     * failure closes the progress dialog and shows a connection message.
     */
    public void fetchReseller() {

        if (resellersList.size() == 0) {
            Commons.showProgressDialog(getActivity());
            String data1 = "";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                jsonObject.put("page", "");
                jsonObject.put("search", "");
                data1 = jsonObject.toString();
            } catch (Exception ignored) {
            }
            OKhttpConnect.doPosttRequestWithLoader2("https://leadsportal.example/api/asm/lead/reseller-list", data1, new HTTPcallback() {

                @Override
                public void onResponse(final String response) {
                    try {

                        final ResellerModel resellerModels = new Gson().fromJson(response, ResellerModel.class);
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A null data list keeps the current list, and the picker
                                    // still opens, possibly empty.
                                    if (resellerModels.getData() != null) resellersList= resellerModels.getData();
                                    Commons.dismissProgressDialog();
                                    ResellerDailongbox();
                                } catch (Exception e) {
                                    Log.d("TAG", "run:dev " + e);
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.d("TAG", "run:dev " + e);
                        FirebaseCrashlytics.getInstance().recordException(e);
                        UtilityMethods.ShowSnackBarNotification("error");
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Commons.dismissProgressDialog();
                            Toast.makeText(MainActivity.context, "Check your connection", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }

    }

    /**
     * Loads end customers into the static list and opens the picker. Each reply item becomes a
     * map: the reseller and ND keys are stored empty, and "code" holds the item's id. Entries are
     * appended rather than replaced, and the empty check keeps a second load from running while
     * the list holds data.
     */
    public void getEndcustomer() {
        if (customerListArray.size() == 0) {

            Commons.showProgressDialog(getActivity());
            String data1 = "";

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                jsonObject.put("page", "");
                jsonObject.put("search", "");
                data1 = jsonObject.toString();
            } catch (Exception ignored) {
            }
            OKhttpConnect.doPosttRequestWithLoader2("https://leadsportal.example/api/asm/dashboard/end_customer_list", data1, new HTTPcallback() {
                @Override
                public void onResponse(final String response) {
                    Log.d("TAG", "dev1: " + response);
                    try {

                        final EndCustomerModel endModelList = new Gson().fromJson(response, new TypeToken<EndCustomerModel>() {
                        }.getType());
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable()

                        {
                            @Override
                            public void run() {
                                try {
                                    if (endModelList != null) {
                                        if (endModelList.getData().size() > 0) {
                                            for (int i = 0; i < endModelList.getData().size(); i++) {

                                                Datum_Endcustomer data = endModelList.getData().get(i);
                                                final HashMap<String, String> endCustomer = new HashMap<>();

                                                endCustomer.put("city", data.getCity());
                                                endCustomer.put("date", data.getRegDate());
                                                endCustomer.put("eucode", "");
                                                endCustomer.put("code", data.getId());
                                                endCustomer.put("region", data.getZone());
                                                endCustomer.put("resellercode", "");
                                                endCustomer.put("resellername", "");
                                                endCustomer.put("uniquecode", data.getUniquecode());
                                                endCustomer.put("time", data.getTimestamp());
                                                endCustomer.put("state", data.getState());
                                                endCustomer.put("ndcode", "");
                                                endCustomer.put("ndname", "");
                                                endCustomer.put("name", data.getName());
                                                customerListArray.add(endCustomer);
                                            }

                                        }
                                    }

                                    // The progress dialog is dismissed on both the normal path and
                                    // the exception path. A failure on the network call itself
                                    // dismisses it as well.
                                    Commons.dismissProgressDialog();
                                    // Opens the picker after the list is filled. When the reply
                                    // had no items, it opens over whatever the list already held.
                                    CustomerDailongbox();
                                } catch (Exception e) {
                                    Log.d("TAG", "customer_list: " + e);
                                    Commons.dismissProgressDialog();
                                }
                            }
                        });
                    } catch (Exception r) {
                        Log.d("TAG", "customer_list: " + r);
                        Commons.dismissProgressDialog();
                        FirebaseCrashlytics.getInstance().recordException(r);
                        UtilityMethods.ShowSnackBarNotification("error");
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Commons.dismissProgressDialog();
                            Toast.makeText(MainActivity.context, "Check your connection", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }

    }

}
