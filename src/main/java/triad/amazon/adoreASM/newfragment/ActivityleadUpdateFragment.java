/*
 * Shows one lead's details taken from the fragment arguments, lets the user pick a new lead status
 * and post it to the server, and offers to dial the customer. onCreateView builds the view once
 * and caches it in rootView, so argument reading, spinner setup and listener wiring happen only on
 * the first call, with setUpSalesSpinner run at the end of that build. Each onResume scans the
 * device call log and reveals the call-history button when a logged number matches the customer
 * mobile. The server reply is handled by its status code, and a "2" reply pops the fragment off
 * the back stack. The host must implement AddFragmentCallBack, or attaching throws.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ActivityleadUpdateFragment extends Fragment {
    ImageView backImg,im_call_lead;
    TextView mTitle,v_l_name,v_l_email,v_l_mobile,v_l_bk_date,v_l_bk_time, v_l_date, modelDescription;
    AppCompatButton button_call_history,button_change_lead_status;
    AppCompatSpinner spinner_status_view_lead;
    ListView mList;
    LinearLayout modelLayout;
    private AddFragmentCallBack mListener;
    Dialog mDialog;
    Context mCtx;
    private View rootView;
    String status ;
    String customer_name;
    String customer_email;
    String customer_mobile;
    String date_of_call;
    String time_of_call;
    String lead_id;
    String date;
    String model;
    private String sale_loss_reason_string;
    String activity_code;

    Spinner sale_loss_spinner, sale_loss_reason_spinner;
    private String sales_loss_string;
    /**
     * Position 0 of each array is a prompt label, and positions 1 and 2 are the real choices;
     * setUpSalesSpinner selects by these fixed positions, so reordering the arrays changes which
     * value a saved answer restores.
     */
    private String[] sales_loss = {"Sales loss","Yes", "No"};
    private String[] sales_loss_reason = {"Sales loss reason","No Stock available", "No offer available"};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView survives view recreation, so a second onCreateView returns the same view with
        // its earlier state and listeners instead of re-reading the arguments.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_view_lead, container, false);

            v_l_name = (TextView) rootView.findViewById(R.id.v_l_name);
            v_l_email = (TextView) rootView.findViewById(R.id.v_l_email);
            v_l_mobile = (TextView) rootView.findViewById(R.id.v_l_mobile);
            v_l_bk_date = (TextView) rootView.findViewById(R.id.v_l_bk_date);
            v_l_bk_time = (TextView) rootView.findViewById(R.id.v_l_bk_time);
            v_l_date = (TextView) rootView.findViewById(R.id.v_l_date);
            button_call_history = (AppCompatButton) rootView.findViewById(R.id.v_l_details);
            im_call_lead = (ImageView) rootView.findViewById(R.id.im_call_lead);

            modelLayout = rootView.findViewById(R.id.model_ll);
            modelDescription = rootView.findViewById(R.id.model_item_textview);

            spinner_status_view_lead = (AppCompatSpinner) rootView.findViewById(R.id.spinner_status_view_lead);
            button_change_lead_status = (AppCompatButton) rootView.findViewById(R.id.button_change_lead_status);
            // read the lead details passed in the arguments
            Bundle bundle = this.getArguments();

            // A key missing from the bundle leaves its field null, and with no bundle at all every
            // field stays null.
            if(bundle != null && !bundle.isEmpty()) {
                customer_name = bundle.getString("customer_name");
                customer_mobile = bundle.getString("customer_mobile");
                customer_email = bundle.getString("customer_email");
                status = bundle.getString("status");
                date = bundle.getString("date");
                lead_id = bundle.getString("lead_id");
                date_of_call = bundle.getString("date_of_call");
                time_of_call = bundle.getString("time_of_call");
                model = bundle.getString("model");
                activity_code = bundle.getString("activity_code");
            }

            // The model row takes space only when a non-empty model was passed; otherwise it is
            // GONE.
            if(model != null && !model.toString().isEmpty()){
                modelLayout.setVisibility(View.VISIBLE);
                modelDescription.setText(model);
            }else{
                modelLayout.setVisibility(View.GONE);
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(MainActivity.context,
                    android.R.layout.simple_spinner_dropdown_item,getResources().getStringArray(R.array.view_lead_status_array));
            spinner_status_view_lead.setAdapter(adapter);

            // Selects each entry in turn and compares its text to status; setting i to the count
            // ends the loop with the matching entry left selected. Example: if status equals the
            // second entry, passes select index 0, then index 1, match, and stop there. If nothing
            // matches, the last entry stays selected.
            for(int i =0 ; i< spinner_status_view_lead.getAdapter().getCount(); i++){
                spinner_status_view_lead.setSelection(i);
                if(spinner_status_view_lead.getSelectedItem().toString().equals(status)){
                    i = spinner_status_view_lead.getAdapter().getCount();
                }
            }
            // setText data in all views ......
            v_l_name.setText(customer_name);
            v_l_email.setText(customer_email);
            v_l_mobile.setText(customer_mobile);
            v_l_date.setText(date);
            v_l_bk_date.setText(date_of_call);
            v_l_bk_time.setText(time_of_call);
            // hide the call button when no mobile number is set
            if(customer_mobile.equals("") || customer_mobile.isEmpty()){
                im_call_lead.setVisibility(View.INVISIBLE);
            }
            // submit the changed lead status to the server
            button_change_lead_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        // The status is posted only when the arguments carried an activity_code;
                        // otherwise the tap does nothing.
                        if(activity_code!= null){
                            ActivitysubmitChangedLead();
                            }
                }
            });

            im_call_lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself; any exception, such as no app handling the
                        // intent, is printed and ignored.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse("tel:" + customer_mobile));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            button_call_history.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            // Runs after inflation because setUpSalesSpinner looks its spinners up in rootView.
            setUpSalesSpinner();

        }
        return rootView;
    }

    /**
     * Wires the two sales-loss spinners so the reason spinner is visible only while "Yes" is
     * chosen, then presets both from the "sales_loss" and "sales_loss_reason" arguments.
     */
    private void setUpSalesSpinner(){

        sale_loss_spinner = rootView.findViewById(R.id.sale_loss_spinner);
        sale_loss_reason_spinner = rootView.findViewById(R.id.sale_loss_reason_spinner);

        ArrayAdapter<String> sales_loss_spinner_adapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, sales_loss);
        sale_loss_spinner.setAdapter(sales_loss_spinner_adapter);
        sale_loss_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Compares the item text, so both the prompt at position 0 and "No" hide the
                // reason spinner.
                if(sale_loss_spinner.getItemAtPosition(position).toString().equals("Yes")){
                    sale_loss_reason_spinner.setVisibility(View.VISIBLE);
                }else{
                    sale_loss_reason_spinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> sales_loss_reason_spinner_adapter = new ArrayAdapter<String>(getActivity(), R.layout.support_simple_spinner_dropdown_item, sales_loss_reason);
        sale_loss_reason_spinner.setAdapter(sales_loss_reason_spinner_adapter);

        // The arguments must be present here, as getArguments() is used without a null check.
        sales_loss_string = getArguments().getString("sales_loss");
        sale_loss_reason_string =getArguments().getString("sales_loss_reason");

        // Any value other than exactly "Yes" selects "No" at position 2, e.g. "yes" in lower case
        // fails equals and lands on "No"; a null value leaves the prompt at position 0. Selecting
        // "Yes" also shows the reason spinner directly, besides the listener.
        if(sales_loss_string != null){
            if(sales_loss_string.equals("Yes")){
                sale_loss_spinner.setSelection(1);
                sale_loss_reason_spinner.setVisibility(View.VISIBLE);
            }else{
                sale_loss_spinner.setSelection(2);
            }
        }

        // Any non-null value other than "No Stock available" selects "No offer available" at
        // position 2; null keeps the prompt.
        if(sale_loss_reason_string !=null){
            if(sale_loss_reason_string.equals("No Stock available")){
                sale_loss_reason_spinner.setSelection(1);
            }else{
                sale_loss_reason_spinner.setSelection(2);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the dialer re-checks the call log and can
        // reveal the history button.
        checkForDetail();
    }

    /**
     * Posts the session key from the "uniquecode" preference, lead_id and the status text
     * currently shown in the spinner.
     */
    private void ActivitysubmitChangedLead(){

        JSONStringer js = null;
        try {
            String sessionKey = PreferenceConfigration.getPreference("uniquecode");
            js=new JSONStringer().object().key("uniquecode").value(sessionKey).
                    key("lead_id").value(lead_id).
                    key("status").value(spinner_status_view_lead.getSelectedItem().toString()).
                    endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // js is null only when building the JSON threw, and then nothing is sent.
        if (js == null)
            return;
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/activity/update-lead", js.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                // A null or empty reply shows a short error toast instead of being parsed.
                if(response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        final String status = jsonObj.getString("status");
                        final String msg = jsonObj.getString("message");
                        // "message" is read before branching, so a reply without it goes to the
                        // catch block whatever its status. Codes: "0" shows the message in a
                        // snackbar, "-1" shows it in a dialog, "2" shows the "data" text and pops
                        // the back stack; any other code does nothing.
                        if (status.equals("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                }
                            });
                        } else if (status.equals("-1")) {
                            final String msg1 = jsonObj.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.requestDialog(msg1);
                                }
                            });
                        } else if (status.equals("2")) {
                            final String msg1 = jsonObj.getString("data");
                            // Popping the back stack leaves this screen once the server answers
                            // with status "2".
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg1);
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(getActivity(),"Error in submission",Toast.LENGTH_SHORT).show();
                }
            }

            // Network failures are ignored, so the user sees no message for them.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack; any other host makes attaching
        // throw.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

    }

    /**
     * Reads the whole call log through managedQuery with no filter and makes button_call_history
     * visible if any logged number, after prefix trimming, equals customer_mobile. It only ever
     * shows the button, never hides it, and any exception, for example a missing call-log
     * permission, ends the scan silently.
     */
    void checkForDetail()
    {try
        {
            StringBuffer sb = new StringBuffer();
            Cursor managedCursor = getActivity().managedQuery(CallLog.Calls.CONTENT_URI, null, null, null, null);
            int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
            int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
            int date1 = managedCursor.getColumnIndex(CallLog.Calls.DATE);
            int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
            sb.append("Call Details :");
            while (managedCursor.moveToNext()) {
                String phNumber = managedCursor.getString(number);
                // A number starting with '+' drops its first three characters, the '+' and the
                // next two, e.g. "+991234567890" becomes "1234567890". An empty number makes
                // charAt throw, which stops the scan.
                if(phNumber.charAt(0)== ('+')){
                    phNumber= phNumber.substring(3);
                }
                // The match is exact string equality, so spaces or other formatting in either
                // number prevent a match.
                if(phNumber.equals( customer_mobile)){
                    button_call_history.setVisibility(View.VISIBLE);
                }
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference on detach keeps the fragment from holding the activity after
        // it leaves.
        mListener = null;
    }

    


}
