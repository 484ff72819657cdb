/*
 * Shows the user's end customers and filters them as the search field changes. The view is
 * inflated once, and every edit of the search box stores the lowercased text in the static
 * searchText and calls fetchCustomers. fetchCustomers posts the user's unique code with that text
 * and, on the UI thread, refills customerList and notifies the adapter. Tapping a row turns that
 * row's map into JSON and passes it, with two "customer" markers, to ViewCustomerDetialsFragment
 * through MainActivity.replaceFragment.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.CustomerAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.endcustomer.Datum_Endcustomer;
import triad.amazon.adoreASM.models.endcustomer.EndCustomerModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * The user's end customers, searched by the server as the user types; a row opens
 * ViewCustomerDetialsFragment with the row's map.
 */
public class CustomerFragment extends Fragment {

    /**
     * The search text, lowercased; CustomerAdapter highlights it in the names.
     */
    public static String searchText = "";

    /**
     * Cached across onCreateView calls, so a later call returns the same view with its listeners
     * and rows instead of inflating again; it is null only before the first call.
     */
    private View view;
    ListView listview;
    CustomerAdapter customerAdapter;
    /**
     * Each row is a string map with keys name, city, state, time, code and four empty reseller/ND
     * keys. The same list object is handed to the adapter at creation and is cleared and refilled
     * in place before notifyDataSetChanged.
     */
    ArrayList<HashMap<String, String>> customerList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs once; a second onCreateView returns the cached view without resetting
        // searchText or fetching again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_customer, container, false);
            // Reset because searchText is static and would otherwise carry an earlier instance's
            // filter into the first fetch and into the adapter's highlighting.
            searchText = "";
            listview = view.findViewById(R.id.listview);
            customerAdapter = new CustomerAdapter(getActivity(), customerList, 0, null, 1);
            listview.setAdapter(customerAdapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View row, int position, long l) {
                    UtilityMethods.hideKeyboard(MainActivity.context, view);
                    ViewCustomerDetialsFragment fragment = new ViewCustomerDetialsFragment();
                    Bundle args = new Bundle();
                    args.putString("fragment", "customer");
                    args.putString("type", "customer");
                    // position indexes customerList directly, so it must match the adapter's row
                    // order; the detail screen gets the whole map as JSON under Userdatalist.
                    args.putString("Userdatalist", new Gson().toJson(customerList.get(position)));
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Customer", "Customer");
                }
            });
            ((EditText) view.findViewById(R.id.search)).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stored lowercased before fetching, so the request's search field and the
                    // adapter read the same lowercased text; each added or removed character sends
                    // its own request.
                    searchText = s.toString().toLowerCase();
                    fetchCustomers();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // First load, sent with the empty search text set above, so it asks for the unfiltered
            // list.
            fetchCustomers();
        }
        return view;
    }

    /**
     * Asks for the customers matching searchText and shows them in the list.
     */
    public void fetchCustomers() {
        // If building the JSON throws, data stays empty and the request is still sent with that
        // empty body.
        String data = "";
        JSONObject object = new JSONObject();
        try {
            object.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            object.put("page", "");
            object.put("search", searchText);
            data = object.toString();
        } catch (Exception e) {
        }
        OKhttpConnect.doPosttRequestWithLoader2("https://backend.example/api/asm/dashboard/end_customer_list", data, new HTTPcallback() {
            @Override
            public void onResponse(final String response) {
                try {
                    // Parsing runs on the callback's thread; only the change to customerList and
                    // the adapter is posted to the UI thread.
                    final EndCustomerModel endCustomerModel = new Gson().fromJson(response, new TypeToken<EndCustomerModel>() {
                    }.getType());
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared even when the reply has no data, so a null model or null
                            // data leaves an empty list rather than the previous matches.
                            customerList.clear();
                            if (endCustomerModel != null && endCustomerModel.getData() != null) {
                                for (Datum_Endcustomer customer : endCustomerModel.getData()) {
                                    HashMap<String, String> item = new HashMap<>();
                                    item.put("name", customer.getName());
                                    item.put("city", customer.getCity());
                                    item.put("state", customer.getState());
                                    item.put("time", customer.getTimestamp());
                                    // The customer's id is kept under the key code.
                                    item.put("code", customer.getId());
                                    // These keys are present but empty, so readers of the map get
                                    // "" rather than null for them.
                                    item.put("ndname", "");
                                    item.put("ndcode", "");
                                    item.put("resellername", "");
                                    item.put("resellercode", "");
                                    customerList.add(item);
                                }
                            }
                            customerAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (Exception e) {
                    // A reply that fails to parse is reported and shown as an error snackbar
                    // before anything is posted, so the list keeps its previous rows.
                    FirebaseCrashlytics.getInstance().recordException(e);
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }
}
