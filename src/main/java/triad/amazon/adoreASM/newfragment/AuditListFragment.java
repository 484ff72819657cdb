/*
 * Fetches the entries of one audit by POSTing the "audit" string argument as "master_audit_id",
 * together with the stored "uniquecode", and shows them as a list of string maps. onCreateView
 * inflates the view once, binds the recycler's adapter to dataList and fetches. On later calls it
 * clears dataList, notifies the adapter and fetches again. The callback turns each record into a
 * map of strings, storing nested arrays as JSON text. It then appends the rows to dataList on the
 * UI thread through MainActivity.context.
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
import triad.amazon.adoreASM.adapters.AuditListAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AuditListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class AuditListFragment extends Fragment{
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

    public AuditListFragment() { loading = true;}

    /**
     * The adapter holds this same list instance, so its contents are changed in place rather than
     * the field being reassigned.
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
            dataList.clear();
            mAdapter.notifyDataSetChanged();
            fetchNotificationData();
        }

        return rootView;
    }

    /**
     * Only delegates to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setUpRecyclerView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        mLayoutManager = new LinearLayoutManager(MainActivity.context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // specify an adapter
        mAdapter = new AuditListAdapter(dataList);
        mRecyclerView.setAdapter(mAdapter);


    }

    //....... get data from Web
    public void fetchNotificationData() {
        JSONStringer postParams= null;
        try {      postParams = new JSONStringer()
                    .object()
                    .key("master_audit_id").value(getArguments().getString("audit"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString())
                    .endObject();}
         catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the body failed, no request is sent.
        if (postParams == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/audit/audit-list", postParams.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String apiResponse) {
                Gson gson = new Gson();
                // The body is parsed as one model; a null, malformed or status-less response is
                // ignored.
                AuditListModel auditReply;
                try {
                    auditReply = gson.fromJson(apiResponse, new TypeToken<AuditListModel>() {}.getType());
                } catch (JsonParseException e) {
                    return;
                }
                if (auditReply == null || auditReply.getStatus() == null) {
                    return;
                }
                final String status = auditReply.getStatus();
                final String msg=auditReply.getMessage();
                // Status "0" shows the server message; statuses other than "0" and "1" are
                // ignored.
                if (status.equalsIgnoreCase("0")) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification(msg);

                        }
                    });
                } else if (status.equalsIgnoreCase("1")) {
                    AuditListModel.Data[] audits = auditReply.getData();
                    final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < audits.length; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();

                        // For a name of North and a code of N1 the "are" value is "North N1".
                        map.put("are", audits[i].getare_name() +" " +  audits[i].getare_code());
                        map.put("title", audits[i].getAudit_id());
                        map.put("question_no", audits[i].getQues_count());
                        // String concatenation stores the status as text whatever its type, and a
                        // null status as "null".
                        map.put("message", ""+audits[i].getAm_status());
                        // Dates are joined as start, space, dash, space, end, e.g. "A - B".
                        map.put("date_time", audits[i].getStart_date() + " - " + audits[i].getEnd_date());
                        // Gson writes each nested array as JSON text so it fits in the String map;
                        // a null array becomes the text "null".
                        map.put("array", new Gson().toJson(audits[i].getQues_array()));
                        map.put("score", audits[i].getScore());
                        map.put("areAnswer", new Gson().toJson(audits[i].getare_ans_array()));
                        map.put("Response", new Gson().toJson(audits[i].getResponse_array()));

                        rows.add(map);
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Any exception during the update is caught and dropped.
                            try {
                                // Rows are appended, not swapped in; the list starts empty because
                                // onCreateView clears it before each fetch it starts.
                                dataList.addAll(rows);
                                if (dataList != null && dataList.size() > 0) {
                                    mAdapter.notifyDataSetChanged();

                                } else {
                                    // With no rows only the snackbar appears; the adapter is not
                                    // notified.
                                    UtilityMethods.ShowSnackBarNotification("There is no Audit");

                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
            }

            // Network failures are ignored: no message is shown, and the list keeps whatever it
            // held.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }









}
