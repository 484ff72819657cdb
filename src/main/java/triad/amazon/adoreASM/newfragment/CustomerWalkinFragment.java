/*
 * Collects a date and a walk-in count for a store visit and posts them to one of two server forms.
 * onCreate reads the store, transaction, activity code and status from the arguments. onCreateView
 * builds the form once and wires the date picker and the submit button. Submit checks that both
 * fields are filled, hides the keyboard and posts the chosen form, and both requests report the
 * server's status in a snackbar. The hosting context must implement AddFragmentCallBack, or
 * attaching throws.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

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

public class CustomerWalkinFragment extends Fragment {

    EditText et_walkin;
    /**
     * storeId is sent as store_id in the activity form and as retailer_code in the beat-plan form.
     */
    private String storeId;
    /**
     * Sent as unique_tran_id in both forms.
     */
    private String transactionId;
    /**
     * The date view belongs to this instance.
     */
    AppCompatTextView tv_set_date_walkin;
    AppCompatButton button_submit_walkin;
    /**
     * Set from this instance's arguments. A null code
     * sends the beat-plan form; any other value sends the activity form.
     */
    private String activity_code;
    private String status;

    /**
     * Inflated once and returned on every later onCreateView.
     */
    private View rootView;


    public CustomerWalkinFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // With no arguments every field stays null, so a null activity_code sends the beat-plan
        // form.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            transactionId = getArguments().getString("s4");
            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners are wired only when the view is first inflated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_customer_walkin, container, false);
            tv_set_date_walkin = rootView.findViewById(R.id.tv_set_date_walkin);
            et_walkin = rootView.findViewById(R.id.et_walkin);
            button_submit_walkin = rootView.findViewById(R.id.button_submit_walkin);

            tv_set_date_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DateDailog();
                }
            });
            button_submit_walkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The date is checked before the count, so an empty form asks for the date
                    // first. The date text stays empty until a date passes the picker's checks.
                    if (tv_set_date_walkin.getText().toString() == null || tv_set_date_walkin.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Choose Date", Toast.LENGTH_SHORT).show();
                    } else if (et_walkin.getText().toString() == null || et_walkin.getText().toString().isEmpty()) {
                        Toast.makeText(MainActivity.context, "Enter number of walkIns", Toast.LENGTH_SHORT).show();
                    } else {
                        UtilityMethods.hideKeyboard(MainActivity.context, view);
                        if (activity_code == null) {
                            walkinSubmit();
                        } else {
                            ActivitywalkinSubmit();
                        }
                    }
                }
            });
        }
        return rootView;

    }

    /**
     * Builds the activity form with activity_id, uniquecode, the yyyy-MM-dd date text, the count
     * as typed, store_id and unique_tran_id.
     */
    private void ActivitywalkinSubmit() {
        JSONStringer jsonStringer;
        try {
            String unique_code = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer().object().key("activity_id").value(activity_code).key("uniquecode").value(unique_code).key("selecteddate").value(tv_set_date_walkin.getText().toString()).
                    key("walkin").value(et_walkin.getText().toString()).key("store_id").value(storeId).key("unique_tran_id").value(transactionId).
                    endObject();

        } catch (JSONException e) {
            // When the JSON cannot be built, nothing is sent and the user gets no message.
            e.printStackTrace();
            jsonStringer = null;
        }
        if (jsonStringer == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/activity/walkin-form", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responce) {
                try {

                    JSONObject jsonOrderlist = new JSONObject(responce);
                    // getString throws if status is missing, and the catch then swallows it
                    // without a message.
                    String status = jsonOrderlist.getString("status");
                    // Status "1" means success and "2" means failure. Any other value, such as
                    // "0", is reported as already submitted.
                    if (status.equals("1")) {
                        UtilityMethods.ShowSnackBarNotification("WalkIns submitted successfully");
                    } else if (status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification("WalkIns not submitted successfully");
                    } else {
                        UtilityMethods.ShowSnackBarNotification("You have already submitted");
                    }


                    if (MainActivity.context != null) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the same message as status "2".
                UtilityMethods.ShowSnackBarNotification("WalkIns not submitted successfully");
            }
        });


    }

    /**
     * Builds the beat-plan form, which has no activity_id and sends the store as retailer_code.
     */
    private void walkinSubmit() {
        JSONStringer jsonStringer;
        try {
            String unique_code = PreferenceConfigration.getPreference("uniquecode");
            jsonStringer = new JSONStringer().object().key("uniquecode").value(unique_code).key("selecteddate").value(tv_set_date_walkin.getText().toString()).
                    key("walkin").value(et_walkin.getText().toString()).key("retailer_code").value(storeId).key("unique_tran_id").value(transactionId).
                    endObject();

        } catch (JSONException e) {
            e.printStackTrace();
            jsonStringer = null;
        }
        if (jsonStringer == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/beatplan/walkin-form", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String responce) {
                try {

                    JSONObject jsonOrderlist = new JSONObject(responce);
                    // Read as a string, so a status that is not "1" or "2" falls to the
                    // already-submitted message.
                    String status = jsonOrderlist.getString("status");
                    if (status.equals("1")) {
                        UtilityMethods.ShowSnackBarNotification("WalkIns submitted successfully");
                    } else if (status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification("WalkIns not submitted successfully");
                    } else {
                        UtilityMethods.ShowSnackBarNotification("You have already submitted");
                    }


                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported the same way as a refused submission.
                UtilityMethods.ShowSnackBarNotification("WalkIns not submitted successfully");
            }
        });


    }

    /**
     * Set in onAttach and cleared in onDetach, so it is only non-null while the fragment is
     * attached.
     */
    private AddFragmentCallBack mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context without the callback throws at once, with the context's text in
        // the message.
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
     * Opens a picker preset to today and limited to today or earlier.
     */
    void DateDailog() {
        final Calendar c = Calendar.getInstance();
        final int yy = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, matching what DatePickerDialog expects, so it is passed
        // through unchanged.
        final int mm = c.get(Calendar.MONTH);
        final int dd = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(MainActivity.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar cm = Calendar.getInstance();
                // The future-date check uses the picked date.
                cm.set(year, month, dayOfMonth);
                // set(year, month, day) keeps cm's current time of day, which was read before the
                // later new Date(). So picking today gives a moment no later than now and passes,
                // while tomorrow fails.
                long mill = cm.getTimeInMillis();
                Date startDate = new Date(mill);
                if (activity_code == null) {
                    if (startDate.after(new Date())) {
                        Toast.makeText(getActivity(), "You can not select future date.", Toast.LENGTH_LONG).show();
                    } else {
                        Calendar initial_cal_from = java.util.Calendar.getInstance();
                        initial_cal_from.set(year, month, dayOfMonth);
                        // The formatter applies the zero-based month itself, so month index 2 is
                        // written as 03.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        tv_set_date_walkin.setText(sdf.format(initial_cal_from.getTime()));
                    }
                } else {
                    if (startDate.after(new Date(System.currentTimeMillis()))) {
                        Toast.makeText(getActivity(), "You can not select future date.", Toast.LENGTH_LONG).show();
                    } else {
                        Calendar initial_cal_from = java.util.Calendar.getInstance();
                        // In the activity branch the picked date is written through the
                        // activity's view lookup rather than the field.
                        initial_cal_from.set(year, month, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        TextView textView = getActivity().findViewById(R.id.tv_set_date_walkin);
                        // If the activity's view tree has no view with this id, the date stays
                        // empty and submit keeps asking for one.
                        if (textView != null)
                            textView.setText(sdf.format(initial_cal_from.getTime()));
                    }
                }
            }
        }, yy, mm, dd);

        // The picker already stops future days, and onDateSet checks the date again.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

}
