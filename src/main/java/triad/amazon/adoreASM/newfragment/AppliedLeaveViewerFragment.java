/*
 * Shows one applied leave from the fragment arguments and lets the user cancel it after a Yes/No
 * confirmation, which posts the session key and leave id to the server. The view is inflated once
 * and cached, and bindView fills the text fields according to the day type, then sets the day and
 * month badges from the start date. The server reply is handled by its status code, and a "2"
 * reply pops the screen off the back stack. The host must implement AddFragmentCallBack, or
 * attaching throws.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.ParseException;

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

public class AppliedLeaveViewerFragment extends Fragment {
    private Context mCtx;
    private View mRootView;
    private AddFragmentCallBack mListener;
    private TextView mDaysEditText, mDateEditText, mTimeEditText;
    private TextView mReasonTextView;
    private Button mCancelButton;
    private String mParam1, mParam2;
    String mLeaveId, mDays, mFromDate, mToDate, mTime;
    private boolean mLeaveStatus = false;
    String mReason;
    TextView date_day, date_mon,leadve_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // mRootView is kept across view recreation, so bindView runs only on the first call
            // and later calls return the same view.
            if (mRootView == null) {
                mRootView = inflater.inflate(R.layout.fragment_applied_leave_viewer, container, false);
                // The back icon pops the fragment stack through the activity held in
                // MainActivity.context.
                mRootView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                });
                bindView();

            }
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return mRootView;
    }


    private void bindView() {
        mCtx = getActivity();
        mReasonTextView = (TextView) mRootView.findViewById(R.id.applied_leave_reason_tv);
        mDaysEditText = (TextView) mRootView.findViewById(R.id.applied_leave_days_et);
        mDateEditText = (TextView) mRootView.findViewById(R.id.applied_leave_date_et);
        mTimeEditText = (TextView) mRootView.findViewById(R.id.applied_leave_time_et);
        mCancelButton = (Button) mRootView.findViewById(R.id.applied_leave_cancel_button);
        leadve_id = (TextView) mRootView.findViewById(R.id.applied_leave_leave_id_tv);
        date_day = (TextView) mRootView.findViewById(R.id.date_day);
        date_mon = (TextView) mRootView.findViewById(R.id.date_mon);

        Bundle bundle = this.getArguments();
        // The keys contain spaces and capitals and must match the caller's keys exactly; a missing
        // key leaves its field null.
        if(bundle != null && !bundle.isEmpty()){

            mReason = bundle.getString("Reason");
            mLeaveId = bundle.getString("Leave Id");
            mFromDate = bundle.getString("From Date");
            mToDate = bundle.getString("To Date");
            mDays = bundle.getString("Day Type");
            mTime = bundle.getString("Time Type");

        }
        // mDays must be non-null here. The three day types fill the fields differently: "Half Day"
        // shows one date and the time, "Multiple Days" shows a date range and no time, "Full Day"
        // shows one date and no time. Matching ignores case, and a type matching none of them
        // leaves every field blank.
        if(mDays.equalsIgnoreCase("Half Day")) {
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            mDateEditText.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", mFromDate));
            mTimeEditText.setText(mTime);
            leadve_id.setText(mLeaveId);
        }
        if(mDays.equalsIgnoreCase("Multiple Days")){
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            // Both ends are converted from yyyy-MM-dd to dd MMM, yyyy and joined with " to ",
            // giving text of the form "dd MMM, yyyy to dd MMM, yyyy".
            mDateEditText.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", mFromDate)
                    + " to "+UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", mToDate));
            leadve_id.setText(mLeaveId);
        }
        if(mDays.equalsIgnoreCase("Full Day")){
            mReasonTextView.setText(mReason);
            mDaysEditText.setText(mDays);
            mDateEditText.setText(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", mFromDate));
            leadve_id.setText(mLeaveId);

        }
        // The badges always come from mFromDate, so a multi-day leave shows its first day; a
        // ParseException is printed and leaves the badges empty.
        try {
            date_mon.setText(UtilityMethods.getMonth_(mFromDate));
            date_day.setText(UtilityMethods.getDateDay_(mFromDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // onclick listener on cancel leave button
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alert = new AlertDialog.Builder(mCtx).create();
                alert.setTitle("Leave");
                alert.setMessage("Are you sure you want to cancel your leave?");
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The session key is read when Yes is tapped, and the leave id comes from
                        // the arguments.
                        cancelLeaveRequest(PreferenceConfigration.getPreference("uniquecode"), mLeaveId);
                        dialog.dismiss();
                    }
                });

                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
     * Builds {"uniquecode", "leave_id"} and posts it; js stays null only when building throws, and
     * then nothing is sent.
     */
    private void cancelLeaveRequest(String sessionKey, final String leaveId) {
        JSONStringer js = null;
        try {
            js = new JSONStringer().object().key("uniquecode").
                    value(sessionKey).
                    key("leave_id").value(leaveId).
                    endObject();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (js == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/leave/cancel", js.toString(), new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                Log.e("View Leave list", "" + response);
                // A null or empty reply is ignored with no message to the user.
                if(response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        final String status = jsonObj.getString("status");
                        final String msg = jsonObj.getString("message");
                        // Codes: "0" shows the message in a snackbar, "-1" shows it in a dialog on
                        // the UI thread, "2" shows the "data" text and pops the back stack; any
                        // other code does nothing. A reply without "message" goes to the catch
                        // block whatever its status.
                        if (status.equals("0")) {
                            UtilityMethods.ShowSnackBarNotification(msg);
                        } else if (status.equals("-1")) {
                            final String msg1 = jsonObj.getString("message");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    if(msg1.equalsIgnoreCase(msg1))
                                    UtilityMethods.requestDialog(msg1);
                                }
                            });
                        } else if (status.equals("2")) {
                            final String msg1 = jsonObj.getString("data");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(msg1);
                                    if(((MainActivity)MainActivity.context).getSupportFragmentManager()!= null)
                                    ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures are ignored silently.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
