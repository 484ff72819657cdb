/*
 * Shows a paged list of won leads from the won_lead_list endpoint in a vertical RecyclerView.
 * onResume resets to page 1 and calls fetchleadList. That call clears the adapter's list on page
 * 1, posts the stored uniquecode with the page number, and appends a status "1" reply on the UI
 * thread. A scroll listener requests the next page when the last item comes into view, gated by
 * the loading flag. A failure steps the page back and sets the flag again, and a reply that cannot
 * be parsed is reported to Crashlytics. Tapping a lead opens ViewCustomerFragment with the lead as
 * JSON.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.LeadListAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.interfaces.LeadCallBack;
import triad.amazon.adoreASM.models.leadmodel.LeadData;
import triad.amazon.adoreASM.models.leadmodel.LeadListModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Commons;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LeadWonListFragment extends androidx.fragment.app.Fragment implements LeadCallBack {

    private View view;
    RecyclerView mRecyclerView;
    LeadListAdapter leadListAdapter;
    ArrayList<LeadData> LeadList = new ArrayList<LeadData>();
    /**
     * Starts true, so scroll paging is armed from the first scroll. It is false while a requested
     * page is out and is set true again by that page's reply or failure.
     */
    boolean loading = true;
    /**
     * These are filled from the layout manager on each downward scroll and read only by the check
     * that follows.
     */
    int totalItemCount,pastVisibleItems,visibleItemCount;
    int pageNo = 1;


    @Nullable
    @org.jetbrains.annotations.Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_wallet,container,false);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        leadListAdapter = new LeadListAdapter(getActivity(), LeadList, this);
        mRecyclerView.setAdapter(leadListAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls (positive dy) are considered; upward scrolls and zero-dy
                // callbacks do nothing.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // Paging fires when the first visible position plus the visible count
                        // reaches the item count, for example 12 + 8 >= 20. Clearing the flag
                        // first keeps later scroll events from asking for the same page again.
                        if ( (visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            loading = false;
                            pageNo = pageNo + 1;
                            fetchleadList();
                        }
                    }
                }
            }
        });


        return view;
    }

    @Override
    public void onResume() {
        // Every resume starts again from page 1, so the list is emptied and refilled from the
        // first page.
        pageNo = 1;
        fetchleadList();
        super.onResume();
    }

    public void fetchleadList(){
        Commons.showProgressDialog(getActivity());
        // Only page 1 empties the adapter's list, and later pages are appended after it. The null
        // check covers a call made before onCreateView has built the adapter.
        if (pageNo == 1){
            if (leadListAdapter != null) {
                leadListAdapter.LeadList.clear();
                leadListAdapter.notifyDataSetChanged();
            }
        }
        JSONObject jsonObject =  new JSONObject();
        String jsonData = "";
        try {
            // The posted body is {"uniquecode": ..., "page": "N"}, with the page as a string. If
            // building it throws, the exception is dropped and the empty jsonData is sent.
            jsonObject.put("uniquecode", PreferenceConfigration.
                    getPreference("uniquecode"));
            jsonObject.put("page",""+pageNo);
            jsonData = jsonObject.toString();

        }catch (Exception e){

        }

        OKhttpConnect.doPosttRequestWithLoader2("https://api.example/api/asm/dashboard/won_lead_list",jsonData,new HTTPcallback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Commons.dismissProgressDialog();
                        // Step back so the failed page is asked for again on the next scroll.
                        if (pageNo > 1) {
                            pageNo = pageNo - 1;
                        }
                        // The flag is set again after every failure, on page 1 too, so a later
                        // scroll to the bottom can request a page again. After a failed later
                        // page, that request is the same page once more.
                        loading = true;
                    }
                });
            }

            @Override
            public void onResponse(String data) {
                try{
                    // The reply is parsed off the UI thread, and only the list and dialog updates
                    // are posted to it.
                    Type type = new TypeToken<LeadListModel>() {}.getType();
                    LeadListModel leadListModel = new Gson().fromJson(data,type);
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                Log.d("TAG", "response: " + new Gson().toJson(leadListModel));
                                // Status "-1" shows the server's message in a dialog and "1"
                                // appends the page. Any other status leaves both the list and the
                                // flag as they were.
                                if (leadListModel.getStatus().equals("-1")) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.requestDialog(leadListModel.getMessage());
                                        }
                                    });


                                }else if (leadListModel.getStatus().equals("1")) {
                                    // With the flag true again, the next scroll to the bottom
                                    // requests pageNo + 1.
                                    loading = true;
                                    leadListAdapter.LeadList.addAll(leadListModel.getData());
                                    leadListAdapter.notifyDataSetChanged();
                                }
                                // The dialog is closed on the UI thread after the list is updated,
                                // whatever the status.
                                Commons.dismissProgressDialog();
                            }catch (Exception e){
                                Commons.dismissProgressDialog();
                            }
                        }
                    });
                }catch (Exception e){
                    // This branch is reached when the reply cannot be parsed into LeadListModel.
                    // The exception goes to Crashlytics and a snackbar reading "error" is shown.
                    Commons.dismissProgressDialog();
                    FirebaseCrashlytics.getInstance().recordException(e);
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            }
        });
    }

    @Override
    public void LeadCallBack(LeadData leadData) {
        // Opens the customer view for the tapped lead through MainActivity's replaceFragment, with
        // the lead as JSON and "leadwon" as the source.
        androidx.fragment.app.Fragment fragment = new ViewCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment","leadwon");
        bundle.putString("LeadData",new Gson().toJson(leadData));
        fragment.setArguments(bundle);
        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "ViewCustomerFragment", "ViewCustomerFragment");
    }
}
