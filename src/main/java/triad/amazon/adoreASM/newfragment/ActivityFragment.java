/*
 * Loads the user's activity list and shows it in a RecyclerView backed by dataList, a list of
 * string maps. fetchNotificationData posts the stored unique code, parses the reply with Gson into
 * Activities, and branches on its status: -1 opens a request dialog, 0 shows the server message in
 * a snackbar, and 1 turns each entry into a map. The first onCreateView inflates the view and sets
 * up the list. Later calls keep the view, empty the list and fetch again, so the list is rebuilt
 * from the server every time the view is shown.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ActivityAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.Activities;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ActivityFragment extends Fragment {
    private View rootView;
    private ArrayList<String> myDataset = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    int totalitem, visibleItem, pastItem;

    private boolean loading = true;
    /**
     * Shared with ActivityAdapter by reference; each map uses the keys title, message, start_date,
     * end_date, status and activity_code.
     */
    public ArrayList<HashMap<String,String>> dataList = new ArrayList<>();

    public ActivityFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView==null){
            rootView=inflater.inflate(R.layout.fragment_activity, container, false);
            setUpRecyclerView();
            fetchNotificationData();
        }else {
            // Clearing before the refetch keeps a returning view from listing each activity twice,
            // because the response appends to dataList rather than replacing it.
            dataList.clear();
            mAdapter.notifyDataSetChanged();
            fetchNotificationData();
        }
        return rootView;
    }





    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        mLayoutManager = new LinearLayoutManager(MainActivity.context);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new ActivityAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);

    }

    public void fetchNotificationData(){
        JSONStringer responseObject = null;
        try {
            responseObject = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the body fails, no request is sent and the list stays empty.
        if (responseObject == null){
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/activity/activity-list", responseObject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {

                try {
                    Gson gson = new Gson();
                    // Gson fills Activities from the whole reply; a reply that does not parse, or
                    // that has no status, throws and is caught below, leaving the list as it is.
                    Activities activities = gson.fromJson(response, new TypeToken<Activities>() {}.getType());

                    String status = activities.getStatus();
                    final String msg = activities.getMessage();

                    // Status is compared as a string; any value other than -1, 0 or 1 falls
                    // through every branch, and nothing is shown.
                    if (status.equals("-1")){
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.requestDialog("");
                            }
                        });

                    }else if (status.equalsIgnoreCase("0")){
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(msg);
                            }
                        });

                    }else if (status.equalsIgnoreCase("1")){
                        Activities.Data[] data = activities.getData();

                        // An empty data array adds nothing, and the UI step then reports that
                        // there is no activity.
                        if (data.length != 0) {
                            for (int i = 0; i < data.length; i++) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", data[i].getActivity_name());
                                // Concatenating with an empty string turns a null description into
                                // the text null rather than storing null in the map.
                                map.put("message",""+data[i].getActivity_description());
                                map.put("start_date",data[i].getStart_date());
                                map.put("end_date",data[i].getEnd_date());
                                map.put("status",data[i].getActivity_status());
                                map.put("activity_code",data[i].getActivity_code());
                                dataList.add(map);
                            }
                        }

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The adapter is notified only when there are rows; with zero
                                    // rows it is left alone, and a snackbar reports that there is
                                    // no activity.
                                    if (dataList != null && dataList.size()>0){
                                        mAdapter.notifyDataSetChanged();
                                    }else {
                                        UtilityMethods.ShowSnackBarNotification("There is no Activity");
                                    }

                                }catch (Exception e){

                                }

                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
