/*
 * Shows one support ticket's details, read from argument Bundle keys such as ticket_id, subject,
 * date, sm and image_url, in the fragment_support_view_ticket_escalation layout. The view is built
 * and filled only on the first onCreateView and cached in rootView, so later calls return the same
 * filled view. The attachment button opens ImagesViewFragment through MainActivity when an image
 * URL exists. The ticket keys differ from the param1 and param2 keys that newInstance writes, so
 * callers supply them through setArguments. A host activity implementing
 * OnFragmentInteractionListener can receive URIs passed to onButtonPressed.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Shows the details of a single support ticket.
 * Use the {@link TicketViewerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class TicketViewerFragment extends Fragment {
    /**
     * Keys written by newInstance and read back in onCreate into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    String product;
    TextView v_t_ticket_id, v_t_subject, v_t_sendto, v_t_desc, v_t_remarks, ticket_status, product_tv;
    LinearLayout product_lay;
    private OnFragmentInteractionListener mListener;
    String subject, ticket_id, reason, am, sm, description, image_url, status;
    private String mParam1;
    private String mParam2;
    private View rootView;
    private Dialog mDialog;
    private Context mCtx;


    public TicketViewerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TicketViewerFragment.
     */
    public static TicketViewerFragment newInstance(String param1, String param2) {
        TicketViewerFragment fragment = new TicketViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        {
            // With a cached rootView, the arguments are not read again and the views are not
            // rebound; the earlier view and its click listener are returned as they are.
            if (rootView == null) {

                mCtx = getActivity();
                rootView = inflater.inflate(R.layout.fragment_support_view_ticket_escalation, container, false);

                Bundle bundle = this.getArguments();
                if (bundle != null) {
                    ticket_id = bundle.getString("ticket_id");
                    subject = bundle.getString("subject");
                    reason = bundle.getString("reason");
                    // The ticket date arrives under the "date" key and is kept in am before being
                    // converted below.
                    am = bundle.getString("date");
                    sm = bundle.getString("sm");
                    description = bundle.getString("description");
                    image_url = bundle.getString("image_url");
                    status = bundle.getString("status");
                    product = bundle.getString("product");
                }

                v_t_ticket_id = rootView.findViewById(R.id.v_t_ticket_id);
                v_t_subject = rootView.findViewById(R.id.v_t_subject);
                v_t_sendto = rootView.findViewById(R.id.v_t_sendto);
                v_t_desc = rootView.findViewById(R.id.v_t_desc);
                v_t_remarks = rootView.findViewById(R.id.v_t_remarks);
                ticket_status = rootView.findViewById(R.id.ticket_status);
                product_tv = rootView.findViewById(R.id.product_tv);

                MyTextView date_mon = rootView.findViewById(R.id.date_mon);
                product_lay = rootView.findViewById(R.id.product_lay);

                FloatingActionButton fl_attach = rootView.findViewById(R.id.fl_attach);


                // Reformats the yyyy-MM-dd date to day and short month only ("dd MMM"), without a
                // year.
                String delivery_date = UtilityMethods.formateDateFromstring("yyyy-MM-dd",
                        "dd MMM", am);
                // equals is called on product, so the "product" argument has to be non-null; an
                // empty product hides the product row, while product_tv is still set to that empty
                // text.
                if (product.equals("")) {
                    product_lay.setVisibility(View.GONE);
                }
                v_t_ticket_id.setText(ticket_id);
                ticket_status.setText(status);
               product_tv.setText(product);
                date_mon.setText(delivery_date);

                v_t_subject.setText(subject);
                v_t_desc.setText(description);
                v_t_remarks.setText(reason);

                // The send-to field shows the recipient read from the "sm" argument.
                v_t_sendto.setText(sm);

                fl_attach.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty image_url shows a toast; otherwise the URL is passed to
                        // ImagesViewFragment, which replaces this fragment through MainActivity.
                        if (image_url != null && !image_url.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("image_url", image_url);
                            ImagesViewFragment fragment = new ImagesViewFragment();
                            fragment.setArguments(bundle);
                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Image_view", "Image_view");
                        } else {
                            Toast.makeText(getActivity(), "No attachment Available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }
        return rootView;
    }

    /**
     * Forwards the URI only when the host activity implemented the listener interface; otherwise
     * the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null if the hosting context does not implement the interface.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to the activity it has left.
        mListener = null;
    }

    /**
     * Optional callback for the hosting activity to receive
     * interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
