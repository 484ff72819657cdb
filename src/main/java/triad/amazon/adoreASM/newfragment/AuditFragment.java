/*
 * Fetches the user's audits by POSTing the stored "uniquecode" to the portal and shows them as a
 * list of string maps. onCreateView inflates the view once, binds the recycler's adapter to
 * dataList and starts a fetch. On later calls it clears dataList, notifies the adapter and fetches
 * again. The HTTP callback parses the reply and builds new rows on its own thread, then replaces
 * dataList's contents on the UI thread through MainActivity.context, which must be an Activity.
 * Status "0" shows the server message in a snackbar, and status "1" fills the list.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.AuditAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AudistModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class AuditFragment extends Fragment{
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<String> myDataset=new ArrayList<>();
    int pastItem, visibleItem, totalitem;
    private boolean loading;
/**
 * Cached root view; whether it is set tells onCreateView to build the list or only refresh it.
 */
private View rootView;

    public AuditFragment() { loading = true;}

    /**
     * The adapter holds this same list instance, so the list is only changed in place with clear
     * and addAll, each time followed by a notify.
     */
    public ArrayList<HashMap<String ,String>> dataList=new ArrayList<HashMap<String ,String>>();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audit_list, container, false);
            setUpRecyclerView();
            fetchNotificationData();

        }else {
            // Empties the shown list before re-fetching so old rows are not kept while the new
            // request runs.
            dataList.clear();
            mAdapter.notifyDataSetChanged();
            fetchNotificationData();
        }

        return rootView;
    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        // MainActivity.context is the context for the layout manager here and, in the callback,
        // the Activity used for runOnUiThread.
        mLayoutManager = new LinearLayoutManager(MainActivity.context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        mAdapter = new AuditAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);


    }

    //....... get data from Web
    public void fetchNotificationData() {
        // Stays null if building the JSON body throws, and the null check below then skips the
        // request.
        JSONStringer postParams= null;
        try {      postParams = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString())
                    .endObject();}
         catch (JSONException e) {
            e.printStackTrace();
        }

        if (postParams == null) {
            return;
        }

        // Inside the callback all view and adapter work is posted through runOnUiThread, while
        // parsing and row building stay on the callback's thread.
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/audit", postParams.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String apiResponse) {
                Gson gson = new Gson();
                // The whole body is parsed as one model; a null, malformed or status-less response
                // is ignored.
                AudistModel auditReply;
                try {
                    auditReply = gson.fromJson(apiResponse, new TypeToken<AudistModel>() {}.getType());
                } catch (JsonParseException e) {
                    return;
                }
                if (auditReply == null || auditReply.getStatus() == null) {
                    return;
                }
                // Status and message are final so the UI-thread Runnables can capture them; a
                // status other than "0" or "1" does nothing.
                final String status = auditReply.getStatus();
                final String msg=auditReply.getMessage();
                if (status.equalsIgnoreCase("0")) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification(msg);

                        }
                    });
                } else if (status.equalsIgnoreCase("1")) {
                    // Each record becomes a map with keys "kre", "title", "message" and "score",
                    // the keys the adapter reads; dates get a label prefix.
                    AudistModel.Data[] audits = auditReply.getData();
                    final ArrayList<HashMap<String, String>> newData = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < audits.length; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // For a start date of S the row's "kre" value is "Start date : S";
                        // "message" gets "End date : " plus the end date the same way.
                        map.put("kre", "Start date : " + audits[i].getStart_date());
                        map.put("title", audits[i].getMaster_audit_id());
                        map.put("message", "End date : " + audits[i].getEnd_date());
                        map.put("score", audits[i].getScore());

                        // Rows are collected on the callback thread; the adapter list is replaced
                        // and the adapter told about the change on the UI thread below.
                        newData.add(map);
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Any exception thrown while updating the list is caught and dropped.
                            try {
                                dataList.clear();
                                dataList.addAll(newData);
                                // An empty result shows "There is no Audit" after refreshing
                                // the list.
                                if (dataList != null && dataList.size() > 0) {
                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    mAdapter.notifyDataSetChanged();
                                    UtilityMethods.ShowSnackBarNotification("There is no Audit");

                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                    }
            }

            // A network failure leaves the list as it is and shows nothing.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }









}
