/*
 * Acts as the hub screen for one store on a beat visit. It reads the same "s1" to "s4" arguments
 * as the screens it opens, and it builds its view only once: the store title, a PJPmodel.Data list
 * that can be shown or hidden, and buttons that each open another fragment with those same
 * arguments. Completed posts the beat-done request and, when a valid reply comes back, pops the
 * back stack. feedbackOptionCheck runs once, when the view is built, and sets the static
 * flagForFeedback from the server's status. The feedback entry reads that flag before it opens
 * FeedbackFragment.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class StoreVisitFragment extends Fragment {
    TextView nav_feedback;
    ListView listView;
    private View view;
    private String storeId;
    private String storeName;
    private String transactionId;
    PJPmodel pjPmodel;
    private PJPmodel.Data[] beat_kre_lists;
    private View mRootView;
    private LinearLayout containerLay;
    /**
     * Static, so it is shared by every instance. It keeps the previous store's value until this
     * store's check gets a response, and a failed request, an empty body or a body that cannot be
     * parsed leaves it unchanged.
     */
    public static boolean flagForFeedback = false;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if(getArguments()!=null)
        {
           storeId= getArguments().getString("s2");
           storeName= getArguments().getString("s3");
           transactionId= getArguments().getString("s4");
           pjPmodel= (PJPmodel) getArguments().getSerializable("s1");
           // Assumes a PJPmodel is present whenever there are arguments; beat_kre_lists itself may
           // be null and is checked in addingkre.
           beat_kre_lists = pjPmodel.getData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Because the view is cached, the listeners and feedbackOptionCheck run once per fragment
        // instance, not again when the screen returns from the back stack.
        if(view==null) {
            view = inflater.inflate(R.layout.store_visit_fragment, container, false);
            containerLay=view.findViewById(R.id.container);
            ((TextView)view.findViewById(R.id.title)).setText(storeName+" ( "+ storeId+" )");
            addingkre();
            final ImageView add_image = view.findViewById(R.id.add_image);
            add_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(containerLay.getVisibility() == View.VISIBLE)
                    {
                        containerLay.setVisibility(View.GONE);
                        // The icon tracks the container: add_item while it is hidden and
                        // ic_remove_circle_black while it is shown.
                        add_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.add_item,null));
                    }
                    else {
                        add_image.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_remove_circle_black,null));
                        containerLay.setVisibility(View.VISIBLE);
                    }
                }
            });


            view.findViewById(R.id.ticketBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreTicketFragment fragment = new StoreTicketFragment();
                    Bundle args = new Bundle();
                    // This argument layout is what StoreTicketFragment.onCreate reads back, and
                    // the lead, performance and walk-in screens are given the same four entries.
                    args.putSerializable("s1", pjPmodel);
                    args.putString("s2", storeId);
                    args.putString("s3", storeName);
                    args.putString("s4", transactionId);
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Store Ticket", "Store Ticket");
                }
            });

            view.findViewById(R.id.LeadBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StoreLeadFragment fragment = new StoreLeadFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("s1", pjPmodel);
                    args.putString("s2", storeId);
                    args.putString("s3", storeName);
                    args.putString("s4", transactionId);
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Store Lead", "Store Lead");
                }
            });

            view.findViewById(R.id.PerformanceBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StorePerformanceFragment fragment = new StorePerformanceFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("s1", pjPmodel);
                    args.putString("s2", storeId);
                    args.putString("s3", storeName);
                    args.putString("s4", transactionId);
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "StorePerformance", "StorePerformance");
                }
            });


            view.findViewById(R.id.WalkinBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreWalkinFragment fragment = new StoreWalkinFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("s1", pjPmodel);
                    args.putString("s2", storeId);
                    args.putString("s3", storeName);
                    args.putString("s4", transactionId);
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "StoreWalkin", "StoreWalkin");
                }
            });

            view.findViewById(R.id.New_momBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            view.findViewById(R.id.stock_sellBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ProductSelectionFragment fragment = new ProductSelectionFragment();
                        Bundle args = new Bundle();
                        // ProductSelectionFragment gets the extra "fragmentName" value "BeatStock"
                        // along with the four usual entries.
                        args.putString("fragmentName","BeatStock");
                        args.putSerializable("s1", pjPmodel);
                        args.putString("s2", storeId);
                        args.putString("s3", storeName);
                        args.putString("s4", transactionId);
                        fragment.setArguments(args);
                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Products", "Products");

                    }
            });

            view.findViewById(R.id.CompletedBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitbeat();
                }
            });

            // The Echo status check opens only for a store that feedbackOptionCheck found taking it.
            nav_feedback = view.findViewById(R.id.nav_feedback);
            nav_feedback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing until a check has set the flag to true. FeedbackFragment
                    // gets no "s1" entry.
                    if (!flagForFeedback)
                        return;
                    FeedbackFragment fragment = new FeedbackFragment();
                    Bundle args = new Bundle();
                    args.putString("s2", storeId);
                    args.putString("s3", storeName);
                    args.putString("s4", transactionId);
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Echo Status Check", "Echo Status Check");
                }
            });
            // Called after the listener is attached; until the response arrives, taps use whatever
            // value the flag already holds.
            feedbackOptionCheck();

        }
        return view;
    }

    // for checking if the current store supports feedback option
    private void feedbackOptionCheck() {
        JSONStringer jsonStringer = null;
        try {
            // The field is assigned only after endObject completes, so any exception while
            // building, such as toString on a null preference value, leaves jsonStringer null.
            jsonStringer = new JSONStringer()
                    .object()
                    .key("store_id").value(storeId)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode").toString())
                    .endObject();
        } catch (Exception e) {

        }

        // With no request body, no check is sent and flagForFeedback keeps its current value.
        if(jsonStringer == null)
            return;

        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/beatplan/echo-status-check-only", jsonStringer.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String response) {
                if(response == "null" || response.isEmpty()){
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A status of "1" enables feedback and any other value disables it. A missing
                    // "status" key throws, the exception is caught, and the flag is left as it
                    // was.
                    if(jsonObject.getString("status").equals("1")){
                        flagForFeedback = true;
                    }else{
                        flagForFeedback =false;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    private void submitbeat() {
        JSONObject jsonobject = null;
        try {
            // The object exists before any put, so toString below always has an object to
            // serialize, even if a put fails.
            jsonobject = new JSONObject();
            jsonobject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonobject.put("store_id", storeId);
            jsonobject.put("unique_tran_id", transactionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://portal.example/api/asm/beatplan/beat-done", jsonobject.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is reported to the user, who can tap Completed again.
                UtilityMethods.ShowSnackBarNotification("Error in submission");
            }

            @Override
            public void onResponse(String response) {
                // Both an empty body and the literal text "null" count as a failed submission.
                if (response.equals("null") || response.isEmpty())
                    UtilityMethods.ShowSnackBarNotification("Error in submission");
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If the reply has no "message" key, getString throws before the back
                        // stack is popped, so the user stays on this screen and no snackbar is
                        // shown.
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                        if (view != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Popping the back stack returns to the screen that opened
                                    // this visit; it runs through runOnUiThread so the fragment
                                    // transaction happens on the UI thread.
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null)
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                }
                            });
                        }
                    } catch (Exception ex) {

                    }
                }

            }

        });

    }

    private void addingkre() {
        // One row is added per entry, in array order. A null array adds nothing, and the container
        // stays empty.
        if(beat_kre_lists!=null) {
            for (PJPmodel.Data i : beat_kre_lists)
                addingkre(i);
        }
    }

    private void addingkre(PJPmodel.Data i) {
        LayoutInflater layoutInflater = ((Activity)MainActivity.context).getLayoutInflater();
        LinearLayout linearLayout = (LinearLayout) layoutInflater.inflate(R.layout.kre_list_item,null);
        MyTextView kreId = linearLayout.findViewById(R.id.kreId);
        MyTextView krename = linearLayout.findViewById(R.id.krename);
        kreId.setText(i.getName());
        // For example, a name "A" with uniquecode "U1" shows "A U1" here, while kreId shows only
        // "A".
        krename.setText(i.getName()+" "+i.getUniquecode());
        containerLay.addView(linearLayout);
    }
}
