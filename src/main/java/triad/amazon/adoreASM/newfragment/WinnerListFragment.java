/*
 * Fetches the signed-in user's gift winners from a web endpoint and shows them in a ListView with
 * pull-to-refresh, a text search box and a status spinner. Tapping a row opens either an OTP
 * screen or a details fragment. onStart and the refresh gesture both call getLeaveListData, which
 * posts the stored "uniquecode" and, on a status "1" reply, parses the rows. It then replaces
 * viewList on the UI thread and notifies mAdapter. The parsed rows are also kept in
 * tempStoreItemList, which the text search filters from, so clearing the query brings the full
 * result back.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.activities.OTPActivity;
import triad.amazon.adoreASM.adapters.WinnerListAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.WinnerList;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class WinnerListFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Cached across onCreateView calls, so the layout is inflated and its listeners are bound only
     * once per fragment instance. Later calls return the same view tree.
     */
    private View rootView;
    /**
     * Shared scratch reference: the row click handler stores the tapped item here, and the
     * response parser reuses it for each row it builds.
     */
    private WinnerList viewLeaveModel;
    private WinnerListAdapter mAdapter;

    private TextView mApprovedStatusTextView, mCancelledStatusTextView, mPendingStatusTextView, mRejectStatusTextView;
    private Spinner mStatusListSpinner;

    private ListView listView;

    private Context mCtx;
    /**
     * The list that mAdapter displays. Every update clears it and refills it in place, so the
     * adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private ArrayList<WinnerList> viewList = new ArrayList<>();
    private LeaveFilterAdapter mSampleAdapter;
    private ArrayList<String> statusList = new ArrayList<>();
    private ArrayAdapter<String> statusAdapterList;
    private SwipeRefreshLayout refreshLayout;


    EditText et_search_store;
    /**
     * Full copy of the last successfully parsed server result. Search filters from this list
     * rather than from viewList, so an empty query can restore every row.
     */
    public ArrayList<WinnerList> tempStoreItemList = new ArrayList<>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On later calls rootView already exists, so bindView and adapter creation are skipped and
        // the existing listeners stay attached.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_winner_list, container, false);
            bindView();
            // The adapter is given the same viewList instance that the search, refresh and
            // response code later mutate.
            mAdapter = new WinnerListAdapter(MainActivity.context, viewList);
            if (listView != null) {
                listView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
            }
        }


        return rootView;

    }

    /**
     * Must run after rootView is inflated, because every view lookup here reads from it. It also
     * wires the spinner, search box, list clicks and refresh gesture.
     */
    private void bindView() {
        mCtx = getActivity();
        refreshLayout = rootView.findViewById(R.id.support_leave_refresh_layout);
        mStatusListSpinner = rootView.findViewById(R.id.support_leave_status_spinner);

        // The spinner shows whatever strings statusList holds, and selection changes come back to
        // this fragment's onItemSelected.
        statusAdapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, statusList);
        mStatusListSpinner.setAdapter(statusAdapterList);
        mStatusListSpinner.setOnItemSelectedListener(this);

        listView = rootView.findViewById(R.id.support_leave_listview);
        et_search_store = (EditText) rootView.findViewById(R.id.et_search_store);
        // The text watcher is attached on focus gain, so search only starts working once the user
        // has focused the box.
        et_search_store.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    addTextListener();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // getItem reads from the adapter, which may be showing a filtered subset, so
                    // position is taken relative to what is on screen.
                    viewLeaveModel = (WinnerList) mAdapter.getItem(position);

                    // Pending deliveries go to OTP confirmation, everything else opens the details screen
                    if (viewLeaveModel.getGift_status().equals("Delivery Confirmation Pending")) {
                        // The OTP activity receives the winner's OTP and row id as extras named
                        // "otp" and "id".
                        Intent intent = new Intent(MainActivity.context, OTPActivity.class);
                        intent.putExtra("otp", viewLeaveModel.getWinner_otp());
                        intent.putExtra("id", viewLeaveModel.getId());
                        startActivity(intent);
                    } else {
                        // Details travel under the keys "id" and "a1" to "a11" (draw date, gift
                        // name, sale date, store name, winner name, mobile, gift status, OTP,
                        // winning DSN, store id, winner code). WinnerViewerFragment must read the
                        // same keys.
                        Bundle args = new Bundle();
                        args.putString("id", viewLeaveModel.getId());
                        args.putString("a1", viewLeaveModel.getDraw_date());
                        args.putString("a2", viewLeaveModel.getGift_name());
                        args.putString("a3", viewLeaveModel.getSale_date());
                        args.putString("a4", viewLeaveModel.getStore_name());
                        args.putString("a5", viewLeaveModel.getWinner_name());
                        args.putString("a6", viewLeaveModel.getWinner_mobile());
                        args.putString("a7", viewLeaveModel.getGift_status());
                        args.putString("a8", viewLeaveModel.getWinner_otp());
                        args.putString("a9", viewLeaveModel.getWinning_dsn());
                        args.putString("a10", viewLeaveModel.getStore_id());
                        args.putString("a11", viewLeaveModel.getWinner_code());


                        WinnerViewerFragment cust = new WinnerViewerFragment();
                        cust.setArguments(args);
                        ((MainActivity) MainActivity.context).replaceFragment(cust, true, "Winner Details", "Leave");
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the tap, for example a null gift status,
                    // is only printed and nothing opens.
                    e.printStackTrace();
                }

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (view != null && view.getChildCount() != 0) {
                    view.getChildAt(0).getTop();
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary);

        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {

                        // The reload waits 500 ms on a main-thread Handler. getLeaveListData
                        // returns before the server answers, so this notify redraws the current
                        // contents. The new rows arrive later through the response callback, and
                        // the spinner stops right away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getLeaveListData();
                                if (listView != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                refreshLayout.setRefreshing(false);
                            }
                        }, 500);
                    }
                }
        );
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-fetches every time the fragment becomes visible, not only on first creation.
        getLeaveListData();
        if (listView != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Installs a watcher that rebuilds viewList from tempStoreItemList on every keystroke.
     */
    public void addTextListener() {

        et_search_store.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {

                // The query and every compared field are upper-cased, so matching ignores case.
                // For example, "ram" becomes "RAM" and matches a store named "Ram Stores" once
                // that name becomes "RAM STORES".
                query = query.toString().toUpperCase();

                // An empty query, for example after deleting the last character, restores every
                // row of the last full result.
                if (!query.equals("")) {
                    ArrayList<WinnerList> tempWorkList = new ArrayList<>();
                    for (int i = 0; i < tempStoreItemList.size(); i++) {
                        String storeName = tempStoreItemList.get(i).getStore_name().toUpperCase();
                        String winnerName = tempStoreItemList.get(i).getWinner_name().toUpperCase();
                        String status = tempStoreItemList.get(i).getGift_status().toUpperCase();
                        String date = tempStoreItemList.get(i).getDraw_date().toUpperCase();
                        // A row is kept if any of four fields contains the query: store name, draw
                        // date, winner name or gift status. The draw date holds the "dd MMM, yyyy"
                        // display text, so a typed month abbreviation can match it.
                        if (storeName.contains(query) || date.contains(query) || winnerName.contains(query) || status.contains(query)) {

                            // Each match is copied field by field into a new WinnerList, so the
                            // filtered list holds separate objects from those in
                            // tempStoreItemList.
                            WinnerList updateModel = new WinnerList();

                            updateModel.setId(tempStoreItemList.get(i).getId());
                            updateModel.setAm_id(tempStoreItemList.get(i).getAm_id());
                            updateModel.setDraw_date(tempStoreItemList.get(i).getDraw_date());
                            updateModel.setGift_delivery_supporting(tempStoreItemList.get(i).getGift_delivery_supporting());
                            updateModel.setGift_name(tempStoreItemList.get(i).getGift_name());
                            updateModel.setGift_remarks(tempStoreItemList.get(i).getGift_remarks());
                            updateModel.setGift_status(tempStoreItemList.get(i).getGift_status());
                            updateModel.setGift_update_date(tempStoreItemList.get(i).getGift_update_date());
                            updateModel.setSale_date(tempStoreItemList.get(i).getSale_date());
                            updateModel.setUpload_by(tempStoreItemList.get(i).getUpload_by());
                            updateModel.setWinner_name(tempStoreItemList.get(i).getWinner_name());
                            updateModel.setWinner_mobile(tempStoreItemList.get(i).getWinner_mobile());
                            updateModel.setWinner_otp(tempStoreItemList.get(i).getWinner_otp());
                            updateModel.setStore_name(tempStoreItemList.get(i).getStore_name());
                            updateModel.setWinning_dsn(tempStoreItemList.get(i).getWinning_dsn());
                            updateModel.setWinner_code(tempStoreItemList.get(i).getWinner_code());
                            updateModel.setStore_id(tempStoreItemList.get(i).getStore_id());

                            tempWorkList.add(updateModel);
                        }
                    }
                    // Replaced in place rather than reassigned, because mAdapter holds this exact
                    // list instance.
                    viewList.clear();
                    viewList.addAll(tempWorkList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    viewList.clear();
                    viewList.addAll(tempStoreItemList);
                    mAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });

    }


    /**
     * RecyclerView adapter over a list of status labels. Tapping a label filters the winner list
     * by that status, and tapping the "Select Leave Status" placeholder shows the whole list
     * again.
     */
    public class LeaveFilterAdapter extends RecyclerView.Adapter<LeaveFilterAdapter.MyViewHolder> {

        private List<String> filterList;

        public LeaveFilterAdapter(List<String> filterList) {
            this.filterList = filterList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView txtView;

            public MyViewHolder(View view) {
                super(view);
                txtView = (TextView) view.findViewById(R.id.lblListItem);
            }
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            if (filterList.size() > 0) {
                // Each bound row starts unselected. The selected state is set only when a click
                // applies a filter.
                holder.txtView.setText(filterList.get(position));
                holder.txtView.setSelected(false);

                holder.txtView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status strings are compared exactly, so a label must match a row's gift
                        // status character for character to have any effect.
                        String status = holder.txtView.getText().toString();
                        if (holder.txtView.getText().toString().equals("Select Leave Status")) {
                            holder.txtView.setSelected(false);
                            // Building a new adapter over viewList drops any active filter.
                            // mAdapter is reassigned, so later notify calls in the fragment reach
                            // this new adapter.
                            mAdapter = new WinnerListAdapter(getActivity(), viewList);
                            listView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // The filter is applied only if at least one row carries that status.
                            // Otherwise the tap changes nothing, and the label stays unselected.
                            for (int i = 0; i < viewList.size(); i++) {
                                if (viewList.get(i).getGift_status().equals(status)) {
                                    holder.txtView.setSelected(true);
                                    mAdapter.getFilter().filter(status);
                                    return;
                                }
                            }
                        }
                    }
                });
            } else {
                holder.txtView.setText("No Leaves applied");
            }
        }

        @Override
        public int getItemCount() {
            return filterList.size();
        }
    }



    /**
     * Builds the body {"uniquecode": value} from saved preferences and posts it through
     * OKhttpConnect with a loader. The callback parses the reply, and any view changes are pushed
     * to the main thread with runOnUiThread.
     */
    public void getLeaveListData() {
        JSONStringer store_list_js = null;
        try {
            store_list_js = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stringer is null only when building the JSON above threw, and then no request is
        // sent.
        if (store_list_js == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://winners.example/api/asm/super-seller-winner-list", store_list_js.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String mresponse) {
                // A null or empty reply shows a toast instead of touching the list.
                if (mresponse != null && !mresponse.isEmpty()) {
                    try {

                        JSONObject resObject = new JSONObject(mresponse);
                        // If "status" or "message" is missing, getString throws, and the outer
                        // catch only prints it, so the list keeps its previous rows.
                        String status = resObject.getString("status");
                        String resMessage = resObject.getString("message");
                        // "0": nothing to show, "-1": server asks for a dialog, "1": list data
                        switch (status) {
                            // Status "0" empties the visible list but leaves tempStoreItemList
                            // alone, so a later search query can still surface the earlier rows.
                            case "0":
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            viewList.clear();
                                            if (listView != null) {
                                                mAdapter.notifyDataSetChanged();
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                UtilityMethods.ShowSnackBarNotification(resMessage);

                                break;

                            case "-1":
                                String restartAppMsg = resObject.getString("message");
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            // The server's message is shown through
                                            // UtilityMethods.requestDialog, and the list is left
                                            // as it was.
                                            UtilityMethods.requestDialog(restartAppMsg);

                                        }
                                    }
                                });
                                break;
                            case "1":
                                // the rows go to the list on the UI thread, which lays the list out
                                final ArrayList<WinnerList> rows = new ArrayList<>();
                                // getJSONArray throws when "data" is missing or is not an array,
                                // and the outer catch leaves both lists unchanged.
                                JSONArray data_array = resObject.getJSONArray("data");
                                try {
                                    if (data_array != null) {
                                        if (!data_array.equals("")) {
                                            for (int i = 0; i < data_array.length(); i++) {
                                                JSONObject object = data_array.getJSONObject(i);

                                                // Each row gets a new WinnerList. Draw and sale
                                                // dates are reformatted from "yyyy-MM-dd" to "dd
                                                // MMM, yyyy" before storage, so search and the
                                                // details screen both see the display form.
                                                viewLeaveModel = new WinnerList();
                                                viewLeaveModel.setId(object.getString("id"));
                                                viewLeaveModel.setAm_id(object.getString("am_id"));
                                                viewLeaveModel.setDraw_date(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", object.getString("draw_date")));
                                                viewLeaveModel.setGift_delivery_supporting(object.getString("gift_delivery_supporting"));
                                                viewLeaveModel.setGift_name(object.getString("gift_name"));
                                                viewLeaveModel.setGift_remarks(object.getString("gift_remarks"));
                                                viewLeaveModel.setGift_status(object.getString("gift_status"));
                                                viewLeaveModel.setGift_update_date(object.getString("gift_update_date"));
                                                viewLeaveModel.setSale_date(UtilityMethods.formateDateFromstring("yyyy-MM-dd", "dd MMM, yyyy", object.getString("sale_date")));
                                                viewLeaveModel.setUpload_by(object.getString("upload_by"));
                                                viewLeaveModel.setWinner_name(object.getString("winner_name"));
                                                viewLeaveModel.setWinner_mobile(object.getString("winner_mobile"));
                                                viewLeaveModel.setWinner_otp(object.getString("winner_otp"));
                                                viewLeaveModel.setStore_name(object.getString("store_name"));
                                                viewLeaveModel.setWinning_dsn(object.getString("winning_dsn"));
                                                viewLeaveModel.setStore_id(object.getString("store_id"));
                                                viewLeaveModel.setWinner_code(object.getString("winner_code"));

                                                rows.add(viewLeaveModel);
                                            }
                                            // Reached only after every row parsed. A missing key
                                            // in any row throws out of the loop to the catch
                                            // below, so neither tempStoreItemList nor viewList
                                            // changes.
                                            tempStoreItemList.clear();
                                            tempStoreItemList.addAll(rows);
                                        }
                                    }


                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Clearing and refilling on this task also drops any
                                                // search results that were showing. The search box
                                                // text stays until the user types again.
                                                viewList.clear();
                                                viewList.addAll(rows);
                                                if (listView != null) {
                                                    mAdapter.notifyDataSetChanged();
                                                }

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Error No Data found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The spinner's "Select Leave Status" entry acts as the "show all" choice. Any other entry
        // filters through the adapter's own Filter, and only if some row in viewList has exactly
        // that gift status.
        String status = parent.getItemAtPosition(pos).toString();
        if (!status.equals("Select Leave Status")) {
            for (int i = 0; i < viewList.size(); i++) {
                if (viewList.get(i).getGift_status().equals(status)) {
                    // Filtering happens inside the adapter, so viewList itself keeps every row,
                    // and the text search still starts from tempStoreItemList.
                    mAdapter.getFilter().filter(status);
                    return;
                }
            }
        } else {
            // Only redraws, so a filter already applied inside the adapter stays in place.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

    }
}
