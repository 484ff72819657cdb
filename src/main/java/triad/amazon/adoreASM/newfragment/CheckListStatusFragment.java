/*
 * Shows a two-tab list of checklist status rows that are fetched from the server once per built
 * view and filtered locally by a shared search box. onCreateView builds the view only on its first
 * call. It wires the two tabs and a text watcher, fills the table headers, attaches an initial
 * adapter and then posts the request. The response is parsed with Gson, turned into row maps by
 * utility helpers, and copied on the UI thread into both the working lists and the temp_ lists
 * that act as the unfiltered source. Tab clicks and search edits rebuild adapter1 over one of
 * these lists: the are tab uses adapter mode 3 and the dam tab uses mode 2.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import triad.amazon.adoreASM.adapters.CheckListStatusAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.CheckListStatusModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class CheckListStatusFragment extends Fragment {
    /**
     * Adapter currently on listView. It is replaced on each tab click and each non-empty search,
     * so the notifyDataSetChanged calls elsewhere only refresh whichever list it was last built
     * over.
     */
    private CheckListStatusAdapter adapter1;
    private View view;
    private TextView are_tab, dam_tab;
    /**
     * are_list and dam_list are what a filtered or reset view shows, while the temp_ lists hold
     * the full last server result and are only refilled in the response handler.
     */
    ArrayList<HashMap<String, String>> dam_list = new ArrayList<>();
    ArrayList<HashMap<String, String>> are_list = new ArrayList<>();
    ArrayList<HashMap<String, String>> temp_are_list = new ArrayList<>();
    ArrayList<HashMap<String, String>> temp_dam_list = new ArrayList<>();

    ListView listView;
    /**
     * Static, so it is shared by every instance. It is reset to empty each time a view is first
     * built.
     */
    public static String searchText = "";
    TextView h3tv;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so a later onCreateView returns the same view without adding
        // its listeners a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.checklist_status_layout, container, false);
            listView = view.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });


            // Clears any text left by an earlier instance, because the field is static.
            searchText = "";
            are_tab = view.findViewById(R.id.are_tab);
            dam_tab = view.findViewById(R.id.dam_tab);

            // The are tab starts selected, and the search watcher reads isSelected to decide which
            // list to filter.
            are_tab.setSelected(true);
            are_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Shows the full temp_are_list rather than the filtered are_list, so switching
                    // tabs displays every row even while search text remains.
                    adapter1 = new CheckListStatusAdapter(MainActivity.context, temp_are_list, 0, null, 3);
                    listView.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                    are_tab.setSelected(true);
                    dam_tab.setSelected(false);
                    // The third column is shown only for the are tab; the dam tab hides it.
                    CheckListStatusFragment.this.view.findViewById(R.id.header3).setVisibility(View.VISIBLE);
                }
            });
            dam_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckListStatusFragment.this.view.findViewById(R.id.header3).setVisibility(View.GONE);
                    adapter1 = new CheckListStatusAdapter(MainActivity.context, temp_dam_list, 0, null, 2);
                    listView.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                    dam_tab.setSelected(true);
                    are_tab.setSelected(false);
                }
            });

            // Attaches to the parent's static search view. The parent assigns that field before it
            // sets the pager adapter that creates this fragment.
            ComplianceMainFragment.expandableSearchView.searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Non-empty text keeps the rows of the selected tab whose key1 contains the
                    // lowercased text. For example, typing "Ra" becomes "ra" and matches key1
                    // values "Ravi" and "Sara".
                    if (s.length() != 0) {
                        if (are_tab.isSelected()) {
                            searchText = s.toString().toLowerCase();
                            if (searchText != null && !searchText.equals("")) {
                                are_list.clear();

                                for (HashMap<String, String> nf : temp_are_list) {
                                    if (nf.get("key1").toLowerCase().contains(searchText)) {
                                        are_list.add(nf);
                                    }
                                }
                                adapter1 = new CheckListStatusAdapter(MainActivity.context, are_list, 0, null, 3);
                                listView.setAdapter(adapter1);
                                adapter1.notifyDataSetChanged();
                            }
                        } else {
                            searchText = s.toString().toLowerCase();
                            if (searchText != null && !searchText.equals("")) {
                                dam_list.clear();
                                for (HashMap<String, String> nf : temp_dam_list) {
                                    if (nf.get("key1").toLowerCase().contains(searchText)) {
                                        dam_list.add(nf);
                                    }
                                }
                                adapter1 = new CheckListStatusAdapter(MainActivity.context, dam_list, 0, null, 2);
                                listView.setAdapter(adapter1);
                                adapter1.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // Cleared text restores the selected tab's working list from its temp
                        // copy. Only the existing adapter is notified; no new adapter is built.
                        searchText = "";
                        if (are_tab.isSelected()) {
                            are_list.clear();
                            are_list.addAll(temp_are_list);
                        } else {
                            dam_list.clear();
                            dam_list.addAll(temp_dam_list);
                        }
                        if (null != adapter1) adapter1.notifyDataSetChanged();
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Order matters: headers first, then an adapter over the still-empty are_list, and
            // only then the request whose response fills that list.
            settingtable(4);
            stockInHandMethod();
            allDetailRequest();
        }
        return view;
    }


    /**
     * Sets the fixed header labels and keeps the third header view in h3tv.
     */
    void settingtable(int itemno) {
        ((TextView) view.findViewById(R.id.table_header)).setText("");
        ((TextView) view.findViewById(R.id.h1)).setText("Name");
        ((TextView) view.findViewById(R.id.h2)).setText("SOD Checklist");
        h3tv = ((TextView) view.findViewById(R.id.h3));
        h3tv.setText("EOD Checklist");
    }


    private void stockInHandMethod() {
        // The empty element is shown whenever the adapter has no rows, for example before the
        // response arrives.
        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        // Builds the first adapter only when none exists yet.
        if (adapter1 == null) {
            adapter1 = new CheckListStatusAdapter(MainActivity.context, are_list, 0, null, 3);
            listView.setAdapter(adapter1);
            adapter1.notifyDataSetChanged();
        }
    }


    /**
     * Posts the stored uniquecode as a JSON body. If building the JSON fails, jsonOrder stays an
     * empty string and that is what gets sent.
     */
    public void allDetailRequest() {
        JSONObject jsonObject = new JSONObject();
        String jsonOrder = "";

        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonOrder = jsonObject.toString();
        } catch (Exception e) {

        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/get_data/sod_eod_compliance", jsonOrder, new HTTPcallback() {
            @Override
            public void onResponse(String responce) {

                try {
                    // Gson maps the response onto CheckListStatusModel, and any parse exception
                    // falls to the catch below, which shows no message.
                    CheckListStatusModel checkListStatusModel = new Gson().fromJson(responce, new TypeToken<CheckListStatusModel>() {
                    }.getType());

                    if (checkListStatusModel != null) {

                        CheckListStatusModel.Data[] data = checkListStatusModel.getData();
                        CheckListStatusModel.Dam_data[] dam_data = checkListStatusModel.getDam_data();

                        // Rows are built only when data exists and its first element is non-null;
                        // otherwise a snackbar reports no data. dam_data is passed on as received.
                        if (data != null && data[0] != null) {

                            final ArrayList<HashMap<String, String>> new_are_list = new ArrayList<>();
                            final ArrayList<HashMap<String, String>> new_dam_list = new ArrayList<>();
                            // Lists are built on the callback's thread into fresh local lists, and
                            // the shared lists are touched only inside the UI-thread runnable.
                            UtilityMethods.CheckList_table(new_are_list, data);
                            UtilityMethods.CheckList_dam_table(new_dam_list, dam_data);

                            ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // All four lists are cleared and refilled, so working and temp
                                    // lists each start as full copies of the new result.
                                    are_list.clear();
                                    temp_are_list.clear();
                                    temp_dam_list.clear();
                                    dam_list.clear();

                                    are_list.addAll(new_are_list);
                                    dam_list.addAll(new_dam_list);
                                    temp_are_list.addAll(are_list);
                                    temp_dam_list.addAll(dam_list);
                                    // A single notify covers either tab, because the current
                                    // adapter is backed by one of the lists just refilled.
                                    if (null != adapter1) adapter1.notifyDataSetChanged();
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

            // Network failures are ignored, and the list keeps whatever it showed before.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

}
