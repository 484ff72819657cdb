/*
 * Shows support tickets in a two-page pager: page 0 lists dashboard ticket rows through adapter4,
 * and page 1 lists the user's raised tickets through adapter3 over the static mList. onCreateView
 * builds the pager and a pull-to-refresh layout, then calls getTicketData. That method posts the
 * stored uniquecode, parses the "data" array into TicketViewModel items and appends them to mList
 * on the UI thread. The nested page fragments share state with the outer fragment through static
 * fields: both adapters, mList, the refresh layout that both lists' scroll listeners enable or
 * disable, and ClickedList, which picks the opening page when the outer view is rebuilt. The
 * raise-ticket bar follows page selection and is shown only for page 1.
 */
package triad.amazon.adoreASM.newfragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.adapters.TicketViewAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.TicketViewModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;

public class SuppotFragment extends Fragment {

    /**
     * Created once by ViewTicketFragment.stockInHandMethod over mList, then reused by later
     * instances because it is static; getTicketData clears and notifies it only once it exists.
     */
    public static TicketViewAdapter adapter3;
    /**
     * Created once by DashboardTicketFragment.stockInHandMethod; the refresh listener notifies it
     * both right away and after the delay.
     */
    public static MasterAdapter adapter4;
    /**
     * Shared by the outer fragment, which fills it, and ViewTicketFragment, which reads rows by
     * list position; adapter3 is built over this same list object.
     */
    public static ArrayList<TicketViewModel> mList = new ArrayList<TicketViewModel>();
    MainActivity mainActivity;
    View v;
    List<String> modelList = new ArrayList<>();
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    /**
     * Set to "view" when a ticket on page 1 is opened, so the next onCreateView returns to page 1;
     * "dash" selects page 0, and any other value, including the initial "", leaves the pager on
     * its default item.
     */
    static String ClickedList = "";
    /**
     * Reassigned each time DashboardTicketFragment creates its view, so these point at the views
     * of the most recently built dashboard page.
     */
    static TextView open,Closed,Pending;
    static TextView totalTicket;
    static FrameLayout Openlay,Closedlay,Pendinglay;
    LinearLayout mRaiseTicketLayout;
    TicketViewModel ticketViewModel;
    private Context context;
    private OnFragmentInteractionListener mListener;
    /**
     * Static so the static nested page fragments can reach it; their scroll listeners allow a
     * refresh only while the list is scrolled to its top.
     */
    private static SwipeRefreshLayout mySwipeRefreshLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the context from MainActivity's static field rather than the one passed to
        // onAttach.
        context = MainActivity.context;
        v = inflater.inflate(R.layout.fragment_support_main, container, false);
        // The child fragment manager makes the page fragments children of this fragment, so they
        // are managed along with it.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mRaiseTicketLayout = (LinearLayout) v.findViewById(R.id.raise_ticket_option_layout);
        mRaiseTicketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands a new TicketRaiseFragment to MainActivity's replaceFragment, using the
                // same title text for both label arguments.
                TicketRaiseFragment TicketRaiseFragment = new TicketRaiseFragment();
                ((MainActivity) MainActivity.context).replaceFragment(TicketRaiseFragment, true, "Raise Ticket", "Raise Ticket");
            }
        });
        mySwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.view_lead_swipe_refresh_layout);
        mySwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.black);
        mySwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // getTicketData refreshes mList/adapter3, yet only adapter4 is notified
                        // here and again after the delay.
                        SuppotFragment.this.getTicketData();
                        adapter4.notifyDataSetChanged();
                        // The Handler posts to the looper of the thread running onRefresh, here
                        // the UI thread; after 5000 ms the spinner stops whether or not the
                        // request has finished.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                adapter4.notifyDataSetChanged();
                                mySwipeRefreshLayout.setRefreshing(false);
                            }
                        }, 5000);
                    }
                });
        mViewPager = (ViewPager) v.findViewById(R.id.pager);
        mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            // This method will be invoked when a new page becomes selected.
            @Override
            public void onPageSelected(int position) {
                // Page 1 shows the raise bar and every other page hides it; for example, swiping
                // back to page 0 hides it.
                if (position == 1) {
                    mRaiseTicketLayout.setVisibility(View.VISIBLE);
                } else {
                    mRaiseTicketLayout.setVisibility(View.GONE);
                }
            }

            // This method will be invoked when the current page is scrolled
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is disabled while the pager is dragging or settling and enabled
                // again once it is idle, so a sideways swipe is not taken as a refresh.
                mySwipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        };
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The adapter is set before the fetch starts; the results reach mList later, when the
        // response is handled.
        getTicketData();
        // Runs after setAdapter so that setCurrentItem has pages to move to.
        switch (ClickedList) {
            case "dash":
                mViewPager.setCurrentItem(0);
                break;
            case "view":
                mViewPager.setCurrentItem(1);
                break;

        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host only when it implements the listener; otherwise mListener stays null.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mySwipeRefreshLayout!=null){
            // Removes the refresh layout's children when the view is destroyed. The layout is
            // static and is rebuilt on the next onCreateView.
            mySwipeRefreshLayout.removeAllViews();
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears old rows first so that a refresh does not stack duplicates; while adapter3 is still
     * null, mList is not cleared and new results are appended to whatever it already holds.
     */
    private void getTicketData() {
        if (adapter3 != null) {
            mList.clear();
            adapter3.notifyDataSetChanged();
        }
        JSONStringer service = null;
        try {
            // Request body is a one-key object, {"uniquecode": <stored preference value>}.
            service = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode")).endObject();
            Log.e("viewticket", service + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If the JSON body could not be built, no request is sent.
        if (service == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/ticket/view-ticket", service.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject state = new JSONObject(response);
                    // A missing "data" key, or a missing field in any entry, throws. The catch
                    // below then drops that whole response.
                    JSONArray data = state.getJSONArray("data");
                    // Rows are collected in a local list, so mList is changed only on the UI
                    // thread, and a parse error part-way through leaves mList untouched.
                    final ArrayList<TicketViewModel> tickets = new ArrayList<TicketViewModel>();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject category = data.getJSONObject(i);
                        // The ticketViewModel field is reused for each row, so after the loop it
                        // refers to the last ticket parsed.
                        ticketViewModel = new TicketViewModel();
                        ticketViewModel.setDt(category.getString("dt"));
                        ticketViewModel.setDescription(category.getString("description"));
                        ticketViewModel.setImage_url(category.getString("image_url"));
                        ticketViewModel.setRemarks(category.getString("remarks"));
                        ticketViewModel.setSM(category.getString("SM"));
                        ticketViewModel.setStatus(category.getString("status"));
                        ticketViewModel.setSubject(category.getString("subject"));
                        ticketViewModel.setTicket_id(category.getString("ticket_id"));
                        ticketViewModel.setProduct_category(category.getString("product_category"));
                        tickets.add(ticketViewModel);

                    }
                    // runOnUiThread moves the mList change onto the UI thread, where adapter3
                    // reads it.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mList.addAll(tickets);
                            // The adapter is notified only if rows exist; with an empty result it
                            // has already been notified of the clear at the start.
                            if (adapter3 != null && mList.size() > 0) {
                                adapter3.notifyDataSetChanged();

                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Network failures are ignored, so the list stays as getTicketData left it after the
            // clear.
            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Callback type that onAttach looks for on the host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Page 1 of the pager. It keeps its inflated view in a field, so a later onCreateView on the
     * same instance reuses the view and its listeners.
     */
    public static class ViewTicketFragment extends Fragment {
        View view;
        private ListView listView;

        private LinearLayout mRaiseTicketLayout;

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is built and wired only on the first call; later calls only detach the
            // cached view from its old parent.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_raiseticket, container, false);
                mRaiseTicketLayout = (LinearLayout) view.findViewById(R.id.raise_ticket_option_layout);
                mRaiseTicketLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RaiseTicketFragment mRaiseTicketFragment = new RaiseTicketFragment();
                        ((MainActivity) MainActivity.context).replaceFragment(mRaiseTicketFragment, true, "Raise Ticket", "Raise Ticket");
                    }
                });
                listView = (ListView) view.findViewById(R.id.listview);
                listView.setEmptyView(view.findViewById(R.id.emptyElement));
                // ListView Item Click Listener
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        String ticket_id = "";
                        String subject = "";
                        String reason = "";
                        String date = "";
                        String description = "";
                        String imageurl = "";

                        // The click position indexes mList directly, which matches adapter3
                        // because both use the same list.
                        ticket_id = mList.get(position).getTicket_id();
                        subject = mList.get(position).getSubject();
                        reason = mList.get(position).getRemarks();
                        description = mList.get(position).getDescription();
                        date = mList.get(position).getDt();
                        imageurl = mList.get(position).getImage_url();

                        Bundle bundle = new Bundle();
                        bundle.putString("ticket_id", ticket_id);
                        bundle.putString("subject", subject);
                        bundle.putString("sm", mList.get(position).getSM());
                        bundle.putString("reason", reason);
                        bundle.putString("date", date);
                        bundle.putString("product", mList.get(position).getProduct_category());
                        bundle.putString("status", mList.get(position).getStatus());
                        bundle.putString("description", description);
                        bundle.putString("image_url", imageurl);
                        // Recording "view" makes the outer fragment open page 1 again when it is
                        // rebuilt after the viewer closes.
                        ClickedList = "view";
                        TicketViewerFragment ViewerFragment = new TicketViewerFragment();
                        ViewerFragment.setArguments(bundle);
                        ((MainActivity) getActivity()).replaceFragment(ViewerFragment, true, "View Ticket Escalation", "View Ticket Escalation");

                    }
                });

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                        // The first visible child's top edge is negative once the list has
                        // scrolled past it; an empty list counts as 0, so refresh stays allowed.
                        int topRowVerticalPosition =
                                (absListView == null || absListView.getChildCount() == 0) ?
                                        0 : absListView.getChildAt(0).getTop();
                        // Pull-to-refresh is allowed only while the first visible row is not
                        // scrolled above the list's top edge.
                        mySwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    }
                });
                stockInHandMethod();
                // Passing 4 hides the fifth header column, matching the four-column table header.
                settingtable(4);
            } else if (view.getParent() != null) {
                // Coming back to this screen, the cached view still sits in the old pager.
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return view;
        }

        /**
         * Only a == 4 hides header5; h5 still receives its "Product" text either way.
         */
        void settingtable(int a) {
            if (a == 4) {
                view.findViewById(R.id.header5).setVisibility(View.GONE);
            }

            MyTextView tableheader = (MyTextView) view.findViewById(R.id.table_header);
            tableheader.setText("");
            MyTextView h1 = (MyTextView) view.findViewById(R.id.h1);
            h1.setText("Date");
            MyTextView h2 = (MyTextView) view.findViewById(R.id.h2);
            h2.setText("Ticket Id");
            MyTextView h3 = (MyTextView) view.findViewById(R.id.h3);
            h3.setText("Subject");
            MyTextView h4 = (MyTextView) view.findViewById(R.id.h4);
            h4.setText("Status");
            MyTextView h5 = (MyTextView) view.findViewById(R.id.h5);
            h5.setText("Product");
        }

        /**
         * The adapter is created only on the first call, using that instance's activity; later
         * instances attach the same static adapter to their new ListView.
         */
        private void stockInHandMethod() {
            if (adapter3 == null) {
                adapter3 = new TicketViewAdapter(getActivity(), mList);
                listView.setAdapter(adapter3);
            } else {
                listView.setAdapter(adapter3);
            }
        }
    }

    /**
     * Page 0 of the pager. Unlike ViewTicketFragment, it inflates a new view on every onCreateView
     * and rebinds the static counter views to it.
     */
    public static class DashboardTicketFragment extends Fragment {
        View view;
        private ListView listView;

        @Override
        public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            view = inflater.inflate(R.layout.fragment_ticket, container, false);
            final TextView areTab = (TextView) view.findViewById(R.id.are_tab);
            TextView damTab = (TextView) view.findViewById(R.id.dam_tab);

            totalTicket = (MyTextView) view.findViewById(R.id.totalTicket);
            open = (MyTextView) view.findViewById(R.id.open);
            Closed = (MyTextView) view.findViewById(R.id.Closed);
            Pending = (MyTextView) view.findViewById(R.id.Pending);

            Openlay = (FrameLayout) view.findViewById(R.id.Openlay);
            Closedlay = (FrameLayout) view.findViewById(R.id.Closedlay);
            Pendinglay = (FrameLayout) view.findViewById(R.id.Pendinglay);

            Pending.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            listView = (ListView) view.findViewById(R.id.listview);
            listView.setEmptyView(view.findViewById(R.id.emptyElement));
            // ListView Item Click Listener
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    HashMap<String, String> model = null;
                    String ticket_id = "";
                    String subject = "";
                    String image = "";
                    String reason = "";
                    String date = "";
                    String status = "";
                    String arename = "";
                    String arencode = "";
                    String retailername = "";
                    String retailercode = "";
                    String Remarks = "";
                    // Dashboard rows are string maps with keys "key1".."key12"; key11 supplies the
                    // ticket id and key1 the date, and "product" is always sent empty.
                    model = (HashMap<String, String>) adapter4.getItem(position);

                    date = model.get("key1");
                    ticket_id = model.get("key11");
                    subject = model.get("key3");
                    status = model.get("key4");
                    reason = model.get("key5");
                    image = model.get("key6");
                    arename = model.get("key7");
                    arencode = model.get("key8");
                    retailername = model.get("key9");
                    retailercode = model.get("key10");
                    Remarks = model.get("key12");

                    Bundle bundle = new Bundle();
                    bundle.putString("ticket_id", ticket_id);
                    bundle.putString("subject", subject);
                    bundle.putString("reason", reason);
                    bundle.putString("date", date);
                    bundle.putString("status", status);
                    bundle.putString("image", image);
                    bundle.putString("arename", arename);
                    bundle.putString("arecode", arencode);
                    bundle.putString("retailername", retailername);
                    bundle.putString("retailercode", retailercode);
                    bundle.putString("remarks", Remarks);
                    bundle.putString("product", "");
                    SupportPlainTicketEscalate SupportPlainTicketEscalate = new SupportPlainTicketEscalate();
                    SupportPlainTicketEscalate.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(SupportPlainTicketEscalate, true, "View Ticket Escalation", "View Ticket Escalation");
                }
            });
            listView.setEmptyView(view.findViewById(R.id.emptyElement));
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    int topRowVerticalPosition =
                            (absListView == null || absListView.getChildCount() == 0) ?
                                    0 : absListView.getChildAt(0).getTop();
                    // Null-checked here because this page can scroll before the outer fragment has
                    // assigned the static layout.
                    if (mySwipeRefreshLayout != null) {
                        mySwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    }


                }
            });
            // The argument is ignored; this version of settingtable always hides header5.
            settingtable(4);

            // Builds adapter4 over the dashboard's ticket rows on first use, then notifies it.
            stockInHandMethod();
            // The "dam" role hides the tab row; any other role keeps it and starts with the "are"
            // tab selected.
            String emptype = PreferenceConfigration.getPreference("Role");
            if (emptype.equals("dam")) {
                view.findViewById(R.id.tab).setVisibility(View.GONE);
            }
            areTab.setSelected(true);
            return view;
        }


        void settingtable(int a) {
            TextView tableheader = (TextView) view.findViewById(R.id.table_header);
            tableheader.setText("");

            TextView h1 = (TextView) view.findViewById(R.id.h1);
            h1.setText("Date");

            TextView h2 = (TextView) view.findViewById(R.id.h2);
            // Column 2 of the dashboard table shows who raised the ticket, where page 1 shows the
            // ticket id.
            h2.setText("Raised by");

            TextView h3 = (TextView) view.findViewById(R.id.h3);
            h3.setText("Subject");

            TextView h4 = (TextView) view.findViewById(R.id.h4);

            h4.setText("Status");

            view.findViewById(R.id.header5).setVisibility(View.GONE);
        }

        /**
         * Builds adapter4 over DashboardMainFragment.data_dash_ticket with mode 4 and no extra
         * listener on first use; notifying it on every call shows rows added to that list since
         * then.
         */
        private void stockInHandMethod() {
            if (adapter4 == null) {
                adapter4 = new MasterAdapter(MainActivity.context, DashboardMainFragment.data_dash_ticket, 0, null, 4);
                listView.setAdapter(adapter4);
            } else {
                listView.setAdapter(adapter4);
            }
            adapter4.notifyDataSetChanged();
        }
    }


    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment the child manager does
     * not already hold, so each call creates a fresh page; getCount limits positions to 0 and 1.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new DashboardTicketFragment();
                case 1:
                    return new ViewTicketFragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Review Ticket";
                case 1:
                    return "View Ticket";
            }
            return null;
        }
    }

}
