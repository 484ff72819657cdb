/*
 * Shows one lead passed in by the date list screen and lets the user change its status and
 * sales-loss fields and send them to the server. onCreateView builds the view once, copies the
 * arguments into fields and fills the text views. It also preselects the status spinner, and
 * setUpSalesSpinner presets the two sales-loss spinners. The submit button calls statusLead, which
 * posts the current spinner choices with the lead id and, on success, pops the back stack to
 * return to the list. The phone icon opens the dialer with the lead's number.
 */
package triad.amazon.adoreASM.newfragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LeadKreCodeStatusFragment extends Fragment {

    /**
     * Filled from the arguments: s1 name, s2 email, s3 mobile, s4 status, s5 lead id, s6 remarks,
     * and s7 and s8 the call date and time.
     */
    String name, email, remarks, mobile, lead_id,status, date_of_call, time_of_call;
    MyTextView v_t_name,v_t_email,v_t_status,v_t_remarks,sal,v_t_call,v_t_mobile,v_t_lead_id;
    Button button_status_lead;
    AppCompatSpinner spinnerStatus;
    private View rootView;
    private MyTextView v_t_model;
    private String model;

    /**
     * Index 0 of each array is a caption row, so the real choices sit at positions 1 and 2, the
     * positions setUpSalesSpinner selects by.
     */
    private String[] sales_loss ={"Sales loss","Yes","No"};
    private String[] sales_loss_reason ={"Sales loss reason", "No Stock available","No offer available"};
    Spinner sale_loss_spinner, sale_loss_reason_spinner;
    private String sales_loss_txt, sales_loss_reason_txt, sales_loss_string, sale_loss_reason_string;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // As in the date list screen, the layout is built only on the first call, and a later
        // onCreateView on the same instance returns it unchanged with the user's spinner choices
        // kept.
        if (rootView == null)
        {
            rootView = inflater.inflate(R.layout.fragment_lead_kre_code_status, container, false);
            Bundle bundle = getArguments();
            if (bundle != null){
                name = bundle.getString("s1");
                email  =bundle.getString("s2");
                mobile = bundle.getString("s3");
                status = bundle.getString("s4");
                remarks = bundle.getString("s6");
                lead_id = bundle.getString("s5");
                date_of_call = bundle.getString("s7");
                time_of_call = bundle.getString("s8");
                sales_loss_txt = bundle.getString("sales_loss");
                sales_loss_reason_txt = bundle.getString("sales_loss_reason");

            }
            ImageView product_img = rootView.findViewById(R.id.product_img);
            if (!MainActivity.ProductData[LeadFragment.productPosition].getCategory_image().equals("")) {
                Picasso.get().load(MainActivity.ProductData[LeadFragment.productPosition].getCategory_image()).into(product_img, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            // An empty remarks string is replaced so the remarks row never shows blank.
            if (remarks.equals("")) {
                remarks = "Not provided";
            }
            v_t_name = rootView.findViewById(R.id.v_t_name);
            sal = rootView.findViewById(R.id.sal);
            v_t_email = rootView.findViewById(R.id.v_t_email);
            v_t_status = rootView.findViewById(R.id.v_t_status);
            v_t_remarks = rootView.findViewById(R.id.v_t_remarks);
            v_t_model = rootView.findViewById(R.id.model_item_textview);
            v_t_call = rootView.findViewById(R.id.v_t_call);
            button_status_lead = rootView.findViewById(R.id.button_status_lead);
            spinnerStatus = rootView.findViewById(R.id.spinner_status_ticket);
            v_t_name.setText(name);
            v_t_email.setText(email);
            v_t_remarks.setText(remarks);
            v_t_status.setText(status);
            v_t_call.setText(date_of_call+" "+time_of_call);

            button_status_lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    statusLead();
                }
            });

            /*********************** Call Intent to dial number ********************/
            ImageView im_call_lead = rootView.findViewById(R.id.im_call_lead);

            im_call_lead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL only places the number in the dialer; the user still starts the
                    // call, so no call permission is involved.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse("tel:" + mobile));
                    startActivity(intent);
                }
            });

            // Cold, Warm and Closed map to positions 1, 2 and 3, which must match the order of the
            // spinner's entries; any other status leaves the spinner on its default entry.
            switch (status){
                case "Cold":spinnerStatus.setSelection(1);break;
                case "Warm":spinnerStatus.setSelection(2);break;
                case "Closed":spinnerStatus.setSelection(3);break;
            }
            setUpSalesSpinner();

        }
        return rootView;
    }

    /**
     * Fills both sales-loss spinners and keeps the reason spinner shown only while Yes is chosen,
     * then presets both from the arguments.
     */
    private void setUpSalesSpinner() {

        sale_loss_spinner = (Spinner) rootView.findViewById(R.id.sale_loss_spinner);
        sale_loss_reason_spinner = (Spinner) rootView.findViewById(R.id.sale_loss_reason_spinner);
        ArrayAdapter<String> salesLossAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.support_simple_spinner_dropdown_item, sales_loss);
        sale_loss_spinner.setAdapter(salesLossAdapter);
        // Picking Yes at position 1 shows the reason spinner, and picking the caption or No hides
        // it. The listener is attached before the preset selections below, so it also applies to
        // the preset choice.
        sale_loss_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(sale_loss_spinner.getItemAtPosition(i).toString().equals("Yes")){
                    sale_loss_reason_spinner.setVisibility(View.VISIBLE);
                }
                else {
                    sale_loss_reason_spinner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ArrayAdapter<String> sales_loss_reasonadapter = new ArrayAdapter<String>(getActivity(),
                R.layout.support_simple_spinner_dropdown_item, sales_loss_reason);
        sale_loss_reason_spinner.setAdapter(sales_loss_reasonadapter);

        // These reread the arguments rather than the fields set in onCreateView; a missing value
        // leaves that spinner on its caption row.
        sales_loss_string = getArguments().getString("sales_loss");
        sale_loss_reason_string = getArguments().getString("sales_loss_reason");

        if (sales_loss_string != null) {
            // Any value other than Yes, including an empty string, selects No at position 2.
            if (sales_loss_string.equals("Yes")) {
                sale_loss_spinner.setSelection(1);
                sale_loss_reason_spinner.setVisibility(View.VISIBLE);
            } else {
                sale_loss_spinner.setSelection(2);
            }
        }
        if (sale_loss_reason_string != null) {
            // Likewise, any reason other than No Stock available selects No offer available at
            // position 2.
            if (sale_loss_reason_string.equals("No Stock available")) {
                sale_loss_reason_spinner.setSelection(1);
            } else {
                sale_loss_reason_spinner.setSelection(2);
            }
        }
    }

    /**
     * Sends whatever is selected when the button is tapped, for lead_id. That can include a
     * caption entry if the user picked nothing, and the reason is sent even while its spinner is
     * hidden.
     */
    private void statusLead() {
        String url = "https://backend.example/api/asm/lead/are-status";
        JSONObject jsonObject = new JSONObject();
        String valueRequired = "";
        try {
            String uniqueID = PreferenceConfigration.getPreference("uniquecode");
            jsonObject.put("uniquecode", uniqueID);
            jsonObject.put("status", spinnerStatus.getSelectedItem().toString());
            jsonObject.put("lead_id", lead_id);
            jsonObject.put("sales_loss", sale_loss_spinner.getSelectedItem());
            jsonObject.put("sales_loss_reason", sale_loss_reason_spinner.getSelectedItem());
            valueRequired = jsonObject.toString();
        } catch (Exception e) {
        }
        OKhttpConnect.doPosttRequestWithLoader(url, valueRequired, new HTTPcallback() {

            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The server signals success with errorflag equal to the text false. Both
                    // outcomes show its msg, but only success pops the back stack, returning to
                    // the date list that opened this screen. A reply that is not JSON or lacks
                    // either field ends in the catch with no notice.
                    String errorFlag = jsonObject.getString("errorflag");
                    if (errorFlag.equals("false")) {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("msg"));

                        if(((MainActivity)MainActivity.context).getSupportFragmentManager()!=null){
                            ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                        }

                    } else {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                }
            }
            @Override

            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
