/*
 * Shows a list of ARE/ARS attendance rows and filters it as the user types into the search field
 * shared with ComplianceMainFragment. On first creation the fragment binds an adapter to are_list
 * and posts the stored uniquecode to the workforce endpoint. The response is parsed with Gson and
 * turned into key/value rows by UtilityMethods.AreArsTable. On the UI thread those rows replace
 * are_list and are copied into temp_are_list. The text watcher rebuilds are_list from
 * temp_are_list on each change, so the adapter only ever sees the filtered list.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import triad.amazon.adoreASM.adapters.AREARSAttendanceAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AreArsAttendanceModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class AREAttendanceFragment extends Fragment {

    private View view;
    ListView listView;
    /**
     * Holds the current lowercased filter text in a static field, so it is shared by every
     * instance and outlives this fragment.
     */
    public static String searchText = "";

    ArrayList<HashMap<String, String>> are_list = new ArrayList<>();
    // Unfiltered copy of the loaded rows, used to restore the list when the search is cleared
    ArrayList<HashMap<String, String>> temp_are_list = new ArrayList<>();


    private AREARSAttendanceAdapter adapter1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so on a later call the listener and the network request are
        // not set up a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_areattendance, container, false);
            listView = view.findViewById(R.id.listview);
            ComplianceMainFragment.expandableSearchView.searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,int count, int after) {
                }
                @Override
                public void onTextChanged(CharSequence s, int start,int before, int count) {
                    // Clearing the text, or typing before the adapter exists, restores every
                    // loaded row from the unfiltered copy.
                    if (s.length() == 0 || adapter1 == null) {
                        searchText = "";
                        are_list.clear();
                        are_list.addAll(temp_are_list);
                        if (adapter1 != null) {
                            adapter1.notifyDataSetChanged();
                        }
                    } else {
                        String filterString = s.toString().toLowerCase();
                        searchText = filterString;
                        if (filterString == null || filterString.equals("")) {
                            return;
                        }
                        // Keeps rows whose key1 or key2 contains the typed text, ignoring case;
                        // for example, "ra" keeps a row whose key1 is "TRACK". Each row needs
                        // non-null key1 and key2 values, or toLowerCase throws.
                        are_list.clear();
                        for (HashMap<String, String> row : temp_are_list) {
                            String nameString = row.get("key1").toLowerCase();
                            String nameString1 = row.get("key2").toLowerCase();
                            if (nameString.contains(filterString) || nameString1.contains(filterString)) {
                                are_list.add(row);
                            }
                        }
                        adapter1.notifyDataSetChanged();
                    }
                }
                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            stockInHandMethod();
            allDetailRequest();
        }
        return view;
    }


    private void stockInHandMethod() {
        // The emptyElement view is shown in place of the list while the adapter has no rows.
        this.listView.setEmptyView(this.view.findViewById(R.id.emptyElement));

        if (adapter1 == null) {
            // The adapter wraps are_list itself, so changing that list and calling
            // notifyDataSetChanged is enough to redraw it.
            adapter1 = new AREARSAttendanceAdapter(MainActivity.context, are_list,0, null,3);
            listView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();

        }

    }


    public void allDetailRequest() {

        // Builds the request body {"uniquecode": ...} from the saved preference.
        JSONObject dataObject = new JSONObject();
        String data = "";
        // An exception while building the JSON is swallowed, so the request still goes out with
        // whatever data holds.
        try {

            dataObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));

            data = dataObject.toString();
        } catch (Exception e) {

        }
        String url = "https://backend.example/api/asm/workforce/are_ars_data";
        OKhttpConnect.doPosttRequestWithLoader(url, data, new HTTPcallback() {

            @Override
            public void onResponse(String jsonstring) {
                try {

                    Gson gson = new Gson();

                    // Malformed JSON throws here and is silently dropped by the catch below,
                    // leaving the list unchanged.
                    AreArsAttendanceModel are_ars_attendance_model_json = gson.fromJson(jsonstring, new TypeToken<AreArsAttendanceModel>() {
                    }.getType());

                    if (are_ars_attendance_model_json != null) {
                        AreArsAttendanceModel.Data[] listData = are_ars_attendance_model_json.getData();
                        // Rows are built only when the data array is non-empty and its first entry
                        // is non-null; any other case shows the "There is no Data" snackbar.
                        if (listData != null && listData.length > 0 && listData[0] != null) {
                            final ArrayList<HashMap<String, String>> rows = new ArrayList<>();
                            UtilityMethods.AreArsTable(rows, listData);

                            // The callback may run off the main thread, so the lists are refilled
                            // and the adapter notified through the activity's UI thread; this
                            // needs MainActivity.context to be an Activity.
                            Activity activity = (Activity) MainActivity.context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    are_list.clear();
                                    are_list.addAll(rows);
                                    // The unfiltered copy is filled from the new rows so that
                                    // later searches have the full set to filter.
                                    temp_are_list.addAll(are_list);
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

            // A failed request is ignored, so the list keeps its previous contents.
            @Override
            public void onFailure(Call call, IOException e) {

            }

        });

    }
}
