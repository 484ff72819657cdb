/*
 * Shows the details of one prize winner passed in through the fragment arguments and lets the user
 * set a new delivery status for that winner. The view is inflated and wired only once, and
 * bindView fills the text fields from the argument bundle. Choosing "Delivered" opens a
 * verification screen that receives the winner's id, mobile and otp; any other status needs a
 * description and is posted to the backend by apiUploadProof. Server replies are parsed by their
 * "status" code, and UI updates go through the shared MainActivity.context activity.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.content.Context;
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

public class WinnerViewerFragment extends Fragment {

    /**
     * Index 0 is a prompt, not a real status; the submit handler rejects position 0, and the other
     * entries are sent to the server as the status text.
     */
    private String[] statusList = new String[]{"Select Status","Pending","Returned","Issue","Delivered"};
    private TextView mReasonTextView;
    private LinearLayout mTimeLayout;
    private AddFragmentCallBack mListener;
    private Button  mSubmitButton;
    private Context mCtx;
    private View mRootView;
    private TextView tv_dsn,tv_gift__name,tv_draw__date,tv_sale__date,tv_store,tv_winner,tv_winner_mob,tv_status_et;
    private EditText et_desc;

    String mFromDate,mToDate,mTime,mDays,mLeaveId;
    String id;
    private String drawdate, giftname, saledate, storename, winnername, winnermobile, status,
            otp,  mobile, dsn, st_id, wi_id;
    private Spinner mStatusListSpinner;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in mRootView, so when the fragment's view is recreated (for
        // example on return from the back stack) the same view is returned and the listeners and
        // bindView are not set up a second time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_winner_viewer, container, false);
            mStatusListSpinner = (Spinner) mRootView.findViewById(R.id.support_leave_status_spinner);
            et_desc = mRootView.findViewById(R.id.desc);
            // The adapter is built with the static MainActivity.context rather than the inflater's
            // context, so that static field must already be set when this view is created.
            ArrayAdapter adapter = new ArrayAdapter<String>(MainActivity.context,
                    android.R.layout.simple_spinner_dropdown_item, statusList);
            mStatusListSpinner.setAdapter(adapter);
            mStatusListSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A delivered prize is confirmed by OTP, so no description is needed
                    if(mStatusListSpinner.getSelectedItem().toString().equals("Delivered")){
                        et_desc.setVisibility(View.GONE);
                    }else{
                        et_desc.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            bindView();

        }

        return mRootView;
    }

    /**
     * Finds the detail views, copies the argument strings into fields, and attaches the submit
     * logic; it must run after mRootView is inflated because every lookup goes through it.
     */
    private void bindView() {
        mCtx = getActivity();

        mTimeLayout = (LinearLayout) mRootView.findViewById(R.id.applied_leave_time_ll);

        tv_store = (TextView) mRootView.findViewById(R.id.store);
        tv_winner = (TextView) mRootView.findViewById(R.id.winner);
        tv_draw__date = (TextView) mRootView.findViewById(R.id.draw__date);
        tv_sale__date = (TextView) mRootView.findViewById(R.id.sale__date);
        tv_winner_mob = (TextView) mRootView.findViewById(R.id.winner_mob);
        tv_gift__name = (TextView) mRootView.findViewById(R.id.gift__name);
        tv_dsn = (TextView) mRootView.findViewById(R.id.dsn);
        mSubmitButton = (Button) mRootView.findViewById(R.id.applied_leave_cancel_button);
        tv_status_et = (TextView) mRootView.findViewById(R.id.status_et);
        Bundle bundle = getArguments();
        // Without arguments the labels keep their layout defaults, and id, winnermobile and otp
        // stay null for the submit path.
        if (bundle != null && !bundle.isEmpty()) {
            id = bundle.getString("id");
            drawdate = bundle.getString("a1");
            giftname = bundle.getString("a2");
            saledate = bundle.getString("a3");
            storename = bundle.getString("a4");
            winnername = bundle.getString("a5");
            winnermobile = bundle.getString("a6");
            status = bundle.getString("a7");
            otp = bundle.getString("a8");
            dsn = bundle.getString("a9");
            st_id = bundle.getString("a10");
            wi_id = bundle.getString("a11");


            // The "" + prefix turns a missing argument into the text "null" rather than passing
            // null to setText.
            tv_draw__date.setText("" + drawdate);
            tv_dsn.setText("" + dsn);
            tv_gift__name.setText("" + giftname);
            tv_draw__date.setText("" + drawdate);
            tv_sale__date.setText("" + saledate);
            tv_winner_mob.setText("" + winnermobile);
            // The id is appended in parentheses, so a name "Name" with wi_id "17" shows as "Name
            // (17)"; the store label on the next line follows the same pattern.
            tv_winner.setText(winnername + " (" + wi_id + ")");
            tv_store.setText(storename + " (" + st_id + ")");
            tv_status_et.setText("" + status);


        }


        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the "Select Status" prompt, so nothing is submitted until a real
                // status is picked.
                if (mStatusListSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(MainActivity.context,"Select staus",Toast.LENGTH_LONG).show();
                    return;
                }
                // For "Delivered" no request is made here; the description box is hidden for this
                // choice and its text is ignored, and the verification fragment gets the id,
                // mobile and otp.
                if (mStatusListSpinner.getSelectedItem().toString().equals("Delivered")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("mobile", winnermobile);
                    bundle.putString("otp", otp);

                    WinnerVerificationFragment winnerVerificationFragment = new WinnerVerificationFragment();
                    winnerVerificationFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(winnerVerificationFragment, true, "Winner Verify", "Winner Verify");

                }else{
                    // Any other status needs a description; only an empty string is refused, so
                    // text made only of spaces is accepted and sent.
                    if(!et_desc.getText().toString().isEmpty()){
                        apiUploadProof(et_desc.getText().toString());
                    }else{
                        Toast.makeText(MainActivity.context,"Please enter description...",Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });
    }

    /**
     * Sends the chosen status, the remark, the winner's mobile, the stored "uniquecode" preference
     * and the record id as one JSON object; the spinner is read here, so the status is whatever is
     * selected when submit is pressed.
     */
    private void apiUploadProof(String remark) {
        JSONStringer jsonStringer;
        jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("status").value(mStatusListSpinner.getSelectedItem().toString())
                    .key("remarks").value(remark)
                    .key("mobile").value(winnermobile)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("id").value(id)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // jsonStringer stays null only if building the JSON threw, and in that case no request is
        // sent.
        if (jsonStringer == null) {
            return;
        }

        // The reply is handled by its "status" field: "0" shows the message, "-1" shows it in a
        // dialog, "2" shows it and leaves this screen.
        OKhttpConnect.doPostWithoutimages("all_data", "https://backend.example/api/asm/super-seller-winner-data-update", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String jsonout) {
                // A null or empty reply is dropped without any message to the user.
                if (jsonout != null && !jsonout.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonout);
                        String status = jsonObject.getString("status");
                        final String msg = jsonObject.getString("message");
                        // Status "0" keeps the user on this screen so the status or remark can be
                        // changed and sent again.
                        if (status.equals("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg);


                                }
                            });
                        } else if (status.equals("-1")) {
                            final String msg1 = jsonObject.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The string is compared with itself, so for any message read
                                    // from the reply the dialog is shown.
                                    if (msg1.equalsIgnoreCase(msg1)) {
                                        UtilityMethods.requestDialog(msg1);
                                    }
                                }
                            });
                        } else if (status.equals("2")) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On success the message is shown and the back stack is
                                    // popped, which returns to the screen that opened this
                                    // fragment.
                                    UtilityMethods.ShowSnackBarNotification(msg);
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                }
                            });
                        }

                    } catch (JSONException e) {
                        // A reply that is not JSON, or that lacks "status" or "message", throws
                        // here; it is only logged and the user sees no result.
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure leaves the screen as it is and shows a fixed retry message.
                UtilityMethods.ShowSnackBarNotification("Unable to update status. Please try again.");
            }
        });


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack; attaching to any other activity
        // throws at once.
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
        mListener = null;
    }

    /**
     * Posts the given unique code with the selected status to the leave-cancel endpoint; the desc
     * argument is not included in the request.
     */
    private void cancelLeaveRequest(String mLeaveUniquecode,String desc) {
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("uniquecode")
                    .value(mLeaveUniquecode)
                    .key("status")
                    .value(mStatusListSpinner.getSelectedItem().toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStringer == null) {
            return;
        }
        // This call uses the loader variant of the POST helper, unlike apiUploadProof.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/leave/cancel", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String json1) {
                if (json1 != null && !json1.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(json1);
                        String status = jsonObject.getString("status");
                        String msg = jsonObject.getString("message");
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(msg);

                        } else if (status.equals("-1")) {
                            final String msg1 = jsonObject.getString("message");
                            // Unlike the other branches this one uses getActivity(), which returns
                            // null if the fragment has been detached by the time the reply
                            // arrives.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (msg1.equalsIgnoreCase(msg1)) {
                                        UtilityMethods.requestDialog(msg1);
                                    }
                                }
                            });


                        } else if (status.equals("2")) {
                            // On status "2" the reply's "data" field is shown instead of
                            // "message", so a success reply without "data" throws and is only
                            // logged.
                            String data = jsonObject.getString("data");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(data);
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
            }

            // Network failures for this request produce no message to the user.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

}
