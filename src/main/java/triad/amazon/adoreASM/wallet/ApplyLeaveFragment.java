/*
 * Lets the user request leave for a single day or a date range, and lists the leaves already
 * applied for. onCreateView inflates the layout, and bindView wires the tabs, spinners, calendar
 * icons and submit button before fetchAppliedLeaves loads the list over HTTP. The tabs and the day
 * spinner both write mDaySelection and switch which date fields are visible. The date pickers fill
 * the date EditTexts with yyyy-MM-dd text. On submit, submitLeaveRequest reads those fields
 * according to mDaySelection, validates them and hands them to applyLeave, which posts the request
 * and closes the fragment when the server reports success.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.LeaveListAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ViewLeaveModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Acts as the click listener for the three calendar icons and the submit button; onClick routes
 * each click by view id.
 */
public class ApplyLeaveFragment extends Fragment implements View.OnClickListener {
    /**
     * Tab containers for the single-day and range modes; the active tab gets full alpha and the
     * active background, and the other is dimmed to 0.7.
     */
    LinearLayout fullday_ll, multipleday_ll;
    /**
     * Labels inside the two tabs, recolored white for the active tab and black for the inactive
     * one.
     */
    MyTextView full, multiple;
    private View mView;
    private AddFragmentCallBack mListener;
    private Context mCtx;
    private DatePickerDialog mDatePickerDialog;
    private SimpleDateFormat mDateFormatter;
    /**
     * mDaySelection holds one of the literal strings compared in the spinner switch and in
     * submitLeaveRequest, so its text must match those literals exactly; the other strings are
     * filled from the form just before a request is sent.
     */
    private String mDaySelection, mFromDate, mToDate, mReason, mTimeType;
    private Spinner mLeaveDaysSpinner, mLeaveTimeSpinner;
    private LinearLayout mLeaveDateLinearLayout, mLeaveTimeLinearLayout, mLeaveDateRangeLinearLayout;
    private EditText mLeaveTimeEditText, mLeaveFromDateEditText, mLeaveToDateEditText, mLeaveDescriptionEditText;
    private ImageView mLeaveTimeImageView, mLeaveFromDateImageView, mLeaveToDateImageView;
    private Button mSubmitButton;
    /**
     * Separate dialogs for the range's start and end, so each picker keeps its own minimum date.
     */
    private DatePickerDialog mFromDatePickerDialog, mToDatePickerDialog;
    /**
     * Order sets spinner positions: position 0 is "Multiple Days", which is the spinner's initial
     * selection.
     */
    private String[] mLeaveDays = {"Multiple Days", "Full Day"};
    /**
     * Choices for the half-day time spinner, whose selected text is sent as leave_time.
     */
    private String[] mLeaveTime = {"First Half", "Second Half"};
    int ex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_apply_leave, container, false);
        // Must run after mView is assigned, since every lookup in bindView searches children of
        // mView.
        bindView();
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }
    private void bindView() {
        // The host activity serves as the context for adapters, dialogs and toasts; it stays null
        // until onCreateView runs.
        mCtx = getActivity();
        mView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
            }
        });
        full = mView.findViewById(R.id.full);
        multiple = mView.findViewById(R.id.multiple);
        mLeaveDaysSpinner = (Spinner) mView.findViewById(R.id.leave_apply_type_spinner);
        mLeaveDateLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_date_ll);
        mLeaveTimeLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_time_ll);
        mLeaveDateRangeLinearLayout = (LinearLayout) mView.findViewById(R.id.leave_apply_multiple_date_ll);
        mLeaveTimeSpinner = (Spinner) mView.findViewById(R.id.leave_apply_time_type_spinner);
        mLeaveTimeEditText = (EditText) mView.findViewById(R.id.leave_apply_date_et);
        mLeaveFromDateEditText = (EditText) mView.findViewById(R.id.leave_apply_fromdate_et);
        mLeaveToDateEditText = (EditText) mView.findViewById(R.id.leave_apply_todate_et);
        mLeaveDescriptionEditText = (EditText) mView.findViewById(R.id.leave_apply_description_et);
        mLeaveTimeImageView = (ImageView) mView.findViewById(R.id.leave_apply_date_img);
        mLeaveFromDateImageView = (ImageView) mView.findViewById(R.id.leave_apply_fromdate_img);
        mLeaveToDateImageView = (ImageView) mView.findViewById(R.id.leave_apply_todate_img);
        mSubmitButton = (Button) mView.findViewById(R.id.leave_apply_submit_button);
        // One shared formatter both writes the picked dates and parses the from date back in
        // showToDatePicker, so both sides must keep this pattern; the fixed locale keeps the text
        // the same on any device locale.
        mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Default mode before the user touches a tab or the spinner.
        mDaySelection = "Full Day";
        mLeaveDaysSpinner.setAdapter(new ArrayAdapter<String>(mCtx, android.R.layout.simple_spinner_dropdown_item, mLeaveDays));
        fullday_ll = mView.findViewById(R.id.fullday_ll);
        multipleday_ll = mView.findViewById(R.id.multiple_days_ll);
        // The single-day tab only hides the end-date field and icon; it leaves the single-date and
        // range layouts as they were, so after visiting the range tab the range's from date stays
        // on screen and serves as the single date.
        fullday_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeaveToDateEditText.setVisibility(View.GONE);
                mLeaveToDateImageView.setVisibility(View.GONE);
                fullday_ll.setAlpha(1f);
                multipleday_ll.setAlpha(0.7f);
                mDaySelection = "Full Day";
                fullday_ll.setBackgroundResource(R.drawable.attendance_tabs_background_active);
                multipleday_ll.setBackgroundResource(R.drawable.attendance_tabs_background);
                full.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));
                multiple.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));

            }
        });
        // The range tab shows the end-date field again and swaps the single-date layout for the
        // range layout.
        multipleday_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLeaveToDateEditText.setVisibility(View.VISIBLE);
                mLeaveToDateImageView.setVisibility(View.VISIBLE);
                mLeaveDateLinearLayout.setVisibility(View.GONE);
                mLeaveDateRangeLinearLayout.setVisibility(View.VISIBLE);
                multipleday_ll.setAlpha(1f);
                fullday_ll.setAlpha(0.7f);
                mDaySelection = "Multiple Days";
                multipleday_ll.setBackgroundResource(R.drawable.attendance_tabs_background_active);
                fullday_ll.setBackgroundResource(R.drawable.attendance_tabs_background);
                multiple.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));
                full.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.black));

            }
        });
        //spinner to check and select leave days
        Log.e("selected string is ", "" + mLeaveDaysSpinner.getSelectedItem());
        // This listener writes the same mDaySelection as the two tabs, so whichever of them ran
        // last decides which branch submitLeaveRequest takes.
        mLeaveDaysSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                mDaySelection = adapterView.getItemAtPosition(position).toString();
                Log.e("spinner value is  ", "" + mDaySelection);
                // Each case clears the fields it is about to show, so a date or reason typed in
                // the previous mode is not carried into the new one.
                switch (mDaySelection) {
                    case "Full Day":
                        mLeaveTimeEditText.setText("");
                        mLeaveDescriptionEditText.setText("");
                        mLeaveDateLinearLayout.setVisibility(View.VISIBLE);
                        mLeaveTimeLinearLayout.setVisibility(View.GONE);
                        mLeaveDateRangeLinearLayout.setVisibility(View.GONE);
                        mSubmitButton.setVisibility(View.VISIBLE);
                        break;
                    case "Half Day":
                        mLeaveTimeEditText.setText("");
                        mLeaveDescriptionEditText.setText("");
                        mLeaveDateLinearLayout.setVisibility(View.VISIBLE);
                        mLeaveTimeLinearLayout.setVisibility(View.VISIBLE);
                        mLeaveDateRangeLinearLayout.setVisibility(View.GONE);
                        mSubmitButton.setVisibility(View.VISIBLE);
                        // The half-day time spinner receives its items only here, when half day is
                        // chosen.
                        mLeaveTimeSpinner.setAdapter(new ArrayAdapter<String>(mCtx, android.R.layout.simple_spinner_dropdown_item, mLeaveTime));
                        break;
                    case "Multiple Days":
                        mLeaveFromDateEditText.setText("");
                        mLeaveToDateEditText.setText("");
                        mLeaveDescriptionEditText.setText("");
                        mLeaveDateLinearLayout.setVisibility(View.GONE);
                        mLeaveTimeLinearLayout.setVisibility(View.GONE);
                        mLeaveDateRangeLinearLayout.setVisibility(View.VISIBLE);
                        mSubmitButton.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // The loop overwrites mDaySelection on every pass, so it ends at the last entry of
                // mLeaveDays; with two entries, index 1 leaves it at "Full Day".
                for (int index = 0; index < mLeaveDays.length; index++) {
                    mDaySelection = adapterView.getItemAtPosition(index).toString();
                    Log.e("spinner tow", "" + mDaySelection);
                }
            }
        });

        mLeaveTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                mTimeType = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // All three calendar icons and the submit button go through this class's onClick.
        mLeaveTimeImageView.setOnClickListener(this);
        mLeaveFromDateImageView.setOnClickListener(this);
        mLeaveToDateImageView.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);

        // The leaves applied so far; a row opens AppliedLeaveViewerFragment to cancel it.
        RecyclerView appliedLeaves = mView.findViewById(R.id.applied_leave_list);
        appliedLeaves.setLayoutManager(new LinearLayoutManager(mCtx));
        // The list is requested once, each time the view is built.
        fetchAppliedLeaves(appliedLeaves);
    }

    /**
     * Posts the user's unique code and fills the given RecyclerView with the leaves the server
     * returns.
     */
    private void fetchAppliedLeaves(final RecyclerView appliedLeaves) {
        JSONObject body = new JSONObject();
        try {
            // The unique code from preferences identifies the user; if putting it fails, the trace
            // is printed and the body is sent without it.
            body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback may arrive off the main thread, which is why the adapter is set inside
        // runOnUiThread.
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://leave-service.example/api/asm/leave/list", body.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String string) {
                try {
                    // Gson maps the "data" array onto ViewLeaveModel objects; a non-JSON reply or
                    // a missing "data" key throws, the trace is printed and the list stays empty.
                    final ViewLeaveModel[] leaves = new Gson().fromJson(new JSONObject(string).getJSONArray("data").toString(), ViewLeaveModel[].class);
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The array is wrapped in a new ArrayList before it is handed to the
                            // adapter.
                            appliedLeaves.setAdapter(new LeaveListAdapter(MainActivity.context, new ArrayList<ViewLeaveModel>(Arrays.asList(leaves))));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network failure is ignored, so the list simply stays empty.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Opens a picker for the single leave date, starting no earlier than the first day leave may
     * be taken.
     */
    private void showDatePicker() {
        Calendar calendar1 = Calendar.getInstance();

        try {
            // The stored time uses a pattern with no separator between the date and the hour; if
            // the preference cannot be parsed, the exception is swallowed and the device's current
            // time is used instead.
            String dateString = PreferenceConfigration.getPreference("time");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
            Date date = format.parse(dateString);
            calendar1.setTime(date);

        } catch (Exception e) {

        }
        // check if hour is more than 11 then show tomorrow date
        boolean isAfternoon = calendar1.get(Calendar.HOUR_OF_DAY) >= 12;
        // From noon on, the earliest selectable day moves to tomorrow: a stored hour of 14 gives
        // isAfternoon true and adds one day, while an hour of 11 keeps today.
        if (isAfternoon) {
            calendar1.add(Calendar.DATE, 1);
        }

        final int year = calendar1.get(Calendar.YEAR);
        final int monthOfYear = calendar1.get(Calendar.MONTH);
        final int dayOfMonth = calendar1.get(Calendar.DAY_OF_MONTH);

        // The dialog opens on the computed earliest day; the listener's parameters shadow the
        // outer year, month and day with the user's pick.
        mDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                //get millis from date selected
                // show date in ui
                Calendar tempCalender = Calendar.getInstance();
                tempCalender.set(year, monthOfYear, dayOfMonth);
                long timeInMillis = tempCalender.getTimeInMillis();
                Date tempDate = new Date(timeInMillis);


                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(year, monthOfYear, dayOfMonth);
                // DatePicker and Calendar both count months from 0, so picking the third month
                // gives monthOfYear 2, which the formatter prints as 03; the current time of day
                // set on newCalendar is dropped by the date-only pattern.
                mLeaveTimeEditText.setText(mDateFormatter.format(newCalendar.getTime()));

            }
        }, year, monthOfYear, dayOfMonth);
        // The minimum includes calendar1's time of day, and earlier days cannot be chosen.
        mDatePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        mDatePickerDialog.show();
    }

    private void showFromDatePicker() {
        // Clearing the end date forces it to be picked again, so it is never left earlier than a
        // newly chosen start date.
        mLeaveToDateEditText.setText("");
        Calendar calendar1 = Calendar.getInstance();

        try {
            String dateString = PreferenceConfigration.getPreference("time");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
            Date date = format.parse(dateString);
            calendar1.setTime(date);

        } catch (Exception e) {

        }
        // check if hour is more than 11 then show tomorrow date
        boolean isAfternoon = calendar1.get(Calendar.HOUR_OF_DAY) >= 12;
        if (isAfternoon) {
            calendar1.add(Calendar.DATE, 1);
        }

        final int year = calendar1.get(Calendar.YEAR);
        final int monthOfYear = calendar1.get(Calendar.MONTH);
        final int dayOfMonth = calendar1.get(Calendar.DAY_OF_MONTH);

        mFromDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                //get millis from date selected
                // show date in ui
                Calendar tempCalender = Calendar.getInstance();
                tempCalender.set(year, monthOfYear, dayOfMonth);
                long timeInMillis = tempCalender.getTimeInMillis();
                Date tempDate = new Date(timeInMillis);


                Calendar newCalendar = Calendar.getInstance();
                newCalendar.set(year, monthOfYear, dayOfMonth);
                mLeaveFromDateEditText.setText(mDateFormatter.format(newCalendar.getTime()));
            }
        }, year, monthOfYear, dayOfMonth);
        // Same earliest-day rule as the single-date picker.
        mFromDatePickerDialog.getDatePicker().setMinDate(calendar1.getTimeInMillis());
        mFromDatePickerDialog.show();
    }

    private void showToDatePicker() {
        // The end date can only be chosen after the start date, because the start date sets this
        // picker's minimum.
        if (mLeaveFromDateEditText.getText().toString().equals("")) {
            Toast.makeText(mCtx, "Please select the date from when you want to take the leave", Toast.LENGTH_LONG).show();
        } else {
            String startDate = mLeaveFromDateEditText.getText().toString();
            Date tempDate = null;
            try {
                // Reads the start date back with the same yyyy-MM-dd pattern the from-date picker
                // used to write it.
                tempDate = mDateFormatter.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The dialog opens on today's date, while its minimum comes from the parsed start
            // date.
            final Calendar calendar = Calendar.getInstance();
            final int year = calendar.get(Calendar.YEAR);
            final int monthOfYear = calendar.get(Calendar.MONTH);
            final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


            mToDatePickerDialog = new DatePickerDialog(mCtx, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        //get millis from date selected
                        Calendar tempCalender = Calendar.getInstance();
                        tempCalender.set(year, monthOfYear, dayOfMonth);
                        long timeInMillis = tempCalender.getTimeInMillis();
                        Date tempDate = new Date(timeInMillis);
                        try {
                            //compare selected date with from date and show error if to date is before from date
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            // The start date parses to midnight, and the picked date carries the
                            // current time of day, so picking the same day as the start counts as
                            // after it and is accepted; only an earlier day is rejected, and the
                            // field then keeps its previous text.
                            if (tempDate.before(format.parse(mLeaveFromDateEditText.getText().toString()))) {
                                Toast.makeText(getActivity(), "Invalid date selected", Toast.LENGTH_LONG).show();
                                return;
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //show date in ui
                        Calendar newCalendar = Calendar.getInstance();
                        newCalendar.set(year, monthOfYear, dayOfMonth);
                        mLeaveToDateEditText.setText(mDateFormatter.format(newCalendar.getTime()));


                }

            }, year, monthOfYear, dayOfMonth);
            // Days before the start date are hidden in the picker as well as being rejected in
            // onDateSet.
            mToDatePickerDialog.getDatePicker().setMinDate(tempDate.getTime());
            mToDatePickerDialog.show();
        }
    }
//handle condition for all three days in leave Types
    private void submitLeaveRequest() {



        // The three checks are separate ifs, but none of them changes mDaySelection, so at most
        // one branch runs; any other value sends nothing.
        if (mDaySelection.equals("Multiple Days")) {
            mFromDate = mLeaveFromDateEditText.getText().toString();
            mToDate = mLeaveToDateEditText.getText().toString();
            mReason = mLeaveDescriptionEditText.getText().toString();
            mTimeType = "";

            // Checks run in order and only the first missing value is reported, so a form lacking
            // both dates shows only the from-date message.
            if (mFromDate == null || mFromDate.isEmpty()) {
                Toast.makeText(mCtx, "Please select from date", Toast.LENGTH_SHORT).show();
            } else if (mToDate == null || mToDate.isEmpty()) {
                Toast.makeText(mCtx, "Please select to date", Toast.LENGTH_SHORT).show();
            } else if (mReason == null || mReason.isEmpty()) {
                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
            } else {
                // The unique code stored in preferences identifies the user in the request.
                applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
            }
        }

        if (mDaySelection.equals("Half Day")) {
            // A half day covers a single date, so the same text is sent as both leave_from and
            // leave_to.
            mFromDate = mLeaveTimeEditText.getText().toString();
            mToDate = mLeaveTimeEditText.getText().toString();
            // The time type is read from the time spinner when the form is submitted, replacing
            // any earlier value.
            mTimeType = mLeaveTimeSpinner.getSelectedItem().toString();
            mReason = mLeaveDescriptionEditText.getText().toString();
            if (mFromDate == null || mFromDate.isEmpty()) {
                Toast.makeText(mCtx, "Please select date", Toast.LENGTH_SHORT).show();
            }
            else if (mReason == null || mReason.isEmpty()) {
                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
            } else {
                applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
                }
        }

        if (mDaySelection.equals("Full Day")) {
            // Full Day reads the date field that is shown (the single date after the spinner, the
            // range's from date after the tab) and sends it as both from and to.
            EditText shownDate = mLeaveDateLinearLayout.getVisibility() == View.VISIBLE ? mLeaveTimeEditText : mLeaveFromDateEditText;
            mFromDate = shownDate.getText().toString();
            mToDate = shownDate.getText().toString();
            // Single-day and range requests send an empty leave_time.
            mTimeType = "";
            mReason = mLeaveDescriptionEditText.getText().toString();
            if (mFromDate == null || mFromDate.isEmpty()) {
                Toast.makeText(mCtx, "Please select date", Toast.LENGTH_SHORT).show();
            }
            else if (mReason == null || mReason.isEmpty()) {
                Toast.makeText(mCtx, "Please provide reason for leave", Toast.LENGTH_SHORT).show();
            } else {
                    applyLeave(PreferenceConfigration.getPreference("uniquecode"), mDaySelection, mFromDate, mToDate, mReason, mTimeType);
                }
        }
    }//leave apply api
    /**
     * Serializes the six values into a JSON object and posts it; the reply's "status" field
     * decides what the user sees.
     */
    private void applyLeave(String uniqueCode, String leaveType, String leaveFrom, String leaveTo, String reason, String typeTime) {
        JSONStringer applyLeaveJSONStringer = null;
        try {
            // Keys are written in this order and values go through as given; an empty leave_time
            // is sent as an empty string.
            applyLeaveJSONStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(uniqueCode)
                    .key("leave_type").value(leaveType)
                    .key("leave_from").value(leaveFrom)
                    .key("leave_to").value(leaveTo)
                    .key("leave_reason").value(reason)
                    .key("leave_time").value(typeTime)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stringer stays null only if building the JSON threw, and then no request is made.
        if (applyLeaveJSONStringer != null) {
            OKhttpConnect.doPosttRequestWithLoader("https://leave-service.example/api/asm/leave/request", applyLeaveJSONStringer.toString(), new HTTPcallback() {
                @Override
                public void onResponse(String string) {
                    Log.e("View Leave list", "" + string);
                    // An empty or null reply is ignored without any message.
                    if (string != null && !string.isEmpty()) {
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(string);
                            // getString throws when "status" or "message" is missing, and the
                            // catch below then prints the trace without informing the user.
                            String status = jObject.getString("status");
                            final String restartAppMsg = jObject.getString("message");
                            // Status "0" shows the server's message as a snackbar and leaves the
                            // form open.
                            if (status.equals("0")) {
                                UtilityMethods.ShowSnackBarNotification(restartAppMsg);
                            } else if (status.equals("-1")) {
                                final String msg;
                                msg = jObject.getString("message");
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (msg.equalsIgnoreCase(restartAppMsg)) {
                                            UtilityMethods.requestDialog(restartAppMsg);
                                        }
                                    }
                                });

                            } else if (status.equals("2")) {
                                // Status "2" is the success path; its text comes from "data"
                                // rather than "message". Any other status shows nothing.
                                final String applyLeavemsg;
                                applyLeavemsg = jObject.getString("data");
                                ((Activity) (MainActivity.context)).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification(applyLeavemsg);
                                        // Hiding the button stops a second submission while the
                                        // fragment is being popped.
                                        mSubmitButton.setVisibility(View.GONE);
                                        // Closing the fragment returns the user to the previous
                                        // screen once the request is accepted.
                                        final FragmentManager fm = ((MainActivity) MainActivity.context).getSupportFragmentManager();
                                        if (fm != null)
                                            fm.popBackStack();
                                    }
                                });

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                // A network failure is ignored, so the form stays open and no message is shown.
                @Override
                public void onFailure(Call call, IOException e) {


                }
            });
        }
    }



    @Override
    public void onClick(View v) {
        // Each id maps to one action: the single-date picker, the start or end picker, or
        // submission.
        switch (v.getId()) {
            case R.id.leave_apply_date_img:
                showDatePicker();
                ex=1;
                break;
            case R.id.leave_apply_fromdate_img:
                showFromDatePicker();
                break;
            case R.id.leave_apply_todate_img:
                showToDatePicker();
                break;
            case R.id.leave_apply_submit_button:
                submitLeaveRequest();
                break;
        }
    }
}
