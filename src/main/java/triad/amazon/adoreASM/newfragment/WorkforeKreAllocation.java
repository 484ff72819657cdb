/*
 * Shows, for one ARE passed in through the fragment arguments, the other stores it could be
 * allocated to, and sends the chosen allocation change to the server. The view is built once: it
 * shows an info dialog and, when an ARE code is present, dataRequest posts to the allocation-data
 * endpoint. The Gson-parsed reply is grouped into listDataHeader and listDataChild and handed to
 * the adapter on the UI thread. A selected row arrives through callback_1, which fills the static
 * second-ARE fields and leads through RetryDialog or MessageDialog to add. add reads only static
 * fields, so their values must be set before confirmation.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.WorkforceAllocationAdpater;
import triad.amazon.adoreASM.interfaces.AdapterCommand;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.WorkforeAllocationleaveModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Implements AdapterCommand and passes itself to WorkforceAllocationAdpater, so the adapter's row
 * actions come back through callback_1.
 */
public class WorkforeKreAllocation extends Fragment implements AdapterCommand {
     private View rootView;
    private WorkforceAllocationAdpater adapter1;
    /**
     * Retailers from the last parsed allocation-data reply. It stays from the previous reply when
     * a later reply parses to null, and whether it is empty decides if the adapter is replaced.
     */
    WorkforeAllocationleaveModel.Allocation_data_retailer [] allocation_data_retailer;
    ArrayList<String> listDataHeader;
    /**
     * Keyed by the same "name code" strings as listDataHeader; each value is the row list for that
     * store, where the placeholder row uses key1 for the ARE code, key2 for its label, key3 as a
     * flag and key4 for the retailer code.
     */
    LinkedHashMap<String, ArrayList<LinkedHashMap<String,String>>> listDataChild;
    private ExpandableListView listview;
    /**
     * Static so that the static add method can read krecode. All instances share these, and
     * whichever instance ran onCreate last with arguments decides the values.
     */
    private static String krecode, krename;
    /**
     * Filled from the selected row in callback_1 and read by add and by the Replace and Switch
     * dialog texts.
     */
    static String store_code_two, kre_code_two, kre_name_two;
    /**
     * Read from the "storename" argument and compared with retailer names to leave the current
     * store out of the list.
     */
    private String storeid;

    public WorkforeKreAllocation() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments the static name and code keep whatever an earlier instance set.
        if (getArguments() != null) {
            krecode = getArguments().getString("krecode");
            krename = getArguments().getString("krename");
            storeid = getArguments().getString("storename");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept per instance, so a later onCreateView returns it unchanged and
        // neither the info dialog nor the request runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_workforce_allocation, container, false);
            listview = rootView.findViewById(R.id.listview);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView expandablelist, View view, int groupPosition, int childPosition, long id){

                    final LinkedHashMap<String, String> selected = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                    CheckBox check = view.findViewById(R.id.check);
                    // The row click only toggles that row's checkbox; returning true marks the
                    // click as handled.
                    check.toggle();
                    return true;
                }
            });
            // The info dialog has only an OK button, so it is shown before any data arrives and
            // sends nothing.
            MessageDialog("info");
            TextView h1 = rootView.findViewById(R.id.h1);
            TextView h2 = rootView.findViewById(R.id.h2);
            TextView h3 = (TextView) rootView.findViewById(R.id.h3);
            h1.setText(krename);
            h2.setText(krecode);
            h3.setText(storeid);
            // With no ARE code nothing is requested and the list stays without an adapter.
            if(krecode != null){
                dataRequest();
            }
        }
        return rootView;
    }

    @Override
    public void callback_1(HashMap<String, String> data) {
        store_code_two ="";
        kre_code_two ="";
        kre_name_two ="";
        store_code_two = data.get("key4");
        kre_code_two = data.get("key1");
        kre_name_two = data.get("key2");
        if(!kre_code_two.equals("")){
            RetryDialog();
        }
        else {
            MessageDialog("Add");
        }
    }

    @Override
    public void callback_2() {

    }

    @Override
    public void callback_3() {

    }
    /**
     * Each of the three buttons opens the confirmation dialog for its action and then closes this
     * chooser; any exception while building the dialog is printed and no dialog appears.
     */
    public void RetryDialog() {
        try {
            final Dialog mRetryDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mRetryDailog.setCanceledOnTouchOutside(true);
            mRetryDailog.setContentView(R.layout.allocation_option_dialog);
            mRetryDailog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mRetryDailog.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog("Add");
                    mRetryDailog.cancel();
                }
            });

            mRetryDailog.findViewById(R.id.Replace).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog("Replace");
                    mRetryDailog.cancel();
                }
            });

            mRetryDailog.findViewById(R.id.Switch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog("Switch");
                    mRetryDailog.cancel();
                }
            });
            mRetryDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * action is matched with ==, which compares references and works for the string literals
     * passed within this class. An equal string built at run time would match no branch and keep
     * the layout's own heading with the yes button still active.
     */
    public void MessageDialog(final  String action) {
        try {
            final AppCompatDialog mDailog = new AppCompatDialog(MainActivity.context, R.style.NewDialog);
            mDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.allocation_dialog);
            mDailog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            Button yes = mDailog.findViewById(R.id.yes);
            Button no = mDailog.findViewById(R.id.no);
            TextView heading = mDailog.findViewById(R.id.heading);
            if(action== "Add") {
                heading.setText("Do you want to add "+krename+"ARE to this store ?" );
            }
            else if(action== "Replace"){
                heading.setText("This will add ARE"+krename+" to this store and remove ARE"+kre_name_two+" from this store.\nDo you want to continue ?" );
            }
            else if(action== "Switch"){
                heading.setText("This will interchange AREs, "+krename+" and "+kre_name_two+".\nDo you want to continue ?" );
            }
            else if(action== "info"){
                heading.setText("Select any store to map the ARE" );
                no.setText("OK");
                // In info mode the confirm button is hidden, so add can only be reached from the
                // Add, Replace and Switch texts.
                yes.setVisibility(View.GONE);
            }
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action text goes to the server unchanged, so it must be one of the
                    // literals above.
                    add(action);
                    mDailog.cancel();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDailog.cancel();

                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the user's unique code, this fragment's ARE code and the selected row's ARE and
     * retailer codes, together with the action. The reply text is checked in the callback: a
     * "null" or empty body reports an error, errorflag decides between success and the server's
     * msg, and a reply that fails to parse shows nothing.
     */
    private static void add(String action) {
        JSONObject params = null;
            try {
                params = new JSONObject();
                params.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                params.put("are_code",krecode);
                params.put("are_code_two",kre_code_two);
                params.put("retailer_code_two",store_code_two);
                params.put("action",action);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/workforce/allocate-are", params.toString(), new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(String response) {
                    if ("null".equals(response) || response.isEmpty()) {
                        UtilityMethods.ShowSnackBarNotification("Error while fetching");
                    } else {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // getString also turns a JSON boolean into "true", so either form of
                            // the flag counts as failure.
                            if (!jsonObject.getString("errorflag").equals("true")) {
                                UtilityMethods.ShowSnackBarNotification("Request sent to SM");
                            } else {
                                UtilityMethods.ShowSnackBarNotification("Submission failed "+jsonObject.getString("msg"));
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }

    /**
     * Posts the unique code and ARE code, then rebuilds both list collections from the reply.
     */
    public void dataRequest() {
        JSONStringer userJson = null;
        try {
            userJson = new JSONStringer()
                    .object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("are_code").value(krecode)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/workforce/allocation-data", userJson.toString(), new HTTPcallback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                WorkforeAllocationleaveModel obj;
                try {
                    // A reply that fails to parse returns here and leaves the previous list and
                    // adapter in place.
                    obj = gson.fromJson(response, new TypeToken<WorkforeAllocationleaveModel>() {}.getType());
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    return;
                }
                if(obj != null) {
                    allocation_data_retailer = obj.getData().getAllocation_data_retailer();
                }
                // New collections replace the previous ones, so each reply fully redefines the
                // headers and rows.
                listDataHeader = new ArrayList<>();
                listDataChild = new LinkedHashMap<>();
                if(allocation_data_retailer != null && allocation_data_retailer.length != 0) {
                    for (WorkforeAllocationleaveModel.Allocation_data_retailer retailer : allocation_data_retailer) {
                        // Stores whose name equals storeid are skipped; with storeid "Alpha" and
                        // retailers Alpha/101 and Beta/102, only the header "Beta 102" is added.
                        if(!storeid.equals(retailer.getRetailer_name())){
                            // Two retailers with the same name and code would add two headers,
                            // while the map keeps only the later rows.
                            listDataHeader.add(retailer.getRetailer_name() +" "+retailer.getRetailer_code()); //outer collection of ArrayList
                            // Stores with AREs get their rows from UtilityMethods.getkres; a store
                            // without AREs gets one placeholder row, which callback_1 treats as
                            // Add.
                            if(retailer.getAre_list()!= null && retailer.getAre_list().length !=0) {
                                listDataChild.put(retailer.getRetailer_name() +" "+retailer.getRetailer_code(), UtilityMethods.getkres(retailer.getAre_list(),retailer.getRetailer_code()));
                            }
                            else{
                                ArrayList<LinkedHashMap<String, String>> list1 = new ArrayList<>();
                                final LinkedHashMap<String, String> detail = new LinkedHashMap<>();
                                detail.put("key1", "");
                                detail.put("key2", "Add ARE to this store");
                                detail.put("key3", "false");
                                detail.put("key4", retailer.getRetailer_code());
                                list1.add(detail);
                                listDataChild.put(retailer.getRetailer_name() +" "+retailer.getRetailer_code(), list1);
                            }
                        }
                    }
                }

                ((Activity)MainActivity.context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // An empty retailer array leaves the current adapter untouched instead of
                        // clearing the list.
                        if(listview!=null && allocation_data_retailer!=null && allocation_data_retailer.length!=0){
                            adapter1 = new WorkforceAllocationAdpater(WorkforeKreAllocation.this,listDataHeader, listDataChild,allocation_data_retailer);
                            listview.setAdapter(adapter1);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }
    private void test() {
    }
}
