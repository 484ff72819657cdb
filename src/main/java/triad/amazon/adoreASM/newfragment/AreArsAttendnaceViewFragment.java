/*
 * Fetches attendance rows for one are_code and shows them in a list. onCreateView inflates once,
 * binds an adapter to are_list, then posts the request; the reply is parsed with Gson into
 * AreARsAttendanceViewModel, and its rows are copied into are_list on the UI thread before the
 * adapter is notified. are_list is the shared state that links the request callback to the
 * adapter.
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

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.AreArsAttednaceViewAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AreARsAttendanceViewModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class AreArsAttendnaceViewFragment extends Fragment {

    private View view;
    private ListView listView;

    private AreArsAttednaceViewAdapter adapter1;
    private Bundle bundle;

    ArrayList<HashMap<String,String>> are_list = new ArrayList<>();
    /**
     * Stays "" when no arguments are passed, and that empty code is then sent in the request.
     */
    String are_code = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_are_ars_attendnace_view, container, false);
            listView = (ListView) view.findViewById(R.id.listview);

            bundle = this.getArguments();
            if(bundle != null){
                are_code = bundle.getString("are_code");
            }

            stockInHandMethod();
            allDetailRequest();

        }
        return view;
    }

    /**
     * The adapter is created only once and keeps a reference to are_list, so updates must change
     * that same list in place rather than replace it. The empty view shows while the list has no
     * rows.
     */
    private void stockInHandMethod() {
        listView.setEmptyView(view.findViewById(R.id.emptyElement));

        if (adapter1 == null) {
            adapter1 = new AreArsAttednaceViewAdapter(MainActivity.context, are_list, 0, null, 5);
            listView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        }
    }

    public void allDetailRequest() {

        String js="";

        // The body is {"are_code": are_code}; if building fails, js stays "" and an empty body is
        // posted.
        try {
            JSONObject obj = new JSONObject();
            obj.put("are_code", are_code);
            js = obj.toString();
        } catch (Exception e) {

        }

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/workforce/are_ars_compliance", js, new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    AreARsAttendanceViewModel result = new Gson().fromJson(response,
                            new TypeToken<AreARsAttendanceViewModel>() {
                            }.getType());
                    if (result != null) {
                        final AreARsAttendanceViewModel.Data[] dataList = result.getData();
                        // Rows are shown only when the data array is non-empty and its first
                        // element is non-null; otherwise a "There is no Data" snackbar appears and
                        // the current list stays as it is.
                        if (dataList != null && dataList.length > 0 && dataList[0] != null) {
                            // are_list is cleared, refilled and the adapter notified together on
                            // the UI thread.
                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        // An exception while filling is swallowed, but the adapter
                                        // is still notified, so the list shows whatever rows were
                                        // added before it.
                                        are_list.clear();
                                        UtilityMethods.AreArsAttendanceView(are_list, dataList);
                                    } catch (Exception e) {
                                    }
                                    if (adapter1 != null) {
                                        adapter1.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            UtilityMethods.ShowSnackBarNotification("There is no Data");
                        }
                    } else {
                        UtilityMethods.ShowSnackBarNotification("There is no Data");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
