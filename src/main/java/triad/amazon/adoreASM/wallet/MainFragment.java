/*
 * Builds the dashboard screen: a three-tab pager of leads, won leads and end-customer approvals,
 * plus buttons to add a lead, open the profile and open notifications, and a notification badge.
 * The view is built once and kept in v, and each onCreateView call then refreshes the dashboard
 * through fetchdashboarddata. That method posts the stored uniquecode, copies the reply into
 * public static fields and the summary texts, and rebuilds the endCustomerPending rows that tab3's
 * adapter shows. The static context field exposes the latest instance, whose public methods
 * include updateHotCount and setCurrentTab.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.DashBoardNewModel;
import triad.amazon.adoreASM.newfragment.LeadAdapter;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class MainFragment extends Fragment {
    /**
     * The root view is kept across onCreateView calls, so the tabs, listeners and pager are set up
     * only once per instance.
     */
    private android.view.View v;
    private androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Set to this instance on the first onCreateView.
     */
    public static MainFragment context;

    /**
     * These hold dashboard values copied from the latest successful reply. They stay "" (and
     * getTargets stays null) until such a reply arrives.
     */
    public static String getTotal_beat = "";
    public static String getTotal_leads = "";
    public static String getTotal_amount = "";
    public static String getOverall_lead_confidence = "";
    public static String getTarget_available = "";
    public static String getWon_leads = "";
    public static String[] getTargets;

    Typeface mTypeface;

    /**
     * Set by updateHotCount to the badge's previous number plus the latest increment, while the
     * badge text itself shows only the increment.
     */
    public int hot_number = 0;
    /**
     * The badge text view is null until onCreateView looks it up, and updateHotCount does nothing
     * while it is null.
     */
    public TextView ui_hot = null;


    /**
     * Tab fragments are made once per MainFragment and handed back by the pager.
     */
    public LeadListFragment tab1 = new LeadListFragment();
    public LeadWonListFragment tab2 = new LeadWonListFragment();
    public EndCustomerPendingListFragment tab3 = new EndCustomerPendingListFragment();
    /**
     * Rows of tab3 from the dashboard's end_customer_approval_pending: "time", "name", "stage",
     * and "LeadData", the entry as JSON that the tapped row hands on.
     */
    public ArrayList<HashMap<String, String>> endCustomerPending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (v == null) {
            context = MainFragment.this;
            v = inflater.inflate(R.layout.dashbored_main_frag, container, false);
            TabLayout tabLayout = v.findViewById(R.id.tab_layout);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.addTab(tabLayout.newTab().setText("Leads"));
            tabLayout.addTab(tabLayout.newTab().setText("Won Leads"));
            tabLayout.addTab(tabLayout.newTab().setText("End Customer Approval"));
            // tab3 gets a LeadAdapter built over endCustomerPending; fetchdashboarddata later
            // refills that list and signals the change through tab3.adapter.
            tab3.adapter = new LeadAdapter(getActivity(), endCustomerPending);

            v.findViewById(R.id.add_money).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddLeadFragment addLeadFragment = new AddLeadFragment("");
                    ((MainActivity) MainActivity.context).replaceFragment(addLeadFragment, true, "AddLeadFragment", "AddLeadFragment");
                }
            });

            v.findViewById(R.id.summary_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewProfileFragment viewProfileFragment = new ViewProfileFragment();
                    ((MainActivity) MainActivity.context).replaceFragment(viewProfileFragment, true, "Profile", "Profile");
                }
            });

            mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");

            // The TabLayout's first child holds one view group per tab, and each TextView inside
            // them gets the Roboto font loaded from the assets.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(mTypeface, Typeface.NORMAL);
                    }
                }
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            viewPager = v.findViewById(R.id.pager);


            // The page count comes from the tab count, 3 here, so getItem only has to handle
            // positions 0 to 2.
            final CategoryPagerAdapter adapter = new CategoryPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            // With a limit of 2 all three tabs stay in memory, so switching tabs does not rebuild
            // them.
            viewPager.setOffscreenPageLimit(2);
            // Together with the tab listener below, this keeps the pager and tabs in step: a swipe
            // selects the matching tab, and a tab tap moves the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });


            ui_hot = v.findViewById(R.id.hotlist_hot);

            // Runs once ui_hot is looked up, so the stored counter shows on the badge.
            settingNotificationCounter();

            v.findViewById(R.id.hotlist_bell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationFragment notificationFragment = new NotificationFragment();
                    ((MainActivity) MainActivity.context).replaceFragment(notificationFragment, true, "Notifications", "Notifications");
                }
            });


        }
        // Runs on every onCreateView, including when the cached view is reused, so coming back to
        // the dashboard refreshes its data.
        fetchdashboarddata();


        return v;
    }

    private void settingNotificationCounter() {
        // Only a non-empty stored counter is parsed, and a stored zero leaves the badge as it was
        // laid out.
        if (!"".equals(PreferenceConfigration.getPreference("notification_counter"))) {
            int hot_number = Integer.parseInt(PreferenceConfigration.getPreference("notification_counter"));
            if (hot_number != 0) {
                updateHotCount(hot_number);
            }
        }
    }

    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The page count is passed in from the tab count.
         */
        int mNumOfTabs;

        public CategoryPagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        /**
         * Hands back the same fragment instance every time for positions 0 to 2.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return tab1;
                case 1:
                    return tab2;
                case 2:
                    return tab3;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    public void updateHotCount(final int new_hot_number) {
        // Does nothing until ui_hot has been looked up and MainActivity.context is set.
        if (ui_hot != null && MainActivity.context != null) {
            // An empty badge counts as zero; otherwise its number is added to the increment, so a
            // badge showing "3" and an increment of 2 give hot_number 5.
            if (!ui_hot.getText().toString().equals("")) {
                hot_number = Integer.parseInt(ui_hot.getText().toString()) + new_hot_number;
            } else {
                hot_number = new_hot_number;
            }
            //SHOW NOTIFICATION COUNTER
            if (ui_hot == null) {
                return;
            }


            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                public void run() {
                    // The badge shows new_hot_number itself. A value of 0 hides it while keeping
                    // its space in the layout, and any other value is shown as text.
                    if (new_hot_number == 0) {
                        ui_hot.setVisibility(View.INVISIBLE);
                    } else {
                        ui_hot.setVisibility(View.VISIBLE);
                        ui_hot.setText(Integer.toString(new_hot_number));
                    }


                }
            });
        }
    }

    public void fetchdashboarddata() {
        JSONObject jsonObject = new JSONObject();
        // If building the body throws, the exception is dropped and the empty string is posted.
        String jsonData = "";
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.
                    getPreference("uniquecode"));
            jsonData = jsonObject.toString();

        } catch (Exception e) {

        }

        // A failed request is ignored: no message is shown and the screen keeps its previous
        // values.
        OKhttpConnect.doPosttRequestWithLoader("https://api.example/api/asm/dashboard", jsonData, new HTTPcallback() {
            @Override
            public void onFailure(@NotNull Call call, @NotNull IOException e) {

            }

            @Override
            public void onResponse(String data) {
                try {
                    // Parsing runs off the UI thread. A parse exception is recorded in Crashlytics
                    // and shown as an "error" snackbar.
                    Type type = new TypeToken<DashBoardNewModel>() {}.getType();
                    DashBoardNewModel model = new Gson().fromJson(data, type);
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception while filling the screen, such as from a missing
                            // overall lead confidence, is dropped and leaves the remaining steps
                            // undone.
                            try {

                                getOverall_lead_confidence = model.getData().getOverall_lead_confidence();
                                getTarget_available = model.getData().getTarget_available();
                                getTotal_amount = model.getData().getTotal_amount();
                                getTotal_beat = model.getData().getTotal_beat();
                                getTotal_leads = model.getData().getTotal_leads();
                                getWon_leads = model.getData().getWon_leads();
                                getTargets = model.getData().getTargets();

                                String leadConfidence = getOverall_lead_confidence;
                                // Confidence is cut to its first five characters, so "87.654321"
                                // becomes "87.65". Shorter values are shown as they are.
                                if (getOverall_lead_confidence.length() > 5) {
                                    leadConfidence = getOverall_lead_confidence.substring(0, 5);
                                }

                                ((TextView) v.findViewById(R.id.t1)).setText("Overall lead confidence " + leadConfidence);
                                ((TextView) v.findViewById(R.id.t2)).setText(getWon_leads);
                                ((TextView) v.findViewById(R.id.t3)).setText(getTotal_beat);
                                ((TextView) v.findViewById(R.id.t4)).setText(" " + getTotal_leads + " ");

                                ((TextView) v.findViewById(R.id.t5)).setText(UtilityMethods.seTextGrouping(getTotal_amount));

                                // The list is cleared first so that repeated refreshes rebuild the
                                // rows rather than appending duplicates.
                                endCustomerPending.clear();
                                for (DashBoardNewModel.End_customer_approval_pending pending : model.getData().getEnd_customer_approval_pending()) {
                                    HashMap<String, String> row = new HashMap<>();
                                    row.put("time", pending.getDate());
                                    row.put("name", pending.getName());
                                    row.put("stage", pending.getStatus());
                                    row.put("LeadData", new Gson().toJson(pending));
                                    endCustomerPending.add(row);
                                }
                                // Tells tab3's adapter that endCustomerPending has been refilled.
                                tab3.adapter.notifyDataSetChanged();

                            } catch (Exception e) {

                            }
                        }
                    });

                } catch (Exception e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            }
        });
    }

    public void setCurrentTab(int tab){
        // Needs onCreateView to have run, since viewPager is assigned there, and tab is a pager
        // position from 0 to 2.
        viewPager.setCurrentItem(tab);
    }
}
