/*
 * Lists the FSN values sold out under one activity and lets the user filter them by typing. Each
 * onResume posts the role and model number from the arguments, the code, the sub-category and SKU
 * held statically by ProductSelectionFragment, the activity id and the stored unique code. It then
 * fills two lists from the reply: tempCategoryItemList keeps the full result, and fsn_strings is
 * what the adapter shows. The text watcher rebuilds fsn_strings from tempCategoryItemList on every
 * edit, so the two lists are updated together on the UI thread. The view is inflated once and
 * reused.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.FSNAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessariesModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class ActivityFSnListFragment extends Fragment {
    private View rootView;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    int totalitem, visibleItem, pastItem;
    private boolean loading = true;
    /**
     * Backing list handed to FSNAdapter; it is cleared and refilled in place rather than replaced,
     * because the adapter holds this same reference.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    /**
     * Master copy of the last server reply; filtering only reads it, so emptying the search box
     * restores the full list.
     */
    public ArrayList<AccessariesModel> tempCategoryItemList = new ArrayList<>();
    TextView tv_fsn_headline;
    public EditText search;
    private String krecode = "";
    private String activity_code = "";

    public ActivityFSnListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn, container, false);
            // krecode and activity_code keep their empty-string defaults when no arguments are
            // given; getFsn reads role and model_number straight from getArguments rather than
            // from fields.
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                krecode = bundle.getString("krecode");
                activity_code = bundle.getString("activity_code");
            }
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            tv_fsn_headline = (TextView) rootView.findViewById(R.id.tv_fsn_headline);
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The watcher is attached before the adapter exists, which works because it only
            // touches mAdapter when the text later changes.
            addTextListener();
            mAdapter = new FSNAdapter(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }

    public void addTextListener() {
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is upper-cased but the stored FSN is not, so the substring test
                // matches FSNs as stored: typing ab becomes AB, which matches XABY but not xaby.
                String query = s.toString().toUpperCase();

                if (!query.equals("")) {  // if edittext include text
                    ArrayList<AccessariesModel> filterListData = new ArrayList<>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {

                        if (tempCategoryItemList.get(i).getFsn().contains(query)) {

                            // Each match is copied into a new model that holds just the FSN and,
                            // when present, the id, so the shown rows are separate objects from
                            // the master list.
                            AccessariesModel productModel = new AccessariesModel();
                            productModel.setFsn(tempCategoryItemList.get(i).getFsn());
                            if (tempCategoryItemList.get(i).getId() != null) {
                                productModel.setId(tempCategoryItemList.get(i).getId());
                            }
                            filterListData.add(productModel);
                        }
                    }

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    fsn_strings.clear();
                    fsn_strings.addAll(filterListData);
                    mAdapter.notifyDataSetChanged();
                } else {  // if edittext is empty
                    // An empty box shows the whole master list again.
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume reloads the list after returning from another screen,
        // replacing the shown rows with the full result even if the search box still holds text.
        getFsn();
    }

    private void getFsn() {
        String uniqueCode = PreferenceConfigration.getPreference("uniquecode");
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer().object()
                    .key("role").value(getArguments().getString("role"))
                    .key("code").value(krecode)
                    .key("model_number").value(getArguments().getString("model_number"))
                    .key("sub_category").value(ProductSelectionFragment.skuCategory)
                    .key("sku").value(ProductSelectionFragment.sku)
                    .key("code").value(krecode)
                    .key("activity_id").value(activity_code)
                    .key("uniquecode").value(uniqueCode)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the body fails, jsonStringer stays null and no request is sent.
        if (jsonStringer == null) {
            return;
        }
        // mRecyclerView is null until the view exists; once it does, the shown list is emptied so
        // it is blank while the request runs.
        if (mRecyclerView != null) {
            fsn_strings.clear();
            mAdapter.notifyDataSetChanged();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/activity/sellout-dsn-wise-data", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {

                // Runs on the HTTP callback thread, so the response is parsed here and the lists
                // are updated on the UI thread.
                try {
                    JSONObject responseObject = new JSONObject(response);
                    // A reply without a data array throws here and is caught below, which leaves
                    // tempCategoryItemList unchanged and the shown list as it was emptied before
                    // the request.
                    JSONArray data = responseObject.getJSONArray("data");
                    final ArrayList<AccessariesModel> received = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject fsnObject = data.getJSONObject(i);
                        AccessariesModel fsn_responseinfo = new AccessariesModel();
                        // Only the fsn field is read, so rows from this reply carry no id, and the
                        // filter's id copy is skipped for them.
                        fsn_responseinfo.setFsn(fsnObject.getString("fsn"));
                        received.add(fsn_responseinfo);
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both lists receive the same elements, so the master list and the
                            // shown list match until the next keystroke.
                            tempCategoryItemList.clear();
                            tempCategoryItemList.addAll(received);
                            fsn_strings.clear();
                            fsn_strings.addAll(received);
                            if (mRecyclerView != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
