/*
 * Shows the leads recorded against one activity and sends the user on to a lead's update screen, a
 * walk-in screen or a create-lead screen. onCreateView builds the view once and keeps it in
 * rootView; later calls reuse it and only request the leads again. Each request combines the
 * activity code from the arguments, the sub category and sku held statically by
 * ProductSelectionFragment, and the stored uniquecode. The reply's leads are parsed in the
 * callback and swapped into leadList, the list the adapter shares, through runOnUiThread. All
 * navigation goes through mListener, which onAttach takes from the host activity and onDetach
 * clears.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ActivityLeadListAdapter;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ViewLeadModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class ActivityLeadFragment extends Fragment {
  private AddFragmentCallBack mListener;
  private View rootView;
  /**
   * Shared with the adapter built in onCreateView and refilled in place, never replaced, so the
   * adapter keeps seeing the same list object.
   */
  private ArrayList<ViewLeadModel> leadList = new ArrayList<>();
  /**
   * Set from the tapped lead just before it is bundled for the update screen.
   */
  private String lead_id, customer_name, customer_email, customer_mobile, date, model;
  private ListView listview;
  private ViewLeadModel viewLeadModel;
  private SwipeRefreshLayout leadsSwipeRefreshLayout;
  ActivityLeadListAdapter adapter;
  private ArrayAdapter<String> statusAdapterList;
  /**
   * Refilled from the reply's status array with a prompt entry first, for example ["New","Closed"]
   * becomes ["Select Status","New","Closed"].
   */
  private ArrayList<String> statusList = new ArrayList<>();
  private Spinner mStatusListSpinner;
  private String uniquecode;
  private String date_of_call, time_of_call;
  String activity_code;
  String activityStatus;
  private String status;
  /**
   * Lead counts for hot, warm and cold as strings from the reply's data object; they stay empty
   * until a reply with status "1" arrives.
   */
  String hotStatus = "", coldStatus = "", warmStatus = "";


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The view is built only on the first call; when the fragment's view is created again, the
    // saved rootView is returned and only the lead list is requested again.
    if (rootView == null) {
      // activity_code and status come from the screen that opened this one; either may be null,
      // and a null status lets the lead and create taps through.
      if (getArguments() != null) {
        activity_code = getArguments().getString("activity_code");
        activityStatus = getArguments().getString("status");
      }
      rootView = inflater.inflate(R.layout.activity_fragment_lead, container, false);
      CardView walkin = rootView.findViewById(R.id.walkin_option_cardview);
      CardView create_lead =  rootView.findViewById(R.id.create_lead_cardview);
      leadsSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.view_lead_swipe_refresh_layout);
      listview = (ListView) rootView.findViewById(R.id.view_lead_attached_listview);
      listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          try {
            // Any status other than exactly "Active" blocks opening a lead; a null status does
            // not.
            if (activityStatus != null && !activityStatus.equals("Active")) {
              Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
              return;
            }
            // position indexes leadList directly, which matches the rows shown because the adapter
            // holds the same list.
            viewLeadModel = leadList.get(position);
            lead_id = viewLeadModel.getLead_id();
            customer_name = viewLeadModel.getCustomer_name();
            customer_mobile = viewLeadModel.getCustomer_mobile();
            customer_email = viewLeadModel.getCustomer_email();
            status = viewLeadModel.getStatus();
            date = viewLeadModel.getDate();

            Bundle bundle = new Bundle();
            bundle.putString("lead_id", lead_id);
            bundle.putString("customer_name", customer_name);
            bundle.putString("customer_mobile", customer_mobile);
            bundle.putString("customer_email", customer_email);
            bundle.putString("status", status);
            bundle.putString("date", date);
            bundle.putString("date_of_call", viewLeadModel.getDate_of_call());
            bundle.putString("time_of_call", viewLeadModel.getTime_of_call());
            bundle.putString("model", viewLeadModel.getModel());
            // activity_code is added only when known, so the next screen finds the key absent
            // rather than mapped to null.
            if (activity_code != null) {
              bundle.putString("activity_code", activity_code);
            }
            ActivityleadUpdateFragment fragment = new ActivityleadUpdateFragment();
            fragment.setArguments(bundle);
            mListener.replaceFragment(fragment, true, "Customer View Lead", "Customer View Lead");

          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      });
      // Walk-in is not checked against the activity status, unlike opening or creating a lead.
      walkin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            CustomerWalkinFragment fragment = new CustomerWalkinFragment();
            if(activity_code != null){
              Bundle bundle = new Bundle();
              bundle.putString("activity_code", activity_code);
              fragment.setArguments(bundle);
            }
            mListener.replaceFragment(fragment, true, "Walk In", "Walk In");
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

      create_lead.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            if (activityStatus != null && !activityStatus.equals("Active")) {
              Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
              return;
            }
            // cal starts at the device clock and is replaced by the stored "time" preference when
            // it parses in the yyyy-MM-ddHH:mm:ss form, date and time run together with no
            // separator; a missing or unparseable value leaves the device time.
            Calendar cal = Calendar.getInstance();
            SimpleDateFormat systemTime = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss", Locale.ENGLISH);
            try {
              cal.setTime(systemTime.parse(PreferenceConfigration.getPreference("time")));
            } catch (Exception e) {
            }
            Calendar cal1 = Calendar.getInstance();
            SimpleDateFormat startDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
              // start_date and end_date are read from ActivityDashboardFragment's static fields;
              // if either fails to parse, that bound stays at the current time.
              cal1.setTime(startDate.parse(ActivityDashboardFragment.start_date));
            } catch (Exception e) {
            }
            Calendar cal2 = Calendar.getInstance();
            SimpleDateFormat endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            try {
              cal2.setTime(endDate.parse(ActivityDashboardFragment.end_date));
            } catch (Exception e) {
            }
            Date systemDate = new Date(cal.getTimeInMillis());
            Date start = new Date(cal1.getTimeInMillis());
            Date end = new Date(cal2.getTimeInMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Creating is blocked only when the reference time is outside start..end and falls on
            // neither boundary day by date. The bounds parse to midnight, so without the same-day
            // checks any later hour on the end day would count as after end. Example: start at
            // midnight of day 1, end at midnight of day 3; 15:00 on day 3 is after end but shares
            // end's date and passes, while 15:00 on day 4 is blocked.
            if ((systemDate.before(start) || systemDate.after(end))
                && !simpleDateFormat.format(systemDate).equals(simpleDateFormat.format(start))
                && !simpleDateFormat.format(systemDate).equals(simpleDateFormat.format(end))) {
              Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
              return;
            }
            ActivityCreateleadFragment fragment = new ActivityCreateleadFragment();
            if(activity_code != null){
              Bundle bundle = new Bundle();
              bundle.putString("activity_code", activity_code);
              fragment.setArguments(bundle);
            }
            mListener.replaceFragment(fragment, true, "Customer Create Lead", "Customer Create Lead");

          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

      leadsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent,
          R.color.colorPrimary);
      // A pull waits 500 ms, posts a new request and hides the spinner straight away; the list
      // changes later, when the reply arrives.
      leadsSwipeRefreshLayout.setOnRefreshListener(
          new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
                  leadsSwipeRefreshLayout.setRefreshing(false);
                }
              }, 500);
            }
          });

      // Kept in the field, but each request reads the preference again.
      uniquecode = PreferenceConfigration.getPreference("uniquecode");
      ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));

      adapter = new ActivityLeadListAdapter(getActivity(), leadList);
      listview.setAdapter(adapter);

      // When READ_CALL_LOG is not granted, both call-log permissions are requested together.
      if (!checkPermission(Manifest.permission.READ_CALL_LOG, MainActivity.context)) {
        requestPermission();
      }

    } else {
      ActivitygetLeadData(PreferenceConfigration.getPreference("uniquecode"));
    }
    return rootView;
  }

  public void requestPermission() {
    String[] list = new String[2];
    list[0] = Manifest.permission.READ_CALL_LOG;
    list[1] = Manifest.permission.WRITE_CALL_LOG;
    // 62 is the request code that comes back with the permission result.
    requestPermissions(list, 62);
  }

  @Override
  public void onResume() {
    super.onResume();

  }

  /**
   * Returns true only when the given permission is granted for context c; any other check result
   * gives false.
   */
  public boolean checkPermission(String permission, Context c) {
    int accessFinelocation = ContextCompat.checkSelfPermission(c, permission);
    if (accessFinelocation == PackageManager.PERMISSION_GRANTED) {
      return true;
    } else {
      return false;
    }
  }

  /*...........method to get All lead data*************/
  private void ActivitygetLeadData(String uniquecode) {
    JSONStringer jsonstringer = null;
    try {
      jsonstringer = new JSONStringer().object().key("sub_category").value(ProductSelectionFragment.skuCategory).key("sku").value(ProductSelectionFragment.sku).key("activity_id").value(activity_code).key("uniquecode").value(uniquecode).endObject();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // jsonstringer stays null only when building the body threw; then no request is sent.
    if (jsonstringer == null) {
      return;
    }
    OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/activity/view-lead", jsonstringer.toString(), new HTTPcallback() {
      @Override
      public void onResponse(String response) {
        Log.e("response of lead list ", ">>>>" + response);
        if (response != null && !response.isEmpty()) {
          try {
            JSONObject object = new JSONObject(response);
            // getString throws when "status" or "message" is absent, which sends the whole reply
            // to the catch below without changing the list.
            String status = object.getString("status");
            String message = object.getString("message");
            // The status string chooses the branch: "0" shows the message in a snackbar, "-1"
            // shows it in a dialog on the UI thread, and "1" carries the data; any other value
            // does nothing.
            if (status.equals("0")) {
              UtilityMethods.ShowSnackBarNotification(message);
            } else if (status.equals("-1")) {
              final String restartAppMsg = object.getString("message");
              ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  UtilityMethods.requestDialog(restartAppMsg);
                }
              });
            } else if (status.equals("1")) {
              JSONObject jsonObject = object.getJSONObject("data");
              // The leads are read into a new list, which replaces leadList's content on the UI
              // thread only when the reply parses and has status "1". A failed or error reply
              // leaves the previous leads on screen.
              final ArrayList<ViewLeadModel> leads = new ArrayList<>();
              hotStatus = jsonObject.getString("hot");
              warmStatus = jsonObject.getString("warm");
              coldStatus = jsonObject.getString("cold");
              JSONArray leadsArray = jsonObject.getJSONArray("leads");
              JSONArray statusArray = jsonObject.getJSONArray("status");
              // These getJSONArray calls throw rather than return null, so a missing "leads" or
              // "status" array aborts parsing into the catch below. That leaves leadList as it
              // was.
              if (leadsArray != null && !leadsArray.equals("")) {
                // Every lead object must carry all eleven keys read below; a single missing key
                // throws and abandons the whole reply, not just that lead.
                for (int i = 0; i < leadsArray.length(); i++) {
                  JSONObject jsonObject1 = leadsArray.getJSONObject(i);
                  ViewLeadModel viewLeadModel1 = new ViewLeadModel();
                  viewLeadModel1.setLead_id(jsonObject1.getString("lead_id"));
                  viewLeadModel1.setLead_by_name(jsonObject1.getString("lead_by_name"));
                  viewLeadModel1.setCustomer_mobile(jsonObject1.getString("customer_mobile"));
                  viewLeadModel1.setCustomer_email(jsonObject1.getString("customer_email"));
                  viewLeadModel1.setCustomer_name(jsonObject1.getString("customer_name"));
                  viewLeadModel1.setDate_of_call(jsonObject1.getString("date_of_call"));
                  viewLeadModel1.setStatus(jsonObject1.getString("status"));
                  viewLeadModel1.setDate(jsonObject1.getString("date"));
                  viewLeadModel1.setRole(jsonObject1.getString("role"));
                  viewLeadModel1.setTime_of_call(jsonObject1.getString("time_of_call"));
                  viewLeadModel1.setModel(jsonObject1.getString("model"));

                  leads.add(viewLeadModel1);
                }
              }

              // statusList is cleared and refilled here in the callback, while leadList is changed
              // only inside the runOnUiThread task.
              statusList.clear();

              if (statusArray != null && !statusArray.equals("")) {
                statusList.add("Select Status");
                for (int i = 0; i < statusArray.length(); i++) {
                  statusList.add(statusArray.getString(i));
                }

              }

              ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  leadList.clear();
                  leadList.addAll(leads);
                  adapter.notifyDataSetChanged();

                }
              });

            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          // A null or empty reply shows a short error toast instead of touching the list.
          Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
        }
      }

      @Override
      public void onFailure(Call call, IOException e) {

      }
    });
  }



  @Override
  public void onActivityCreated(Bundle bundle) {
    super.onActivityCreated(bundle);


  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity must implement AddFragmentCallBack; any other host fails with a
    // RuntimeException as soon as the fragment attaches.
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
    // Cleared on detach so the fragment no longer holds the activity it was attached to.
    mListener = null;
  }
}
