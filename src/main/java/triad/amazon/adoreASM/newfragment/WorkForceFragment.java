/*
 * Shows workforce data for the signed-in user in a four-page pager: Allocation, Attendance, Leaves
 * and ARS Allocation. Each time the view is created, allDetailRequest empties the shared static
 * lists and posts the stored uniquecode to the server. When the reply arrives, Gson parses it into
 * a WorkforceModel, the lists are refilled on the main thread and every existing page adapter is
 * notified. The page fragments are static nested classes that read the same static lists and
 * adapters, so new data reaches them without holding a reference to this fragment. A static
 * ClickedList records which page a detail screen was opened from, so the next onCreateView can
 * reopen that page.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.AllocationAdapter;
import triad.amazon.adoreASM.adapters.KRSAllocationAdapter;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.WorkforceModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * The pager's page fragments are static nested classes, so all state they share with this fragment
 * lives in static fields.
 */
public class WorkForceFragment extends Fragment {
    private Context context;
    private OnFragmentInteractionListener mListener;
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    View rootView;
    /**
     * Rows for the Allocation page, one HashMap per row with keys such as key1 to key5 and key7,
     * filled by UtilityMethods.Allocation_table. The list object is never replaced, only cleared
     * and refilled, so adapter1 keeps pointing at the current data.
     */
    public static ArrayList<HashMap<String, String> > allocationList = new ArrayList<>();
    /**
     * Rows for the ARS Allocation page, built by Krs_Allocation_table with keys key1 to key5.
     */
    public static ArrayList<HashMap<String, String> > krs_allocationList = new ArrayList<>();
    /**
     * The list adapter3 actually displays on the Leaves page; its contents are swapped between the
     * ARE and DAM backing lists when a tab is clicked.
     */
    public static ArrayList<HashMap<String, String>> areLeaveList = new ArrayList<>();
    /**
     * Copy of the ARE leave rows, taken right after parsing, so the ARE tab can restore them once
     * the DAM tab has overwritten areLeaveList.
     */
    public static ArrayList<HashMap<String, String>> tempAreLeaveList = new ArrayList<>();
    /**
     * DAM leave rows, filled directly from the response and shown only after the DAM tab is
     * clicked.
     */
    public static ArrayList<HashMap<String, String>> tempDamLeaveList = new ArrayList<>();
    /**
     * Adapters are created once by the first page fragment that needs them and then reused by
     * later instances. They outlive this fragment, so allDetailRequest notifies them whenever the
     * lists change.
     */
    public static AllocationAdapter adapter1;
    public static KRSAllocationAdapter adapter4;
    public static MasterAdapter adapter3;
    /**
     * Page name to reopen on the next onCreateView; set by the item click handlers just before a
     * detail fragment replaces this one. The empty start value matches no case, so the very first
     * creation leaves the pager on its default page.
     */
    private static String ClickedList="";
    /**
     * Raw ARS allocation array from the latest reply; set to null at the start of each request.
     */
    public static WorkforceModel.Ars_allocation_data krs_allocation_list[];
    SectionsPagerAdapter mSectionsPagerAdapter;
    MainActivity mainActivity;
    ViewPager mViewPager;
    public WorkForceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The context is taken from MainActivity's static field, not from the context passed to
        // onAttach.
        context = MainActivity.context;
        rootView = inflater.inflate(R.layout.fragment_workforce_dashboardmain, container, false);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

        // The request starts before the pager exists. Its reply lands in the static lists later,
        // and the adapters show it when notified or when a page first sets its adapter.
        allDetailRequest();
        // Set up the ViewPager with the sections adapter.
        mViewPager = rootView.findViewById(R.id.pager);
        mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        // Set the viewpager to the ClickableList where user clicked
        switch (ClickedList) {
            case "Allocation":
                mViewPager.setCurrentItem(0);
                break;
            case "Attendance":
                mViewPager.setCurrentItem(1);
                break;
            case "Leaves":
                mViewPager.setCurrentItem(2);
                break;
            case "KrsAllocation":
                mViewPager.setCurrentItem(3);
                break;
        }
        // Reset after use, so a later creation that did not come back from a detail screen opens
        // page 1, Attendance.
        ClickedList="Attendance";

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise mListener
        // stays null.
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
        // The pages keep their views for reuse; the old pager lets go of them so the next one can
        // take them.
        mViewPager.removeAllViews();


    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }










    /**
     * Empties the shared lists and the ARS array, notifies the adapters so the pages show empty
     * lists while waiting, then posts the request. Parsing happens in the callback, and the list
     * updates are moved onto the main thread. If the reply is null or empty, or Gson fails to
     * parse it, the lists stay empty.
     */
    public void allDetailRequest(){
        allocationList.clear();
         areLeaveList.clear();
        tempAreLeaveList.clear();
        tempDamLeaveList.clear();
         krs_allocationList.clear();
        krs_allocation_list=null;
        if(adapter1!=null){
            adapter1.notifyDataSetChanged();
        }
        if(adapter4!=null){
            adapter4.notifyDataSetChanged();
        }
        if(adapter3!=null){
            adapter3.notifyDataSetChanged();
        }
        // A one-element array lets the anonymous callbacks assign the parsed model, because a
        // local variable they capture must be effectively final.
        final WorkforceModel[] workforceModel = new WorkforceModel[1];
        JSONStringer jsonStringer = null;
        try {
            // The request body is a JSON object with a single "uniquecode" member taken from the
            // stored preferences.
            jsonStringer = new JSONStringer().object().key("uniquecode")
                    .value(PreferenceConfigration.getPreference("uniquecode")).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is sent as a string, and the reply body comes back as a string in onResponse.
        OKhttpConnect.doPosttRequestWithLoader("https://workforce.example/api/asm/workforce/allocation", jsonStringer.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String workforceresponse) {

                if (workforceresponse != null && !workforceresponse.isEmpty()) {
                    try {
                        // A JsonParseException is logged and ends the callback before any list is
                        // touched.
                        workforceModel[0] = new Gson().fromJson(workforceresponse, new TypeToken<WorkforceModel>() {
                        }.getType());
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        return;
                    }
                    ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(workforceModel[0]!=null) {
                                    WorkforceModel.Are_allocation_data[] are_allocation_list = workforceModel[0].getData().getAre_allocation_data();
                                    if (are_allocation_list != null && are_allocation_list.length > 0) {
                                        // Allocation rows are added only when the array has at
                                        // least one element.
                                        UtilityMethods.Allocation_table(allocationList, are_allocation_list);
                                    }
                                }
                                if(workforceModel[0]!=null) {
                                    WorkforceModel.Are_leave[] are_leave = workforceModel[0].getData().getAre_leave();
                                    WorkforceModel.Dam_leave[] damLeave = workforceModel[0].getData().getDam_leave();
                                    if (are_leave != null && are_leave.length > 0) {
                                        try {
                                            // Leaves_table fills areLeaveList first; the copy into
                                            // tempAreLeaveList then serves as the backup the ARE
                                            // tab reads from.
                                            UtilityMethods.Leaves_table(areLeaveList, are_leave);
                                            tempAreLeaveList.addAll(areLeaveList);
                                        }catch (Exception e){
                                            // A failure while building ARE rows shows a toast and
                                            // leaves the DAM and ARS steps to continue.
                                            Toast.makeText(MainActivity.context,"",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    if (damLeave != null && damLeave.length > 0) {
                                        try {
                                            // DAM rows go only into the temp list, so the Leaves
                                            // page shows them only after the DAM tab is clicked.
                                            UtilityMethods.Leaves_dam_table(tempDamLeaveList, damLeave);
                                        }catch (Exception e){
                                            Toast.makeText(MainActivity.context,"",Toast.LENGTH_LONG).show();

                                        }
                                    }
                                }
                                if(workforceModel[0]!=null) {
                                    // The array is stored in the static field and also turned into
                                    // rows for krs_allocationList.
                                    krs_allocation_list = workforceModel[0].getData().getArs_allocation_data();
                                    if (krs_allocation_list != null && krs_allocation_list.length != 0) {
                                        Krs_Allocation_table(krs_allocationList, krs_allocation_list);
                                    }
                                }
                                // An adapter is still null until its page first creates its view;
                                // that page then sets it up over the already filled list, so
                                // skipping the notify here loses nothing.
                                if (adapter1 != null) {
                                    adapter1.notifyDataSetChanged();
                                }

                                if(adapter4!=null){
                                    adapter4.notifyDataSetChanged();
                                }
                                if(adapter3!=null){
                                    adapter3.notifyDataSetChanged();
                                }
                            }catch (Exception e){
                                // Any other exception in this block shows a toast; lists filled
                                // before the failure keep their rows.
                                Toast.makeText(MainActivity.context,"",Toast.LENGTH_LONG).show();

                            }
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }


    /**
     * FragmentPagerAdapter keeps the page fragments it creates in the child FragmentManager and
     * calls getItem only when no fragment exists yet for a position.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch(position) {
                // Positions must stay in step with the switch in onCreateView, getCount and
                // getPageTitle.
                case 0:
                    return new AllocationFragment();
                case 1:
                    return new DashboardMainFragment.DashboardAttendanceFragment();
                case 2:
                    return new LeavesFragment();
                case 3:
                    return new KrsAllocationFragment();

            }
            return null;
        }

        @Override
        public int getCount() {
            // Four pages, matching the four cases in getItem and getPageTitle.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "Allocation";

                case 1:
                    return "Attendance";

                case 2:
                    return "Leaves";
                case 3:
                    // Page 3 is titled "ARS Allocation", while the ClickedList value that selects
                    // it is "KrsAllocation".
                    return "ARS Allocation";
            }
            return null;
        }
    }




    /**
     * Allocation page: lists allocationList through adapter1, and a tapped row opens
     * WorkforeKreAllocation unless the row is pending.
     */
    public static class AllocationFragment extends Fragment {
        private ListView listView;
        View view;

        public AllocationFragment() {
            // Required empty public constructor
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {


            // The view is cached in a field and inflated only once per instance, so the listeners
            // and adapter are also set up only once; later calls return the same view.
            if(view==null) {
                view = inflater.inflate(R.layout.master_layout, container, false);

                listView = view.findViewById(R.id.listview);
                listView.setEmptyView(view.findViewById(R.id.emptyElement));

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {
                        if(view != null && view.getChildCount() > 0){
                            // reads the top of the first item; the value is not used
                            view.getChildAt(0).getTop();
                        }
                    }

                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }
                });

                // This is for click event on List item
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position indexes allocationList directly, because adapter1 is built
                        // over that same list.
                        HashMap<String, String> map = allocationList.get(position);

                        // A key5 status of "Pending" only shows a toast. Any other status, or no
                        // key5 at all, opens the allocation detail with key1 to key4 and key7 as
                        // arguments; both branches build the same bundle.
                        if (map.get("key5") != null) {

                            String status = map.get("key5");
                            if (status.equals("Pending")) {
                                Toast.makeText(MainActivity.context, "Request for this executive is Pending", Toast.LENGTH_LONG).show();
                            } else {
                                Fragment fragment = new WorkforeKreAllocation();
                                final Bundle arguments = new Bundle();
                                arguments.putString("krename", map.get("key1"));
                                arguments.putString("storeid", map.get("key2"));
                                arguments.putString("storename", map.get("key3"));
                                arguments.putString("location", map.get("key4"));
                                arguments.putString("krecode", map.get("key7"));
                                fragment.setArguments(arguments);

                                ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Allocation", "Allocation");
                                // Remembers this page for the return visit.
                                ClickedList="Allocation";

                            }
                        } else {

                            Fragment fragment = new WorkforeKreAllocation();
                            final Bundle arguments = new Bundle();
                            arguments.putString("krename", map.get("key1"));
                            arguments.putString("storeid", map.get("key2"));
                            arguments.putString("storename", map.get("key3"));
                            arguments.putString("location", map.get("key4"));
                            arguments.putString("krecode", map.get("key7"));
                            fragment.setArguments(arguments);

                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Allocation", "Allocation");
                            // Same page memory as the branch above, so returning from the detail
                            // screen reopens page 0.
                            ClickedList="Allocation";

                        }


                    }
                });


                // A value of 4 hides only header5, leaving four visible columns.
                settingtable(4);
                stockInHandMethod();
            }
            return view;
        }

        /**
         * Set the table layout by setting hide show and table name
         */
        void settingtable(int tablec) {
            if (tablec == 3) {
                view.findViewById(R.id.header4).setVisibility(View.GONE);
                view.findViewById(R.id.header5).setVisibility(View.GONE);
            } else if (tablec == 4) {
                view.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            MyTextView table_header = view.findViewById(R.id.table_header);
            table_header.setText("Select to allocate SP from one store to another");
            MyTextView h1 = view.findViewById(R.id.h1);
            h1.setText("ARE Name");
            MyTextView h2 = view.findViewById(R.id.h2);
            h2.setText("Store Id");
            MyTextView h3 = view.findViewById(R.id.h3);
            h3.setText("Store Name");
            MyTextView h4 = view.findViewById(R.id.h4);
            h4.setText("Location");
            MyTextView h5 = view.findViewById(R.id.h5);
            h5.setText("");

        }


        /**
         * The first instance creates adapter1 over the static list, and later instances reuse it.
         */
        private void stockInHandMethod() {

            if (adapter1 == null) {
                adapter1 = new AllocationAdapter(MainActivity.context, allocationList);
                listView.setAdapter(adapter1);
            } else {
                listView.setAdapter(adapter1);
            }



            // Rows that arrived before the adapter was attached are shown by this notify.
            adapter1.notifyDataSetChanged();

        }
        }





        //KrsAllocationFragment

        public static class KrsAllocationFragment extends Fragment {

            /**
             * ARS Allocation page: lists krs_allocationList through adapter4, and a tapped row
             * opens WorkforeKRSAllocation unless it is pending.
             */
            private ListView listView;
            View view;


            public KrsAllocationFragment() {
                // Required empty public constructor
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
                // Inflate the layout for this fragment
                if(view==null) {
                    // As on the Allocation page, the view is inflated once and then reused on
                    // later calls.
                    view = inflater.inflate(R.layout.fragment_krs_allocation, container, false);


                    listView = view.findViewById(R.id.listview);
                    listView.setEmptyView(view.findViewById(R.id.emptyElement));
                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (view != null && view.getChildCount() > 0) {
                                // reads the top of the first item; the value is not used
                                view.getChildAt(0).getTop();
                            }

                        }
                    });// This is for click event on List item

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            HashMap<String, String> map = krs_allocationList.get(position);
                            // A key3 status of "Pending" only shows a toast. Any other status, or
                            // no status, opens the ARS detail with all five row values as
                            // arguments.
                            if (map.get("key3") != null && map.get("key3") != "") {

                                String status = map.get("key3");
                                if (status.equals("Pending")) {
                                    Toast.makeText(MainActivity.context, "Request for this executive is Pending", Toast.LENGTH_LONG).show();
                                } else {
                                    Fragment fragment = new WorkforeKRSAllocation();
                                    final Bundle arguments = new Bundle();
                                    arguments.putString("krename", map.get("key1"));
                                    arguments.putString("krecode", map.get("key2"));
                                    arguments.putString("status", map.get("key3"));
                                    arguments.putString("add_detials", map.get("key4"));
                                    arguments.putString("delete_detials", map.get("key5"));
                                    // The row index in krs_allocationList is also passed, so the
                                    // detail screen receives the position of the row it was opened
                                    // from.
                                    arguments.putInt("position", position);
                                    fragment.setArguments(arguments);

                                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "ARS Allocation", "ARS Allocation");
                                    ClickedList = "KrsAllocation";

                                }
                            } else {
                                Fragment fragment = new WorkforeKRSAllocation();
                                final Bundle arguments = new Bundle();
                                arguments.putString("krename", map.get("key1"));
                                arguments.putString("krecode", map.get("key2"));
                                arguments.putString("status", map.get("key3"));
                                arguments.putString("add_detials", map.get("key4"));
                                arguments.putString("delete_detials", map.get("key5"));
                                arguments.putInt("position", position);
                                fragment.setArguments(arguments);
                                ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "ARS Allocation", "ARS Allocation");
                                ClickedList = "KrsAllocation";
                            }
                        }
                    });

                    // The argument is not read by this page's settingtable.
                    settingtable(4);
                    stockInHandMethod();
                }
                return view;
            }
            /**
             * Set the table layout by setting hide show and table name
             */
            void settingtable(int tablec) {
                view.findViewById(R.id.header3).setVisibility(View.GONE);
                view.findViewById(R.id.header4).setVisibility(View.GONE);
                view.findViewById(R.id.header5).setVisibility(View.GONE);

                TextView table_header = view.findViewById(R.id.table_header);
                table_header.setText("Select a ARS for mapping");
                MyTextView h1 = view.findViewById(R.id.h1);
                h1.setText("ARS ID");
                MyTextView h2 = view.findViewById(R.id.h2);
                h2.setText("ARS Name");
                TextView h3 = view.findViewById(R.id.h3);
                h3.setText("Store Name");
                TextView h4 = view.findViewById(R.id.h4);
                h4.setText("Location");
                TextView h5 = view.findViewById(R.id.h5);
                h5.setText("");

            }

            private void stockInHandMethod() {

                if (adapter4 == null) {
                    adapter4 = new KRSAllocationAdapter(MainActivity.context, krs_allocationList);
                    listView.setAdapter(adapter4);
                } else {
                    listView.setAdapter(adapter4);
                }


                adapter4.notifyDataSetChanged();

            }
        }

    /**
     * Appends one row per ARS element to the given list and returns that same list. Values map as
     * follows: uniquecode to key1, name to key2, status to key3, add store name to key4 and remove
     * store name to key5. Example: a two-element array adds two rows; because allDetailRequest
     * cleared the list first, those are its only rows.
     */
    public ArrayList<HashMap<String, String> > Krs_Allocation_table(ArrayList<HashMap<String, String>> allocationList,
                                                             WorkforceModel.Ars_allocation_data[] allocation) {

        if (allocation.length != 0) {

            for (WorkforceModel.Ars_allocation_data aAllocation : allocation) {
                HashMap<String, String> allocationlist = new HashMap<String, String>();
                allocationlist.put("key1", aAllocation.getUniquecode());
                allocationlist.put("key2", aAllocation.getName());
                allocationlist.put("key3", aAllocation.getStatus());
                allocationlist.put("key4", aAllocation.getAdd_store_name());
                allocationlist.put("key5", aAllocation.getRemove_store_name());
                allocationList.add(allocationlist);
            }
        }
        return allocationList;
    }


        /**
         * Leaves page: shows ARE or DAM leave requests through adapter3, with two tabs that swap
         * the contents of areLeaveList.
         */
        public static class LeavesFragment extends Fragment {

            private ListView listView;
            View view;

            public LeavesFragment() {
                // Required empty public constructor
            }

            @Override
            public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
                // Inflate the layout for this fragment


                    view = inflater.inflate(R.layout.fragment_leaves_list, container, false);


                    listView = view.findViewById(R.id.listview);
                    listView.setEmptyView(view.findViewById(R.id.emptyElement));

                    final TextView are_tab = view.findViewById(R.id.are_tab);
                    final TextView dam_tab = view.findViewById(R.id.dam_tab);

                    // For the "dam" role the tab bar is hidden, so only ARE rows are shown, and
                    // every tapped row passes role "are".
                    if(PreferenceConfigration.getPreference("Role").equals("dam")){
                        view.findViewById(R.id.tab).setVisibility(View.GONE);
                    }
                    // The ARE tab starts selected, so areLeaveList is given back the ARE rows in
                    // case it still holds DAM rows from an earlier tab switch.
                    areLeaveList.clear();
                    areLeaveList.addAll(tempAreLeaveList);
                    are_tab.setSelected(true);
                    // ARE tab: refills the displayed list from the ARE backup. adapter3 is already
                    // set by stockInHandMethod at the end of onCreateView, before any click can
                    // happen.
                    are_tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            areLeaveList.clear();
                            areLeaveList.addAll(tempAreLeaveList);
                            adapter3.notifyDataSetChanged();
                            are_tab.setSelected(true);
                            dam_tab.setSelected(false);
                        }
                    });
                    // DAM tab: replaces the displayed rows with the DAM backup; tempAreLeaveList
                    // keeps the ARE rows for switching back.
                    dam_tab.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            areLeaveList.clear();
                            areLeaveList.addAll(tempDamLeaveList);
                            adapter3.notifyDataSetChanged();
                            dam_tab.setSelected(true);
                            are_tab.setSelected(false);
                        }
                    });

                    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            if (view != null && view.getChildCount() > 0) {
                                // reads the top of the first item; the value is not used
                                view.getChildAt(0).getTop();
                            }


                        }
                    });// This is for click event on List item

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Fragment fragment = new WorkforeKreLeaveStatus();
                            Bundle arguments = new Bundle();
                            // The position indexes whichever rows the selected tab has copied into
                            // areLeaveList.
                            HashMap<String, String> map = areLeaveList.get(position);
                            arguments.putString("krename", map.get("key1"));
                            arguments.putString("leaveid", map.get("key2"));
                            arguments.putString("leavefrom", map.get("key3"));
                            arguments.putString("leaveto", map.get("key4"));
                            arguments.putString("status", map.get("key5"));
                            arguments.putString("krecode", map.get("key7"));
                            arguments.putString("date", map.get("key8"));
                            // The role argument follows the tab selection state, not a value
                            // stored in the row.
                            if (are_tab.isSelected()) {
                                arguments.putString("role", "are");
                            } else {
                                arguments.putString("role", "dam");
                            }
                            fragment.setArguments(arguments);
                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true,"Leave","Leave");
                            ClickedList="Leaves";
                        }
                    });

                    // A value of 5 hides no header, so all five columns show.
                    settingtable(5);
                    stockInHandMethod();
                return view;
            }
            /**
             * Set the table layout by setting hide show and table name
             */
            void settingtable(int tablec) {
                if (tablec == 3) {
                    view.findViewById(R.id.header4).setVisibility(View.GONE);
                    view.findViewById(R.id.header5).setVisibility(View.GONE);
                } else if (tablec == 4) {
                    view.findViewById(R.id.header5).setVisibility(View.GONE);
                }
                MyTextView table_header = view.findViewById(R.id.table_header);
                table_header.setText("");
                MyTextView h1 = view.findViewById(R.id.h1);
                h1.setText("Name");
                MyTextView h2 = view.findViewById(R.id.h2);
                h2.setText("Leave Id");
                MyTextView h3 = view.findViewById(R.id.h3);
                h3.setText("From");
                MyTextView h4 = view.findViewById(R.id.h4);
                h4.setText("To");
                MyTextView h5 = view.findViewById(R.id.h5);
                h5.setText("Status");

            }

            /**
             * adapter3 is created once over areLeaveList and then reused. Because the tabs change
             * that list's contents in place, the same adapter serves both tabs.
             */
            private void stockInHandMethod() {
                listView.setEmptyView(view.findViewById(R.id.emptyElement));
                if (adapter3 == null) {
                    adapter3 = new MasterAdapter(MainActivity.context, areLeaveList,0,null,5);
                    listView.setAdapter(adapter3);
                } else {
                    listView.setAdapter(adapter3);
                }

                // The notify shows whatever rows were copied into areLeaveList before the adapter
                // was set.
                adapter3.notifyDataSetChanged();

            }

        }

}
