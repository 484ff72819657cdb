/*
 * Lets the user register a display unit. The user picks an end customer or a reseller, enters or
 * scans a 16-character DSN, and posts both to the display-unit create endpoint. The customer and
 * reseller lists are static and shared by reference with AddLeadFragment's lists, so a list loaded
 * on either screen is reused. A tap on the field for an empty list fetches it first and then opens
 * the pick dialog. A pick comes back through CustomerCallback or ResellersCallback, which store
 * the name, code and type that saveApi sends. Changing the radio selection drops the current pick,
 * so send_message refuses to post until something is picked again.
 */
package triad.amazon.adoreASM.wallet;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.CustomerListAdapter;
import triad.amazon.adoreASM.adapters.ResellerSelectAdapter;
import triad.amazon.adoreASM.interfaces.CustomerCallback;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.interfaces.ResellersCallback;
import triad.amazon.adoreASM.models.endcustomer.Datum_Endcustomer;
import triad.amazon.adoreASM.models.endcustomer.EndCustomerModel;
import triad.amazon.adoreASM.models.resellermode.Datum_Reseller;
import triad.amazon.adoreASM.models.resellermode.ResellerModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Commons;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Implements both pick callbacks so the adapters inside the two dialogs can hand a selected row
 * straight back to this fragment, passed to them as "this".
 */
public class DisplayUnitFragment extends Fragment implements ResellersCallback, CustomerCallback {

    /**
     * The view is inflated only once and then kept. Later onCreateView calls return the same view,
     * with its listeners and field contents as they were, instead of building a new one.
     */
    private View rootView;
    AppCompatButton send_message;
    ArrayAdapter<String> adapter;
    EditText fsn, reason, customer_tv, retailer_tv;
    CardView detailsLay;
    Dialog dialog;
    /**
     * Static, so the list outlives any one fragment instance. onCreateView and fetchReseller point
     * it and AddLeadFragment.resellersList at the same list object. An empty list is what makes a
     * tap on retailer_tv fetch from the server.
     */
    public static ArrayList<Datum_Reseller> resellersList_my = new ArrayList<Datum_Reseller>();
    /**
     * Static rows of string maps built by getEndcustomer, with keys such as "name" and "code".
     * They are shared by reference with AddLeadFragment.customerListArray. In this file rows are
     * only appended, never removed.
     */
    public static ArrayList<HashMap<String, String>> customerListArray_my = new ArrayList<>();
    RadioGroup mRadioGroup;
    /**
     * Id of the current customer or reseller pick, sent under "code". The field has no
     * initializer, so it is null until the first pick or radio change.
     */
    String code;
    private String name = "";
    /**
     * Value sent under "type". Only the two pick callbacks set it, to "customer" or "reseller";
     * the radio listener does not touch it.
     */
    String IsLead = "";
    Dialog dialog_reseller, dialog_Customerr;
    CustomerListAdapter customerListAdapter;
    ResellerSelectAdapter resellerSelectAdapter;
    /**
     * Display name of the current pick. An empty string means nothing is picked, and send_message
     * tests this before it checks the DSN.
     */
    String name_text = "";
    boolean IsCustomerSelected = true;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Inflate the layout for this fragment
        if (rootView == null) {
            // Everything from here down to the permission check runs once per cached view, so
            // listeners are never attached twice.
            rootView = inflater.inflate(R.layout.display_unit_fragment, container, false);
            // The back icon pops the activity's back stack, which leaves this screen the same way
            // a status "1" reply from saveApi does.
            rootView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });
            send_message = (AppCompatButton) rootView.findViewById(R.id.send_message);
            detailsLay = (CardView) rootView.findViewById(R.id.detailsLay);
            fsn = (EditText) rootView.findViewById(R.id.code);
            reason = (EditText) rootView.findViewById(R.id.reason);
            mRadioGroup = rootView.findViewById(R.id.mRadioGroup);
            customer_tv = (EditText) rootView.findViewById(R.id.customer_tv);
            retailer_tv = (EditText) rootView.findViewById(R.id.retailer_tv);

            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Both branches drop the previous pick and clear both text fields, then show
                    // only the field for the checked type. Any checked id other than R.id.customer
                    // is treated as the reseller choice.
                    if (R.id.customer == checkedId) {
                        name_text = "";
                        code = "";

                        customer_tv.setText("");
                        retailer_tv.setText("");
                        customer_tv.setVisibility(View.VISIBLE);
                        retailer_tv.setVisibility(View.GONE);
                    }else {
                        name_text = "";
                        code = "";


                        customer_tv.setText("");
                        retailer_tv.setText("");
                        customer_tv.setVisibility(View.GONE);
                        retailer_tv.setVisibility(View.VISIBLE);
                    }
                }
            });

            // The shared customer list is adopted only when it has rows, so an empty list on
            // AddLeadFragment never replaces rows this screen already holds.
            if (AddLeadFragment.customerListArray.size() > 0) {
                customerListArray_my = AddLeadFragment.customerListArray;
            }
            customer_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty list means nothing has been loaded yet. getEndcustomer fetches the
                    // rows and opens the dialog itself when they arrive; otherwise the dialog
                    // opens at once over the cached rows.
                    if (customerListArray_my.size() == 0) {
                        getEndcustomer();
                    } else {
                        CustomerDailongbox();
                    }
                }
            });

            // Same rule as for customers: only a non-empty shared reseller list replaces the
            // static one.
            if (AddLeadFragment.resellersList.size() > 0) {

                resellersList_my = AddLeadFragment.resellersList;

            }

            retailer_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty reseller list triggers fetchReseller, which opens the dialog after
                    // the reply. A filled list opens the dialog immediately.
                    if (resellersList_my.size() == 0) {
                        fetchReseller();
                    } else {
                        ResellerDailongbox();
                    }
                }
            });

            send_message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order. Without a pick, nothing else is checked. With a
                    // pick and a 12-character DSN, the toast reads "You have entered 12 digit.
                    // Mention 16 digit DSN". Only exactly 16 characters reach saveApi, and any
                    // characters count, not just digits.
                    if (name_text.equals("")) {
                        Toast.makeText(MainActivity.context, "Enter Name", Toast.LENGTH_LONG).show();
                        return;
                    } else if (fsn.getText().length() != 16) {
                        Toast.makeText(MainActivity.context, "You have entered " + fsn.getText().length() + " digit. Mention 16 digit DSN", Toast.LENGTH_LONG).show();
                    } else {
                        saveApi();
                    }
                }
            });

            rootView.findViewById(R.id.option_barcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // forSupportFragment makes the scanner start from this fragment, so its result
                    // arrives in this fragment's onActivityResult, where a 16-character code fills
                    // fsn.
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    integrator.forSupportFragment(DisplayUnitFragment.this).initiateScan();
                }
            });

            // Asks for the camera only when it has not been granted yet, using request code 1,
            // the code onRequestPermissionsResult starts the scan for.
            checkAndRequestPermissions();

        }

        return rootView;
    }

    private void ShowCustomerList() {

        // custom dialog
        dialog = new AppCompatDialog(MainActivity.context, android.R.style.Theme_Light);
        // requestWindowFeature has to be called before setContentView, or the platform throws. The
        // list in this layout gets an empty item handler and no adapter.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = ((MainActivity) MainActivity.context).getLayoutInflater().inflate(R.layout.fragment_customerselect_list, null);
        ListView list = (ListView) contentView.findViewById(R.id.listview);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

        ArrayList<String> list_array = new ArrayList<>();


        // The animation style is set on the window attributes before show, so it applies when the
        // dialog opens.
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * Posts the pick and DSN as one JSON object, for example {"type":"reseller","dsn":"<16
     * chars>","name":"<pick name>","code":"<pick id>"}. The "status" of the reply chooses what
     * happens, and a status value not listed in the switch does nothing.
     */
    private void saveApi() {
        JSONStringer data = null;
        try {
            data = new JSONStringer().object().key("type").value(IsLead + "").
                    key("dsn").value(fsn.getText().toString()).
                    key("name").value(name_text).
                    key("code").value(code).
                    endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://backend.example/api/asm/display_unit/create", data.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                try {
                    // A reply without "status" or "message" throws here. The outer catch only logs
                    // it, so the user sees nothing.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    final String msg = jsonObject.getString("message");
                    // The status values are handled as follows. "0" only shows the message. "2"
                    // shows it and clears the DSN field. "-1" passes the message to
                    // UtilityMethods.requestDialog. "1" shows it and pops the back stack, closing
                    // this screen.
                    switch (status) {
                        case "0":
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });

                            break;
                        case "2":
                            if (MainActivity.context != null)
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // runOnUiThread called from the main thread runs its task
                                        // at once, so the inner snackbar is shown before fsn is
                                        // cleared.
                                        try {
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UtilityMethods.ShowSnackBarNotification(msg);
                                                }
                                            });
                                            // Only the DSN is cleared. name_text, code and IsLead
                                            // are kept, so the next send goes to the same pick.
                                            if (fsn != null)
                                                fsn.setText("");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            break;

                        case "-1":
                            final String restartAppMsg = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                            break;

                        case "1":
                            if (MainActivity.context != null)
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    UtilityMethods.ShowSnackBarNotification(msg);
                                                    // Popping the back stack after the snackbar returns
                                                    // to the previous screen once the unit has been
                                                    // created.
                                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                                }
                                            });


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Asks only for what is missing, which here can only be CAMERA. It returns true when the
     * permission is already granted and false after sending a request. Fragment.requestPermissions
     * delivers the answer to this fragment's onRequestPermissionsResult.
     */
    private boolean checkAndRequestPermissions() {
        int cameraPermission = ContextCompat.checkSelfPermission(MainActivity.context, Manifest.permission.CAMERA);

        List<String> listPermissionsNeeded = new ArrayList<>();


        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 1, a grant starts a scan straight away through the activity, not
        // through forSupportFragment. A denial, or an empty grantResults array from an interrupted
        // request, shows "Permission Denied".
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentIntegrator integrator = new IntentIntegrator((MainActivity) MainActivity.context);
                    integrator.initiateScan();
                } else {
                    Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results with request code 49374 are parsed as scans. Every result,
        // handled or not, is still passed to super at the end.
        if (resultCode == MainActivity.RESULT_OK) {
            if (requestCode == 49374) {
                //qrScan
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                if (result != null) {
                    // Null contents means the scan produced no text. Otherwise the raw contents
                    // are always shown first, and they fill fsn only when exactly 16 characters
                    // long, the same rule the send button uses. For example, a 13-character code
                    // shows the code, then "Barcode is wrong", and fsn stays as it was.
                    if (result.getContents() == null) {
                        Toast.makeText(MainActivity.context, "Try again", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MainActivity.context, result.getContents(), Toast.LENGTH_LONG).show();
                        if (!(result.getContents().toString().length() == 16)) {
                            Toast.makeText(MainActivity.context, "Barcode is wrong", Toast.LENGTH_LONG).show();
                        } else {
                            fsn.setText(result.getContents());
                        }


                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches only when the shared list is empty, with a progress dialog shown during the request.
     * The body carries the stored uniquecode plus empty page and search values, so the request is
     * not paged or filtered.
     */
    public void getEndcustomer() {

        if (customerListArray_my.size() == 0) {
            Commons.showProgressDialog(getActivity());
            String data = "";
            JSONObject object = new JSONObject();
            try {
                object.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                object.put("page", "");
                object.put("search", "");
                data = object.toString();
            } catch (Exception e) {
            }

            OKhttpConnect.doPosttRequestWithLoader2("https://backend.example/api/asm/dashboard/end_customer_list", data, new HTTPcallback() {
                @Override
                public void onResponse(final String response) {
                    Log.d("TAG", "doe1: " + response);
                    try {
                        // The reply is parsed before the UI post. A parse failure lands in the
                        // outer catch, which reports it to Crashlytics and shows "error".
                        final EndCustomerModel endCustomerModel = new Gson().fromJson(response, new TypeToken<EndCustomerModel>() {
                        }.getType());
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // A null getData() throws inside this block; the catch
                                    // dismisses the progress dialog and the pick dialog does not
                                    // open. An empty data list still opens the dialog over an
                                    // empty list, and the next tap fetches again.
                                    if (endCustomerModel != null) {
                                        if (endCustomerModel.getData().size() > 0) {
                                            for (int i = 0; i < endCustomerModel.getData().size(); i++) {
                                                // Each entry becomes a string map. The id goes under
                                                // "code", the zone under "region", regDate under
                                                // "date" and the timestamp under "time". Keys with
                                                // no source in the model (eucode, resellercode,
                                                // resellername, ndcode, ndname) hold empty strings.
                                                Datum_Endcustomer customerNew = endCustomerModel.getData().get(i);
                                                HashMap<String, String> item = new HashMap<>();
                                                item.put("city", customerNew.getCity());
                                                item.put("date", customerNew.getRegDate());
                                                item.put("eucode", "");
                                                item.put("uniquecode", customerNew.getUniquecode());
                                                item.put("code", customerNew.getId());
                                                item.put("region", customerNew.getZone());
                                                item.put("resellercode", "");
                                                item.put("resellername", "");
                                                item.put("time", customerNew.getTimestamp());
                                                item.put("state", customerNew.getState());
                                                item.put("ndcode", "");
                                                item.put("ndname", "");
                                                item.put("name", customerNew.getName());
                                                customerListArray_my.add(item);
                                                // This is reassigned on every row, but always to the
                                                // same list object, so AddLeadFragment shares the
                                                // rows as they are added.
                                                AddLeadFragment.customerListArray = customerListArray_my;
                                            }
                                        }
                                    }
                                    Commons.dismissProgressDialog();
                                    Log.d("jdoe customer 5", "run: ");
                                    CustomerDailongbox();
                                } catch (Exception e) {
                                    Log.d("jdoe customer", "run: " + e);
                                    Commons.dismissProgressDialog();
                                }
                            }
                        });

                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.d("jdoe customer", "run: " + e);
                        UtilityMethods.ShowSnackBarNotification("error");
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // On a network failure the progress dialog is closed, "error" is shown, and
                    // the list stays empty, so the next tap retries.
                    Commons.dismissProgressDialog();
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            });
        }
    }

    /**
     * Builds a new dialog on each call and keeps it in dialog_Customerr, so CustomerCallback
     * dismisses the one currently shown. It cannot be cancelled by back press or outside taps;
     * only the cancel button or a pick closes it.
     */
    void CustomerDailongbox() {
        dialog_Customerr = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.Theme_AppCompat_Light_Dialog_Alert));
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog_Customerr.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_Customerr.setCanceledOnTouchOutside(false);
        dialog_Customerr.setCancelable(false);
        View dialogLayout = LayoutInflater.from(MainActivity.context).inflate(R.layout.customer_main_lay, null, false);
        RecyclerView product_listview = dialogLayout.findViewById(R.id.product_listview);

        product_listview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        AppCompatEditText search = (AppCompatEditText) dialogLayout.findViewById(R.id.search);
        Button cance_id = (Button) dialogLayout.findViewById(R.id.cance_id);


        cance_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_Customerr.dismiss();
            }
        });


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // customerListAdapter is assigned further down, before show, so it is set by the
                // time any text can be typed. Each keystroke filters on the whole current search
                // text.
                customerListAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The adapter wraps the shared static list itself, and this fragment is its pick callback.
        customerListAdapter = new CustomerListAdapter(getActivity(), customerListArray_my, this);
        product_listview.setAdapter(customerListAdapter);


        dialog_Customerr.setContentView(dialogLayout);
        dialog_Customerr.show();


    }

    @Override
    public void CustomerCallback(HashMap<String, String> dataMap) {
        dialog_Customerr.dismiss();
        customer_tv.setText(dataMap.get("name"));
        name_text = dataMap.get("name");
        code = dataMap.get("code");
        IsLead = "customer";
    }

    /**
     * Unlike getEndcustomer, this has no empty check of its own; the click handler on retailer_tv
     * makes it. The reply replaces the reseller list rather than appending to it.
     */
    public void fetchReseller() {

        Commons.showProgressDialog(getActivity());
        String data = "";
        JSONObject object = new JSONObject();
        try {
            object.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            object.put("page", "");
            object.put("search", "");

            data = object.toString();
        } catch (Exception e) {
        }
        OKhttpConnect.doPosttRequestWithLoader2("https://backend.example/api/asm/lead/reseller-list", data, new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                try {

                    final ResellerModel resellerModel = new Gson().fromJson(response, ResellerModel.class);

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if (resellerModel.getData() != null) {
                                    // A non-null reply list replaces the static one, and
                                    // AddLeadFragment.resellersList is pointed at the same new
                                    // list, which is the list ResellerDailongbox reads.
                                    resellersList_my = resellerModel.getData();
                                    AddLeadFragment.resellersList = resellersList_my;
                                }


                                Commons.dismissProgressDialog();

                                // If getData() returns null, the existing list is kept and the
                                // dialog opens with it.
                                ResellerDailongbox();

                            } catch (Exception e) {
                                Log.d("TAG", "run:doe " + e);
                            }
                        }
                    });

                } catch (Exception e) {

                    // Parse failures get the same "error" snackbar as network failures, plus a
                    // Crashlytics report.
                    Log.d("TAG", "run:doe " + e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the list keeps its old contents, so an empty list triggers
                // another fetch on the next tap.
                Commons.dismissProgressDialog();
                UtilityMethods.ShowSnackBarNotification("error");
            }
        });
    }

    /**
     * Same structure as CustomerDailongbox, but the adapter reads AddLeadFragment.resellersList.
     * onCreateView and fetchReseller point that at the same list as resellersList_my.
     */
    void ResellerDailongbox() {
        dialog_reseller = new Dialog(new ContextThemeWrapper(MainActivity.context, R.style.Theme_AppCompat_Light_Dialog_Alert));
        dialog_reseller.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_reseller.setCanceledOnTouchOutside(false);
        dialog_reseller.setCancelable(false);
        View dialogLayout = LayoutInflater.from(MainActivity.context).inflate(R.layout.reseller_main_lay, null, false);
        RecyclerView product_listview = dialogLayout.findViewById(R.id.product_listview);

        product_listview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        AppCompatEditText search = (AppCompatEditText) dialogLayout.findViewById(R.id.search);
        Button cance_id = (Button) dialogLayout.findViewById(R.id.cance_id);


        cance_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_reseller.dismiss();
            }
        });


        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // resellerSelectAdapter is set below before the dialog shows, so it exists once
                // typing is possible. Each keystroke filters on the full search text.
                resellerSelectAdapter.getFilter().filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        resellerSelectAdapter = new ResellerSelectAdapter(getActivity(), AddLeadFragment.resellersList, this);
        product_listview.setAdapter(resellerSelectAdapter);


        dialog_reseller.setContentView(dialogLayout);
        dialog_reseller.show();


    }

    @Override
    public void ResellersCallback(Datum_Reseller dataMap) {

        code = dataMap.getId();
        retailer_tv.setText(dataMap.getName());
        name_text = dataMap.getName();
        dialog_reseller.dismiss();
        IsLead = "reseller";
    }
}
