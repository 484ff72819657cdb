/*
 * Shows one support ticket passed in through the fragment arguments, and lets the user set its
 * status and remarks and send them to the server. onCreateView builds the view once, copies the
 * argument strings into fields, fills the text views and hides the product and reason rows when
 * they are empty. spineerSetup then sets the status spinner from the current status and locks the
 * form for closed tickets. The attachment link opens the image URL in ImagesViewFragment. The
 * escalate button requires non-empty remarks and calls escalateTicket, which posts the form and
 * pops the back stack after any non-empty reply.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class SupportPlainTicketEscalate extends Fragment {
    private View rootView;
    /**
     * Argument strings copied once in onCreateView; status must be non-null for spineerSetup.
     */
    String ticket_id, subject, date, image, product, arename, arecode, retailername, retailercode, status,reason,remarks;

    private TextView v_t_product;
    Button button_escalate_ticket;
    TextView v_t_ticket_id, v_t_subject, v_t_date, v_t_reason;
    LinearLayout product_lay, reason_lay;
    private Spinner statusSpinner;
    private EditText ev_remarks;

    private AddFragmentCallBack mListener;

    public SupportPlainTicketEscalate() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read only on the first build, and the bundle must be present because
        // getString is called on it directly.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_plain_ticket_escalation, container, false);
            Bundle bundle = this.getArguments();
            ticket_id = bundle.getString("ticket_id");
            subject = bundle.getString("subject");
            reason = bundle.getString("reason");
            date = bundle.getString("date");
            image = bundle.getString("image");
            status = bundle.getString("status");
            product = bundle.getString("product");
            arename = bundle.getString("arename");
            arecode = bundle.getString("arecode");
            retailername = bundle.getString("retailername");
            retailercode = bundle.getString("retailercode");
            remarks = bundle.getString("remarks");
            TextView raised_by = (TextView) rootView.findViewById(R.id.v_t_raisedby);
            TextView v_t_retailer = (TextView) rootView.findViewById(R.id.v_t_retailer);
            // The retailer line is always filled. When arename is null, empty or the text "null",
            // for example "null", the executive row keeps its layout text and "raised by" shows
            // the retailer name instead.
            v_t_retailer.setText(retailername + ", " + retailercode);
            if (arename != null && !arename.equals("null") && !arename.equals("")) {
                TextView v_t_executive = (TextView) rootView.findViewById(R.id.v_t_executive);
                v_t_executive.setText(arename + ",  " + arecode);
                raised_by.setText(arename);
            } else {
                raised_by.setText(retailername);
            }

            v_t_product = (TextView) rootView.findViewById(R.id.v_t_product);
            reason_lay = (LinearLayout) rootView.findViewById(R.id.reason_lay);
            product_lay = (LinearLayout) rootView.findViewById(R.id.product_lay);
            v_t_ticket_id = (TextView) rootView.findViewById(R.id.v_t_ticket_id);
            v_t_subject = (TextView) rootView.findViewById(R.id.v_t_subject);
            v_t_date = (TextView) rootView.findViewById(R.id.v_t_sendto);
            v_t_reason = (TextView) rootView.findViewById(R.id.v_t_reason);
            statusSpinner = (Spinner) rootView.findViewById(R.id.spinner);
            ev_remarks = (EditText) rootView.findViewById(R.id.ev_remarks);
            button_escalate_ticket = (Button) rootView.findViewById(R.id.button_escalate_ticket);
            v_t_ticket_id.setText(ticket_id);

            // A null or empty product or reason hides its whole row, not just the text.
            if (product != null && !product.equals("")) {

                v_t_product.setText(product);
            } else {
                product_lay.setVisibility(View.GONE);
            }
            if (reason != null && !reason.equals("")) {

                v_t_reason.setText(reason);
            } else {
                reason_lay.setVisibility(View.GONE);
            }
            v_t_date.setText(date);
            v_t_subject.setText(subject);
            // Prefills earlier remarks so they can be changed before sending again.
            if (remarks != null && remarks != "") {
                ev_remarks.setText(remarks);
            }
            spineerSetup();
            rootView.findViewById(R.id.attachment_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty image URL shows a toast instead of opening the viewer.
                    if (image != null && !image.isEmpty()) {
                        Bundle bundle1 = new Bundle();

                        bundle1.putString("image_url", image);
                        ImagesViewFragment img = new ImagesViewFragment();
                        img.setArguments(bundle1);
                        ((MainActivity) MainActivity.context).replaceFragment(img, true, "Image_view", "Image_view");
                    } else {

                        Toast.makeText(getActivity(), "No attachment Available", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            button_escalate_ticket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an empty remarks field blocks submission; text made only of spaces
                    // still goes through.
                    if (!ev_remarks.getText().toString().equals("")) {
                        escalateTicket();
                    } else {
                        Toast.makeText(MainActivity.context, "Enter remarks", Toast.LENGTH_LONG).show();
                    }

                }
            });

        }
        return rootView;
    }

    /**
     * Spinner positions are 0 Open, 1 Closed, 2 Pending. For "Closed" it selects position 1 and
     * disables the spinner, the remarks field and the button. For "Pending" it selects 2 and stays
     * editable. Any other status keeps the default position 0, Open.
     */
    private void spineerSetup() {
        String spinnerArray[] = {"Open", "Closed", "Pending"};
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        statusSpinner.setAdapter(spinnerArrayAdapter);

        if (status.equals("Closed")) {
            ev_remarks.setEnabled(false);
            button_escalate_ticket.setVisibility(View.GONE);
            statusSpinner.setSelection(1);
            statusSpinner.setEnabled(false);
        }
        if (status.equals("Pending")) {
            statusSpinner.setSelection(2);
        }
        // The listener does nothing; escalateTicket reads the selection itself through
        // getSelectedItem at submit time.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * JSONStringer builds one object with status, remarks, ticket_id and uniquecode in that order,
     * for example {"status":"Pending","remarks":"Called
     * retailer","ticket_id":"T1","uniquecode":...}.
     */
    private void escalateTicket() {
        JSONStringer jsonObject = null;
        try {
            jsonObject = new JSONStringer().object()
                    .key("status").value(statusSpinner.getSelectedItem().toString())
                    .key("remarks").value(ev_remarks.getText().toString())
                    .key("ticket_id").value(ticket_id)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the JSON threw, no request is sent and the screen stays open.
        if (jsonObject == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/beatplan/beat-ticket-escalation", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification( "Error in submission");
            }

            @Override
            public void onResponse(final String response) {
                if (response != null && !response.isEmpty()) {
                    try {

                        // creating json object from the response string
                        final JSONObject jsonObj = new JSONObject(response);
                        // Only a status of "1" counts as success. A reply without that key throws,
                        // and the catch skips both messages.
                        if (jsonObj.getString("status").equals("1")) {
                            UtilityMethods.ShowSnackBarNotification( "Remaks added successfully");
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Submission Failed.");
                        }
                    } catch (Exception e) {
                    }

                    // The pop is posted to the main thread. It runs after any non-empty reply,
                    // whether the server reported success or failure, or the body failed to parse.
                    if(MainActivity.context != null)
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (((MainActivity) MainActivity.context).getSupportFragmentManager()!=null) {
                                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                }
                            }
                        });
                } else {
                    // A null or empty body is reported as a failed submission, and the screen
                    // stays open.
                    UtilityMethods.ShowSnackBarNotification( "Error in submission");

                }
            }
        });

    }

}
