/*
 * Collects a customer lead (name, an email and/or ten-digit mobile, call date and time, remarks, a
 * Hot/Cold/Warm status and an optional product model) and posts it as JSON to the lead-creation
 * endpoint. onCreateView inflates the layout once and wires the listeners. The submit button
 * validates the form and then calls ActivitycreateLeadSubmit, which reads the form fields and the
 * shared MainActivity.ProductData through the productPosition and skuPosition indices. Those
 * indices are set by three cascading spinners (product, subcategory, model) built in
 * AddProductSpinner. The date and time come from picker dialogs that write straight into the two
 * text views, and the host activity must implement AddFragmentCallBack or attaching fails.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ModelListSpinnerAdapter;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.models.ProductTypeListModel.Device;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ActivityCreateleadFragment extends Fragment {

    Spinner spinner_status_create_lead;
    private EditText et_name_lead, et_email_lead, et_mobile_lead;
    AppCompatTextView tv_set_date, tv_set_time;
    AppCompatButton button_submit_final_lead;
    EditText et_remarks_lead;

    /**
     * Both come from the fragment arguments and stay null when no arguments are passed;
     * activity_code is sent as activity_id.
     */
    private String activity_code;
    private String status;
    /**
     * Filled by the submit validation and read when the JSON is built, so they hold the values
     * from the latest valid click.
     */
    String name = "", email = "", mobile = "";

    static final int TIME_DIALOG_ID = 1111;
    /**
     * Static, so they are shared by every instance of this fragment. Opening the time picker seeds
     * them with the current time, and the picker callback overwrites them.
     */
    private static int hour;
    private static int minute;
    /**
     * Static so the static nested SelectDateFragment can use it; it produces a four-digit year,
     * then a two-digit month and day, joined by hyphens.
     */
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
            "yyyy-MM-dd");

    private Context mCtx;
    private View rootView;
    private AddFragmentCallBack mListener;
    /**
     * The lead status choices; the selected text is sent unchanged as "status".
     */
    private String[] state = {"Hot", "Cold", "Warm"};

    Spinner mProductTypeSpinner, product_cat_spinner, mProductSpinner;

    /**
     * The model chosen in the model spinner. It is null while that spinner is on its placeholder
     * row, and each product change resets it to null.
     */
    private Device mItemSelected;
    String modelListItemId = "", modelListItemName = "";
    /**
     * Zero-based index into MainActivity.ProductData; the spinner row minus one, because row 0 is
     * a placeholder.
     */
    private int productPosition = 0;
    /**
     * Index into getProduct() of the chosen product entry; 0 unless a subcategory row other than
     * the placeholder was picked.
     */
    public int skuPosition = 0;
    private ArrayList<Device> itemListModels = new ArrayList<>();
    ArrayAdapter<Device> adapterList;
    private ModelListSpinnerAdapter accessoriesItemListAdapter;

    /**
     * The model spinner's adapter keeps this list instance, so it is always cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<Device> productListModel = new ArrayList<>();

    ArrayAdapter productListAdapter;
    @Override

    public void onActivityCreated(Bundle savedInstanceState)

    {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated and wired only once. When the fragment comes back from the back
        // stack, the same view, its typed values and the existing listeners are reused.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_customer_create_lead_submit, container, false);
            mCtx = getActivity();

            if (getArguments() != null) {
                activity_code = getArguments().getString("activity_code");
                status = getArguments().getString("status");
            }
            spinner_status_create_lead = (Spinner) rootView.findViewById(R.id.spinner_status_create_lead);
            et_name_lead = (EditText) rootView.findViewById(R.id.et_name_lead);
            et_email_lead = (EditText) rootView.findViewById(R.id.et_email_lead);
            et_mobile_lead = (EditText) rootView.findViewById(R.id.et_mobile_lead);
            tv_set_date = (AppCompatTextView) rootView.findViewById(R.id.tv_set_date);
            tv_set_time = (AppCompatTextView) rootView.findViewById(R.id.tv_set_time);
            et_remarks_lead = (EditText) rootView.findViewById(R.id.et_remarks_lead);
            button_submit_final_lead = (AppCompatButton) rootView.findViewById(R.id.button_submit_final_lead);

            // The status spinner lists the three values of state in their declared order.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, state);
            spinner_status_create_lead.setAdapter(adapter);

            button_submit_final_lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //check for name
                    if (et_name_lead.getText().toString() != null && !et_name_lead.getText().toString().isEmpty()) {
                        // The name is required; an empty name shows a toast and stops before any
                        // other check.
                        name = et_name_lead.getText().toString();
                    } else {
                        Toast.makeText(MainActivity.context, "Please Enter name of customer", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Cleared on each click so an email or mobile from an earlier attempt is not
                    // sent once that field has been emptied.
                    email = "";
                    mobile = "";
                    //check for email and mobile
                    if (et_email_lead.getText().toString() != null && !et_email_lead.getText().toString().isEmpty() && et_mobile_lead.getText().toString() != null && !et_mobile_lead.getText().toString().isEmpty()) {
                        //save email phone
                        if (emailValidator(et_email_lead.getText().toString())) {
                            // Both fields typed: the email must pass emailValidator and the mobile
                            // must be exactly ten characters long, e.g. "98765" (5) is rejected
                            // with the ten-digit message.
                            if (et_mobile_lead.getText().toString() != null && !et_mobile_lead.getText().toString().isEmpty()) {
                                //check mobile validity
                                if (et_mobile_lead.getText().toString().length() == 10) {
                                    email = et_email_lead.getText().toString();
                                    mobile = et_mobile_lead.getText().toString();
                                    // Empty date or time text means the matching picker has not
                                    // filled it yet; the date is checked first, then the time, and
                                    // only then is the request made.
                                    if (!tv_set_date.getText().toString().isEmpty()) {
                                        if (!tv_set_time.getText().toString().isEmpty()) {
                                            ActivitycreateLeadSubmit();
                                        } else {
                                            Toast.makeText(MainActivity.context, "Enter time !", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.context, "Enter date  !", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.context, MainActivity.context.getResources().getText(R.string.action_mobile_ten_digit),  Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "Please Enter Mobile Number",  Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // invalid mail
                            Toast.makeText(MainActivity.context, MainActivity.context.getResources().getText(R.string.error_email_format), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        //check if any one are typed
                        if ((et_email_lead.getText().toString() != null && !et_email_lead.getText().toString().isEmpty()) || (et_mobile_lead.getText().toString() != null && !et_mobile_lead.getText().toString().isEmpty())) {
                            //check email or mobile
                            //check email
                            if (et_email_lead.getText().toString() != null && !et_email_lead.getText().toString().isEmpty()) {


                                // Reached when only the email is typed. If the mobile field was
                                // also typed, the first branch handles it, so here the mobile is
                                // sent empty.
                                if (emailValidator(et_email_lead.getText().toString())) {
                                    email = et_email_lead.getText().toString();

                                    if (!tv_set_date.getText().toString().isEmpty()) {
                                        if (!tv_set_time.getText().toString().isEmpty()) {
                                            ActivitycreateLeadSubmit();
                                        } else {
                                            Toast.makeText(MainActivity.context, "Enter time !", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.context, "Enter date  !", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // invalid mail
                                    Toast.makeText(MainActivity.context,    MainActivity.context.getResources().getText(R.string.error_email_format), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                //check and save mobile
                                if (et_mobile_lead.getText().toString() != null && !et_mobile_lead.getText().toString().isEmpty()) {
                                    //check mobile validity
                                    if (et_mobile_lead.getText().toString().length() == 10) {
                                        // Reached when only the mobile is typed; the email is sent
                                        // empty.
                                        mobile = et_mobile_lead.getText().toString();
                                        if (!tv_set_date.getText().toString().isEmpty()) {
                                            if (!tv_set_time.getText().toString().isEmpty()) {
                                                ActivitycreateLeadSubmit();
                                            } else {
                                                Toast.makeText(MainActivity.context, "Enter time !", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(MainActivity.context, "Enter date  !", Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(MainActivity.context, MainActivity.context.getResources().getText(R.string.action_mobile_ten_digit),  Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        } else {
                            // Neither contact field typed: at least one of them is required.
                            Toast.makeText(MainActivity.context, "Please enter either email or phone number", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            });

            tv_set_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The picked date reaches tv_set_date through SelectDateFragment.onDateSet,
                    // not through this listener.
                    DialogFragment newFragment = new SelectDateFragment();
                    newFragment.show(((MainActivity) MainActivity.context).getSupportFragmentManager(), "DatePicker");
                }
            });

            tv_set_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Process to get Current Time
                    final Calendar c = Calendar.getInstance();
                    // Seeds the dialog with the current time. The final false argument makes it
                    // show a 12-hour clock, and timePickerListener receives the result in 24-hour
                    // values.
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);

                    // Launch Time Picker Dialog
                    TimePickerDialog tpd = new TimePickerDialog(MainActivity.context,
                            timePickerListener, hour, minute,
                            false);
                    tpd.show();

                }
            });

            // Runs after the views are bound because it looks up more views in rootView and reads
            // the adapters' data.
            AddProductSpinner();
        }
        return rootView;

    }

    /**
     * Wires the cascade: mProductSpinner lists products, product_cat_spinner lists subcategories
     * and appears only for products with more than one entry, and mProductTypeSpinner lists
     * models. Each level resets the levels below it whenever its selection changes.
     */
    private void AddProductSpinner() {


        product_cat_spinner = (Spinner) rootView.findViewById(R.id.product_cat_spinner);

        mProductTypeSpinner = (Spinner) rootView.findViewById(R.id.product_category_spinner);
        // The model spinner shows the devices of productListModel ("internal_name - description",
        // row 0 the placeholder); the model-list listeners refill that list and notify it.
        adapterList = new ArrayAdapter<Device>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, productListModel) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                // Row 0 always reads "Select item" whatever device it holds; every other row shows
                // "internal_name - item_description".
                row.setText(position == 0 ? "Select item" : getItem(position).getInternal_name() + " - " + getItem(position).getItem_description());
                return row;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // The dropdown rows reuse the same label so the open and closed spinner read
                // alike.
                return getView(position, convertView, parent);
            }
        };
        mProductTypeSpinner.setAdapter(adapterList);

        mProductSpinner = rootView.findViewById(R.id.product_spinner);

        // Backed by the shared MainActivity.ProductListForAdapter; the listener below treats its
        // row 0 as a placeholder.
        productListAdapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);

        mProductSpinner.setAdapter(productListAdapter);

        mProductSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Every product change clears the subcategory, model and both indices before
                // anything else, so a model from the previous product cannot be submitted.
                productPosition = 0;
                product_cat_spinner.setSelection(0);
                skuPosition = 0;
                mProductTypeSpinner.setSelection(0);
                product_cat_spinner.setSelection(0);
                product_cat_spinner.setVisibility(View.GONE);
                mItemSelected = null;

                // Placeholder row: the reset above stays in place and productPosition remains 0.
                if (position == 0)
                    return;

                // Shift past the placeholder: spinner row 3 maps to ProductData[2].
                position = position - 1;
                // A product with several entries needs a subcategory first, so the model list
                // waits for product_cat_spinner; a single-entry product fills the models directly
                // with skuPosition 0.
                if ((MainActivity.ProductData[position]).getProduct().length > 1) {
                    productPosition = position;

                    // The subcategory list from UtilityMethods.getSubcategory; its row 0 is
                    // treated as a placeholder by the subcategory listener.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, UtilityMethods.getSubcategory(productPosition));
                    product_cat_spinner.setAdapter(adapter);
                    product_cat_spinner.setVisibility(View.VISIBLE);
                } else {
                    productPosition = position;

                    productListModel.clear();
                    productListModel.addAll(UtilityMethods.ConverterProductModel(skuPosition, productPosition));
                    adapterList.notifyDataSetChanged();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        product_cat_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Any subcategory change resets the model spinner to its placeholder; row 0 leaves
                // skuPosition at 0 and loads nothing.
                skuPosition = 0;

                mProductTypeSpinner.setSelection(0);

                if (position == 0)
                    return;
                // Row n maps to entry n-1, e.g. row 2 gives skuPosition 1. The models for that
                // entry then replace productListModel.
                skuPosition = position - 1;

                productListModel.clear();
                productListModel.addAll(UtilityMethods.ConverterProductModel(skuPosition, productPosition));
                adapterList.notifyDataSetChanged();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mProductTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // No offset is applied here because productListModel itself holds the
                    // placeholder element at index 0, so the spinner row and the list index match.
                    if (position != 0) {
                        mItemSelected = productListModel.get(position);
                        // The ASIN and label are cached here and normalised again at submit time.
                        modelListItemId = mItemSelected.getAsin();
                        modelListItemName = mItemSelected.getInternal_name() + " - " + mItemSelected.getItem_description();
                    } else {
                        mItemSelected = null;
                    }

                } catch (Exception e) {
                    // Any exception leaves the earlier model values in place and is only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                try {
                    if (parent.getSelectedItem().equals("Select item")) {
                        mItemSelected = null;
                    }
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Stores the picked 24-hour time in the shared hour/minute fields and shows it in 12-hour
     * form.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            updateTime(hour, minute);
        }
    };


    // method to validate email
    public boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Builds the request body from the validated fields and the spinner state, then posts it; if
     * the body cannot be built, nothing is sent.
     */
    private void ActivitycreateLeadSubmit() {


        JSONStringer baseData = null;
        try {


            // A per-user code read from the stored preferences and sent with every lead.
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");


            // Normalises the model fields. With no model selected both are empty; otherwise an
            // empty or literal "null" value becomes empty, and any other value is re-read from
            // mItemSelected.
            if (mItemSelected == null) {

                modelListItemId = "";
                modelListItemName = "";

            } else {
                if (modelListItemId == null || modelListItemId.equalsIgnoreCase("null") || modelListItemId.equals("")) {
                    modelListItemId = "";
                } else {
                    modelListItemId = mItemSelected.getAsin();
                }
                if (modelListItemName == null || modelListItemName.equalsIgnoreCase("null") || modelListItemName.equals("")) {
                    modelListItemName = "";
                } else {
                    if (mItemSelected.getInternal_name() == null || mItemSelected.getInternal_name().equalsIgnoreCase("null") || mItemSelected.getInternal_name().isEmpty()) {
                        modelListItemName = "";
                    } else {
                        // A description that is missing, "null" or the "Select item" placeholder
                        // text empties the model label.
                        if ((mItemSelected.getItem_description() == null || mItemSelected.getItem_description().equalsIgnoreCase("null") || mItemSelected.getItem_description().isEmpty()) || mItemSelected.getItem_description().equalsIgnoreCase("Select item")) {
                            modelListItemName = "";
                        } else {
                            modelListItemName = mItemSelected.getInternal_name() + " - " + mItemSelected.getItem_description();
                        }
                    }
                }
            }
            String model = "";

            if (mProductTypeSpinner.getSelectedItemPosition() != 0) {
                Device itemSelected = (Device) mProductTypeSpinner.getSelectedItem();
                model = itemSelected.getItem_description();

            }
            // sku and sub_category are read through productPosition and skuPosition. When no
            // product was chosen both are 0, so the first product's category and first
            // sub_category are sent.
            baseData = new JSONStringer().object().key("uniquecode").value(uniquecode)
                    .key("customer_name").value(name).key("activity_id").value(activity_code)
                    .key("customer_email").value(email).key("customer_mobile").value(mobile)
                    .key("date_of_call").value(tv_set_date.getText().toString())
                    .key("time_of_call").value(tv_set_time.getText().toString())
                    .key("remarks").value(et_remarks_lead.getText().toString())
                    .key("model_id").value(modelListItemId).key("model").value(modelListItemName).key("sku").value((MainActivity.ProductData[productPosition].getCategory()))
                    .key("sub_category").value(MainActivity.ProductData[productPosition].getProduct()[skuPosition].getSub_category())
                    .key("status").value(spinner_status_create_lead.getSelectedItem().toString())
                    .endObject();


        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Null only when building the body threw; the exception was already logged.
        if (baseData == null)
            return;

        // The loader variant of the POST; the outcome arrives in the callback below.
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/activity/create-lead", baseData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // An empty or null reply is ignored with no message to the user.
                if (response == null || response.isEmpty())
                    return;

                try {
                    JSONObject  jsonResponse  = new JSONObject(response);
                    // The reply status is read as a string. "0" shows the message, "-1" opens a
                    // dialog with the message, and "2" is success; any other value does nothing.
                    String status = jsonResponse.getString("status");
                    final String msg = jsonResponse.getString("message");

                    if (status.equals("0")) {

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });
                    } else if (status.equals("-1")) {

                        final String restartAppMsg = jsonResponse.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                UtilityMethods.requestDialog(restartAppMsg);
                            }
                        });
                    } else if (status.equals("2")) {


                        // On success the text shown comes from the "data" field, not "message".
                        final String message = jsonResponse.getString("data");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                UtilityMethods.ShowSnackBarNotification(message);

                                //Lead Created
                                try {
                                    // Popping the back stack closes this form after the lead is
                                    // created.
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            // Left empty, so a transport failure shows nothing from this fragment.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement AddFragmentCallBack; any other host makes attaching throw.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

    /**
     * Converts 24-hour values to a 12-hour label: 0 becomes 12 AM, 1 to 11 are AM, 12 is PM, and
     * 13 to 23 lose 12 and become PM. For example, 14 and 5 give "2:05 PM", and 0 and 30 give
     * "12:30 AM"; minutes are zero-padded but hours are not.
     */
    private void updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";


        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        try {
            String aTime = ""+(hours + ":" + minutes + " " + timeSet);
            // Also looks the time view up through the activity. If the fragment is detached,
            // getActivity() is null and the exception is caught, leaving the old text.
            TextView createLead = (TextView) getActivity().findViewById(R.id.tv_set_time);

            tv_set_time.setText(aTime);
            createLead.setText(aTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static nested dialog with no reference to the outer fragment, so it writes its result by
     * finding tv_set_date in the host activity.
     */
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // The minimum is one second before now so today's date stays selectable in the picker.
            mDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            return mDatePickerDialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            try {
                Date currentTime = new Date();
                Calendar c = Calendar.getInstance();
                // c keeps its own time of day, taken just after currentTime. Today's date
                // therefore does not count as before now, while any earlier day is rejected with a
                // toast.
                c.set(year, month, day);
                long millies = c.getTimeInMillis();
                Date selectedDate = new Date(millies);
                if (selectedDate.before(currentTime)) {
                    Toast.makeText(getActivity(), "You can not select past date.", Toast.LENGTH_LONG).show();
                } else {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(year, month, day);
                    TextView createLead = (TextView) getActivity().findViewById(R.id.tv_set_date);
                    // Writes the date in the shared dateFormatter pattern, the same text that is
                    // sent as date_of_call.
                    createLead.setText(dateFormatter.format(newDate.getTime()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
