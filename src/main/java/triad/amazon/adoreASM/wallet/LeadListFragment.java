/*
 * Shows a paged list of leads from the lead_list endpoint in a vertical RecyclerView. onResume
 * resets to page 1 and calls fetchleadList. That call clears the adapter's list, then posts the
 * stored uniquecode with the page number, and a reply with status "1" is appended to the adapter
 * on the UI thread. A scroll listener asks for the next page once the last item is on screen. The
 * shared loading flag gates it: a successful page sets the flag again, and a failure on a later
 * page restores it. Tapping a lead opens ViewCustomerFragment with the lead as JSON.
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

public class LeadListFragment extends androidx.fragment.app.Fragment implements LeadCallBack {

    private View view;
    RecyclerView mRecyclerView;
    LeadListAdapter leadListAdapter;
    ArrayList<LeadData> LeadList = new ArrayList<LeadData>();
    /**
     * Gate for scroll paging: it is false while a page request is out and true again after a page
     * arrives. It starts false, so no further page can be requested until the first reply with
     * status "1" has come back.
     */
    boolean loading = false;
    int totalItemCount,pastVisibleItems,visibleItemCount;
    /**
     * The page number sent to the server counts from 1, and page 1 also means starting over with
     * an empty list.
     */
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
                // Only downward scrolls (positive dy) can trigger the next page; upward scrolls
                // and zero-dy callbacks are ignored.
                if (dy > 0) {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        // The last item is on screen when the first visible position plus the
                        // visible count reaches the total, for example 15 + 5 >= 20. The flag is
                        // cleared before the call so that further scroll events cannot request the
                        // same page twice.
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
        // Each return to the fragment starts over at page 1, which clears and reloads the whole
        // list.
        pageNo = 1;
        fetchleadList();
        super.onResume();
    }

    public void fetchleadList(){
        Commons.showProgressDialog(getActivity());
        // Only a fresh load empties the adapter's list; later pages are appended to what is
        // already shown. Before onCreateView the adapter is null and nothing is cleared.
        if (pageNo == 1){
            if (leadListAdapter != null) {
                leadListAdapter.LeadList.clear();
                leadListAdapter.notifyDataSetChanged();
            }
        }
        JSONObject jsonObject =  new JSONObject();
        String jsonData = "";
        try {
            // The body is {"uniquecode": ..., "page": "N"}, with the page sent as a string. If
            // building it throws, the exception is dropped and the empty jsonData is posted.
            jsonObject.put("uniquecode", PreferenceConfigration.
                    getPreference("uniquecode"));
            jsonObject.put("page",""+pageNo);
            jsonData = jsonObject.toString();

        }catch (Exception e){

        }

        OKhttpConnect.doPosttRequestWithLoader2("https://api.example/api/asm/dashboard/lead_list",jsonData,new HTTPcallback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Commons.dismissProgressDialog();
                        // A failure on page 1 leaves loading unchanged, so with its initial false
                        // value scroll paging stays off until a later load succeeds.
                        if (pageNo > 1) {
                            // Step back to the page that failed so the next scroll requests it again.
                            pageNo = pageNo - 1;
                            loading = true;
                        }
                        UtilityMethods.requestDialog("Unable to load leads. Please check your connection and try again.");
                    }
                });
            }

            @Override
            public void onResponse(String data) {
                try{
                    // Parsing runs on the callback's own thread, and only the view work below is
                    // posted to the UI thread. A parse failure just closes the progress dialog.
                    Type type = new TypeToken<LeadListModel>() {}.getType();
                    LeadListModel leadListModel = new Gson().fromJson(data,type);
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                Log.d("TAG", "response: " + new Gson().toJson(leadListModel));
                                // Status "-1" shows the server's message and "1" appends the page.
                                // Any other status changes nothing and leaves loading as it was.
                                if (leadListModel.getStatus().equals("-1")) {
                                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.requestDialog(leadListModel.getMessage());
                                        }
                                    });

                                }else if (leadListModel.getStatus().equals("1")) {
                                    // Setting the flag again lets the next scroll to the bottom
                                    // ask for pageNo + 1.
                                    loading = true;
                                    leadListAdapter.LeadList.addAll(leadListModel.getData());
                                    leadListAdapter.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                Commons.dismissProgressDialog();
                            }
                        }
                    });
                    Commons.dismissProgressDialog();
                }catch (Exception e){
                    Commons.dismissProgressDialog();
                }
            }
        });
    }

    @Override
    public void LeadCallBack(LeadData leadData) {
        // Opens the customer view for the tapped lead through MainActivity's replaceFragment,
        // passing the lead as JSON and "leadlist" as the source.
        androidx.fragment.app.Fragment fragment = new ViewCustomerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("fragment","leadlist");
        bundle.putString("LeadData",new Gson().toJson(leadData));
        fragment.setArguments(bundle);
        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "ViewCustomerFragment", "ViewCustomerFragment");
    }
}
