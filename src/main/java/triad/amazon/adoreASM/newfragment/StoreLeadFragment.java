/*
 * Shows a store's lead table for one KRE at a time, chosen from the KREs of a beat plan. onCreate
 * reads the store id and name, the transaction id and a PJPmodel whose Data array lists the KREs.
 * onCreateView builds the view only once: it sets the table headers, creates the MasterAdapter
 * over leadTicketArray, and adds one tappable tile per KRE. dataRequest posts the user's
 * uniquecode, the KRE code and the transaction id, then refills leadTicketArray on the UI thread.
 * kre_code and kre_name record the KRE that was last requested and are passed on to
 * LeadFragmentKreCode when any row is tapped.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.StoreLeadmodel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class StoreLeadFragment extends Fragment {
    /**
     * Index of the tile whose leads were last requested; it starts at 0 to match the first KRE.
     */
    int childCount = 0;
    ListView listView;
    private MasterAdapter adapter1;
    /**
     * Backing rows for adapter1, filled by UtilityMethods.storeLeadModel from each response.
     */
    ArrayList<HashMap<String, String>> leadTicketArray = new ArrayList<>();

    private String storeId, storeName, transactionId;
    private LinearLayout containerLay;
    PJPmodel pjPmodel;
    private PJPmodel.Data[] beat_kre_lists;
    /**
     * Cached so that onCreateView builds the layout, tiles and adapter only the first time.
     */
    private View view;
    /**
     * Stays null until a KRE has been requested, which lets the tile click guard allow the first
     * tap.
     */
    private String kre_code;
    private String kre_name;
    private View mRootView;

    public StoreLeadFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            // "s1" is expected to hold the PJPmodel; its Data array supplies both the tiles and
            // the KRE loaded by default.
            pjPmodel = (PJPmodel) getArguments().getSerializable("s1");
            beat_kre_lists = pjPmodel.getData();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_store_lead, container, false);
            listView = view.findViewById(R.id.listview);
            containerLay = view.findViewById(R.id.container);
            MyTextView textViewTitle = (MyTextView) view.findViewById(R.id.title);
            textViewTitle.setText(storeName + " ( " + storeId + " )");

            // The tapped position is not used: any row opens the KRE-level lead screen for the KRE
            // currently selected in kre_code and kre_name.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                        long arg3) {
                    LeadFragmentKreCode fragment = new LeadFragmentKreCode();
                    Bundle bundle = new Bundle();

                    bundle.putString("s2", kre_code);//areCode
                    bundle.putString("s3", kre_name);
                    bundle.putSerializable("fragmentname", "storelead");
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "LeadFragmentkre", "LeadFragmentkre");
                }
            });

            settingtable();

            // This must run before dataRequest below, because dataRequest calls
            // adapter1.notifyDataSetChanged without a null check and adapter1 is created here.
            setting();

            // The first KRE is loaded automatically only when there is a non-empty transaction id;
            // otherwise the table stays empty until a tile is tapped.
            if (transactionId != null && !transactionId.isEmpty() && beat_kre_lists != null && beat_kre_lists.length > 0) {
                PJPmodel.Data kre = beat_kre_lists[0];
                dataRequest(kre.getUniquecode());
                kre_code=kre.getUniquecode();
                kre_name=kre.getName();
            }

            // The tiles are added inside the view == null block, so they are created once and not
            // duplicated when the view is reused.
            addingkre();
        }
        return view;

    }

    @Override
    public void onResume() {
        // Each resume requests the first KRE again and resets kre_code and kre_name to it, but
        // leaves childCount unchanged.
        if (transactionId != null && !transactionId.isEmpty() && beat_kre_lists != null && beat_kre_lists.length > 0) {
            PJPmodel.Data kre = beat_kre_lists[0];
            dataRequest(kre.getUniquecode());
            kre_code=kre.getUniquecode();
            kre_name=kre.getName();
        }
        super.onResume();
    }

    private void addingkre() {
        if (beat_kre_lists != null && beat_kre_lists.length > 0) {
            int i = 0;
            for (final PJPmodel.Data kre : beat_kre_lists) {
                // i follows the array order, so each tile's index matches its KRE's position in
                // beat_kre_lists.
                addingkre(kre, i);
                i++;
            }
        }

    }

    private void addingkre(final PJPmodel.Data kre, final int i) {

        LinearLayout la = (LinearLayout) ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.kre_list_item_selectable, null);
        la.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the tile that is already selected (childCount equals its index) does
                // nothing once a KRE has been loaded. childCount starts at 0 to match the first
                // KRE, which is loaded by default when there is a transaction id.
                if (childCount != i || kre_code == null) {
                    dataRequest(kre.getUniquecode());
                    childCount = i;
                    kre_code=kre.getUniquecode();
                    kre_name=kre.getName();
                }
            }
        });
        MyTextView textView = (MyTextView) la.findViewById(R.id.kreId);
        MyTextView krename = (MyTextView) la.findViewById(R.id.krename);
        textView.setText(kre.getUniquecode());
        krename.setText(kre.getName() + " " + kre.getUniquecode());
        containerLay.addView(la);
    }

    /**
     * areCode is a KRE's uniquecode. The rows are cleared and the adapter notified right away, so
     * the previous KRE's leads disappear while the request is in flight.
     */
    private void dataRequest(String areCode) {
        leadTicketArray.clear();
        adapter1.notifyDataSetChanged();
        JSONStringer postData = null;
        try {
            postData = new JSONStringer().object()
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("are_code").value(areCode)
                    .key("unique_tran_id").value(transactionId)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/beatplan/beat-plan-lead", postData.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                try {
                    Type t = new TypeToken<StoreLeadmodel>() {
                    }.getType();
                    // Any exception from parsing or from getData() is swallowed by the empty catch
                    // below, which leaves the table cleared.
                    StoreLeadmodel orderStatusModel = new Gson().fromJson(response, t);
                    if (orderStatusModel != null) {

                        // The response rows are filled into leadTicketArray on the UI thread, and
                        // the adapter is then notified. Each reply replaces the rows, so the two
                        // requests of the first open don't add up.
                        final StoreLeadmodel.Lead_arewise[] rows = orderStatusModel.getData().getLead_arewise();

                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                leadTicketArray.clear();
                                UtilityMethods.storeLeadModel(leadTicketArray, rows);
                                if (adapter1 != null) {
                                    adapter1.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // Gson returns null for an empty response body, which is the case that
                        // leads here.
                        UtilityMethods.ShowSnackBarNotification("No lead found");
                    }
                } catch (Exception e) {


                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    /**
     * Fills the fixed column labels of the lead table and blanks its header text.
     */
    void settingtable() {
        MyTextView header = view.findViewById(R.id.table_header);
        header.setText("");
        MyTextView h1 = view.findViewById(R.id.h1);
        h1.setText("Date");
        MyTextView h2 = view.findViewById(R.id.h2);
        h2.setText("Hot");
        MyTextView h3 = view.findViewById(R.id.h3);
        h3.setText("Warm");
        MyTextView h4 = view.findViewById(R.id.h4);
        h4.setText("Cold");
        MyTextView h5 = view.findViewById(R.id.h5);
        h5.setText("Product");


    }

    private void setting() {
        // The empty element is shown whenever leadTicketArray is empty, for example while a
        // request is in flight or after a failed one.
        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        if (adapter1 == null) {
            adapter1 = new MasterAdapter(MainActivity.context, leadTicketArray, 0, null, 5);
            listView.setAdapter(adapter1);

        } else
            listView.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();

    }


}
