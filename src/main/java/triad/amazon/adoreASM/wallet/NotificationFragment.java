package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.NotificationAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.NotificationModel;
import triad.amazon.adoreASM.newfragment.DashboardMainFragment;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Shows the notifications; opening it resets the stored unread counter and the badge to 0.
 */
public class NotificationFragment extends Fragment
{
    private boolean loading = true;
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<String> myDataset = new ArrayList<String>();
    private View rootView;
    /**
     * Static, so the list outlives this fragment and is shared with whatever else reads it.
     */
    public static ArrayList<HashMap<String, String>> stringsforNotification = new ArrayList<>();
    int visibleItem;
    int totalitem;
    int pastItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_notification, container, false);

            rootView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });
            setUpRecyclerView();
        }
            // These run on every onCreateView, not just the first, so each return to the screen
            // refetches and clears the badge.
            fetchNotificationData();
            MainFragment.context.updateHotCount(0);
            if (DashboardMainFragment.context != null) DashboardMainFragment.context.updateHotCount(0);
            PreferenceConfigration.setPreference("notification_counter","0");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void setUpRecyclerView()
    {
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(MainActivity.context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Compares by reference, so this check only fails if the same "" instance is returned. Any
        // other non-numeric value makes parseInt throw.
        if( PreferenceConfigration.getPreference("notification_counter")!="") {
            // The adapter gets the unread count read before onCreateView sets it to 0, presumably
            // so it can tell the newest items apart.
            mAdapter = new NotificationAdapter(stringsforNotification, Integer.parseInt(PreferenceConfigration.getPreference("notification_counter")));
            mRecyclerView.setAdapter(mAdapter);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only changes the flag. Nothing else here reads loading, so reaching the end does
                // not load another page.
                if(loading) {
                    totalitem = mLayoutManager.getItemCount();
                    visibleItem = mLayoutManager.getChildCount();
                    pastItem = mLayoutManager.findLastVisibleItemPosition();
                    // stop loading once the end of a list of at least 20 items is reached
                    boolean b = ((visibleItem + pastItem) >= totalitem);
                    b &= totalitem >= 20;
                    if (b) {
                        loading = false;
                    }

                }
            }
        });
    }

    public void fetchNotificationData(){
        JSONObject params = new JSONObject();
        String m = "";
        try {
            params.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            m=params.toString();
        }catch (Exception ex){}

        OKhttpConnect.doPosttRequestWithLoaderForNotifuicaion("https://backend.example/api/get-data/notification", m, new HTTPcallback() {
            @Override
            public void onResponse(String string)
            {
                try
                {
                    final NotificationModel list = new Gson().fromJson(string, new TypeToken<NotificationModel>() { }.getType());
                    ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            try
                            {
                                if( list!=null && list.getData().length>0)
                                {
                                    stringsforNotification.clear();
                                    for(int i=0;i<list.getData().length;i++)
                                    {
                                        NotificationModel.Data l = list.getData()[i];
                                        HashMap<String, String > stringHashMap = new HashMap<>();
                                        stringHashMap.put("title",l.getTitle());
                                        stringHashMap.put("message",l.getMessage());
                                        stringHashMap.put("date",l.getDate());
                                        stringHashMap.put("time",l.getTime());
                                        stringsforNotification.add(stringHashMap);
                                    }
                                    // mAdapter is null if the counter was unset at setup; the
                                    // exception is then swallowed, and the list never shows.
                                    mAdapter.notifyDataSetChanged();
                                }
                                else
                                {
                                    UtilityMethods.ShowSnackBarNotification("There is no Notification");
                                }
                            }
                            catch (Exception ex){}
                        }
                    });
                }
                catch (Exception ex)
                {
                    UtilityMethods.ShowSnackBarNotification("No Notification");
                }
            }

            @Override
            public void onFailure(Call call, IOException e)
            {

            }
        }) ;
    }
}
