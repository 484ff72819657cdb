/*
 * Shows a store picker built from DashboardMainFragment.store_list and, once a store with both
 * key5 and key6 set is chosen, posts its key1 value with the saved uniquecode and lists the
 * returned schemes. The spinner handler sets storeId and calls getListData. getListData builds the
 * request, and its response callback hands every UI change to MainActivity.context's UI thread
 * through runOnUiThread. schemeList is one shared instance: the adapter displays it, the response
 * handler clears and refills it, and the row-click handler reads it together with storeId to open
 * TPR2Fragment with the tapped scheme's fields.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.TPRNewAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.SchemeModel2;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class TPRFragment extends Fragment {
    private View rootView;

    /**
     * Same instance handed to TPRNewAdapter in bindView, so it is cleared and refilled in place
     * rather than replaced; each map is one scheme row whose promo_title, start_date, end_date,
     * launch_date and master_txn keys the row-click handler copies out.
     */
    private ArrayList<HashMap<String, String>> schemeList = new ArrayList<>();

    public TPRFragment() {
    }

    String Status = "";
    String Message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private TextView sch_name;
    private TextView sch_end_date;
    private TextView sch_start_date;
    private Spinner storeSpinner;
    private ListView mListView;
    private TPRNewAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tpr, container, false);
        // bindView runs before storeSpinnerSetup so the list view and adapter already exist by the
        // time a spinner selection reaches getListData, which clears the list and notifies the
        // adapter.
        bindView();
        storeSpinnerSetup();
        return rootView;
    }

    private void storeSpinnerSetup() {
        storeSpinner = rootView.findViewById(R.id.storeSpinner);
        final ArrayList<HashMap<String, String>> store_list =
                DashboardMainFragment.store_list;
        // Slot 0 holds the placeholder, so stores fill slots 1 to size; with 3 stores the array
        // has 4 entries, and spinner position p maps back to store_list index p - 1 in the handler
        // below.
        int i = 1;
        String[] storeArr = new String[store_list.size() + 1];
        storeArr[0] = "Select Store";
        for (HashMap<String, String> hashMap : store_list) {
            // Label joins key1 and key2 with a hyphen, so key1 "S01" and key2 "Main" show as
            // "S01-Main".
            storeArr[i] = hashMap.get("key1") + "-" + hashMap.get("key2");
            i++;
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_dropdown_item, storeArr);
        storeSpinner.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.notifyDataSetChanged();
        storeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first entry is the "Select Store" placeholder; a store needs both location keys set
                if (position != 0 && store_list.size() > 0 &&
                        !"".equals(store_list.get(position - 1).get("key5")) && !"".equals(store_list.get(position - 1).get("key6")) &&
                        store_list.get(position - 1).get("key5") != null && store_list.get(position - 1).get("key6") != null) {
                    // key1 becomes storeId, which is both posted to the server and passed on to
                    // TPR2Fragment when a scheme row is tapped.
                    HashMap<String, String> map = DashboardMainFragment.store_list.get(position - 1);
                    storeId = map.get("key1");
                    getListData();
                } else {
                    // Picking the placeholder does nothing; a store lacking key5 or key6 only
                    // shows a toast and leaves storeId and the current list as they were.
                    if (position != 0)
                        Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }


    /**
     * Null until the first accepted store selection; read by getListData for the request body and
     * by the row-click handler.
     */
    String storeId;

    private void bindView() {
        sch_end_date = rootView.findViewById(R.id.sch_end_date);
        sch_start_date = rootView.findViewById(R.id.sch_start_date);
        sch_name = rootView.findViewById(R.id.scheme);

        last_date = rootView.findViewById(R.id.last_date);
        mListView = rootView.findViewById(R.id.walkin_listview);
        last_date = rootView.findViewById(R.id.last_date);

        adapter = new TPRNewAdapter(MainActivity.context, schemeList, 0, null);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes schemeList directly because the adapter is backed by that same
                // list.
                Bundle bundle = new Bundle();
                bundle.putString("promo_title", schemeList.get(position).get("promo_title"));
                bundle.putString("start_date", schemeList.get(position).get("start_date"));
                bundle.putString("end_date", schemeList.get(position).get("end_date"));
                bundle.putString("launch_date", schemeList.get(position).get("launch_date"));
                bundle.putString("master_txn", schemeList.get(position).get("master_txn"));
                bundle.putString("store_id", storeId);
                TPR2Fragment fragment = new TPR2Fragment();
                fragment.setArguments(bundle);
                ((MainActivity) MainActivity.context)
                        .replaceFragment(fragment, true, "TPR", "TPR");
            }
        });
    }

    private TextView last_date;

    public void getListData() {
        // Old results are cleared before the request goes out, so a new store never shows the
        // previous store's schemes while waiting or after a failure; the three scheme header
        // fields are only ever blanked here.
        if (schemeList.size() > 0) {
            sch_name.setText("");
            sch_start_date.setText("");
            sch_end_date.setText("");
            schemeList.clear();
            adapter.notifyDataSetChanged();
        }
        JSONStringer data = null;
        try {
            // Body has the shape {"store_id": storeId, "uniquecode": saved preference}.
            data = new JSONStringer().
                    object()
                    .key("store_id").value(storeId)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If building the JSON threw, data stays null and no request is sent.
        if (data == null)
            return;
        // Posted with a loading indicator; the empty onFailure means a network error leaves the
        // list as cleared above.
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/get-data/tpr-list", data.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(final String response) {
                try {
                    // getString for both status and message runs before any branch, so a response
                    // missing either key throws and ends in the catch below; status values other
                    // than -1, 0, 1 and 2 get no handling.
                    JSONObject jobj = new JSONObject(response);
                    final String status = jobj.getString("status");
                    final String finalMsg = jobj.getString("message");
                    if (status.equals("-1")) {
                        final String restartAppMsg = jobj.getString("message");
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (restartAppMsg.equalsIgnoreCase(restartAppMsg))
                                    UtilityMethods.requestDialog(restartAppMsg);
                            }
                        });
                    } else {
                        if (status.equalsIgnoreCase("0")) {
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(finalMsg);
                                }
                            });
                        } else if (status.equalsIgnoreCase("2")) {
                            // For status 2 the snackbar text comes from the data field, not from
                            // message.
                            final String message = jobj.getString("data");
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UtilityMethods.ShowSnackBarNotification(message);
                                }
                            });

                        } else if (status.equalsIgnoreCase("1")) {
                            Gson gson = new Gson();
                            // The whole response is parsed a second time by Gson into
                            // SchemeModel2; when that model is null or reports status "0", the
                            // else branch shows its message instead of updating the list.
                            final SchemeModel2 schemeModel = gson.fromJson(response, new TypeToken<SchemeModel2>() {
                            }.getType());
                            if (schemeModel != null && !schemeModel.getStatus().equals("0")) {
                                final SchemeModel2.Data[] data = schemeModel.getData();
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The list is cleared and refilled here, on the UI thread.
                                        schemeList.clear();
                                        // Scheme_List2 fills schemeList from the parsed rows; null
                                        // or empty data leaves the list empty.
                                        if (data != null && data.length > 0) {
                                            UtilityMethods.Scheme_List2(schemeList, data);
                                        }
                                        // With no rows the adapter is not notified here.
                                        if(adapter != null && schemeList.size() > 0)
                                            adapter.notifyDataSetChanged();
                                    }
                                });
                            } else {
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UtilityMethods.ShowSnackBarNotification("" + schemeModel.getMessage());
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Malformed JSON or a missing key is only printed; the list stays as it was
                    // cleared before the request.
                    ex.printStackTrace();
                }
            }
        });
    }



}
