/*
 * Lists the walk-in entries recorded for one store within a transaction, and lets the user open an
 * add screen or send an edited entry. onCreate reads the store, transaction and PJPmodel
 * arguments. onCreateView builds the view and binds WakinAdapter to walkinsArray once, then calls
 * dataRequest every time it runs. dataRequest posts the store and transaction to the server,
 * parses the reply with Gson and refills walkinsArray on the UI thread. An edit from the adapter
 * arrives through callback_1 and is posted by edit, which pops the back stack once the server
 * answers.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.WakinAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.StoreWalkinModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class StoreWalkinFragment extends Fragment implements AdapterCommand {
    ListView listView;
    private PJPmodel.Data[] beat_kre_lists;
    private String storeId, storeName;
    private View mRootView;
    PJPmodel pjPmodel;
    private String transactionId;
    /**
     * The single list instance that setting() hands to WakinAdapter; dataRequest clears and
     * refills it but never reassigns the field.
     */
    ArrayList<HashMap<String,String>> walkinsArray=new ArrayList<>();

    private WakinAdapter adapter1;
    private View view;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field and built only on the first call, so later calls reuse the
        // same view, listeners and adapter, while dataRequest below still reloads the rows each
        // time.
        if (view==null) {
           view = inflater.inflate(R.layout.fragment_store_walkin, container, false);
            listView = view.findViewById(R.id.listview);
            final ImageView add_image = view.findViewById(R.id.add_image);
            add_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomerWalkinFragment customerWalkinFragment = new CustomerWalkinFragment();

                    Bundle bundle =new Bundle();
                    // Passes on the same four values under the same keys that onCreate reads here,
                    // so the add screen gets this store's context.
                    bundle.putSerializable("s1", pjPmodel);
                    bundle.putString("s2", storeId);
                    bundle.putString("s3", storeName);
                    bundle.putString("s4", transactionId);
                    customerWalkinFragment.setArguments(bundle);

                    ((MainActivity)MainActivity.context).replaceFragment(customerWalkinFragment,true,"StoreAddWalkin","StoreAddWalkin");
                }
            });
            view.findViewById(R.id.add_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text label forwards to the image's handler, so both start the same add
                    // flow.
                    add_image.callOnClick();
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            settingtable(4);
            setting();
        }
        dataRequest();
        return view;
    }

    /**
     * Posts the stored uniquecode, the transaction id and the edited walk-in id and value with a
     * loader. If the reply is non-empty and parses, it shows a snackbar and then pops the back
     * stack, whatever the error flag says. If parsing or a key lookup throws, the catch swallows
     * it, so neither a message nor the pop happens.
     */
    private void edit(String id,String val) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("unique_tran_id",transactionId);
            jsonObject.put("walkin_id",id);
            jsonObject.put("walkin",val);
            UtilityMethods.hideKeyboard(MainActivity.context, listView);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/beatplan/beat-edit-walkin", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Submission failed, please check your connection and try again");
            }

            @Override
            public void onResponse(String response) {
                // The literal text "null" and an empty body are both reported as a failed fetch.
                if (!"null".equals(response) && !response.isEmpty()) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        // Only the exact string "true" counts as an error; for example
                        // {"errorflag":"false","data":"Updated"} shows "Updated".
                        if (!jsonObj.getString("errorflag").equals("true")) {
                            UtilityMethods.ShowSnackBarNotification(jsonObj.getString("data"));
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Submission failed " + jsonObj.getString("message"));
                        }
                        if (((MainActivity)MainActivity.context).getSupportFragmentManager()!=null) {
                            ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        }

                    } catch (Exception e) {
                    }
                } else {
                    UtilityMethods.ShowSnackBarNotification("Error while fetching");
                }
            }
        });
    }

    /**
     * Requests the walk-ins of storeId within transactionId, using the same uniquecode preference
     * as edit.
     */
    private void dataRequest(){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("store_id", storeId);
            jsonObject.put("unique_tran_id", transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/beatplan/beat-walkin", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String response) {

                if (response != "null" && !response.isEmpty()) {


                    // Gson maps the whole reply onto StoreWalkinModel, whose getData() is
                    // converted into row maps by UtilityMethods.storeWalkinModel below.
                    final StoreWalkinModel storeWalkinModel = new Gson().fromJson(response, new TypeToken<StoreWalkinModel>() {
                    }.getType());
                    if (storeWalkinModel!=null) {
                        ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is cleared and refilled in place, on the UI thread,
                                // because the adapter holds this same ArrayList instance.
                                // Replacing the field would leave the adapter showing the old list.
                                walkinsArray.clear();
                                UtilityMethods.storeWalkinModel(walkinsArray,storeWalkinModel.getData());
                                // adapter1 is created in setting() during the first view build;
                                // the check keeps a reply that arrives without it from throwing.
                                if (adapter1 != null) {
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        });

                    }else {
                        // Shown when Gson produces no model from a non-empty reply.
                        UtilityMethods.ShowSnackBarNotification("No data ");
                    }

                }
            }
        });


    }

    public StoreWalkinFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // When arguments are present, "s1" must hold a PJPmodel, since getData() is called on it
        // straight away.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            pjPmodel = (PJPmodel) getArguments().getSerializable("s1");
            beat_kre_lists = pjPmodel.getData();
        }
    }

    /**
     * Hides header columns 3 to 5, clears the table title and relabels the first two headers,
     * leaving a Date and Walkin table; it reads from the view field, so it must run after
     * inflation.
     */
    void settingtable(int n) {
        view.findViewById(R.id.header5).setVisibility(View.GONE);
        view.findViewById(R.id.header4).setVisibility(View.GONE);
        view.findViewById(R.id.header3).setVisibility(View.GONE);
        ((MyTextView) view.findViewById(R.id.table_header)).setText("");
        ((MyTextView) view.findViewById(R.id.h1)).setText("Date");
        ((MyTextView) view.findViewById(R.id.h2)).setText("Walkin");
    }

    /**
     * Reuses an existing adapter so the list stays bound to walkinsArray. This fragment is passed
     * in as the AdapterCommand, so row actions come back through callback_1.
     */
    private void setting() {
        if (adapter1 == null) {
            adapter1 = new WakinAdapter(MainActivity.context, walkinsArray, this);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }
        adapter1.notifyDataSetChanged();

    }

    @Override
    public void callback_1(HashMap<String, String> map) {
        // The adapter's map supplies "id" and "value", which edit sends as walkin_id and walkin.
        edit(map.get("id"),map.get("value"));
    }

    @Override
    public void callback_2() {

    }

    @Override
    public void callback_3() {

    }
}
