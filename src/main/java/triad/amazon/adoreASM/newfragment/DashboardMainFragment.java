/*
 * Builds a five-tab sales dashboard: performance against target, beat plan store visits, ARE
 * attendance, tickets, and per-person sales targets, all hosted in a ViewPager. The outer fragment
 * fetches targets when its view is first created. It fetches the dashboard detail when a product
 * is picked from the floating button's grid dialog (through CallBack) or when the user pulls to
 * refresh once a SKU is set. Responses are parsed with Gson into static lists and strings shared
 * with the nested tab fragments. Tab views that already exist are updated in place, and tabs
 * created later read the cached values. A beat visit checks the device's fix against the store's
 * coordinates, takes a photo, and posts both as a multipart request.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.sql.Time;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.DashboardProductListAdpater;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.interfaces.callback;
import triad.amazon.adoreASM.models.DashboardModel;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.TargetModel;
import triad.amazon.adoreASM.models.Token;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.ArcProgress;
import triad.amazon.adoreASM.utility.Constants;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.SiliCompressor;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.AttendanceFragment;
import triad.amazon.adoreASM.wallet.NotificationFragment;

/**
 * Hosts the tab pager and implements callback so that the product grid adapter, which is handed
 * this fragment, can report the chosen product. Almost all dashboard data lives in static fields,
 * so the nested static tab fragments and the network callbacks can reach it without a reference to
 * this instance.
 */
public class DashboardMainFragment extends Fragment implements callback {
    ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Index into MainActivity.ProductData of the product chosen in the grid dialog. CallBack sets
     * it together with SkuPosition.
     */
    public static int ProductPosition;
    /**
     * Index of the chosen entry inside that product's getProduct() array. It is parsed from the
     * string CallBack receives.
     */
    public static int SkuPosition;
    public static BarChart mChartBar;
    /**
     * Sub-category of the chosen product. It is sent as "sub_category" in the dashboard request
     * and shown as "For <SKU>" on the performance and sales tabs. It stays empty until a product
     * is picked, and the swipe refresh only issues a request when it is set.
     */
    public static String SKU = "";
    /**
     * The acc* strings cache the accessory counters from the last dashboard response.
     * PerformanceFragment copies them into its views when it is created after that response
     * arrived.
     */
    public static String accmtdString = "";
    public static String accftdString = "";
    public static String accwtdString = "";
    public static String accqtdString = "";
    /**
     * Category of the chosen product. The dashboard request sends it under the key "sku".
     */
    public static String skuCategory = "";
    public static Spinner performanceProductSpinner;
    public static ArrayAdapter performanceProductAdapter;
    /**
     * The five static adapters are the live adapters of the tabs: adapter2 for beat plan, adapter3
     * for attendance, adapter4 for tickets and adapter5 for sales. Because they are static,
     * dashboardDetailRequest can notify whichever one a tab last installed, and a recreated tab
     * view can reattach it.
     */
    private static MasterAdapter adapter5;
    private static MasterAdapter adapter4;
    private static MasterAdapter adapter3;
    private static MasterAdapter adapter2;
    public static MasterAdapter adapter1;
    /**
     * Performance counters. They are static so that dashboardDetailRequest can write into them
     * from its UI-thread runnable; they remain null until PerformanceFragment inflates its view.
     */
    public static MyTextView mtd, ftd, wtd, qtd;
    public static MyTextView total_target, achievement;
    /**
     * Cached device counters and totals from the last dashboard response. They are read when
     * PerformanceFragment builds its view, so that values that arrived earlier still show.
     */
    public static String mtdString = "";
    public static String ftdString = "";
    public static String wtdString = "";
    public static String qtdString = "";
    public static String total_targetString = "";
    public static String achievementString = "";
    static Spinner salesProductSpinner;
    /**
     * Selection given to both product spinners when their list has more than one entry.
     */
    static int position = 1;
    public static MyTextView product_tv_sales, product_tv_performance;
    public static ArrayAdapter salesProductAdapter;
    public static MyTextView accmtd, accftd, accwtd, accqtd;
    public static ArcProgress arcProgress;
    /**
     * ARE tickets split by their key4 status; the dam_ lists below hold the same split for DAM
     * tickets. They are rebuilt from data_dash_ticket and data_dam_ticket on each dashboard
     * response, and their sizes drive the Open, Closed and Pending counters.
     */
    static TextView are_tab;
    static ArrayList<HashMap<String, String>> pending_ticket = new ArrayList<>();
    static ArrayList<HashMap<String, String>> closed_ticket = new ArrayList<>();
    static ArrayList<HashMap<String, String>> open_ticket = new ArrayList<>();
    static ArrayList<HashMap<String, String>> dam_pending_ticket = new ArrayList<>();
    static ArrayList<HashMap<String, String>> dam_closed_ticket = new ArrayList<>();
    static ArrayList<HashMap<String, String>> dam_open_ticket = new ArrayList<>();
    static MyTextView totalTicket, open, Closed, Pending;
    /**
     * Row lists for MasterAdapter. Each row is a map of "key1", "key2" and so on, filled by
     * UtilityMethods helpers from the response arrays. The tab fragments read fixed keys from them
     * when a row is tapped.
     */
    public static ArrayList<HashMap<String, String>> data_dash_ticket = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> data_dam_ticket = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> data_kre_leaveOfftable = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> data_kre_weekOfftable = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> data_kre_presenttable = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> data_kre_absenttable = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> data_sales_target = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> store_list = new ArrayList<>();
    /**
     * Store rows looked up by their "key12" store code when a beat row is long-pressed. Unlike
     * store_list, dashboardDetailRequest does not clear this list before refilling it.
     */
    public static ArrayList<HashMap<String, String>> store_list2 = new ArrayList<>();
    /**
     * beat_list holds pending visits, visited_beat_list holds visits whose key4 is "Done", and
     * full_beat_list holds all of them. The beat tab's three counters show their sizes and switch
     * adapter2 between them.
     */
    public static ArrayList<HashMap<String, String>> beat_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> full_beat_list = new ArrayList<>();
    public static ArrayList<HashMap<String, String>> visited_beat_list = new ArrayList<>();
    public static DashboardModel.Store_list[] getStore_list = null;
    static MyTextView visited, pjp, pending_beat;
    /**
     * Filled by targetRequest. targetList holds one map per target category, with its achieved
     * value and percentage merged in. labels and m_tar share indexes (category name and target),
     * and m_ach keeps achievements in the order the server sent them.
     */
    public static ArrayList<HashMap<String, String>> targetList = new ArrayList<>();
    public static String m1_tar = "", m2_tar = "", m3_tar = "";
    public static String m1_ach = "", m2_ach = "", m3_ach = "";
    public static String nm1 = "", nm2 = "", nm3 = "";
    public static ArrayList<String> labels = new ArrayList<>();
    public static ArrayList<String> m_tar = new ArrayList<>();
    public static ArrayList<String> m_ach = new ArrayList<>();
    /**
     * Latest instance of the host fragment, assigned on the first onCreateView.
     */
    public static DashboardMainFragment context;
    private AddFragmentCallBack mListener;
    /**
     * Root view kept across onCreateView calls. When the fragment returns from the back stack, the
     * same view is returned, so listeners are not added twice and the initial requests are not
     * repeated.
     */
    View v;
    DashboardModel.Target target;
    DashboardModel.Are_attend kre_attend;
    /**
     * Attendance counters, their list boxes and the ticket status boxes. They stay null until the
     * matching tab inflates, and dashboardDetailRequest checks for null before touching them.
     */
    static FrameLayout Pendinglay, Closedlay, Openlay, presentList, absentList, leaveList, weekoffList;
    static MyTextView Totalkre, Present, Absent, Leave, Weekoff;
    /**
     * Attendance counts cached by dashboardDetailRequest when the attendance tab has no view yet.
     * TotalkreString stays empty until a response has arrived.
     */
    static String PresentString = "", AbsentString = "", WeekoffString = "", LeaveString = "", TotalkreString = "";
    DashboardModel.Dash_ticket[] getDash_ticket;
    DashboardModel.Dam_ticket[] dam_tickets;
    static String visitedString = "", pjpString = "", pending_beatString = "";
    FloatingActionButton floatingActionButton;
    /**
     * Static so that the nested tabs' list scroll listeners can enable or disable pull-to-refresh
     * on the host.
     */
    private static SwipeRefreshLayout mySwipeRefreshLayout;
    MainActivity mainActivity;
    ViewPager mViewPager;
    static String transactionId = "";
    /**
     * Running notification count computed by updateHotCount; ui_hot is the badge view in the
     * header.
     */
    public int hot_number = 0;
    public TextView ui_hot = null;
    /**
     * Set by CallBack when the chosen product's no_of_fsn is greater than 1.
     */
    public boolean isCombo = false;
    Dialog dialog;
    /**
     * Drawable for each tab, indexed by pager position in getPageTitle.
     */
    private int[] tabIcons = {
            R.drawable.tab_achievement,
            R.drawable.tab_plan,
            R.drawable.tab_attandance,
            R.drawable.tab_ticket,
            R.drawable.tab_sales
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Opens a title-less dialog with the product grid. The dialog is kept in a field because
     * CallBack dismisses it after a choice, so CallBack depends on this method having run first.
     */
    private void ShowProductList() {

        dialog = new AppCompatDialog(MainActivity.context, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = ((MainActivity) MainActivity.context).getLayoutInflater().inflate(R.layout.productlist_dialog_layout, null);

        setUpRecyclerView(view);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Lays the products out in a two-column grid. The adapter is given this fragment so that a tap
     * can come back through CallBack.
     */
    private void setUpRecyclerView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);

        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MainActivity.context, 2);
        recyclerView.setLayoutManager(mLayoutManager);

        DashboardProductListAdpater mAdapter = new DashboardProductListAdpater(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The setup inside the null check runs once per instance: it builds the pager, wires the
     * floating button, the refresh gesture and the notification bell, then loads the notification
     * count and the targets. Later calls only return the cached view.
     */
    @SuppressLint({"MissingPermission", "NewApi"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (v == null) {
            context = this;
            v = inflater.inflate(R.layout.fragment_dashboardmain, container, false);
            // The child fragment manager makes the tab fragments belong to this fragment rather
            // than to the activity.
            mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());

            floatingActionButton = (FloatingActionButton) v.findViewById(R.id.fab);

            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The product dialog is only offered once MainActivity has loaded product
                    // data. Before that, a tap does nothing.
                    if (MainActivity.ProductData != null && MainActivity.ProductData.length > 0) {
                        ShowProductList();
                    }
                }
            });

            mySwipeRefreshLayout =
                    (SwipeRefreshLayout) v.findViewById(R.id.view_lead_swipe_refresh_layout);
            mySwipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.black);
            mySwipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // After a 100 ms delay, the dashboard is re-requested for the current
                            // SKU and the refresh spinner is stopped. The request itself completes
                            // later, so the spinner is gone before the new data arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (SKU != "" && SKU != null) {
                                        dashboardDetailRequest(SKU);
                                    }
                                    mySwipeRefreshLayout.setRefreshing(false);
                                }
                            }, 100);
                        }
                    }
            );
            mViewPager = (ViewPager) v.findViewById(R.id.pager);
            mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                    // Pull-to-refresh is allowed only while the pager is idle. This stops a
                    // sideways swipe between tabs from also being read as a vertical refresh pull.
                    mySwipeRefreshLayout.setEnabled(arg0 == ViewPager.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int arg0) {
                    // The product picker is shown only on tab 0 (performance) and tab 4 (sales).
                    if (mViewPager.getCurrentItem() == 0 || mViewPager.getCurrentItem() == 4) {
                        floatingActionButton.setVisibility(View.VISIBLE);
                    } else {
                        floatingActionButton.setVisibility(View.GONE);
                    }
                }
            };
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            mViewPager.setAdapter(mSectionsPagerAdapter);

            UtilityMethods.isMockSettingsON(MainActivity.context);

            ui_hot = (TextView) v.findViewById(R.id.hotlist_hot);

            // The bell replaces the dashboard with the notification list and adds it to the back
            // stack.
            v.findViewById(R.id.hotlist_bell).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NotificationFragment addFragment = new NotificationFragment();
                    ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "Notifications", "Notifications");
                }
            });
            settingNotificationCounter();
            targetRequest();
        }


        return v;
    }

    /**
     * Shows the stored notification count on the badge when it is present and not zero. The
     * preference must hold integer text, because it is parsed with Integer.parseInt.
     */
    private void settingNotificationCounter() {
        if (PreferenceConfigration.getPreference("notification_counter") != "" && Integer.parseInt(PreferenceConfigration.getPreference("notification_counter")) != 0) {
            updateHotCount(Integer.parseInt(PreferenceConfigration.getPreference("notification_counter")));
        }
    }

    /**
     * Adds the new count to the number already shown on the badge to keep hot_number, then updates
     * the badge on the UI thread. The badge is hidden when the passed count is zero and otherwise
     * shown with that count. Nothing happens when the badge view or the activity is missing.
     */
    public void updateHotCount(final int new_hot_number) {
        if (ui_hot == null || MainActivity.context == null) return;
        if (!ui_hot.getText().toString().equals("")) {
            hot_number = Integer.parseInt(ui_hot.getText().toString()) + new_hot_number;

        } else {
            hot_number = new_hot_number;
        }

        if (ui_hot == null)
            return;
        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (new_hot_number == 0) {
                    ui_hot.setVisibility(View.INVISIBLE);
                } else {
                    ui_hot.setVisibility(View.VISIBLE);
                    ui_hot.setText(Integer.toString(new_hot_number));
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh indicator so that it is not left spinning when the user comes back.
        mySwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainActivity = (MainActivity) getActivity();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mListener stays null when the host activity does not implement AddFragmentCallBack.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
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
    public void onDestroy() {
        super.onDestroy();
        // The page listener is removed only when the pager was created, because onCreateView may
        // never have run.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tabs keep their views for reuse; the old pager lets go of them so that coming back
        // can add them again.
        mViewPager.removeAllViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Receives the choice from the product grid. postion2 indexes the product, and sku is the
     * string index of the entry within it. For example, ("2", 0, s) makes SKU the sub_category of
     * ProductData[0].getProduct()[2]. The statics are reset and then set before the request,
     * because dashboardDetailRequest builds its body from SKU and skuCategory. A product whose
     * no_of_fsn parses above 1 is marked as a combo.
     */
    @Override
    public void CallBack(String sku, int postion2, String sub) {
        SkuPosition = 0;
        ProductPosition = 0;
        skuCategory = "";
        SKU = "";
        ProductPosition = postion2;
        skuCategory = MainActivity.ProductData[ProductPosition].getCategory();
        SkuPosition = Integer.parseInt(sku);
        SKU = MainActivity.ProductData[ProductPosition].getProduct()[SkuPosition].getSub_category();
        isCombo = false;
        if (Integer.parseInt(MainActivity.ProductData[ProductPosition].getProduct()[SkuPosition].getNo_of_fsn()) > 1) {
            isCombo = true;
        }
        dialog.dismiss();
        dashboardDetailRequest(sub);
    }

    /**
     * Attendance tab. Tapping a counter swaps the list between the absent, present, week-off and
     * leave tables, or all of them combined. Tapping a row opens that person's attendance detail
     * or, for an absent entry, the leave dialog.
     */
    public static class DashboardAttendanceFragment extends Fragment {
        private ListView listView;
        View v;
        LeaveDialogFragment leaveDialogFragment;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (v == null) {
                v = inflater.inflate(R.layout.fragment_kre_attendance, container, false);

                Absent = (MyTextView) v.findViewById(R.id.Absent);
                Present = (MyTextView) v.findViewById(R.id.Present);
                Weekoff = (MyTextView) v.findViewById(R.id.Weekoff);
                Totalkre = (MyTextView) v.findViewById(R.id.totalMapped);
                Leave = (MyTextView) v.findViewById(R.id.Leave);
                absentList = (FrameLayout) v.findViewById(R.id.absentList);
                presentList = (FrameLayout) v.findViewById(R.id.presentList);
                weekoffList = (FrameLayout) v.findViewById(R.id.weekoffList);
                leaveList = (FrameLayout) v.findViewById(R.id.leaveList);
                // When the dashboard response arrived before this view existed,
                // dashboardDetailRequest left the counts in the static strings. An empty
                // TotalkreString means no response yet, so the counters keep their layout
                // defaults.
                if (!TotalkreString.equals("")) {
                    Totalkre.setText(TotalkreString);
                    Absent.setText(AbsentString);
                    Present.setText(PresentString);
                    Weekoff.setText(WeekoffString);
                    Leave.setText(LeaveString);
                }
                // Each counter builds a fresh adapter over its static list with row type 5 and
                // stores it in adapter3. Because adapter3 is static, a later dashboard response
                // notifies whichever list is on screen.
                Absent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter3 = new MasterAdapter(MainActivity.context, data_kre_absenttable, 0, null, 5);
                        listView.setAdapter(adapter3);
                        adapter3.notifyDataSetChanged();
                    }
                });
                Present.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter3 = new MasterAdapter(MainActivity.context, data_kre_presenttable, 0, null, 5);
                        listView.setAdapter(adapter3);
                        adapter3.notifyDataSetChanged();
                    }
                });
                Weekoff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter3 = new MasterAdapter(MainActivity.context, data_kre_weekOfftable, 0, null, 5);
                        listView.setAdapter(adapter3);
                        adapter3.notifyDataSetChanged();
                    }
                });
                Leave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter3 = new MasterAdapter(MainActivity.context, data_kre_leaveOfftable, 0, null, 5);
                        listView.setAdapter(adapter3);
                        adapter3.notifyDataSetChanged();
                    }
                });
                Totalkre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The combined list is a new ArrayList of present, absent, week-off and
                        // leave rows in that order. As a copy, it does not follow later clears or
                        // refills of the source lists until the counter is tapped again.
                        ArrayList<HashMap<String, String>> listAll = new ArrayList<>();
                        listAll.addAll(data_kre_presenttable);
                        listAll.addAll(data_kre_absenttable);
                        listAll.addAll(data_kre_weekOfftable);
                        listAll.addAll(data_kre_leaveOfftable);
                        adapter3 = new MasterAdapter(MainActivity.context, listAll, 0, null, 5);
                        listView.setAdapter(adapter3);
                        adapter3.notifyDataSetChanged();
                    }
                });
                // The click handlers above use listView only when tapped, and by then it has been
                // assigned here.
                listView = (ListView) v.findViewById(R.id.listview);
                listView.setEmptyView(v.findViewById(R.id.emptyElement));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        WorkforeKreAttendance addFragment = new WorkforeKreAttendance();
                        Bundle bundle = new Bundle();
                        // Row keys: key1 is the name, key3 the store, key4 and key5 the in and out
                        // times, key6 the code, key7 and key8 remarks and reason. The detail
                        // screen opens only when an in or out time exists. A key7 of "absent" also
                        // shows the leave dialog for the key6 code, so both can happen on one tap.
                        HashMap<String, String> data = (HashMap<String, String>) adapter3.getItem(i);
                        bundle.putString("krename", data.get("key1"));
                        bundle.putString("retailername", data.get("key3"));
                        bundle.putString("in", data.get("key4"));
                        bundle.putString("out", data.get("key5"));
                        bundle.putString("krecode", data.get("key6"));
                        bundle.putString("remarks", data.get("key7"));
                        bundle.putString("reason", data.get("key8"));
                        addFragment.setArguments(bundle);
                        if (data.get("key4") != null || data.get("key5") != null) {
                            ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "Attendance", "Attendance");
                        }
                        if (data.containsKey("key7") && data.get("key7").equals("absent")) {

                            leaveDialogFragment = new LeaveDialogFragment(data.get("key6"));

                            leaveDialogFragment.show(getActivity().getSupportFragmentManager(),
                                    "retry");
                        }
                    }
                });
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        // Pull-to-refresh is enabled only when the first visible row's top is at 0
                        // or below the list's top edge, that is, when the list is scrolled to the
                        // top. An empty list counts as the top. A first row at -12 px disables
                        // refreshing, so scrolling up the list does not trigger a reload.
                        int topRowVerticalPosition =
                                (view == null || view.getChildCount() == 0) ?
                                        0 : view.getChildAt(0).getTop();
                        if (mySwipeRefreshLayout != null) {
                            mySwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                        }
                    }
                });
                // 5 keeps all five header columns visible for the name, status, store, in and out
                // columns.
                settingtable(5);
                stockInHandMethod();
            }
            return v;
        }

        /**
         * i of 3 hides columns 4 and 5, i of 4 hides column 5, and any other value hides none. The
         * header captions are then written for this tab.
         */
        void settingtable(int i) {
            if (i == 3) {
                v.findViewById(R.id.header4).setVisibility(View.GONE);
                v.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            if (i == 4) {

                v.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            ((MyTextView) v.findViewById(R.id.table_header)).setText("");
            ((MyTextView) v.findViewById(R.id.h1)).setText("ARE");
            ((MyTextView) v.findViewById(R.id.h2)).setText("Status");
            ((MyTextView) v.findViewById(R.id.h3)).setText("Store");
            ((MyTextView) v.findViewById(R.id.h4)).setText("In");
            ((MyTextView) v.findViewById(R.id.h5)).setText("Out");
        }

        /**
         * On the first view the absent list is shown. After that, the adapter last chosen by a
         * counter tap is reattached, so returning to the tab keeps the same list.
         */
        private void stockInHandMethod() {
            listView.setEmptyView(v.findViewById(R.id.emptyElement));
            if (adapter3 == null) {
                // apply adapter for the first time
                adapter3 = new MasterAdapter(MainActivity.context, data_kre_absenttable, 0, null, 5);
                listView.setAdapter(adapter3);
            } else {
                listView.setAdapter(adapter3);
            }
            adapter3.notifyDataSetChanged();
        }

        /**
         * Posts a leave request with the ARE code, the reason text from the spinner, the remarks
         * and the user's uniquecode. The reply is read as a Token and its message shown as a
         * snackbar, and a network failure shows "Try again". A reply that fails to parse is
         * ignored, so the user sees nothing.
         */
        private static void markLeave(final String kreCode, String type, final String remarks, String s) {
            JSONObject body = null;
            try {
                body = new JSONObject();
                body.put("are_code", kreCode);
                body.put("type", type);
                body.put("remarks", remarks);
                body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                // The time is added only when a non-empty value is passed. The leave dialog passes
                // one for reason position 3 (half day) alone.
                if (s != "") {
                    body.put("time", s);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://backend.example/api/asm/workforce/apply-leave-for-are", body.toString(), new HTTPcallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    UtilityMethods.ShowSnackBarNotification("Try again");
                }

                @Override
                public void onResponse(String res) {
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Token>() {
                        }.getType();
                        Token tempNormalUserModel = gson.fromJson(res, type);
                        UtilityMethods.ShowSnackBarNotification(tempNormalUserModel.getMessage());

                    } catch (Exception e) {
                    }
                }
            });
        }


        /**
         * Leave dialog for one ARE. The code is passed in when an absent row is tapped.
         */
        public static class LeaveDialogFragment extends DialogFragment {
            String kreCode;

            public LeaveDialogFragment(String kreCode) {
                this.kreCode = kreCode;
            }

            /**
             * Turns a picked hour and minute into 12-hour text with an AM/PM marker in the default
             * locale. For example, 14 and 5 give "2:05 PM" in an English locale.
             */
            private String getTime(int hr, int min) {
                Time tme = new Time(hr, min, 0);//seconds by default set to zero
                Format formatter;
                formatter = new SimpleDateFormat("h:mm a");
                return formatter.format(tme);
            }

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // Use the Builder class for convenient dialog construction
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View view = inflater.inflate(R.layout.leave_dialog, null);
                final EditText remarks_et = (EditText) view.findViewById(R.id.remarks_et);
                Button yes = (Button) view.findViewById(R.id.yes);
                final Spinner reason_spinner = (Spinner) view.findViewById(R.id.reason_spinner);
                reason_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Position 0 of the reason spinner is the prompt. Position 3 (half day)
                        // is sent with the time the user picks.
                        if (reason_spinner.getSelectedItemPosition() == 0) {
                            Toast.makeText(MainActivity.context, "Select reason", Toast.LENGTH_SHORT).show();
                        } else {
                            // Remarks are required. For any reason other than half day, the leave
                            // is sent at once with an empty time and the dialog closes. For half
                            // day, a 12-hour time picker opens at the current time, and the
                            // request goes out only when a time is set. Cancelling the picker
                            // sends nothing and leaves the dialog open.
                            if (!remarks_et.getText().toString().equals("")) {
                                if (reason_spinner.getSelectedItemPosition() != 3) {
                                    markLeave(kreCode, reason_spinner.getSelectedItem().toString(), remarks_et.getText().toString(), "");
                                    getDialog().cancel();
                                } else {
                                    Calendar c = Calendar.getInstance();
                                    new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker timePicker, int hr, int min) {
                                            markLeave(kreCode, reason_spinner.getSelectedItem().toString(), remarks_et.getText().toString(), getTime(hr, min));
                                            getDialog().cancel();
                                        }
                                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false).show();
                                }
                            } else {
                                Toast.makeText(MainActivity.context, "Enter remarks", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                builder.setView(view);
                // Create the AlertDialog object and return it
                return builder.create();
            }
        }
    }

    /**
     * Ticket tab with two sources, ARE tickets and DAM tickets, switched by are_tab and dam_tab.
     * The total, open, closed and pending counters filter the list for whichever source is
     * selected, and a row opens its escalation view.
     */
    public static class DashboardTicketFragment extends Fragment {
        private ListView listView;
        View v;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (v == null) {
                v = inflater.inflate(R.layout.fragment_ticket, container, false);
                are_tab = (TextView) v.findViewById(R.id.are_tab);
                TextView dam_tab = (TextView) v.findViewById(R.id.dam_tab);

                totalTicket = (MyTextView) v.findViewById(R.id.totalTicket);
                open = (MyTextView) v.findViewById(R.id.open);
                Closed = (MyTextView) v.findViewById(R.id.Closed);
                Pending = (MyTextView) v.findViewById(R.id.Pending);
                Openlay = (FrameLayout) v.findViewById(R.id.Openlay);
                Closedlay = (FrameLayout) v.findViewById(R.id.Closedlay);
                Pendinglay = (FrameLayout) v.findViewById(R.id.Pendinglay);
                // Uses lists that a dashboard response may already have filled. A status box is
                // made visible only when its list has entries.
                if (pending_ticket.size() != 0) {
                    Pendinglay.setVisibility(View.VISIBLE);
                    Pending.setText("" + pending_ticket.size());
                }
                if (open_ticket.size() != 0) {
                    Openlay.setVisibility(View.VISIBLE);
                    open.setText("" + open_ticket.size());
                }
                if (closed_ticket.size() != 0) {
                    Closedlay.setVisibility(View.VISIBLE);
                    Closed.setText("" + closed_ticket.size());
                }

                totalTicket.setText("" + data_dash_ticket.size());

                // Each counter first checks which source tab is selected to pick the ARE or DAM
                // list. When the picked list is empty, the list on screen is left unchanged.
                totalTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (are_tab.isSelected()) {
                            if (data_dash_ticket.size() > 0) {
                                adapter4 = new MasterAdapter(MainActivity.context, data_dash_ticket, 0, null, 4);
                                listView.setAdapter(adapter4);
                                adapter4.notifyDataSetChanged();
                            }
                        } else {
                            if (data_dam_ticket.size() > 0) {
                                adapter4 = new MasterAdapter(MainActivity.context, data_dam_ticket, 0, null, 4);
                                listView.setAdapter(adapter4);
                                adapter4.notifyDataSetChanged();
                            }
                        }
                    }
                });
                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (are_tab.isSelected()) {
                            if (open_ticket.size() > 0) {
                                adapter4 = new MasterAdapter(MainActivity.context, open_ticket, 0, null, 4);
                                listView.setAdapter(adapter4);
                                adapter4.notifyDataSetChanged();
                            }
                        } else {
                            if (dam_open_ticket.size() > 0) {
                                adapter4 = new MasterAdapter(MainActivity.context, dam_open_ticket, 0, null, 4);
                                listView.setAdapter(adapter4);
                                adapter4.notifyDataSetChanged();
                            }
                        }
                    }
                });
                Closed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (are_tab.isSelected()) {
                            if (closed_ticket.size() > 0) {
                                adapter4 = new MasterAdapter(MainActivity.context, closed_ticket, 0, null, 4);
                                listView.setAdapter(adapter4);
                                adapter4.notifyDataSetChanged();
                            }
                        } else {
                            if (dam_closed_ticket.size() > 0) {
                                adapter4 = new MasterAdapter(MainActivity.context, dam_closed_ticket, 0, null, 4);
                                listView.setAdapter(adapter4);
                                adapter4.notifyDataSetChanged();
                            }
                        }
                    }
                });
                Pending.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (are_tab.isSelected()) {
                            if (pending_ticket.size() > 0) {
                                adapter4 = new MasterAdapter(MainActivity.context, pending_ticket, 0, null, 4);
                                listView.setAdapter(adapter4);
                                adapter4.notifyDataSetChanged();
                            }
                        } else {
                            if (dam_pending_ticket.size() > 0) {
                                adapter4 = new MasterAdapter(MainActivity.context, dam_pending_ticket, 0, null, 4);
                                listView.setAdapter(adapter4);
                                adapter4.notifyDataSetChanged();
                            }
                        }
                    }
                });
                listView = (ListView) v.findViewById(R.id.listview);
                listView.setEmptyView(v.findViewById(R.id.emptyElement));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Maps the row's keys to the escalation screen: key1 is the date, key11
                        // the ticket id, key3 the subject, key4 the status, key5 the reason, key6
                        // the image, key7 and key8 the ARE, key9 and key10 the retailer, and key12
                        // the remarks. The product is always sent empty.
                        HashMap<String, String> data = (HashMap<String, String>) adapter4.getItem(i);
                        String date = data.get("key1");
                        String ticketId = data.get("key11");
                        String subject = data.get("key3");
                        String status = data.get("key4");
                        String reason = data.get("key5");
                        String image = data.get("key6");
                        String arename = data.get("key7");
                        String arecode = data.get("key8");
                        String retailername = data.get("key9");
                        String retailercode = data.get("key10");
                        String remarks = data.get("key12");
                        Bundle bundle = new Bundle();
                        bundle.putString("ticket_id", ticketId);
                        bundle.putString("subject", subject);
                        bundle.putString("reason", reason);
                        bundle.putString("date", date);
                        bundle.putString("status", status);
                        bundle.putString("image", image);
                        bundle.putString("arename", arename);
                        bundle.putString("arecode", arecode);
                        bundle.putString("retailername", retailername);
                        bundle.putString("retailercode", retailercode);
                        bundle.putString("remarks", remarks);
                        bundle.putString("product", "");

                        SupportPlainTicketEscalate addFragment = new SupportPlainTicketEscalate();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "View Ticket Escalation", "View Ticket Escalation");

                    }
                });

                listView.setEmptyView(v.findViewById(R.id.emptyElement));
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        int topRowVerticalPosition =
                                (view == null || view.getChildCount() == 0) ?
                                        0 : view.getChildAt(0).getTop();
                        if (mySwipeRefreshLayout != null) {
                            mySwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                        }
                    }
                });
                settingtable(4);
                stockInHandMethod();

                // With the tab row hidden for the dam role, are_tab stays selected, so the
                // counters and lists keep using the ARE ticket lists.
                if (PreferenceConfigration.getPreference("Role").equals("dam")) {
                    v.findViewById(R.id.tab).setVisibility(View.GONE);
                }

                // are_tab's selected state is the single switch that decides which source the
                // counters, this tab's clicks and dashboardDetailRequest use.
                are_tab.setSelected(true);
                are_tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shows ARE tickets and recounts the status boxes, hiding any box whose
                        // list is empty. The total is rewritten only when the ARE list has
                        // entries.
                        adapter4 = new MasterAdapter(MainActivity.context, data_dash_ticket, 0, null, 4);
                        listView.setAdapter(adapter4);
                        adapter4.notifyDataSetChanged();
                        are_tab.setSelected(true);
                        dam_tab.setSelected(false);
                        if (data_dash_ticket.size() != 0) {
                            totalTicket.setText("" + data_dash_ticket.size());
                        }
                        if (pending_ticket.size() != 0) {
                            Pendinglay.setVisibility(View.VISIBLE);
                            Pending.setText("" + pending_ticket.size());
                        } else {
                            Pendinglay.setVisibility(View.GONE);
                        }
                        if (open_ticket.size() != 0) {
                            Openlay.setVisibility(View.VISIBLE);
                            open.setText("" + open_ticket.size());
                        } else {
                            Openlay.setVisibility(View.GONE);
                        }
                        if (closed_ticket.size() != 0) {
                            Closedlay.setVisibility(View.VISIBLE);
                            Closed.setText("" + closed_ticket.size());
                        } else {
                            Closedlay.setVisibility(View.GONE);
                        }

                    }
                });
                dam_tab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mirrors the ARE handler with the DAM lists. The total is rewritten only
                        // when the DAM list has entries.
                        adapter4 = new MasterAdapter(MainActivity.context, data_dam_ticket, 0, null, 4);
                        listView.setAdapter(adapter4);
                        adapter4.notifyDataSetChanged();
                        adapter4.notifyDataSetChanged();
                        dam_tab.setSelected(true);
                        are_tab.setSelected(false);
                        if (data_dam_ticket.size() != 0) {
                            totalTicket.setText("" + data_dam_ticket.size());
                        }
                        if (dam_pending_ticket.size() != 0) {
                            Pendinglay.setVisibility(View.VISIBLE);
                            Pending.setText("" + dam_pending_ticket.size());
                        } else {
                            Pendinglay.setVisibility(View.GONE);
                        }
                        if (dam_open_ticket.size() != 0) {
                            Openlay.setVisibility(View.VISIBLE);
                            open.setText("" + dam_open_ticket.size());
                        } else {
                            Openlay.setVisibility(View.GONE);
                        }
                        if (dam_closed_ticket.size() != 0) {
                            Closedlay.setVisibility(View.VISIBLE);
                            Closed.setText("" + dam_closed_ticket.size());
                        } else {
                            Closedlay.setVisibility(View.GONE);
                        }
                    }
                });
            }
            return v;
        }

        /**
         * Same column rule as the other tabs. With 4, column 5 is hidden, leaving date, raiser,
         * subject and status.
         */
        void settingtable(int i) {
            if (i == 3) {
                v.findViewById(R.id.header4).setVisibility(View.GONE);
                v.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            if (i == 4) {

                v.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            ((MyTextView) v.findViewById(R.id.table_header)).setText("");
            ((MyTextView) v.findViewById(R.id.h1)).setText("Date");
            ((MyTextView) v.findViewById(R.id.h2)).setText("Raised by");
            ((MyTextView) v.findViewById(R.id.h3)).setText("Subject");
            ((MyTextView) v.findViewById(R.id.h4)).setText("Status");
            ((MyTextView) v.findViewById(R.id.h5)).setText("");
        }

        /**
         * The first attachment shows the ARE list, matching are_tab being selected by default.
         */
        private void stockInHandMethod() {
            if (adapter4 == null) {
                // apply adapter for the first time
                adapter4 = new MasterAdapter(MainActivity.context, data_dash_ticket, 0, null, 4);
                listView.setAdapter(adapter4);
            } else {
                listView.setAdapter(adapter4);
            }
            adapter4.notifyDataSetChanged();
        }

    }

    /**
     * Sales target tab: one row per person with name, ID, MTD and target. A row opens that
     * person's sales view.
     */
    public static class DashboardSalesTargetFragment extends Fragment {
        private ListView listView;
        View v;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Unlike the other tabs, the view is inflated again on every call, so the "For <SKU>"
            // label and the spinner reflect the current product each time.
            v = inflater.inflate(R.layout.kre_sales_master_layout, container, false);
            product_tv_sales = (MyTextView) v.findViewById(R.id.product_tv);
            product_tv_sales.setText("For " + SKU);
            listView = (ListView) v.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    KreSalesFragment addFragment = new KreSalesFragment();
                    Bundle bundle = new Bundle();
                    // Rows are read from data_sales_target by position, which matches the list
                    // because adapter5 is always built over that list.
                    bundle.putString("s1", data_sales_target.get(i).get("key1"));
                    bundle.putString("s2", data_sales_target.get(i).get("key2"));
                    addFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "kreSales", "kreSales");
                }
            });
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                    int topRowVerticalPosition =
                            (view == null || view.getChildCount() == 0) ?
                                    0 : view.getChildAt(0).getTop();
                    if (mySwipeRefreshLayout != null) {
                        mySwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                    }
                }
            });
            settingtable(3);
            dashboardSellOutMethod();
            AddProductSpinner();
            return v;
        }

        /**
         * Fills the spinner from MainActivity.ProductListForAdapter and selects index 1 when there
         * is more than one entry. No selection listener is set here.
         */
        private void AddProductSpinner() {
            salesProductSpinner = (Spinner) v.findViewById(R.id.product_spinner);
            salesProductAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
            salesProductSpinner.setAdapter(salesProductAdapter);
            if (MainActivity.ProductListForAdapter.size() > 1)
                salesProductSpinner.setSelection(position);
        }

        void settingtable(int i) {
            if (i == 3) {
                v.findViewById(R.id.header4).setVisibility(View.GONE);
                v.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            if (i == 4) {

                v.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            ((MyTextView) v.findViewById(R.id.table_header)).setText("");
            ((MyTextView) v.findViewById(R.id.h1)).setText("Name");
            ((MyTextView) v.findViewById(R.id.h2)).setText("ID");
            ((MyTextView) v.findViewById(R.id.h3)).setText("MTD");
            ((MyTextView) v.findViewById(R.id.h4)).setText("Target");
            ((MyTextView) v.findViewById(R.id.h5)).setText("");
        }

        /**
         * The adapter is created once and reattached afterwards, so dashboardDetailRequest's
         * notify on adapter5 refreshes whichever view is showing.
         */
        private void dashboardSellOutMethod() {
            listView.setEmptyView(v.findViewById(R.id.emptyElement));
            if (adapter5 == null) {
                // apply adapter for the first time
                adapter5 = new MasterAdapter(MainActivity.context, data_sales_target, 0, null, 3);
                listView.setAdapter(adapter5);
            } else {
                listView.setAdapter(adapter5);
            }
            adapter5.notifyDataSetChanged();
        }
    }

    /**
     * Beat plan tab. It lists planned stores and keeps a location fix from either Play services or
     * LocationManager. Tapping a store checks that the user is within 1 km, opens the camera,
     * compresses the photo and posts the visit, and a successful reply opens the store-visit
     * screen. A failed post shows a retry dialog that resends the same body.
     */
    public static class DashboardBeatFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener, LocationListener, android.location.LocationListener {
        /**
         * Camera and storage requests also use code 1, so granting one of them also starts
         * location updates in onRequestPermissionsResult.
         */
        private static final int PERMISSION_REQUEST_CODE_LOCATION = 1;
        private ListView listView;
        View v;
        /**
         * Name and id of the last tapped store. They go into the visit body and the store-visit
         * arguments.
         */
        public static String storeName = "";
        /**
         * Address of the tapped store, filled by the background thread that checkLocationValidity
         * starts. It is sent inside the "devi" field.
         */
        public String addressText = "";
        private LocationManager locationManager;
        private android.location.LocationListener locationListener;
        /**
         * Distance in km between the fix and the store, as text. It is written by
         * claculateDistance on the same background thread.
         */
        private String distance = "";
        public static String storeId = "";
        private boolean validity = false;
        /**
         * Visit body kept between calls, so that a retry resends the same fields with only "retry"
         * changed.
         */
        JSONObject body = null;
        private File photoFile;
        /**
         * True from onSaveInstanceState until the next onResume. While it is set, a failed post
         * shows no retry dialog, because showing a DialogFragment after state is saved throws
         * IllegalStateException.
         */
        boolean isOnSaveInstanceStateCalled = false;
        /**
         * Path of the captured photo, replaced by the compressed file's path after capture.
         */
        private String pathOfPic;
        /**
         * Non-null while a retry dialog from a failed post is pending. webServiceCall treats a
         * non-null value as a retry and resends the stored body.
         */
        RetryDialogFragment addFragment;
        LocationRequest mLocationRequest;
        GoogleApiClient googleApiClient;
        /**
         * Last constructed instance. RetryDialogFragment and the static LocationResult reach the
         * fragment through it.
         */
        static DashboardBeatFragment thisFragment;
        public static String transactionId = "";
        /**
         * Time of the last location fix. webServiceCall rejects a visit when more than five
         * minutes have passed since then.
         */
        Calendar initialTime = Calendar.getInstance();
        /**
         * Photo path saved on the first attempt, so a retry sends the same image.
         */
        String getPathOfPic = "";

        public DashboardBeatFragment() {
            thisFragment = this;
        }

        @Override
        public void onResume() {
            // Clears the saved-state flag because dialogs may be shown again. With fine location
            // granted, location is switched on and a fix requested when the service is off, or
            // when it is on but no fix exists yet (latitude 0.0). Without the permission,
            // location, camera and storage are requested together under code 1.
            super.onResume();
            isOnSaveInstanceStateCalled = false;
            if (checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context)) {
                if (!UtilityMethods.isLocationEnabled(MainActivity.context)) {
                    turnOn();
                    fetchLocationData();
                }
                if (UtilityMethods.isLocationEnabled(MainActivity.context) && AttendanceFragment.latitude == 0.0) {
                    fetchLocationData();
                    turnOn();
                }
            } else {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Everything inside the null check runs once per instance. The counter strip from
            // graph_layout_beatplan is inserted at child index 0 of the root, above the store
            // list.
            if (v == null) {
                v = inflater.inflate(R.layout.fragment_beat, container, false);
                listView = (ListView) v.findViewById(R.id.listview);

                ((ViewGroup) v).addView(getLayoutInflater().inflate(R.layout.graph_layout_beatplan, null), 0);
                listView = (ListView) v.findViewById(R.id.listview);
                locationManager = (LocationManager) MainActivity.context.getSystemService(Context.LOCATION_SERVICE);
                // pjp, visited and pending_beat are the counters of graph_layout_beatplan, placed
                // above the list.
                pjp = (MyTextView) v.findViewById(R.id.pjp);
                visited = (MyTextView) v.findViewById(R.id.visited);
                pending_beat = (MyTextView) v.findViewById(R.id.pending_beat);
                // pjp shows the full plan, visited the stores whose key4 is "Done", and
                // pending_beat the rest. Tapping one switches adapter2 to that list.
                pjp.setText(full_beat_list.size() + "");
                visited.setText(visited_beat_list.size() + "");
                pending_beat.setText(beat_list.size() + "");
                pjp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter2 = new MasterAdapter(MainActivity.context, full_beat_list, 0, null, 4, "Dashboard");
                        listView.setAdapter(adapter2);
                    }
                });
                visited.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        adapter2 = new MasterAdapter(MainActivity.context, visited_beat_list, 0, null, 4, "Dashboard");
                        listView.setAdapter(adapter2);
                    }
                });
                pending_beat.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        adapter2 = new MasterAdapter(MainActivity.context, beat_list, 0, null, 4, "Dashboard");
                        listView.setAdapter(adapter2);

                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        HashMap<String, String> data = (HashMap<String, String>) adapter2.getItem(i);
                        // These static fields carry the selected store into webServiceCall and the
                        // store-visit screen. They hold only the most recently tapped row.
                        transactionId = data.get("key7");
                        storeId = data.get("key1");
                        storeName = data.get("key2");
                        // A visit needs the store's coordinates in key5 and key6. Without them,
                        // only a toast is shown.
                        if (data.get("key5") != null && data.get("key6") != null && data.get("key5") != "" && data.get("key6") != "") {
                            checkingValidity(storeName, data.get("key5").toString(), data.get("key6").toString());
                        } else {
                            Toast.makeText(MainActivity.context, "Store location not available", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // A long press on a store shares the retailer app with it, from the store's row of
                // store_list2 (found by its code).
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Looks up the store whose key12 matches the row's key1 and passes all of
                        // that store's keys as arguments. Returning false when nothing matches
                        // leaves the long press unconsumed.
                        HashMap<String, String> data = (HashMap<String, String>) adapter2.getItem(i);
                        for (HashMap<String, String> store : store_list2) {
                            if (store.get("key12").equals(data.get("key1"))) {
                                Bundle args = new Bundle();
                                for (String key : store.keySet()) args.putString(key, store.get(key));
                                RetailerAdoptionFragment fragment = new RetailerAdoptionFragment();
                                fragment.setArguments(args);
                                ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Retailer App Adoption", "Retailer App Adoption");
                                return true;
                            }
                        }
                        return false;
                    }
                });
                listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        int topRowVerticalPosition =
                                (view == null || view.getChildCount() == 0) ?
                                        0 : view.getChildAt(0).getTop();
                        if (mySwipeRefreshLayout != null) {
                            mySwipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                        }
                    }
                });
                settingtable(4);
                listView.setEmptyView(v.findViewById(R.id.emptyElement));
            }
            // Runs on every call, outside the null check, so that a view returned from the back
            // stack gets adapter2 reattached and refreshed.
            stockInHandMethod();
            return v;
        }

        private boolean apkDelivered() {
            try {
                boolean flag;
                Uri uri = Uri.parse("content://sms/");
                ContentResolver cr = MainActivity.context.getContentResolver();

                Cursor c = cr.query(uri, null, null, null, null);
                if (c.moveToFirst()) {

                    do {
                        String body = c.getString(c.getColumnIndexOrThrow("body")).toString();

                        if (body.equals("")) {
                            flag = true;
                            c.close();
                            return flag;
                        }
                        c.getString(c.getColumnIndexOrThrow("address")).toString();
                    } while (c.moveToNext());
                }
                c.close();
            } catch (Exception e) {
            }

            return false;
        }

        /**
         * Same column rule as the other tabs. With 4, the status column stays and column 5 is
         * hidden.
         */
        void settingtable(int i) {
            if (i == 3) {
                v.findViewById(R.id.header4).setVisibility(View.GONE);
                v.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            if (i == 4) {

                v.findViewById(R.id.header5).setVisibility(View.GONE);
            }
            ((TextView) v.findViewById(R.id.table_header)).setText("");
            ((TextView) v.findViewById(R.id.h1)).setText("Store Id");
            ((TextView) v.findViewById(R.id.h2)).setText("Store Name");
            ((TextView) v.findViewById(R.id.h3)).setText("Location");
            ((TextView) v.findViewById(R.id.h4)).setText("Status");
            ((TextView) v.findViewById(R.id.h5)).setText("");
        }

        /**
         * The first attachment shows pending visits (beat_list). After that, the last chosen list
         * is reattached and notified.
         */
        private void stockInHandMethod() {

            listView.setEmptyView(v.findViewById(R.id.emptyElement));
            if (adapter2 == null) {
                // apply adapter for the first time
                ArrayList<HashMap<String, String>> beatList = beat_list;

                adapter2 = new MasterAdapter(MainActivity.context, beatList, 0, null, 4, "Dashboard");
                listView.setAdapter(adapter2);
            } else {
                listView.setAdapter(adapter2);
                adapter2.notifyDataSetChanged();
            }
        }

        /**
         * A store named "Earth" skips the location check and goes straight to the camera.
         * Otherwise a fix is required, with latitude 0.0 treated as none, and the store must be
         * within 1 km. Without a fix, the toast depends on whether the location service is on.
         */
        private void checkingValidity(String retailerName, String lat, String log) {
            if (retailerName.equals("Earth")) {
                openCamera();
                return;
            }
            if (AttendanceFragment.latitude != 0.0) {
                if (!checkLocationValidity(lat, log)) {
                    Toast.makeText(MainActivity.context, "You are not at store", Toast.LENGTH_LONG).show();
                    validity = false;
                } else {
                    //At store
                    validity = true;
                }
                if (validity) {
                    openCamera();
                }
            } else {
                if (UtilityMethods.isLocationEnabled(MainActivity.context)) {
                    Toast.makeText(MainActivity.context, "Wait fetching location", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainActivity.context, "You have declined the location permission", Toast.LENGTH_LONG).show();
                }
                validity = false;
            }
        }

        /**
         * Creates an empty file named "JPEG__" plus random digits plus ".jpg" in the public
         * Pictures directory, creating the directory if needed. The path is stored in pathOfPic
         * for onActivityResult.
         */
        private File createImageFile() throws Exception {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            File storageDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES);
            if (!storageDir.exists()) {
                storageDir.mkdirs();
            }
            File photo = File.createTempFile(
                    "JPEG__",  /* prefix */
                    ".jpg",         /* suffix */
                    storageDir      /* directory */
            );
            pathOfPic = photo.getAbsolutePath();
            return photo;
        }

        /**
         * Checks camera, write and read storage permissions in that order. A missing one is
         * requested and the method returns, so the user has to tap the store again after granting
         * it. Read uses code 121, which onRequestPermissionsResult does not handle.
         */
        private void openCamera() {
            photoFile = null;
            if (!checkPermission(Manifest.permission.CAMERA, MainActivity.context)) {
                requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                return;
            }
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, MainActivity.context)) {
                requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 1, getActivity());
                return;
            }
            if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, MainActivity.context)) {
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 121, getActivity());
                return;
            }
            try {
                photoFile = createImageFile();
            } catch (Exception e) {
                Toast.makeText(MainActivity.context, "File not found ", Toast.LENGTH_LONG).show();
            }
            if (photoFile != null) {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider.getUriForFile(MainActivity.context,
                                    MainActivity.context.getApplicationContext().getPackageName() + ".provider",
                                    photoFile));
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                }
                takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
                // The activity is started only while the fragment is attached, because
                // startActivityForResult needs a host. The result comes back with code 12.
                if (isAdded()) {
                    startActivityForResult(takePictureIntent, 12);
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               String permissions[], int[] grantResults) {
            // Only code 1 is handled, and only its first result is checked. For the request made
            // in onResume, that first result is fine location.
            switch (requestCode) {
                case PERMISSION_REQUEST_CODE_LOCATION:
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        fetchLocationData();
                        turnOn();
                        return;
                    }
            }
        }

        /**
         * Shows a toast naming the permission, then requests it through the fragment so that the
         * result reaches this fragment's onRequestPermissionsResult.
         */
        public void requestPermission(String permission, int requestCode, Activity activity) {
            Toast.makeText(MainActivity.context, "Accept permission " + permission, Toast.LENGTH_LONG).show();
            requestPermissions(new String[]{permission}, requestCode);
        }

        public boolean checkPermission(String permission, Context context) {

            if (ContextCompat.checkSelfPermission(context,
                    permission) == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                return false;

            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {

            // A cancelled capture sends nothing. On success, the photo is compressed before
            // upload: below API 29 with SiliCompressor; from API 29 with Compressor, to at most
            // 700 by 480 pixels as JPEG at quality 75, written to the public Downloads directory.
            // If compression throws, a toast is shown and no visit is posted.
            if (requestCode == 12) {
                if (resultCode == android.app.Activity.RESULT_OK) {
                    try {
                        if (pathOfPic != null) {
                            if (Build.VERSION.SDK_INT < 29) {
                                pathOfPic = SiliCompressor.with(MainActivity.context).compress(pathOfPic, true);
                            } else {
                                pathOfPic = new Compressor(MainActivity.context)
                                        .setMaxWidth(700)
                                        .setMaxHeight(480)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath())
                                        .compressToFile(photoFile).getAbsolutePath();

                            }
                            webServiceCall(pathOfPic, "");
                        }
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.context, "Silicompressor error", Toast.LENGTH_LONG).show();
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                }

            }
        }

        /**
         * Reads the secure "mock_location" setting. "0" means mock locations are off; any other
         * value warns the user and reports true, which blocks fixes and visit posts.
         */
        public boolean isMockSettingsON(Context context) {
            if (Settings.Secure.getString(context.getContentResolver(), "mock_location").equals("0")) {
                return false;
            } else {
                Toast.makeText(MainActivity.context, "Disable Mock location from phone's Settings > Developer options", Toast.LENGTH_LONG).show();
                return true;
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            isOnSaveInstanceStateCalled = true;
            super.onSaveInstanceState(outState);
        }


        /**
         * Shown when a visit post fails. Its button resends through
         * thisFragment.webServiceCall("", ""). Because addFragment is still set at that moment,
         * the stored body and photo path are reused.
         */
        public static class RetryDialogFragment extends DialogFragment {
            public RetryDialogFragment() {
            }

            @Override
            public Dialog onCreateDialog(Bundle savedInstanceState) {
                // Use the Builder class for convenient dialog construction
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                LayoutInflater inflater = getActivity().getLayoutInflater();
                final View view = inflater.inflate(R.layout.retry_dialog, null);
                Button yes = (Button) view.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        thisFragment.webServiceCall("", "");
                        // Cancelling after the resend matters: onCancel clears addFragment only
                        // once webServiceCall has already read it as a retry.
                        getDialog().cancel();
                    }
                });
                builder.setView(view);
                // Create the AlertDialog object and return it
                return builder.create();
            }

            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                super.onCancel(dialog);
                // a retry not taken is dropped, so the next visit builds its own body
                thisFragment.addFragment = null;
            }
        }

        /**
         * Posts a store visit, but not while mock location is on. The JSON body goes in the
         * multipart field "all_data" and the photo in "image". A first attempt builds a new body
         * from the tapped store, the current fix and the device info. A retry resends the saved
         * body with "retry" set to "true" and the saved photo path.
         */
        public void webServiceCall(String pic, String flag) {
            if (isMockSettingsON(MainActivity.context)) {
                return;
            }
            Calendar finalTime = Calendar.getInstance();
            // 300 * 1000 ms is five minutes. If more than five minutes have passed since
            // initialTime, the stored coordinates are reset to 0.0 and nothing is sent, so the
            // next tap has to wait for a fresh fix. initialTime is set when the fragment is
            // constructed, with each live fix and here.
            if (finalTime.getTimeInMillis() - initialTime.getTimeInMillis() > 300 * 1000) {
                initialTime = finalTime;
                AttendanceFragment.latitude = 0.0;
                AttendanceFragment.longitude = 0.0;
                return;
            }
            try {
                if (addFragment == null) {
                    getPathOfPic = pic;
                    body = new JSONObject();
                    body.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                    body.put("retailer_code", storeId);
                    body.put("unique_tran_id", transactionId);
                    body.put("longitude", AttendanceFragment.longitude);
                    body.put("latitude", AttendanceFragment.latitude);
                    // Sends whatever distance and address the background thread from
                    // checkLocationValidity has written so far, for example "0.42 / <address>".
                    body.put("devi", distance + " / " + addressText);
                    body.put("device", Constants.limitedDeviceInfo.toString());
                    body.put("retry", "false");
                } else {
                    pic = getPathOfPic;
                    body.remove("retry");
                    body.put("retry", "true");
                }
                // An empty path, as on a retry without a saved photo, marks the visit as
                // "nophoto".
                if (pic.equals("")) {
                    body.put("aboutphoto", "nophoto");
                } else {
                    body.put("aboutphoto", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            OKhttpConnect.doPosttRequestWithMutipart("all_data", "image", "https://backend.example/api/asm/beatplan/mom-list", body.toString(),
                    pic, new HTTPcallback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            // The failure callback checks the view and the saved-state flag before
                            // posting to the UI thread. Storing the dialog in addFragment makes
                            // the next webServiceCall a retry.
                            try {
                                if ((v != null) && (!isOnSaveInstanceStateCalled)) {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                if (getActivity() != null) {
                                                    RetryDialogFragment retryDialog = new RetryDialogFragment();
                                                    retryDialog.show(getActivity().getSupportFragmentManager(),
                                                            "retry");
                                                    addFragment = retryDialog;
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    });
                                }
                            } catch (Exception ex) {
                            }
                        }

                        @Override
                        public void onResponse(String res) {
                            final Gson gson = new Gson();
                            Type type = new TypeToken<PJPmodel>() {
                            }.getType();
                            try {
                                // Any parsed reply counts as success: the pending retry is
                                // dropped, the user is thanked, and the reply is passed to the
                                // store-visit screen with the store id, name and transaction id.
                                final PJPmodel tempNormalUserModel = gson.fromJson(res, type);

                                if (tempNormalUserModel != null) {
                                    addFragment = null;
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification("Thank you for visiting " + storeName);
                                            // The route_trainer role gets the thank-you notice
                                            // only and is not taken to the store-visit screen.
                                            if (!PreferenceConfigration.getPreference("Role").equals("route_trainer")) {
                                                StoreVisitFragment addFragment = new StoreVisitFragment();
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("s1", tempNormalUserModel);
                                                bundle.putString("s2", storeId);
                                                bundle.putString("s3", storeName);
                                                bundle.putString("s4", transactionId);
                                                addFragment.setArguments(bundle);
                                                ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "Store Visit", "Store Visit");
                                            }
                                        }
                                    });
                                } else {
                                    UtilityMethods.ShowSnackBarNotification("Try again " + tempNormalUserModel.getMessage());
                                }

                            } catch (Exception e) {
                            }
                        }
                    });
        }

        /**
         * Parses the store's coordinates and measures the distance to the current fix in km. For
         * example, 850 m gives 0.85, which is accepted, and 1200 m gives 1.2, which is refused.
         * Unparsable coordinates show a snackbar and refuse the visit. When accepted, the address
         * and distance are computed on a new thread, because the Geocoder lookup blocks.
         */
        private boolean checkLocationValidity(String lat, String log) {
            Location locationA = new Location("point A");
            try {
                locationA.setLatitude(Double.parseDouble(lat));
                locationA.setLongitude(Double.parseDouble(log));
            } catch (Exception e) {
                UtilityMethods.ShowSnackBarNotification("Correct this store's location from panel");
                return false;
            }

            Location locationB = new Location("point B");
            locationB.setLatitude(AttendanceFragment.latitude);
            locationB.setLongitude(AttendanceFragment.longitude);
            float distance = locationA.distanceTo(locationB) / 1000;

            // within 1 km of the store: resolve address and distance in the background
            if (distance <= 1.0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        getLocationAddress(Double.parseDouble(lat), Double.parseDouble(log));
                        claculateDistance(Double.parseDouble(lat), Double.parseDouble(log));
                    }
                }).start();
                return true;
            } else
                return false;
        }

        /**
         * Called with the store's coordinates. The first Geocoder result's first three address
         * lines are joined with spaces, and a missing line prints as "null". When the Geocoder
         * returns nothing or fails, the Google Geocoding web service is asked instead, and the
         * "formatted_address" of the second entry of its results is used.
         */
        public void getLocationAddress(double currentlatitude, double currentlongitude) {
            Geocoder geocoder = new Geocoder(MainActivity.context, Locale.getDefault());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(currentlatitude, currentlongitude, 1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);

                addressText = (String.format("%s %s %s",
                        address.getAddressLine(0),
                        address.getAddressLine(1),
                        address.getAddressLine(2)));
            } else {
                OKhttpConnect.doGetRequest("https://maps.googleapis.com/maps/api/geocode/json?latlng=" +
                        currentlatitude + "," + currentlongitude + "&key=YOUR_MAPS_API_KEY", new HTTPcallback() {
                    @Override
                    public void onResponse(String res) {
                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            if (jsonObject.get("status").equals("OK")) {
                                JSONArray results = null;

                                results = new JSONArray(jsonObject.get("results").toString());
                                JSONObject address = (JSONObject) results.get(1);
                                addressText = (String) address.get("formatted_address");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
            }

        }

        /**
         * Stores the distance in km as float text. For example, 420 m becomes "0.42".
         */
        public void claculateDistance(double lat, double lng) {
            Location locationA = new Location("point A");
            locationA.setLatitude(lat);
            locationA.setLongitude(lng);

            Location locationB = new Location("point B");
            locationB.setLatitude(AttendanceFragment.latitude);
            locationB.setLongitude(AttendanceFragment.longitude);
            distance = (locationA.distanceTo(locationB) / 1000) + "";
        }

        /**
         * Removes any earlier listener first, so that repeated calls never stack listeners. The
         * new listener drops fixes from a mock provider (API 18+) and every fix while the mock
         * setting is on. Accepted fixes are written to AttendanceFragment's shared latitude and
         * longitude and restart the five-minute window. Updates come from the network provider
         * when enabled, otherwise from GPS, at 5 ms and 1 m; with neither enabled, none are
         * requested.
         */
        private void fetchLocationData() {

            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
            locationListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (Build.VERSION.SDK_INT >= 18) {
                        if (location.isFromMockProvider()) {
                            return; //dont process this location
                        }
                    }
                    if (isMockSettingsON(MainActivity.context)) {
                        return;
                    }
                    AttendanceFragment.latitude = location.getLatitude();
                    AttendanceFragment.longitude = location.getLongitude();
                    initialTime = Calendar.getInstance();
                    if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context)) {
                        return;
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };

            if (ActivityCompat.checkSelfPermission(MainActivity.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, 1, (Activity) MainActivity.context);
                return;
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5, 1, locationListener);
            } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5, 1, locationListener);
            }
        }

        /**
         * Records the fix and restarts the five-minute window, without the mock checks that the
         * listener in fetchLocationData applies.
         */
        @Override
        public void onLocationChanged(Location location) {
            AttendanceFragment.latitude = location.getLatitude();
            AttendanceFragment.longitude = location.getLongitude();
            initialTime = Calendar.getInstance();
            if (AttendanceFragment.latitude != 0.0) {

            } else {

            }
        }

        /**
         * Connects a Play services client, with this fragment receiving onConnected, and checks
         * that settings allow high-accuracy location. setAlwaysShow removes the dialog's "never"
         * choice. On success, updates start. When the user must change settings, the system dialog
         * is launched on the activity with code 199, which LocationResult handles.
         */
        private void turnOn() {
            googleApiClient = new GoogleApiClient.Builder(MainActivity.context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                        }
                    }).build();
            googleApiClient.connect();

            mLocationRequest = LocationRequest.create();
            mLocationRequest.setInterval(1);
            mLocationRequest.setFastestInterval(1);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);

            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());

            result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

                @Override
                public void onResult(LocationSettingsResult result) {

                    final Status status = result.getStatus();
                    switch (status.getStatusCode()) {
                        case LocationSettingsStatusCodes.SUCCESS:
                            // All location settings are satisfied. The client can initialize location
                            // requests here.
                            fetchLocationData();
                            break;
                        case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                // Show the dialog by calling startResolutionForResult(),
                                status.startResolutionForResult(
                                        ((Activity) MainActivity.context),
                                        199);
                            } catch (IntentSender.SendIntentException e) {

                                // Ignore the error.
                            }
                            break;
                        case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            // Location settings are not satisfied. However, we have no way to fix the
                            // settings so we won't show the dialog.

                            break;
                    }
                }
            });


        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Stops both location sources when the fragment leaves its activity, so that no
            // listener keeps writing fixes afterwards.
            if (googleApiClient != null && googleApiClient.isConnected()) {
                googleApiClient.disconnect();
            }
            if (locationManager != null && locationListener != null) {
                locationManager.removeUpdates(locationListener);
            }
        }

        /**
         * Uses the fused provider's last known location when the client is connected. When there
         * is none, it falls back to LocationManager updates. Without fine location permission it
         * does nothing.
         */
        @Override
        public void onConnected(Bundle bundle) {
            try {

                if (!checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, MainActivity.context))

                {
                    return;
                }

                Location currentLocation = null;
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    currentLocation = LocationServices.FusedLocationApi
                            .getLastLocation(googleApiClient);
                }
                if (currentLocation != null) {
                    AttendanceFragment.latitude = currentLocation.getLatitude();
                    AttendanceFragment.longitude = currentLocation.getLongitude();
                    if (AttendanceFragment.latitude > 0) {
                    } else {
                    }

                } else {
                    fetchLocationData();
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void onConnectionSuspended(int i) {

        }

        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {

        }

        /**
         * Static handler for the result of the location-settings dialog (code 199). Only RESULT_OK
         * acts: the last constructed beat fragment starts updates and reads the last known
         * location.
         */
        public static void LocationResult(int requestCode, int resultCode) {
            try {
                switch (requestCode) {
                    case 199:
                        switch (resultCode) {
                            case Activity.RESULT_OK:
                                // All required changes were successfully made
                                if (thisFragment != null) {
                                    thisFragment.fetchLocationData();
                                    thisFragment.onConnected(null);
                                }
                                break;
                            case Activity.RESULT_CANCELED:

                                // The user was asked to change settings, but chose not to


                                break;
                            default:
                                break;
                        }
                        break;
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Target-versus-achievement tab. It shows a grouped bar chart of target against achieved per
     * category, FTD/WTD/MTD/QTD counters for devices and accessories, and an arc with MTD
     * achievement against the monthly target. Non-zero counters open store-level breakdowns.
     */
    public static class PerformanceFragment extends Fragment {
        private View mRootView;
        public boolean flag = false;
        TextView dv, av;
        LinearLayout lay_dev, lay_acess, achievelay;
        RelativeLayout achievment_next;

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The view is inflated on every call, and the static counter, chart and arc fields are
            // pointed at the new views, so later responses update this instance.
            mRootView = inflater.inflate(R.layout.fragment_performance, container, false);
            ftd = mRootView.findViewById(R.id.ftd);
            wtd = mRootView.findViewById(R.id.wtd);
            mtd = mRootView.findViewById(R.id.mtd);
            qtd = mRootView.findViewById(R.id.qtd);

            lay_dev = (LinearLayout) mRootView.findViewById(R.id.lay_dev);
            lay_acess = (LinearLayout) mRootView.findViewById(R.id.lay_acess);
            dv = (TextView) mRootView.findViewById(R.id.dv);
            av = (TextView) mRootView.findViewById(R.id.av);

            mChartBar = (BarChart) mRootView.findViewById(R.id.chart_bar);
            product_tv_performance = (MyTextView) mRootView.findViewById(R.id.product_tv);
            product_tv_performance.setText("For " + SKU);
            arcProgress = (ArcProgress) mRootView.findViewById(R.id.progress_bar);
            // Draws the chart from targetRequest's lists when they are already loaded. Otherwise
            // targetRequest draws it when its reply comes.
            setData_target();
            mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
            mChartBar.notifyDataSetChanged();

            accftd = mRootView.findViewById(R.id.ftd_access);
            accwtd = mRootView.findViewById(R.id.wtd_access);
            accmtd = mRootView.findViewById(R.id.mtd_access);
            accqtd = mRootView.findViewById(R.id.qtd_access);


            // dv and av switch between the device and accessory counter layouts, swapping the two
            // buttons' colours to mark the active one.
            dv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
                    dv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));
                    av.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.white));
                    av.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
                    lay_dev.setVisibility(View.VISIBLE);
                    lay_acess.setVisibility(View.GONE);
                }
            });
            av.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    av.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
                    av.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.white));
                    dv.setBackgroundColor(ContextCompat.getColor(MainActivity.context, R.color.white));
                    dv.setTextColor(ContextCompat.getColor(MainActivity.context, R.color.colorPrimary));
                    lay_dev.setVisibility(View.GONE);
                    lay_acess.setVisibility(View.VISIBLE);
                }
            });
            //AccessoriesSale
            accftd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accessory counters open the store breakdown only when product data is loaded
                    // and the counter is not "0". They send the period in "list" and "accessory"
                    // in "type"; the device counters below send no "type".
                    if (MainActivity.ProductData == null) return;
                    if (!accftd.getText().toString().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("list", "ftd");
                        bundle.putString("type", "accessory");
                        bundle.putString("fragmentName", "dashboard");
                        PerformanceProductMixStoreFragment addFragment = new PerformanceProductMixStoreFragment();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                    }
                }
            });
            accwtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) return;
                    if (!accwtd.getText().toString().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("list", "wtd");
                        bundle.putString("type", "accessory");
                        bundle.putString("fragmentName", "dashboard");
                        PerformanceProductMixStoreFragment addFragment = new PerformanceProductMixStoreFragment();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                    }
                }
            });
            accmtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) return;
                    if (!accmtd.getText().toString().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("list", "mtd");
                        bundle.putString("type", "accessory");
                        bundle.putString("fragmentName", "dashboard");
                        PerformanceProductMixStoreFragment addFragment = new PerformanceProductMixStoreFragment();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                    }
                }
            });
            accqtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) return;
                    if (!accqtd.getText().toString().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("list", "qtd");
                        bundle.putString("type", "accessory");
                        bundle.putString("fragmentName", "dashboard");
                        PerformanceProductMixStoreFragment addFragment = new PerformanceProductMixStoreFragment();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                    }
                }
            });


            // DeviceSale
            ftd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) return;
                    if (!ftd.getText().toString().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("list", "ftd");
                        bundle.putString("fragmentName", "dashboard");
                        PerformanceProductMixStoreFragment addFragment = new PerformanceProductMixStoreFragment();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                    }
                }
            });
            wtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) return;
                    if (!wtd.getText().toString().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("list", "wtd");
                        bundle.putString("fragmentName", "dashboard");
                        PerformanceProductMixStoreFragment addFragment = new PerformanceProductMixStoreFragment();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                    }
                }
            });
            mtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) return;
                    if (!mtd.getText().toString().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("list", "mtd");
                        bundle.putString("fragmentName", "dashboard");
                        PerformanceProductMixStoreFragment addFragment = new PerformanceProductMixStoreFragment();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                    }
                }
            });
            qtd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MainActivity.ProductData == null) return;
                    if (!qtd.getText().toString().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("list", "qtd");
                        bundle.putString("fragmentName", "dashboard");
                        PerformanceProductMixStoreFragment addFragment = new PerformanceProductMixStoreFragment();
                        addFragment.setArguments(bundle);
                        ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                    }
                }
            });

            achievement = (MyTextView) mRootView.findViewById(R.id.achievement);
            total_target = (MyTextView) mRootView.findViewById(R.id.TMT);
            achievment_next = (RelativeLayout) mRootView.findViewById(R.id.achievment_next);
            achievelay = (LinearLayout) mRootView.findViewById(R.id.achievelay);
            achievment_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both the arrow and the achievement block open the product mix for MTD.
                    if (MainActivity.ProductData == null) return;
                    PerformanceProductMixFragment addFragment = new PerformanceProductMixFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("list", "mtd");
                    bundle.putString("fragmentName", "dashboard");
                    addFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                }
            });
            achievelay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MainActivity.ProductData == null) return;
                    PerformanceProductMixFragment addFragment = new PerformanceProductMixFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("list", "mtd");
                    bundle.putString("fragmentName", "dashboard");
                    addFragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(addFragment, true, "PerformanceProductMix", "PerformanceProductMix");
                }
            });
            if (!ftdString.equals("")) {
                ftd.setText(ftdString);
                wtd.setText(wtdString);
                mtd.setText(mtdString);
                qtd.setText(qtdString);

                accftd.setText(accftdString);
                accwtd.setText(accwtdString);
                accmtd.setText(accmtdString);
                accqtd.setText(accqtdString);

                total_target.setText("Monthly Target " + total_targetString);
                achievement.setText(achievementString);
            }

            // These values are the ones left on screen, from the cached strings: total_target
            // shows the bare total and achievement the MTD figure.
            ftd.setText(ftdString);
            wtd.setText(wtdString);
            mtd.setText(mtdString);
            qtd.setText(qtdString);

            accftd.setText(accftdString);
            accwtd.setText(accwtdString);
            accmtd.setText(accmtdString);
            accqtd.setText(accqtdString);

            total_target.setText(total_targetString);
            achievement.setText(mtdString);
            // Both cached strings must parse as integers. An empty or decimal value throws
            // NumberFormatException, which the empty catch swallows, leaving the arc without
            // bottom text or progress.
            try {
                int mon_target = Integer.parseInt(total_targetString);
                int achive = Integer.parseInt(mtdString);
                arcProgress.setBottomText("MTD Target " + total_targetString);

                // The integer percentage truncates. For example, 45 achieved against a target of
                // 60 gives 4500 / 60 = 75. A zero target throws ArithmeticException, which the
                // catch below swallows, so the arc's progress is left untouched.
                int totalpercent = (achive * 100) / mon_target;
                achievement.setText(mtdString);
                // The arc is capped at 100 %. For example, 90 achieved against 60 gives 150, which
                // is shown as 100.
                if (totalpercent > 100) {
                    totalpercent = 100;
                }
                arcProgress.startProgressUpdate(arcProgress, ((Activity) MainActivity.context), totalpercent, 100);
            } catch (Exception e) {
            }
            AddProductSpinner();
            return mRootView;
        }

        private static void setData_target2() {
            if (!m1_tar.equals("") && !m1_tar.isEmpty() && !m2_tar.equals("") && !m2_tar.isEmpty() && !m3_tar.equals("") && !m3_tar.isEmpty() && !m1_ach.equals("") && !m1_ach.isEmpty() && !m2_ach.equals("") && !m2_ach.isEmpty() && !m3_ach.equals("") && !m3_ach.isEmpty()) {
                mChartBar.setVisibility(View.VISIBLE);
                int target_clr = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
                int achieve_clr = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
                int cnt = 0;
                if (!nm1.equals("") && !nm1.isEmpty()) {
                    cnt = 1;
                }
                if (!nm2.equals("") && !nm2.isEmpty()) {
                    cnt = cnt + 1;
                }
                if (!nm3.equals("") && !nm3.isEmpty()) {
                    cnt = cnt + 1;
                }
                String post[] = new String[cnt]; // array get size fix on cnt of above logic
                for (int i = 0; i < cnt; i++) {
                    if (i == 0) {
                        post[i] = nm1;
                    }
                    if (i == 1) {
                        post[i] = nm2;
                    }
                    if (i == 2) {
                        post[i] = nm3;
                    }
                }
                ArrayList<BarEntry> target_bar_entries = new ArrayList<>();
                ArrayList<BarEntry> achieve_bar_entries = new ArrayList<>();
                if (!m1_tar.equals("") && !m1_tar.isEmpty()) {
                    target_bar_entries.add(new BarEntry(1, Float.parseFloat(m1_tar)));
                }
                if (!m1_ach.equals("") && !m1_ach.isEmpty()) {
                    achieve_bar_entries.add(new BarEntry(1, Float.parseFloat(m1_ach)));
                }
                if (!m2_tar.equals("") && !m2_tar.isEmpty()) {
                    target_bar_entries.add(new BarEntry(2, Float.parseFloat(m2_tar)));
                }
                if (!m2_ach.equals("") && !m2_ach.isEmpty()) {
                    achieve_bar_entries.add(new BarEntry(2, Float.parseFloat(m2_ach)));
                }
                if (!m3_tar.equals("") && !m3_tar.isEmpty()) {
                    target_bar_entries.add(new BarEntry(3, Float.parseFloat(m3_tar)));
                }
                if (!m3_ach.equals("") && !m3_ach.isEmpty()) {
                    achieve_bar_entries.add(new BarEntry(3, Float.parseFloat(m3_ach)));
                }
                BarDataSet barDataSet1 = new BarDataSet(target_bar_entries, "Target");
                barDataSet1.setColor(target_clr);
                BarDataSet barDataSet2 = new BarDataSet(achieve_bar_entries, "Achieved");
                barDataSet2.setColor(achieve_clr);
                BarData data = new BarData(barDataSet1, barDataSet2);
                data.setValueFormatter(new LargeValueFormatter());
                XAxis xAxis = mChartBar.getXAxis();
                mChartBar.getAxisLeft().setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setGranularity(1f);
                xAxis.setCenterAxisLabels(true);
                xAxis.setGranularityEnabled(true);
                xAxis.setDrawGridLines(false);
                xAxis.setValueFormatter(new IndexAxisValueFormatter(post));
                mChartBar.getAxisRight().setEnabled(false);
                com.github.mikephil.charting.components.YAxis leftAxis = mChartBar.getAxisLeft();
                leftAxis.setLabelCount(3, true);
                leftAxis.setValueFormatter(new LargeValueFormatter());
                leftAxis.setDrawGridLines(false);
                leftAxis.setSpaceTop(35f);
                leftAxis.setAxisMinimum(0f);
                mChartBar.setDescription(null);
                mChartBar.setData(data);
                mChartBar.animateY(1400);
                mChartBar.getBarData().setBarWidth(0.50f);
                mChartBar.getXAxis().setAxisMinimum(0);
                mChartBar.getXAxis().setAxisMaximum(0 + mChartBar.getBarData().getGroupWidth(0.40f, 0.00f) * 3);
                mChartBar.groupBars(0, 0.10f, 0.00f);
                mChartBar.getData().setHighlightEnabled(false);
                mChartBar.setFitBars(true);
                mChartBar.invalidate();
            }
        }

        /**
         * Nothing is drawn until targetRequest has filled labels. Bars go at x = i: target from
         * m_tar and achieved from m_ach. Since m_ach keeps the server's order, achieved bar i
         * belongs to label i only when both arrays come in the same category order.
         */
        private static void setData_target() {
            if (labels.size() > 0) {
                int target_clr = ContextCompat.getColor(MainActivity.context, R.color.fab_color_1);
                int achieve_clr = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
                ArrayList<BarEntry> target_bar_entries = new ArrayList<>();
                ArrayList<BarEntry> achieve_bar_entries = new ArrayList<>();
                for (int i = 0; i < m_tar.size(); i++) {
                    target_bar_entries.add(new BarEntry(i, Float.parseFloat(m_tar.get(i))));
                }
                for (int i = 0; i < m_ach.size(); i++) {
                    achieve_bar_entries.add(new BarEntry(i, Float.parseFloat(m_ach.get(i))));
                }
                BarDataSet barDataSet1 = new BarDataSet(target_bar_entries, "Target");
                barDataSet1.setColor(target_clr);
                BarDataSet barDataSet2 = new BarDataSet(achieve_bar_entries, "Achieved");
                barDataSet2.setColor(achieve_clr);
                BarData data = new BarData(barDataSet1, barDataSet2);
                data.setValueFormatter(new LargeValueFormatter());
                mChartBar.setDescription(null);
                XAxis xAxis = mChartBar.getXAxis();
                mChartBar.getAxisLeft().setAxisMinimum(0f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setGranularity(1f);
                xAxis.setCenterAxisLabels(true);
                xAxis.setGranularityEnabled(true);
                xAxis.setDrawGridLines(false);
                xAxis.setValueFormatter(new IndexAxisValueFormatter(labels));
                mChartBar.getAxisRight().setEnabled(false);
                com.github.mikephil.charting.components.YAxis leftAxis = mChartBar.getAxisLeft();
                leftAxis.setLabelCount(5);
                leftAxis.setDrawGridLines(false);
                leftAxis.setSpaceTop(35f);
                leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
                mChartBar.setDescription(null);
                mChartBar.setData(data);
                mChartBar.animateY(1400);
                // With a bar width of 0.5 and two data sets, groupBars with a 0.10 group gap makes
                // each group 1.10 wide. The axis maximum uses a 0.40 gap, 1.40 per label, so with
                // three labels the axis runs to 4.2 while the bars end at 3.3, leaving room on the
                // right.
                mChartBar.getBarData().setBarWidth(0.50f);
                mChartBar.getXAxis().setAxisMinimum(0);
                mChartBar.getXAxis().setAxisMaximum(0 + mChartBar.getBarData().getGroupWidth(0.40f, 0.00f) * labels.size());
                mChartBar.groupBars(0, 0.10f, 0.00f);
                mChartBar.getData().setHighlightEnabled(false);
                mChartBar.setFitBars(true);

                mChartBar.invalidate();
            }
        }


        private void setData2(int PerShopVisited, int PerCallOrders, int PerSKU_FOCUS, int target) {

            BarChart chart = (BarChart) mRootView.findViewById(R.id.chart_bar);
            int target_clr = ContextCompat.getColor(MainActivity.context, R.color.login_btn_color);
            int achieve_clr = ContextCompat.getColor(MainActivity.context, R.color.chat_green);
            int sales_clr = ContextCompat.getColor(MainActivity.context, R.color.green);
            int white = ContextCompat.getColor(MainActivity.context, R.color.white);


            ArrayList<String> bars = new ArrayList<>();
            bars.add("Comet");
            bars.add("Stardust");
            bars.add("Supernova");

            ArrayList<BarEntry> shopVisitedArray = new ArrayList<>();

            ArrayList<BarEntry> sellinArray = new ArrayList<>();
            ArrayList<BarEntry> selloutArray = new ArrayList<>();

            shopVisitedArray.add(new BarEntry(1, PerShopVisited));
            sellinArray.add(new BarEntry(1, target * 10));

            shopVisitedArray.add(new BarEntry(2, PerCallOrders));
            sellinArray.add(new BarEntry(2, target * 10));

            shopVisitedArray.add(new BarEntry(3, PerSKU_FOCUS));
            sellinArray.add(new BarEntry(3, target * 10));


            BarDataSet barDataSet1 = new BarDataSet(shopVisitedArray, "Sales");
            barDataSet1.setColor(sales_clr);

            BarDataSet barDataSet2 = new BarDataSet(sellinArray, "Target");
            barDataSet2.setColor(target_clr);

            BarDataSet barDataSet3 = new BarDataSet(selloutArray, "");
            barDataSet3.setColor(achieve_clr);

            BarData data = new BarData(barDataSet1, barDataSet2, barDataSet3);
            data.setValueFormatter(new LargeValueFormatter());
            chart.setDescription(null); // Hide the description
            chart.setData(data);
            chart.animateY(1400);

            chart.getBarData().setBarWidth(0.30f);
            chart.getXAxis().setAxisMinimum(0);

            chart.groupBars(0, 0.1f, 0.00f);

            chart.getData().setHighlightEnabled(false); //to remove the selection border

            chart.invalidate();

            XAxis xAxis = chart.getXAxis();
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setCenterAxisLabels(true);
            xAxis.setDrawGridLines(false);
            xAxis.setAxisMaximum(3);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);  //to change x axis label position
            xAxis.setValueFormatter(new IndexAxisValueFormatter(bars));

            chart.getAxisRight().setEnabled(false); //to disable right side y axis
            com.github.mikephil.charting.components.YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setValueFormatter(new LargeValueFormatter());
            leftAxis.setDrawGridLines(false);
            leftAxis.setSpaceTop(35f);
            leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        }

        private void AddProductSpinner() {
            performanceProductSpinner = (Spinner) mRootView.findViewById(R.id.product_spinner);
            performanceProductAdapter = new ArrayAdapter(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, MainActivity.ProductListForAdapter);
            performanceProductSpinner.setAdapter(performanceProductAdapter);
            if (MainActivity.ProductListForAdapter.size() > 1)
                performanceProductSpinner.setSelection(position);
        }


        private static class LabelFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

            private final ArrayList<String> mLabels;

            LabelFormatter(ArrayList<String> labels) {
                mLabels = labels;
            }

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                if (null != mLabels && mLabels.size() > (int) value) {
                    return mLabels.get((int) value);
                } else {
                    return "";
                }
            }
        }

    }

    /**
     * Non-static so that getPageTitle can read the outer tabIcons. FragmentPagerAdapter keeps each
     * created page in the child fragment manager and calls getItem only for positions that have no
     * fragment yet.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PerformanceFragment();
                case 1:
                    return new DashboardBeatFragment();
                case 2:
                    return new DashboardAttendanceFragment();
                case 3:
                    return new DashboardTicketFragment();
                case 4:
                    return new DashboardSalesTargetFragment();
            }
            return null;
        }

        /**
         * Each title starts with three spaces, and the first one is covered by a 36-by-36 icon set
         * as an ImageSpan over character range 0 to 1. Only positions 0 to 4 occur, because
         * getCount returns 5.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Locale l = Locale.getDefault();
            Drawable image = null;
            SpannableStringBuilder sb = null;
            switch (position) {
                case 0:
                    sb = new SpannableStringBuilder("   Target v/s Achievement");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[0]);
                    break;
                case 1:
                    sb = new SpannableStringBuilder("   Beat plan");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[1]);
                    break;
                case 2:
                    sb = new SpannableStringBuilder("   ARE/ARS Attendance");
                    image = MainActivity.context.getResources().getDrawable(tabIcons[2]);
                    break;
                case 3:
                    sb = new SpannableStringBuilder("   Ticket");//space added before text for convenience
                    image = MainActivity.context.getResources().getDrawable(tabIcons[3]);
                    break;
                case 4:
                    sb = new SpannableStringBuilder("   ARE/ARS/DAM Sales");//space added before text for convenience
                    image = MainActivity.context.getResources().getDrawable(tabIcons[4]);
                    break;
            }
            image.setBounds(0, 0, 36, 36);
            ImageSpan span = new ImageSpan(image, ImageSpan.ALIGN_BASELINE);
            sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }

        @Override
        public int getCount() {
            return 5;
        }
    }

    /**
     * Requests target and achievement per category for the user's store, without a loader, and
     * ignores failures. On reply, the chart lists are cleared and rebuilt, each target category's
     * achievement is merged into targetList, and the chart is redrawn on the UI thread when the
     * performance view exists.
     */
    public void targetRequest() {
        JSONStringer body = null;
        try {
            body = new JSONStringer().object()
                    .key("retailer_code").value(PreferenceConfigration.getPreference("store_id"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("token").value(UtilityMethods.tokenValue())
                    .key("device").value(PreferenceConfigration.getPreference("DEVICE"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (body == null) return;
        OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/asm/get-data/targets", body.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(String res) {
                Log.e("res", "" + res);
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<TargetModel>() {
                    }.getType();
                    TargetModel tempNormalUserModel = gson.fromJson(res, type);
                    TargetModel.Target[] targets = tempNormalUserModel.getData().getTarget();
                    TargetModel.Achievement[] achievements = tempNormalUserModel.getData().getAchievement();
                    labels.clear();
                    m_ach.clear();
                    m_tar.clear();
                    targetList.clear();
                    // When the reply has no targets, the lists stay cleared and the chart is not
                    // redrawn.
                    if (targets.length != 0) {
                        for (int i = 0; i < targets.length; i++) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("target", targets[i].getTarget());
                            map.put("product", targets[i].getProduct_category());
                            map.put("achieved", "");
                            map.put("percent", "");
                            targetList.add(map);
                            labels.add(targets[i].getProduct_category());
                            m_tar.add(targets[i].getTarget());
                        }
                        for (int i = 0; i < achievements.length; i++) {
                            m_ach.add(achievements[i].getAchive());
                        }
                        for (int i = 0; i < achievements.length; i++) {
                            for (int j = 0; j < targetList.size(); j++) {
                                if (targetList.get(j).get("product").equals(achievements[i].getProduct_category())) {
                                    HashMap<String, String> map = new HashMap<>();
                                    map.put("product", targetList.get(j).get("product"));
                                    map.put("target", targetList.get(j).get("target"));
                                    map.put("achieved", achievements[i].getAchive());
                                    // Percent is achieved divided by target times 100, printed as
                                    // a float. For example, 50 against 200 gives "25.0 %". 0
                                    // against 0 gives NaN, and 0 against a positive target gives
                                    // 0.0; both are shown as "0 %". The map is replaced at the
                                    // same index j, so targetList keeps the order of the targets.
                                    map.put("percent", (Float.parseFloat(achievements[i].getAchive()) / Float.parseFloat(map.get("target")) * 100) + " %");
                                    if (map.get("percent").equals("NaN %") || map.get("percent").equals("0.0 %")) {
                                        map.put("percent", "0 %");
                                    }
                                    targetList.remove(j);
                                    targetList.add(j, map);
                                }
                            }
                        }
                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mChartBar != null) {
                                    PerformanceFragment.setData_target();
                                    mChartBar.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                                    mChartBar.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Clears every dashboard list and notifies the live adapters before the request, so that stale
     * rows disappear while it runs. The body is built from the static SKU and skuCategory set by
     * CallBack, and the sku argument only feeds the performance label. The reply refills the lists
     * and updates whichever tab views exist.
     */
    public void dashboardDetailRequest(final String sku) {
        closed_ticket.clear();
        open_ticket.clear();
        pending_ticket.clear();
        dam_closed_ticket.clear();
        dam_open_ticket.clear();
        dam_pending_ticket.clear();
        data_kre_presenttable.clear();
        data_kre_weekOfftable.clear();
        data_kre_leaveOfftable.clear();
        data_kre_absenttable.clear();
        data_dam_ticket.clear();
        data_dash_ticket.clear();
        data_sales_target.clear();
        store_list.clear();
        beat_list.clear();
        visited_beat_list.clear();
        full_beat_list.clear();
        if (adapter3 != null)
            adapter3.notifyDataSetChanged();
        if (adapter1 != null)
            adapter1.notifyDataSetChanged();
        if (adapter2 != null)
            adapter2.notifyDataSetChanged();
        if (adapter4 != null)
            adapter4.notifyDataSetChanged();
        if (adapter5 != null)
            adapter5.notifyDataSetChanged();
        JSONStringer body = null;
        try {
            body = new JSONStringer().object()
                    .key("sub_category").value(SKU)
                    .key("sku").value(skuCategory)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/dashboard", body.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            // A null parse ends the handler quietly. Each section is filled inside its own try, so
            // a malformed section leaves its list empty without stopping the rest.
            @Override
            public void onResponse(String res) {

                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<DashboardModel>() {
                    }.getType();
                    DashboardModel tempNormalUserModel = gson.fromJson(res, type);
                    if (tempNormalUserModel == null) return;
                    target = tempNormalUserModel.getData().getTarget();
                    kre_attend = tempNormalUserModel.getData().getare_attend();
                    DashboardModel.Are_presenttable[] presenttables = tempNormalUserModel.getData().getare_presenttable();
                    DashboardModel.Are_absenttable[] absenttables = tempNormalUserModel.getData().getare_absenttable();
                    DashboardModel.Are_week_off[] week_off = tempNormalUserModel.getData().getare_week_off();
                    DashboardModel.Are_leave[] leave = tempNormalUserModel.getData().getare_leave();

                    getDash_ticket = tempNormalUserModel.getData().getDash_ticket();

                    DashboardModel.Are_sales_target[] sales_target = tempNormalUserModel.getData().getare_sales_target();

                    dam_tickets = tempNormalUserModel.getData().getDam_ticket();

                    getStore_list = tempNormalUserModel.getData().getStore_list();
                    DashboardModel.Beat_list[] beatlist = tempNormalUserModel.getData().getBeat_list();

                    tempNormalUserModel.getData().getStore_wise_sellout_data();
                    tempNormalUserModel.getData().getStore_wise_acc_sellout_data();
                    try {
                        if (presenttables != null) {
                            if (presenttables.length != 0)
                                UtilityMethods.kre_presenttable(data_kre_presenttable, presenttables);
                        }
                    } catch (Exception w) {
                    }
                    try {
                        if (absenttables != null) {
                            if (absenttables.length != 0)
                                UtilityMethods.kre_absenttable(data_kre_absenttable, absenttables);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (week_off != null) {
                            if (week_off.length != 0)
                                UtilityMethods.kre_weekofftable(data_kre_weekOfftable, week_off);
                        }
                    } catch (Exception e) {
                    }
                    try {
                        if (leave != null) {
                            if (leave.length != 0)
                                UtilityMethods.kre_leaveofftable(data_kre_leaveOfftable, leave);
                        }
                    } catch (Exception e) {
                    }

                    try {
                        if (getStore_list != null) {
                            if (getStore_list.length != 0)
                                UtilityMethods.Store_listTable(store_list, getStore_list);
                        }

                        if (getStore_list != null) {
                            if (getStore_list.length != 0)
                                UtilityMethods.Store_listTable2(store_list2, getStore_list);
                        }
                    } catch (Exception e) {
                    }
                    // Beat lists are built only when the store-list error flag is not "true" and
                    // the store array is non-empty. Each beat goes to visited_beat_list when its
                    // key4 is "Done" and to beat_list otherwise, and full_beat_list keeps all of
                    // them.
                    try {
                        if (!tempNormalUserModel.getData().getErrorflag_store_list().equals("true")) {
                            if (getStore_list != null) {
                                if (getStore_list.length != 0) {
                                    UtilityMethods.Beat_table(full_beat_list, beatlist);
                                    for (HashMap<String, String> map : full_beat_list) {
                                        if (map.get("key4").equals("Done")) {
                                            visitedCount = visitedCount + 1;
                                            visited_beat_list.add(map);
                                        } else {
                                            beat_list.add(map);
                                        }
                                    }

                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                    try {
                        if (!tempNormalUserModel.getData().getErrorflag_are_sales_target().equals("true")) {
                            if (sales_target != null) {
                                if (sales_target.length != 0)
                                    UtilityMethods.kre_sales_targetTable(data_sales_target, sales_target);
                            }
                        }
                    } catch (Exception w) {
                    }

                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (getDash_ticket != null) {
                                    if (getDash_ticket.length != 0)
                                        UtilityMethods.dash_ticket_table(data_dash_ticket, getDash_ticket);
                                    // Tickets are split by key4 into Open, Closed and Pending. Any
                                    // other status appears only under the total. Each status box
                                    // is revealed as soon as its first ticket is found.
                                    for (HashMap<String, String> map : data_dash_ticket) {
                                        if (map.get("key4").toString().equals("Open")) {
                                            if (DashboardMainFragment.Openlay != null) {
                                                if (DashboardMainFragment.Openlay.getVisibility() == View.GONE)
                                                    DashboardMainFragment.Openlay.setVisibility(View.VISIBLE);
                                            }
                                            open_ticket.add(map);
                                        }
                                        if (map.get("key4").toString().equals("Closed")) {
                                            if (DashboardMainFragment.Closedlay != null) {
                                                if (DashboardMainFragment.Closedlay.getVisibility() == View.GONE)
                                                    DashboardMainFragment.Closedlay.setVisibility(View.VISIBLE);
                                            }
                                            closed_ticket.add(map);
                                        }
                                        if (map.get("key4").toString().equals("Pending")) {
                                            if (DashboardMainFragment.Pendinglay != null) {
                                                if (DashboardMainFragment.Pendinglay.getVisibility() == View.GONE)
                                                    DashboardMainFragment.Pendinglay.setVisibility(View.VISIBLE);
                                            }
                                            pending_ticket.add(map);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("exception -----", e.getMessage());
                            }
                            try {
                                if (dam_tickets != null) {
                                    if (dam_tickets.length != 0)
                                        UtilityMethods.dam_ticket_table(data_dam_ticket, dam_tickets);
                                    for (HashMap<String, String> map : data_dam_ticket) {
                                        if (map.get("key4").toString().equals("Open")) {
                                            dam_open_ticket.add(map);
                                        }
                                        if (map.get("key4").toString().equals("Closed")) {
                                            dam_closed_ticket.add(map);
                                        }
                                        if (map.get("key4").toString().equals("Pending")) {
                                            dam_pending_ticket.add(map);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                Log.d("exception -----", e.getMessage());
                            }
                            PreferenceConfigration.setPreference("MTDTarget",target.getTotal_target());
                            // A non-null ftd means the performance view exists, so its counters
                            // are written directly and the cache strings are refreshed as well.
                            // Otherwise only the caches are set, and achievementString drops the
                            // achievement's last character.
                            if (ftd != null) {
                                ftd.setText(target.getFtd());
                                wtd.setText(target.getWtd());
                                mtd.setText(target.getMtd());
                                qtd.setText(target.getQtd());
                                accftd.setText(target.getAcc_ftd());
                                accwtd.setText(target.getAcc_wtd());
                                accmtd.setText(target.getAcc_mtd());
                                accqtd.setText(target.getAcc_qtd());

                                total_target.setText(target.getTotal_target());
                                total_targetString = target.getTotal_target();
                                // The arc is reset to 0 and animated to MTD as a percentage of the
                                // monthly target. For example, 120 against 100 gives 120, capped
                                // at 100. A zero target or zero achievement animates to 0. An MTD
                                // above 21,474,836 overflows when multiplied by 100.
                                try {
                                    int mon_target = Integer.parseInt(target.getTotal_target());
                                    int achive = Integer.parseInt(target.getMtd());
                                    arcProgress.setProgress(0);
                                    arcProgress.setBottomText("MTD Target " + target.getTotal_target());
                                    achievement.setText(target.getMtd());
                                    if (mon_target != 0 && achive != 0) {
                                        int totalpercent = (achive * 100) / mon_target;
                                        if (totalpercent > 100) {
                                            totalpercent = 100;
                                        }
                                        arcProgress.startProgressUpdate(arcProgress, ((Activity) MainActivity.context), totalpercent, 100);
                                    } else {
                                        arcProgress.startProgressUpdate(arcProgress, ((Activity) MainActivity.context), 0, 100);
                                    }
                                } catch (Exception e) {
                                }
                                ftdString = target.getFtd();
                                mtdString = target.getMtd();
                                wtdString = target.getWtd();
                                qtdString = target.getQtd();
                                accftdString = target.getAcc_ftd();
                                accwtdString = target.getAcc_wtd();
                                accmtdString = target.getAcc_mtd();
                                accqtdString = target.getAcc_qtd();
                                total_targetString = target.getTotal_target();
                            } else {
                                ftdString = target.getFtd();
                                mtdString = target.getMtd();
                                wtdString = target.getWtd();
                                qtdString = target.getQtd();
                                accftdString = target.getAcc_ftd();
                                accwtdString = target.getAcc_wtd();
                                accmtdString = target.getAcc_mtd();
                                accqtdString = target.getAcc_qtd();
                                total_targetString = target.getTotal_target();
                                achievementString = target.getAchievement().toString().substring(0, target.getAchievement().toString().toCharArray().length - 1);
                            }

                            // Without an attendance view, the counts are cached for that tab's
                            // onCreateView. With one, the counts are shown, and each list box is
                            // hidden when its count is null, empty or "0".
                            if (Totalkre == null) {
                                TotalkreString = kre_attend.getTotal_are();
                                AbsentString = kre_attend.getAre_absent();
                                PresentString = kre_attend.getAre_present();
                                WeekoffString = kre_attend.getAre_week_off();
                                LeaveString = kre_attend.getAre_leave();
                            } else {
                                Totalkre.setText(kre_attend.getTotal_are());
                                Absent.setText(kre_attend.getAre_absent());
                                Present.setText(kre_attend.getAre_present());
                                Weekoff.setText(kre_attend.getAre_week_off());
                                Leave.setText(kre_attend.getAre_leave());
                                String absent = kre_attend.getAre_absent();
                                String present = kre_attend.getAre_present();
                                String weekoff = kre_attend.getAre_week_off();
                                String leave = kre_attend.getAre_leave();
                                weekoffList.setVisibility(View.VISIBLE);
                                presentList.setVisibility(View.VISIBLE);
                                absentList.setVisibility(View.VISIBLE);
                                leaveList.setVisibility(View.VISIBLE);
                                if (weekoff == null || weekoff.equals("") || weekoff.equals("0"))
                                    weekoffList.setVisibility(View.GONE);
                                if (present == null || present.equals("") || present.equals("0"))
                                    presentList.setVisibility(View.GONE);
                                if (absent == null || absent.equals("") || absent.equals("0"))
                                    absentList.setVisibility(View.GONE);
                                if (leave == null || leave.equals("") || leave.equals("0"))
                                    leaveList.setVisibility(View.GONE);

                            }
                            // A non-null open means the ticket view exists. Its counters follow
                            // whichever source tab is selected, and a status box is hidden when
                            // its list is empty.
                            if (open != null) {
                                if (are_tab.isSelected()) {
                                    if (data_dash_ticket.size() != 0) {
                                        totalTicket.setText("" + data_dash_ticket.size());
                                    }
                                    if (pending_ticket.size() != 0) {
                                        Pendinglay.setVisibility(View.VISIBLE);
                                        Pending.setText("" + pending_ticket.size());
                                    } else {
                                        Pendinglay.setVisibility(View.GONE);
                                    }
                                    if (open_ticket.size() != 0) {
                                        Openlay.setVisibility(View.VISIBLE);
                                        open.setText("" + open_ticket.size());
                                    } else {
                                        Openlay.setVisibility(View.GONE);
                                    }
                                    if (closed_ticket.size() != 0) {
                                        Closedlay.setVisibility(View.VISIBLE);
                                        Closed.setText("" + closed_ticket.size());
                                    } else {
                                        Closedlay.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (data_dam_ticket.size() != 0) {
                                        totalTicket.setText("" + data_dam_ticket.size());
                                    }
                                    if (dam_pending_ticket.size() != 0) {
                                        Pendinglay.setVisibility(View.VISIBLE);
                                        Pending.setText("" + dam_pending_ticket.size());
                                    } else {
                                        Pendinglay.setVisibility(View.GONE);
                                    }
                                    if (dam_open_ticket.size() != 0) {
                                        Openlay.setVisibility(View.VISIBLE);
                                        open.setText("" + dam_open_ticket.size());
                                    } else {
                                        Openlay.setVisibility(View.GONE);
                                    }
                                    if (dam_closed_ticket.size() != 0) {
                                        Closedlay.setVisibility(View.VISIBLE);
                                        Closed.setText("" + dam_closed_ticket.size());
                                    } else {
                                        Closedlay.setVisibility(View.GONE);
                                    }
                                }
                            }
                            // When the beat view exists, its counters show the visited, full and
                            // pending list sizes.
                            if (visited != null) {
                                visited.setText("" + visited_beat_list.size());
                                pjp.setText("" + full_beat_list.size());
                                pending_beat.setText("" + beat_list.size());
                                visitedString = "" + visited_beat_list.size();
                                pjpString = "" + beat_list.size();
                                pending_beatString = "" + full_beat_list.size();
                            } else {
                                visitedString = "" + visited_beat_list.size();
                                pjpString = "" + beat_list.size();
                                pending_beatString = "" + full_beat_list.size();
                            }

                            // The lists were refilled in place, so notifying the static adapters
                            // redraws whichever tab lists are attached.
                            if (adapter3 != null) {
                                adapter3.notifyDataSetChanged();
                            }
                            if (adapter1 != null) {
                                adapter1.notifyDataSetChanged();
                            }
                            if (adapter2 != null) {
                                adapter2.notifyDataSetChanged();
                            }
                            if (adapter4 != null) {
                                adapter4.notifyDataSetChanged();
                            }
                            if (adapter5 != null) {
                                adapter5.notifyDataSetChanged();
                            }

                            if (performanceProductAdapter != null)
                                performanceProductAdapter.notifyDataSetChanged();
                            // Both product labels end up showing "For " followed by the static
                            // SKU.
                            if (product_tv_performance != null)
                                product_tv_performance.setText("For " + sku);

                            if (performanceProductSpinner != null)
                                performanceProductSpinner.setSelection(position);

                            if (product_tv_sales != null)
                                product_tv_sales.setText("For " + SKU);
                            if (product_tv_performance != null)
                                product_tv_performance.setText("For " + SKU);
                        }
                    });
                } catch (Exception e) {
                    UtilityMethods.ShowSnackBarNotification("Transaction  failed");
                }

            }
        });
    }

    /**
     * Counts beats whose key4 is "Done" as dashboardDetailRequest sorts them into the visited
     * list.
     */
    int visitedCount = 0;
}
