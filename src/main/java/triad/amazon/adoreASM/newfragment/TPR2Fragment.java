/*
 * Shows the detail of one TPR promotion. onCreateView reads the promo title, dates, store_id and
 * master_txn from the arguments, fills the header, binds TPRAdapter to schemeList and then calls
 * getListData. getListData posts store_id and tpr_id; a status of "2" shows the server message,
 * and a status of "1" parses the response with Gson into TPR2Model and has
 * UtilityMethods.TPR2_List add the rows to schemeList. Every list change and notice runs on the UI
 * thread through MainActivity.context.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.TPRAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.TPR2Model;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class TPR2Fragment extends Fragment {

    public MyTextView tv_end_date;
    private View rootView;
    private ListView mListView;
    public MyTextView tv_promo_title, tv_start_date, tv_launch_date;

    private TPRAdapter adapter;
    /**
     * The adapter holds this same list object, so clearing and refilling it in place is enough for
     * the ListView to see the change.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();

    String Status = "";
    String Message = "";
    String promo_title = "";
    String start_date = "";
    String end_date = "";
    String launch_date = "";
    String store_id = "";
    /**
     * Shown in brackets after the title and sent to the server as "tpr_id".
     */
    String master_txn ="";

    public TPR2Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle outState) {
        super.onActivityCreated(outState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tpr2, container, false);
        mListView = (ListView) rootView.findViewById(R.id.listviewTPR);

        tv_promo_title = (MyTextView) rootView.findViewById(R.id.promo_title);
        tv_start_date = (MyTextView) rootView.findViewById(R.id.start_date);
        tv_end_date = (MyTextView) rootView.findViewById(R.id.end_date);

        Bundle bundle = getArguments();
        // With no arguments, every field keeps "" and the request is still sent with empty ids.
        if (bundle != null) {

        try {
            promo_title = bundle.getString("promo_title");
            start_date = bundle.getString("start_date");
            end_date = bundle.getString("end_date");
            launch_date = bundle.getString("launch_date");
            master_txn = bundle.getString("master_txn");
            store_id = bundle.getString("store_id");

            // For example, title "Summer" with master_txn "T1" shows as "Summer (T1)".
            tv_promo_title.setText(promo_title+" ("+master_txn+")");
            // Dates are converted from the yyyy-MM-dd pattern to dd MMM yy for display.
            tv_start_date.setText("Start Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", start_date));
            tv_end_date.setText("End Date : " + UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM yy", end_date));

        } catch (Exception e) {
        }
    }

        adapter = new TPRAdapter(MainActivity.context, schemeList, 0, null);
        mListView.setAdapter(adapter);

        getListData();
        return rootView;
    }

    public void getListData() {
        JSONStringer service = null;
        try {
            // Request body is {"store_id": store_id, "tpr_id": master_txn}.
            service = new JSONStringer().object().key("store_id").value(store_id)
                    .key("tpr_id").value(master_txn).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (service == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/get-data/tpr-detail", service.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject state = new JSONObject(response);
                    // getString throws if "status" is absent, which ends handling in the catch
                    // before the list is cleared.
                    String status = state.getString("status");
                    // The value is discarded; this call throws when "message" is absent, which
                    // also stops handling before the clear.
                    state.getString("message");
                    // The list is cleared on the UI thread before any status check, and the
                    // adapter is notified of the clear.
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            schemeList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });

                    // Statuses are compared case-insensitively; any status other than "1" or "2"
                    // leaves the list cleared and shows nothing.
                    if (status.equalsIgnoreCase("2")) {
                        final String message = state.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UtilityMethods.ShowSnackBarNotification(message);
                            }
                        });
                    } else if (status.equalsIgnoreCase("1")) {
                        Gson gson = new Gson();
                        // Gson reads the whole response into TPR2Model, separately from the
                        // JSONObject used for the status checks.
                        final TPR2Model tpr2Model = gson.fromJson(response, new TypeToken<TPR2Model>() {
                        }.getType());

                        // getJSONArray throws if "data" is absent or is not an array, which drops
                        // the response after the clear.
                        final JSONArray state2 = state.getJSONArray("data");
                        if (state2 != null && !state2.equals("null") && !state2.equals("[]") && !state2.equals("")) {

                            final TPR2Model.Data[] list = tpr2Model.getData();
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Rows are added only when the parsed array has a non-null
                                    // first element.
                                    if (list != null && list.length > 0 && list[0] != null) {
                                        UtilityMethods.TPR2_List(schemeList, list);
                                    }
                                    // The adapter is notified only when rows were added; the
                                    // earlier clear has already been notified on its own.
                                    if (adapter != null && schemeList.size() > 0) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });

                        } else {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Prefixing "" turns a null message into the text "null"
                                    // instead of passing null.
                                    UtilityMethods.ShowSnackBarNotification(""+tpr2Model.getMessage());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the list keeps whatever it held before the call.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }


}
