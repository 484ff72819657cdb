/*
 * Fetches the sale rows tied to one request id and shows them in a list. onCreateView inflates the
 * layout once, binds a MasterAdapter to dsn_list, reads the "id" argument and calls getDsnList.
 * getDsnList posts the stored unique code and that id as JSON, and its callback parses the reply
 * into a fresh list. The callback then copies that list into dsn_list through runOnUiThread and
 * refreshes the adapter, so dsn_list, which backs the adapter, is changed only on the UI thread.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;

public class SelloutWithoutDsn_DSNsList extends Fragment {


    /**
     * Kept across onCreateView calls, so the layout is inflated and the request sent only the
     * first time for this fragment instance.
     */
    private View mView;
    private ListView listView;
    private MasterAdapter adapter;
    /**
     * Refills clear and add into this same list instead of reassigning the field, so the adapter
     * built over it sees the new rows.
     */
    private ArrayList<HashMap<String, String>> dsn_list = new ArrayList<>();

    /**
     * Stays empty when the fragment has no arguments bundle, and is then sent empty in the
     * request.
     */
    String req_id = "";

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_sellout_without_dsn__dsns_list, container, false);
            listView = mView.findViewById(R.id.listview);
            adapter = new MasterAdapter(MainActivity.context, dsn_list, 0, null,5);
            listView.setAdapter(adapter);
            Bundle bundle = getArguments();

            if (bundle != null) {
                req_id = bundle.getString("id");
            }
            // Runs inside the null check, so a view re-created from the cached mView shows the old
            // rows without a new request.
            getDsnList();
        }
        return mView;
    }

    /**
     * Sends {"uniquecode": saved preference, "request_id": req_id}; results only come back through
     * the HTTPcallback below.
     */
    private void getDsnList() {
        JSONStringer sell_dataassets = null;
        try {
            sell_dataassets = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("request_id").value(req_id)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/non_dsn/get_non_dsn", sell_dataassets.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws when "status" or "message" is missing, which drops
                            // to the outer catch and leaves the list as it was.
                            String status = jsonObject.getString("status");
                            String msg = jsonObject.getString("message");

                            if (status.equals("1")) {
                                // Replaced only on status "1"; any other status or a parse error
                                // leaves the previous rows shown. The rows are put in the
                                // adapter's list on the UI thread.
                                final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                                // getJSONArray throws instead of returning null when "data" is
                                // absent or not an array, so that case also ends in the outer
                                // catch.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray != null) {
                                    if (!jsonArray.equals("")) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // A row missing any of these fields throws, which
                                            // stops the loop and skips the UI refresh below.
                                            JSONObject object = jsonArray.getJSONObject(i);

                                            // The adapter gets only generic keys, so reordering
                                            // these puts values under different keys, for example
                                            // swapping the first two would put the asin under
                                            // key1.
                                            HashMap<String, String> stringHashMap = new HashMap<>();
                                            stringHashMap.put("key1", object.getString("sale_date"));
                                            stringHashMap.put("key2", object.getString("asin"));
                                            stringHashMap.put("key3", object.getString("quantity"));
                                            stringHashMap.put("key4", object.getString("price"));
                                            stringHashMap.put("key5", object.getString("name"));
                                            rows.add(stringHashMap);

                                        }
                                    }
                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            dsn_list.clear();
                                            dsn_list.addAll(rows);
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                            // A status "1" reply with an empty data array clears
                                            // the list and shows "No Data".
                                            if (dsn_list != null && dsn_list.size() == 0) {
                                                Toast.makeText(MainActivity.context, "No Data", Toast.LENGTH_LONG).show();
                                            }



                                        } catch (Exception e) {
                                        }
                                    }
                                });
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // Network failures are ignored: no message is shown and the current rows stay.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });

    }
}
