/*
 * Shows one leave request to a reviewer and lets them approve it or reject it, either whole or for
 * chosen days. The arguments read in onCreate fill the header, then dataRequest posts the leave id
 * and, when the reply arrives, builds a per-day list adapter and fills in the date range, code,
 * name and reason on the UI thread. The approve and reject buttons call add. It either posts a
 * status change for the whole leave or, for a reject with ticked days, hands those dates to
 * rejectMultiple. A successful reply to either post pops the fragment off the back stack, and the
 * role value picks the response model, adapter and labels used.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.DAMLeaveListAdpater;
import triad.amazon.adoreASM.adapters.LeaveListAdpater;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.WorkforeDAMleaveModel;
import triad.amazon.adoreASM.models.WorkforeKreleaveModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class WorkforeKreLeaveStatus extends Fragment {

    /**
     * Static, so the value from the most recently created instance's arguments is shared by every
     * instance and read later by the network callbacks; onCreateView calls equals on it, so it
     * must be set before then.
     */
    public static String role;
    /**
     * Copied from the arguments in onCreate; onCreateView calls equals on status, and krecode is
     * sent as both are_code and dam_id in the posts.
     */
    private String krecode,krename,leaveid,leavefrom,leaveto,status,date;
    private View rootView;
    TextView storeTV,storenameTv,dateTv,reasonsTv;
    ListView listView;
    private ArrayList<String> leaveDayStatuses = new ArrayList<>();
    /**
     * Both stay null until a leave-data reply is handled; add treats null as data not loaded yet,
     * and getCheckedDates reads the rows' checked state from them. leaveListAdpater is built for
     * role "are", damLeaveListAdpater for any other role.
     */
    LeaveListAdpater leaveListAdpater;
    DAMLeaveListAdpater damLeaveListAdpater;

    public WorkforeKreLeaveStatus() {
        // Required empty public constructor
    }
    /**
     * Reads every request field from the arguments bundle; with no arguments they all stay null,
     * so the caller must supply at least role and status for onCreateView to run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            krecode = getArguments().getString("krecode");
            krename = getArguments().getString("krename");
            leaveid = getArguments().getString("leaveid");
            leavefrom = getArguments().getString("leavefrom");
            leaveto = getArguments().getString("leaveto");
            status = getArguments().getString("status");
            date = getArguments().getString("date");
            role = getArguments().getString("role");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_workforce_leave, container, false);


        listView = (ListView)rootView.findViewById(R.id.leavesDayslist);
        // Multiple choice mode lets several day rows be ticked, which add uses to reject only some
        // days.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        TextView listTitleTv = (TextView)rootView.findViewById(R.id.listTitle);
        TextView h1 = (TextView)rootView.findViewById(R.id.h1);
        TextView h2 = (TextView)rootView.findViewById(R.id.h2);

        TextView heading1 = (TextView)rootView.findViewById(R.id.heading1);
        TextView heading2 = (TextView)rootView.findViewById(R.id.heading2);
        // For the dam role the labels switch to DAM, and the third and fourth header columns plus
        // the day list and its title are hidden.
        if(role.equals("dam")) {
            heading1.setText("DAM ID");
            heading2.setText("DAM Name");
            rootView.findViewById(R.id.heading3).setVisibility(View.GONE);
            rootView.findViewById(R.id.heading4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header3).setVisibility(View.GONE);
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            listTitleTv.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

        storeTV = (TextView)rootView.findViewById(R.id.h3);
        storenameTv = (TextView)rootView.findViewById(R.id.h4);
        dateTv = (TextView)rootView.findViewById(R.id.date);
        reasonsTv = (TextView)rootView.findViewById(R.id.reason);

        MyTextView headingTv = (MyTextView)rootView.findViewById(R.id.heading);
        TextView rqt_date = (TextView)rootView.findViewById(R.id.rqt_date);
        rqt_date.setText("Applied on "+date);
        h1.setText(krecode);
        h2.setText(krename);
        headingTv.setText("Leave Id : "+leaveid+" "+status);


        // Approve always posts a whole-leave status change through add.
        Button button = (Button)rootView.findViewById(R.id.appproved);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add("Approved");
            }
        });
        // A leave that is already approved cannot be approved again from here.
        if(status.equals("Approved")) {
            button.setVisibility(View.GONE);
        }

        // Reject goes through add, which rejects only the ticked days when any are ticked and the
        // whole leave otherwise.
        Button button2 = (Button)rootView.findViewById(R.id.reject);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add("Reject");
            }
        });
        // A cancelled or rejected leave offers no further reject.
        if(status.equals("Cancelled") || status.equals("Reject")) {
            button2.setVisibility(View.GONE);
        }

        // For those statuses the day list and its title are hidden as well.
        if(status.equals("Cancelled") || status.equals("Reject")) {
            listTitleTv.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
        }

        // Without a leave id nothing is fetched, so both adapters stay null and a reject only
        // shows "wait".
        if(leaveid != null) {
            dataRequest();
        }

        return rootView;
    }

    /**
     * Builds a full-screen confirm dialog on MainActivity.context; Yes calls add with Reject, so
     * ticked days still narrow the reject, and then closes the dialog. A touch outside closes it
     * without posting anything.
     */
    public void MessageDialog() {
        final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
        mDailog.setCanceledOnTouchOutside(true);
        mDailog.setContentView(R.layout.retry_dialog);
        mDailog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        AppCompatTextView headingTv = (AppCompatTextView) mDailog.findViewById(R.id.heading);
        headingTv.setText("Do you want to reject leave completely?");
        Button yes = (Button) mDailog.findViewById(R.id.yes);
        yes.setText("Yes");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add("Reject");
                mDailog.cancel();
            }
        });
        mDailog.show();
    }

    /**
     * Posts a new status for the leave. For Reject, the adapter for the role is checked first: a
     * null one means the leave data has not arrived, so it shows "wait" and stops. If any rows are
     * ticked, only those dates go to rejectMultiple; otherwise, and always for Approved, the whole
     * leave goes to the change-leave-status endpoint.
     */
    private void add(String status) {
        if(status.equals("Reject")) {
            if(role.equals("dam")) {
                if(damLeaveListAdpater == null) {
                    UtilityMethods.ShowSnackBarNotification("wait");
                    return;
                }
            }else {
                if(leaveListAdpater == null) {
                    UtilityMethods.ShowSnackBarNotification("wait");
                    return;
                }
            }


            // Some dates are checked: reject only those
            if(!getCheckedDates().toString().equals("[]")) {
                // An empty JSONArray prints as "[]", so reaching here means at least one row is
                // ticked; the array is built a second time for the call.
                rejectMultiple(getCheckedDates());
                return;
            }
        }

        // put errors are only logged, and whatever was already put is still sent.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("leaveid", leaveid);
            // Here date_array carries the status word rather than dates; a list of dates is sent
            // only by rejectMultiple.
            jsonObject.put("date_array", status);
            // The same code goes under both are_code and dam_id, so one body serves either role.
            jsonObject.put("are_code", krecode);
            jsonObject.put("dam_id", krecode);
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OKhttpConnect.doPosttRequestWithLoader( "https://workforce-api.example/api/asm/workforce/change-leave-status", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A literal "null" or an empty body counts as a failed fetch.
                if ("null".equals(response) || response.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Error while fetching");
                } else {
                    try {
                        JSONObject json = new JSONObject(response);
                        String message = json.getString("msg");
                        // errorflag "true" means the server refused the change, and its msg is
                        // shown; any other value counts as success.
                        String status = json.getString("errorflag");
                        if (status.equals("true")) {
                            UtilityMethods.ShowSnackBarNotification("Submission failed, "+json.getString("msg"));
                        } else {
                            UtilityMethods.ShowSnackBarNotification(message+" Submmited");

                            // Popping the back stack touches the fragment manager, so it is posted
                            // to MainActivity's UI thread and only when that context is set.
                            if(MainActivity.context != null)
                                ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(((MainActivity)MainActivity.context).getSupportFragmentManager() != null)
                                            ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                });

                        }
                    } catch (Exception e) {
                    }
                }
            }
            // A reply that fails to parse, or a network failure, shows the user nothing.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        }) ;
    }

    /**
     * Cancels only the given dates of the leave through cancel-leave. The leave id goes under both
     * leaveid and leave_id, and the code under both are_code and dam_id.
     */
    private void rejectMultiple(JSONArray finalLeaves) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("leaveid", leaveid);
            jsonObject.put("are_code", krecode);
            jsonObject.put("leave_id", leaveid);
            jsonObject.put("date_array", finalLeaves);
            jsonObject.put("dam_id", krecode);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OKhttpConnect.doPosttRequestWithLoader( "https://workforce-api.example/api/asm/workforce/cancel-leave", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // Same empty-reply check as in add.
                if ("null".equals(response) || response.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Error while fetching");
                } else {
                    try {
                        JSONObject json = new JSONObject(response);
                        String message = json.getString("message");
                        String status = json.getString("status");
                        // This endpoint replies in another shape: status "2" is success, its data
                        // text is shown and the back stack is popped; any other status shows the
                        // message field as a failure.
                        if (status.equals("2")) {
                            UtilityMethods.ShowSnackBarNotification(""+json.getString("data"));

                            if(MainActivity.context != null)
                                ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(((MainActivity)MainActivity.context).getSupportFragmentManager() != null)
                                            ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                                    }
                                });

                        } else {
                            UtilityMethods.ShowSnackBarNotification("Submission failed, "+message);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {

            }
        }) ;
    }

    /**
     * Collects the date of each ticked row, in list order, from the adapter for the role:
     * damLeaveListAdpater for "dam" and leaveListAdpater otherwise. For example, three day rows
     * with only the second ticked give a one-element array holding the second day's date. The
     * adapter must be non-null, which add checks before calling; a null or empty data array gives
     * an empty result.
     */
    private JSONArray getCheckedDates() {
        final JSONArray finalLeaves = new JSONArray();
        if(role.equals("dam")) {
            if(damLeaveListAdpater.data != null && damLeaveListAdpater.data.length > 0) {
                for (int i = 0; i < damLeaveListAdpater.data.length; i++) {
                    if (damLeaveListAdpater.data[i].isChecked())
                        finalLeaves.put(damLeaveListAdpater.data[i].getDate());
                }
            }
        }else {
            if (leaveListAdpater.data != null && leaveListAdpater.data.length > 0) {
                for (int i = 0; i < leaveListAdpater.data.length; i++) {
                    if (leaveListAdpater.data[i].isChecked())
                        finalLeaves.put(leaveListAdpater.data[i].getDate());
                }
            }
        }
        return finalLeaves;
    }

    /**
     * Posts the uniquecode preference and the leave id to leave-data and fills the screen from the
     * reply. Role "are" parses it as WorkforeKreleaveModel and shows the retailer code and name;
     * any other role parses it as WorkforeDAMleaveModel and shows the DAM code and name.
     */
    public void dataRequest() {

        JSONStringer dealerStocksobj = null;
        try {
            // Yields a body of the form {"uniquecode": ..., "leave_id": ...}; a JSONException is
            // only logged.
            dealerStocksobj =
                    new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).key("leave_id").value(leaveid).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://workforce-api.example/api/asm/workforce/leave-data", dealerStocksobj.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                // Gson returns null for an empty body, which skips the per-day loop and the view
                // update.
                if(role.equals("are")) {
                    Gson gson = new Gson();
                    WorkforeKreleaveModel data = gson.fromJson(response, new TypeToken<WorkforeKreleaveModel>() {
                    }.getType());
                    WorkforeKreleaveModel.Data finalLeaveData = null;
                    WorkforeKreleaveModel.Leave_array[] finalLeaveArray = null;
                    if (data != null) {
                        finalLeaveData = data.getData();
                        finalLeaveArray = data.getLeave_array();
                        if (finalLeaveArray != null && finalLeaveArray.length > 0) {
                            for (int i = 0; i < finalLeaveArray.length; i++) {
                              // leaveDayStatuses is only appended to. Each response adds one "date status"
                              // entry per day, and nothing shown here clears it.
                              leaveDayStatuses.add(finalLeaveArray[i].getDate() + " " +finalLeaveArray[i].getStatus());
                            }
                        }
                    }
                    // The view update runs only when the reply has a data object and onCreateView
                    // has already bound the views.
                    if (finalLeaveData != null && storeTV != null && listView != null) {
                        final WorkforeKreleaveModel.Leave_array[] finalLeaveArray1 = finalLeaveArray;
                        final WorkforeKreleaveModel.Data finalLeaveData1 = finalLeaveData;
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The adapter is set before the dates are parsed, so a date
                                    // that fails to parse still shows the day list but leaves the
                                    // date range, code, name and reason texts unchanged.
                                    leaveListAdpater = new LeaveListAdpater(MainActivity.context, R.layout.leave_list, finalLeaveArray1);
                                    listView.setAdapter(leaveListAdpater);

                                    // Each yyyy-MM-dd value is printed with the full month name in
                                    // the default locale, a two-digit day and a four-digit year,
                                    // and the from and to dates are joined with " - ".
                                    SimpleDateFormat spf = new SimpleDateFormat("MMMM dd yyyy");
                                    String fromdate = spf.format(new SimpleDateFormat("yyyy-MM-dd").parse(finalLeaveData1.getLeave_from()));
                                    String todate = spf.format(new SimpleDateFormat("yyyy-MM-dd").parse(finalLeaveData1.getLeave_to()));
                                    dateTv.setText(fromdate+" - "+todate);
                                    dateTv.setVisibility(View.VISIBLE);
                                    storeTV.setText(finalLeaveData1.getRetailer_code());
                                    storenameTv.setText(finalLeaveData1.getRetailer_name());
                                    reasonsTv.setText("Reason : "+finalLeaveData1.getReason());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                else {
                    Gson gson = new Gson();
                    // Same steps as the "are" branch, using the DAM model's classes.
                    WorkforeDAMleaveModel data = gson.fromJson(response, new TypeToken<WorkforeDAMleaveModel>() {
                    }.getType());
                    WorkforeDAMleaveModel.Data finalLeaveData2 = null;
                    WorkforeDAMleaveModel.Leave_array[] finalLeaveArray2 = null;
                    if (data != null) {
                        finalLeaveData2 = data.getData();
                        finalLeaveArray2 = data.getLeave_array();
                        if (finalLeaveArray2 != null && finalLeaveArray2.length > 0) {
                            for (int i = 0; i < finalLeaveArray2.length; i++) {
                                // Builds the same "date status" strings as the "are" branch.
                                leaveDayStatuses.add(finalLeaveArray2[i].getDate() + " " +finalLeaveArray2[i].getStatus());
                            }
                        }
                    }
                    if (finalLeaveData2 != null && storeTV != null && listView != null) {
                        final WorkforeDAMleaveModel.Leave_array[] finalLeaveArray1 = finalLeaveArray2;
                        final WorkforeDAMleaveModel.Data finalLeaveData1 = finalLeaveData2;
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Only this branch assigns damLeaveListAdpater, which the dam
                                    // role needs before a reject can go ahead.
                                    damLeaveListAdpater = new DAMLeaveListAdpater(MainActivity.context, R.layout.leave_list, finalLeaveArray1);
                                    listView.setAdapter(damLeaveListAdpater);

                                    SimpleDateFormat spf = new SimpleDateFormat("MMMM dd yyyy");
                                    String fromdate = spf.format(new SimpleDateFormat("yyyy-MM-dd").parse(finalLeaveData1.getLeave_from()));
                                    String todate = spf.format(new SimpleDateFormat("yyyy-MM-dd").parse(finalLeaveData1.getLeave_to()));
                                    dateTv.setText(fromdate+" - "+todate);
                                    dateTv.setVisibility(View.VISIBLE);
                                    // The DAM code and name fill the slots that show the retailer
                                    // code and name for the "are" role.
                                    storeTV.setText(finalLeaveData1.getDam_code());
                                    storenameTv.setText(finalLeaveData1.getDam_name());
                                    reasonsTv.setText("Reason : "+finalLeaveData1.getReason());

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
            // Network failures are ignored, so the screen keeps only the header filled from the
            // arguments.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

}
