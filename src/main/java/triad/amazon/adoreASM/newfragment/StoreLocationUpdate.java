/*
 * Shows the stores tied to the user's saved unique code in a list, and lets the user attach the
 * device's current coordinates to one of them. onCreateView builds the view once and keeps it in
 * rootView. It sets the table headers, binds MasterAdapter to the shared dataList, then posts a
 * request whose response refills dataList on the UI thread. Tapping a row opens a confirmation
 * dialog with that row's "key1" value. Confirming posts that value with the latitude and longitude
 * held statically by AttendanceFragment, shows the server's reply and pops the back stack.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ResonseMessage;
import triad.amazon.adoreASM.models.StoreLocationList;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.AttendanceFragment;

public class StoreLocationUpdate extends Fragment {

    /**
     * Backing list for adapter1; each map is one table row filled by
     * UtilityMethods.Storelocation_table, and a row's "key1" entry is what update later sends as
     * retailer_code.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private MasterAdapter adapter1;
    private ListView listView;
    private View rootView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if (rootView == null) {
            // Inflation, listeners and the first request run only while rootView is null, so
            // coming back to this fragment reuses the existing view and list without fetching
            // again.
            rootView = inflater.inflate(R.layout.fragment_store_location, container, false);
            listView = rootView.findViewById(R.id.listview);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The item is cast to a row map; its "key1" value identifies the store and
                    // flows through MessageDialog into update.
                    HashMap<String, String> o = (HashMap<String, String>) adapter1.getItem(position);
                            MessageDialog(o.get("key1"));
                }
            });
            // Headers and adapter are set up before StoreList posts its request, so the list and
            // adapter1 exist by the time the response refills dataList.
            settingtable(2);
            mixMethod();
            StoreList();
        }
        return rootView;
    }

    /**
     * Shows a full-screen yes/no dialog for the tapped store; only yes calls update, and both
     * buttons close the dialog, as does a touch outside it. An exception while building the dialog
     * is printed, and the dialog then does not appear.
     */
    public void MessageDialog(String action) {
        try {
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.allocation_dialog);
            mDailog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Button yes = mDailog.findViewById(R.id.yes);
            Button no = mDailog.findViewById(R.id.no);
            TextView heading = mDailog.findViewById(R.id.heading);
            heading.setText("Are you sure, you want to add current location to this store ?");

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    update(action);
                    mDailog.cancel();
                }
            });

            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDailog.cancel();
                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void update(String action) {
        // A latitude of exactly 0 is taken as no location fix yet, so nothing is sent and the user
        // is told to wait; since the dialog has already closed, the row must be tapped again.
        if (AttendanceFragment.latitude == 0) {
            Toast.makeText(MainActivity.context, "Wait fetching location....", Toast.LENGTH_SHORT).show();
            return;
        }

        JSONStringer js = null;
        try {
            // Request body: the store code from the row, the current coordinates and the user's
            // saved unique code.
            js = new JSONStringer().object()
                    .key("retailer_code").value(action)
                    .key("lat").value(AttendanceFragment.latitude)
                    .key("long").value(AttendanceFragment.longitude)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/update-data/update-retailer-lat-long", js.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String jsonAtring) {
                ResonseMessage obj = (new Gson()).fromJson(jsonAtring, new TypeToken<ResonseMessage>() {
                }.getType());
                // errorflag is compared as the string "false"; on success the reply's data field
                // is shown, otherwise its message field.
                if (obj.getErrorflag().equals("false"))
                    UtilityMethods.ShowSnackBarNotification(obj.getData());
                else
                    UtilityMethods.ShowSnackBarNotification(obj.getMessage());

                // After any parsed reply the back stack is popped, leaving this screen; the pop is
                // posted to the UI thread because fragment transactions are run there.
                if (MainActivity.context != null) {
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Location not updated, please try again");
            }
        });

    }


    private void StoreList() {
        // Body holds only the user's unique code; if building it throws, msg stays "" and that is
        // what gets posted.
        JSONObject js = new JSONObject();
        String msg = "";
        try {
            js.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            msg = js.toString();
        } catch (Exception e) {
        }

        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/get-data/capture-location-retailer-list", msg, new HTTPcallback() {
            @Override
            public void onResponse(String jsonAtring) {
                final StoreLocationList obj = (new Gson()).fromJson(jsonAtring, new TypeToken<StoreLocationList>() {
                }.getType());
                // A null parse or an empty data array shows "No store found" and leaves the
                // current list untouched.
                if (obj != null) {
                    final StoreLocationList.Data[] dataFromServers = obj.getData();
                    if (dataFromServers != null && dataFromServers.length > 0) {
                        // dataList is the adapter's backing list, so it is cleared and refilled in
                        // place instead of replaced, on the UI thread.
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dataList.clear();
                                UtilityMethods.Storelocation_table(dataList, dataFromServers);
                                if (adapter1 != null) {
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    } else
                        UtilityMethods.ShowSnackBarNotification("No store found");

                } else
                    UtilityMethods.ShowSnackBarNotification("No store found");
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }


    private void mixMethod() {
        // ListView shows the empty element whenever the adapter reports no rows, which is the case
        // until StoreList fills dataList.
        listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
        // adapter1 is created once over dataList and reused on later calls, so it keeps reading
        // the same list object that StoreList clears and refills.
        if (adapter1 == null) {
            adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 2);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }

        adapter1.notifyDataSetChanged();
    }

    /**
     * Hides the header3, header4 and header5 column headers, clears the table title and labels h1
     * and h2 for the store id and store name columns.
     */
    void settingtable(int val) {
        View rel = rootView.findViewById(R.id.header3);
        View rel1 = rootView.findViewById(R.id.header4);
        View rel2 = rootView.findViewById(R.id.header5);

        rel.setVisibility(View.GONE);
        rel1.setVisibility(View.GONE);
        rel2.setVisibility(View.GONE);

        MyTextView table_header = rootView.findViewById(R.id.table_header);
        MyTextView h1 = rootView.findViewById(R.id.h1);
        MyTextView h2 = rootView.findViewById(R.id.h2);

        table_header.setText("");

        h1.setText("Store Id");
        h2.setText("Store Name");
    }


}
