/*
 * Shows a pull-to-refresh list of requests fetched from the server and leads to two other screens.
 * bindView connects the adapter to viewList, sets up a scroll listener that allows the refresh
 * gesture only at the top, and adds the refresh handler. getListData posts the stored unique code
 * and swaps the parsed rows into viewList on the UI thread. The list is fetched in onResume, so
 * each time the fragment resumes, and again half a second after a swipe. The view_ll control opens
 * SelloutWithoutDSN, and a row tap opens SelloutWithoutDsn_DSNsList with that row's request id.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import triad.amazon.adoreASM.adapters.SelloutWithoutDsnAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;

public class SelloutWithoutDSNList extends Fragment {
    private Context mCtx;
    private ListView listView;
    private View rootView;
    SelloutWithoutDsnAdapter mSampleAdapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Owned by this fragment and shared with the adapter; it is changed only in the UI-thread
     * runnable in getListData.
     */
    private ArrayList<HashMap<String, String>> viewList = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so the views and listeners are bound only once per instance; the
        // data itself is reloaded in onResume.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_withoutdsn_list, container, false);
            bindView();

            rootView.findViewById(R.id.view_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelloutWithoutDSN withoutDSN = new SelloutWithoutDSN();
                    ((MainActivity) MainActivity.context)
                            .replaceFragment(withoutDSN, true, "SelloutWithoutDSN", "SelloutWithoutDSN");

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SelloutWithoutDsn_DSNsList selloutWithoutDsn_DSNsList = new SelloutWithoutDsn_DSNsList();
                    Bundle bundle = new Bundle();
                    // The id passed on is the server's request_id for the tapped row.
                    bundle.putString("id", viewList.get(position).get("id"));
                    selloutWithoutDsn_DSNsList.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(selloutWithoutDsn_DSNsList, true, "SelloutWithoutDSN_DSNLIST", "SelloutWithoutDSN_DSNLIST");

                }
            });

        }
        return rootView;
    }

    private void bindView() {
        // bindView runs once, inside the cached-view branch, so these lookups and listeners are
        // set up once per instance.
        mCtx = getActivity();
        refreshLayout =
                (SwipeRefreshLayout) rootView.findViewById(R.id.support_leave_refresh_layout);
        listView = (ListView) rootView.findViewById(R.id.listview);
        mSampleAdapter =
                new SelloutWithoutDsnAdapter(MainActivity.context, viewList, 0, null, 4);
        listView.setAdapter(mSampleAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // pull-to-refresh only when the list is scrolled to the very top
                int topRowVerticalPosition =
                        (view == null || view.getChildCount() == 0) ? 0 : view.getChildAt(0)
                                .getTop();
                // The value is the top of the first visible child, or 0 when the list has no
                // children. So an empty list keeps refresh enabled, while a first child scrolled
                // up to a top of -12 disables it.
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(
                            (topRowVerticalPosition >= 0));
                }
            }
        });
        // The refresh spinner cycles through the accent and primary colours.
        refreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The no-argument Handler posts to the current thread's looper. After 500 ms it
                // starts a fetch and stops the spinner at once, without waiting for the reply.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getListData();
                        refreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });
    }


    public void getListData() {
        JSONStringer body = null;
        try {
            String uniquecode = PreferenceConfigration.getPreference("uniquecode");
            // The request body is an object with only the stored uniquecode.
            body = new JSONStringer().object().key("uniquecode").value(uniquecode).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/non_dsn/get_non_dsn_list", body.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject json = new JSONObject(response);
                    // getString throws when status or message is missing; the outer catch ignores
                    // that, so the list keeps its old rows.
                    String status = json.getString("status");
                    json.getString("message");
                    // Only status 1 replaces the rows; any other status leaves the list as it was.
                    if (status.equals("1")) {
                        // The rows are read here and put in the adapter's list on the UI thread,
                        // so the list never shows a count that does not match it.
                        final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
                        JSONArray jsonArray = json.getJSONArray("data");
                        if (jsonArray != null && !jsonArray.equals("")) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Server keys are renamed for the adapter: request_id becomes id
                                // and retailer_name becomes name. Any missing key throws and drops
                                // the whole reply.
                                map.put("id", obj.getString("request_id"));
                                map.put("name", obj.getString("retailer_name"));
                                map.put("retailer_code", obj.getString("retailer_code"));
                                map.put("requested_date", obj.getString("requested_date"));
                                map.put("status", obj.getString("status"));
                                rows.add(map);
                            }
                        }
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Clearing before addAll replaces the old rows instead of
                                    // appending to them.
                                    viewList.clear();
                                    viewList.addAll(rows);
                                    if (mSampleAdapter != null) {
                                        mSampleAdapter.notifyDataSetChanged();

                                    }
                                    if (viewList != null) {
                                        // An empty result still notifies the adapter first, then
                                        // shows a long No Data toast.
                                        if (viewList.size() == 0) {
                                            Toast.makeText(MainActivity.context, "No Data", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                } catch (Exception e) {

                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes, including its first appearance, so returning from a
        // pushed screen refetches the list.
        getListData();
    }
}
