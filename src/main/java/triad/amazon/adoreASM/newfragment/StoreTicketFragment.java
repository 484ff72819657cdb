/*
 * Shows the tickets raised for one store on a beat visit and opens a ticket's escalation screen
 * when its row is tapped. onCreate reads the store id, store name, transaction id and a PJPmodel
 * from the arguments. onCreateView builds the view only once: it sets the header labels, binds
 * MasterAdapter to storeTicketArray and adds one row per PJPmodel.Data into a container that can
 * be shown or hidden. It then calls dataRequest on every call. When a response carries data,
 * storeTicketArray is refilled in place on the UI thread and the adapter, which shares that list,
 * is notified.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.res.ResourcesCompat;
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
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.StoreTicketModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class StoreTicketFragment extends Fragment {
    ListView listView;
    private View view;
    private MasterAdapter adapter1;
    private String storeId;
    private String storeName;
    /**
     * Stays "" only when there are no arguments; otherwise it takes whatever getString returns for
     * "s4".
     */
    private String transactionId = "";
    PJPmodel pjPmodel;
    private PJPmodel.Data[] beat_kre_lists;
    private View mRootView;
    private LinearLayout containerLay;
    /**
     * Owned by this fragment and handed to adapter1, so it is refilled in place rather than
     * replaced; a new list object would not reach the adapter.
     */
    ArrayList<HashMap<String, String>> storeTicketArray = new ArrayList<>();


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The keys must match what StoreVisitFragment puts: "s1" holds the PJPmodel, "s2" the
        // store id, "s3" the store name and "s4" the transaction id.
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            pjPmodel = (PJPmodel) getArguments().getSerializable("s1");
            // beat_kre_lists may still be null here; addingkre checks for that before looping.
            beat_kre_lists = pjPmodel.getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so coming back from the back stack reuses it with
        // its listeners and adapter instead of wiring them again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_store_ticket, container, false);
            listView = (ListView) view.findViewById(R.id.listview);
            containerLay = view.findViewById(R.id.container);
            ((MyTextView) view.findViewById(R.id.title)).setText(storeName + " ( " + storeId + " )");
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                        long l) {
                    // The adapter's items are the row maps in storeTicketArray, so the "keyN"
                    // entries read below are the ones UtilityMethods.storeTicketModel wrote for
                    // each ticket.
                    HashMap<String, String> map = (HashMap<String, String>) adapter1.getItem(i);
                    String date = map.get("key1");
                    String ticketId = map.get("key9");
                    String subject = map.get("key2");
                    String status = map.get("key3");
                    String reason = map.get("key4");
                    String image = map.get("key6");
                    Bundle bundle = new Bundle();
                    bundle.putString("ticket_id", ticketId);
                    bundle.putString("subject", subject);
                    bundle.putString("reason", reason);
                    bundle.putString("date", date);
                    bundle.putString("status", status);
                    bundle.putString("image", image);
                    bundle.putString("retailername", storeName);
                    bundle.putString("retailercode", storeId);
                    bundle.putString("remarks", map.get("key12"));
                    // "product" gets the same "key4" value that is sent as "reason".
                    bundle.putString("product", reason);
                    SupportPlainTicketEscalate supportTicket = new SupportPlainTicketEscalate();
                    supportTicket.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(supportTicket, true, "View Ticket Escalation", "View Ticket Escalation");
                }
            });

            settingtable(3); //setting the titles in the header
            // Must run before dataRequest, so that adapter1 exists when a response arrives and
            // calls notifyDataSetChanged.
            setting();  //intializing listview with the data
            // Needs containerLay, which is assigned above.
            addingkre();
            final ImageView add_image = view.findViewById(R.id.add_image);
            add_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon follows the container's state: add_item while it is hidden and
                    // ic_remove_circle_black while it is shown.
                    if (containerLay.getVisibility() == View.VISIBLE) {
                        containerLay.setVisibility(View.GONE);
                        add_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                    } else {
                        add_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                        containerLay.setVisibility(View.VISIBLE);
                    }
                }
            });

        }
        // Sits outside the view==null block, so the ticket list is fetched again each time the
        // view is created, including on return from the back stack.
        dataRequest();
        return view;
    }

    private void addingkre() {
        if (beat_kre_lists != null) {
            for (PJPmodel.Data i : beat_kre_lists)
                addingkre(i);
        }
    }

    private void addingkre(PJPmodel.Data i) {
        LayoutInflater layoutInflater = ((Activity) MainActivity.context).getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.kre_list_item, null);
        MyTextView kreId = linearLayout.findViewById(R.id.kreId);
        MyTextView krename = linearLayout.findViewById(R.id.krename);
        kreId.setText(i.getName());
        // For example, a name "A" with uniquecode "U1" shows "A U1" here, while kreId shows only
        // "A".
        krename.setText(i.getName() + " " + i.getUniquecode());
        containerLay.addView(linearLayout);
    }


    private void dataRequest() {
        JSONObject jsonobject = null;
        try {
            // The object is created before any put, so even if a put throws, jsonobject is not
            // null when toString is called below.
            jsonobject = new JSONObject();
            jsonobject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonobject.put("store_id", storeId);
            jsonobject.put("unique_tran_id", transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/beatplan/beat-plan-ticket", jsonobject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                // A null model shows the error snackbar, while a model with a null or empty data
                // array leaves the current list as it is.
                StoreTicketModel storeTicketModel = new Gson().fromJson(response, new TypeToken<StoreTicketModel>() {
                }.getType());
                if (storeTicketModel != null) {
                    final StoreTicketModel.Data[] data = storeTicketModel.getData();
                    if (data != null && data.length > 0) {
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first keeps repeated requests from appending the same
                                // tickets twice.
                                storeTicketArray.clear();
                                UtilityMethods.storeTicketModel(storeTicketArray, data);
                                if (adapter1 != null)
                                    adapter1.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    UtilityMethods.ShowSnackBarNotification("Error ");
                }
            }


        });


    }

    /**
     * Hides header5 and header4 and blanks table_header, which leaves three visible columns: Date,
     * Subject and Status.
     */
    void settingtable(int no)    //sets the table header labels
    {
        LinearLayout ll = view.findViewById(R.id.header5);
        ll.setVisibility(View.GONE);
        MyTextView tr_head = view.findViewById(R.id.table_header);
        tr_head.setText("");

        MyTextView label_date = view.findViewById(R.id.h1);
        label_date.setText("Date");

        MyTextView label_name = view.findViewById(R.id.h2);
        label_name.setText("Subject");

        MyTextView label_area = view.findViewById(R.id.h3);
        label_area.setText("Status");

        LinearLayout ll_4 = view.findViewById(R.id.header4);
        ll_4.setVisibility(View.GONE);

    }

    private void setting() {
        // The emptyElement view appears in place of the list while storeTicketArray has no rows,
        // which covers the time before the first response.
        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        // adapter1 is created on the first call and reused after that, so it stays bound to the
        // same storeTicketArray.
        if (adapter1 == null) {
            adapter1 = new MasterAdapter(MainActivity.context, storeTicketArray, 0, null, 3);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }
        adapter1.notifyDataSetChanged();
    }


}
