/*
 * Lists the walk-ins recorded for one activity and opens the add-walk-in form while the activity
 * is still running. onCreate reads the arguments, and onCreateView inflates and wires the view
 * only once, caching it in view. On every call it then posts the activity code to the walk-in list
 * endpoint. The response is parsed with Gson and turned into rows of string maps in walkinsArray,
 * the same list the adapter was built on. Adding a walk-in is blocked by a status other than
 * "Active" and by a date-range check against the dashboard's start and end dates.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ActivityWalkinAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ActivityWalkinModel;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ActivityWalkinFragment extends Fragment implements AdapterCommand {


    /**
     * Filled from the arguments in onCreate. A null status skips the expiry check on the add
     * button.
     */
    private String storeId, storeName,activity_code, status;
    private View mRootView;
    private View view;
    private ActivityWalkinAdapter adapter1;
    ListView listView;
    PJPmodel pjPmodel;
    /**
     * Each map is one row of the walk-in table. The adapter is built on this exact list, so it
     * must be refilled in place.
     */
    ArrayList<HashMap<String, String>> walkinsArray = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read in onCreate, which runs before onCreateView, so the click handlers always see these
        // values.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            activity_code = getArguments().getString("activity_code");
            status = getArguments().getString("status");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its listeners are built once. Later calls reuse them and only refetch the
        // data.
        if (view == null) {


            view = inflater.inflate(R.layout.activty_fragment_store_walkin, container, false);
            listView = view.findViewById(R.id.listview);
            final ImageView add_image = view.findViewById(R.id.add_image);
            add_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (status != null && !status.equals("Active")) {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //Get DateTime
                    Calendar calendar = Calendar.getInstance();
                    // The current time defaults to the device clock. It is replaced by the "time"
                    // preference parsed as date and time with no separator between them. If the
                    // preference is missing or unparsable, the device clock is kept without any
                    // message.
                    try {


                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
                        Date date = format.parse(PreferenceConfigration.getPreference("time"));
                        calendar.setTime(date);


                    } catch (Exception e) {

                    }
                    //Get From Date
                    Calendar calendar_startDate = Calendar.getInstance();
                    // The start date comes from ActivityDashboardFragment's static field. If it is
                    // null or unparsable, the start stays at the current moment.
                    try {


                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date coderequestdateFrom = df.parse(ActivityDashboardFragment.start_date);
                        calendar_startDate.setTime(coderequestdateFrom);


                    } catch (Exception e) {

                    }

                    //Get TO Date
                    Calendar calendar_endDate = Calendar.getInstance();
                    // The end date is handled the same way. If it fails to parse, the end falls
                    // back to the current moment.
                    try {


                        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Date coderequestdateTo = df2.parse(ActivityDashboardFragment.end_date);

                        calendar_endDate.setTime(coderequestdateTo);


                    } catch (Exception e) {

                    }
                    long time_TO_long = (calendar.getTimeInMillis());
                    Date time_TO_Date = new Date(time_TO_long);

                    long date_FROM_long = (calendar_startDate.getTimeInMillis());
                    Date date_FROM_Date = new Date(date_FROM_long);

                    long date_TO_long = (calendar_endDate.getTimeInMillis());
                    Date date_TO_Date = new Date(date_TO_long);

                    // The strict after/before test alone would reject the end day itself, because
                    // the parsed end date is midnight and any time that day is after it. Comparing
                    // the formatted day strings lets both boundary days through.
                    SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // allowed when the current time lies within the activity's start and end dates, both inclusive
                    if ((time_TO_Date.after(date_FROM_Date) && time_TO_Date.before(date_TO_Date)) || sdf.format(time_TO_Date).equals(sdf.format(date_FROM_Date)) ||
                            sdf.format(time_TO_Date).equals(sdf.format(date_TO_Date))) {



                        // Only the activity code and status are handed to the add form.
                        CustomerWalkinFragment fragment = new CustomerWalkinFragment();

                        Bundle b = new Bundle();
                        b.putString("activity_code", activity_code);
                        b.putString("status", status);

                        fragment.setArguments(b);
                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "StoreAddWalkin", "StoreAddWalkin");


                    } else {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();

                    }


                }
            });
            view.findViewById(R.id.add_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the text runs the add icon's click handler, so both go through the
                    // same expiry and date checks.
                    add_image.callOnClick();
                }
            });
            // Sets the column headers before the adapter is bound to the list.
            settingtable(4);
            setting();
        }
        // Runs on every view creation, so returning to this screen reloads the walk-in list.
        dataRequest();

        return view;
    }

    private void dataRequest() {
        JSONObject object = null;
        try {
            object = new JSONObject();
            object.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            object.put("activity_id", activity_code);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Gson returns null for an empty body, and both branches below then skip, leaving the list
        // unchanged.
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/activity/walkin-list", object.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                final ActivityWalkinModel activityWalkinModel = new Gson().fromJson(response, new TypeToken<ActivityWalkinModel>() {
                }.getType());
                // Status "1" means success. The rows are built on the UI thread from the model's
                // data.
                if (activityWalkinModel != null && activityWalkinModel.getStatus().equals("1")) {

                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // walkinsArray is refilled in place, on the UI thread that lays the
                            // list out, because the adapter holds this same list and would not
                            // see a replaced one.
                            walkinsArray.clear();
                            UtilityMethods.activityWalkinModel(walkinsArray, activityWalkinModel.getData());
                            if (adapter1 != null) {
                                adapter1.notifyDataSetChanged();
                            }
                        }
                    });
                } else if (activityWalkinModel != null) {
                    // On any other status, only the server's message is shown, and the current
                    // rows stay as they were.
                    UtilityMethods.ShowSnackBarNotification("" + activityWalkinModel.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Hides the fifth header, clears the table title and labels the four columns as Date, Name,
     * Count and ROLE.
     */
    void settingtable(int tablename) {
        view.findViewById(R.id.header5).setVisibility(View.GONE);
        ((MyTextView) view.findViewById(R.id.table_header)).setText("");

        ((MyTextView) view.findViewById(R.id.h1)).setText("Date");
        ((MyTextView) view.findViewById(R.id.h2)).setText("Name");
        ((MyTextView) view.findViewById(R.id.h3)).setText("Count");
        ((MyTextView) view.findViewById(R.id.h4)).setText("ROLE");
    }


    /**
     * Builds the adapter only once, over walkinsArray, and binds it to the list on each call.
     */
    private void setting() {
        if (adapter1 == null) {
            adapter1 = new ActivityWalkinAdapter(MainActivity.context, walkinsArray, this);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }
        adapter1.notifyDataSetChanged();
    }


    /**
     * The adapter's row commands are received here, but all three bodies are empty, so row actions
     * have no effect on this screen.
     */
    @Override
    public void callback_1(HashMap<String, String> selectedData) {

    }

    @Override
    public void callback_2() {

    }

    @Override
    public void callback_3() {

    }

}
