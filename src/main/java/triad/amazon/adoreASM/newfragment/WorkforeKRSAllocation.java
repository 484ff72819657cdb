/*
 * Manages the store list for one workforce member: it shows the stores already mapped to that
 * member, lets the user search for stores and queue them for adding, lets the user tap tiles to
 * queue mapped stores for removal, and posts both queues to the allocation endpoint in one
 * request. The arguments read in onCreate choose the member and whether the screen is read-only
 * ("Pending"). The mapped stores come from WorkForceFragment's shared list at that position. The
 * queued codes and names live in four static comma-joined strings that the click handlers append
 * to, the summary step reads and the static addStore sends. The search box sends a request on each
 * text change and swaps in a fresh suggestion adapter when results arrive.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.SearchAutocCompleteAdapter;
import triad.amazon.adoreASM.adapters.WorkforceAllocationAdpater;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.StoreSearch;
import triad.amazon.adoreASM.models.WorkforceModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.RevealLayout;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class WorkforeKRSAllocation extends Fragment {

    private ExpandableListView listview;
    private View rootView;
    private WorkforceAllocationAdpater adapter1;
    SearchAutocCompleteAdapter autoCompleteAdapter;
    /**
     * Static so that the static addStore can read them; krename is sent as are_code, and krecode
     * is stored but not read elsewhere in this class.
     */
    private static String krecode, krename;
    private Button continue_button;
    private MyTextView result;
    private TextView status_tv, title;
    /**
     * Filled by prepending "" to the argument, so a missing argument becomes the text "null"
     * rather than an empty string and counts as non-empty in the Pending summary.
     */
    private String add_detials, delete_detials;
    /**
     * The only value checked is "Pending", which hides the action bar, hides the remove icons and
     * shows the summary panel; any other value leaves the screen editable.
     */
    private String status = "";
    private LinearLayout bottom_lay;
    //region to CRUD stores ID and Name
    static String add_array = "";
    static String add_array_name = "";
    static String delete_array = "";
    static String delete_array_name = "";
    /**
     * Holds the array taken from WorkForceFragment by fetchMappedStore; loadList returns early
     * while this is null.
     */
    WorkforceModel.Ars_stores[] fetchedStorelist;
    //endregion
    private RevealLayout mRevealLayout;
    // creating object of AutoCompleteTextView
    private AutoCompleteTextView autoCompleteTextView;
    // ArrayList for Searching store List
    private ArrayList<StoreSearch.Data> productListModel = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            krecode = getArguments().getString("krecode");
            krename = getArguments().getString("krename");
            status = "" + getArguments().getString("status");
            // Used by fetchMappedStore as an index into WorkForceFragment.krs_allocation_list;
            // with no arguments it stays 0.
            position = getArguments().getInt("position");
            delete_detials = "" + getArguments().getString("delete_detials");
            add_detials = "" + getArguments().getString("add_detials");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept in a field, so when the fragment's view is rebuilt (for
        // example after returning from the back stack) the same view is returned and none of the
        // setup, list loading or selection clearing below runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_workforce_krsallocation, container, false);
            //region to initialise Ui components
            reveal();
            autoCompleteTextView = rootView.findViewById(R.id.autoCompleteTextView);
            // Starts on the still-empty productListModel; suggestions only appear once search
            // replaces this adapter with one built from results.
            autoCompleteAdapter = new SearchAutocCompleteAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, productListModel);
            result = rootView.findViewById(R.id.result);
            autoCompleteTextView.setAdapter(autoCompleteAdapter);
            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(final CharSequence s, int start, int before, int count) {
                    /**when text using textwatcher to search store which user search
                     */
                    rootView.findViewById(R.id.add_store).setVisibility(View.VISIBLE);
                    // Runs on every edit, so each keystroke sends one request; clearing the box
                    // after an add also lands here, but search returns at once on empty text.
                    search(s.toString());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            //setting up onclick listener on search result
            autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked store stays in these fields until another suggestion is tapped;
                    // adding does not clear them.
                    autoSelectedStoreId = ((StoreSearch.Data) parent.getItemAtPosition(position)).getUniquecode();
                    autoSelectedStoreName = ((StoreSearch.Data) parent.getItemAtPosition(position)).getName();
                }
            });
            //setting up onclick listener on allocate button
            rootView.findViewById(R.id.allocate_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Sends whatever the four selection strings hold at that moment, which can be
                    // empty strings if nothing was added or removed.
                    addStore();
                }
            });
            //add click listener on search to add store to list, search must be performed first
            rootView.findViewById(R.id.add_store).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // add_array is never null here because the static strings start as "", so the
                    // check that matters is whether a suggestion was ever tapped. Example: tapping
                    // A1 "Alpha" and then B2 "Beta" gives add_array "A1,B2" and add_array_name
                    // "Alpha, Beta". A second tap with no new pick appends the same store again.
                    if(add_array!=null && autoSelectedStoreId!=null) {
                        if (add_array.equals("")) {
                            add_array = autoSelectedStoreId;
                            add_array_name = autoSelectedStoreName;
                        } else {
                            add_array = add_array + "," + autoSelectedStoreId;
                            add_array_name = add_array_name + ", " + autoSelectedStoreName;
                        }
                        autoCompleteTextView.setText("");
                        Toast.makeText(MainActivity.context, autoSelectedStoreName + " store added", Toast.LENGTH_LONG).show();
                        // Only appends a display tile to mcontainerADD; the request that uses the
                        // queued codes is the separate addStore.
                        addstore(autoSelectedStoreName);
                    }else{
                        Toast.makeText(MainActivity.context, "Search Store first", Toast.LENGTH_LONG).show();
                    }
                }
            });
            //find Id of layouts and components
            continue_button = rootView.findViewById(R.id.continue_button);
            bottom_lay = rootView.findViewById(R.id.bottom_lay);
            mcontainer = rootView.findViewById(R.id.mcontainer);
            mcontainerADD = rootView.findViewById(R.id.mcontainerADD);
            displaylay = rootView.findViewById(R.id.displaylay);
            status_tv = rootView.findViewById(R.id.status_tv);
            title = rootView.findViewById(R.id.title);
            //endregion
            //region to populate view
            fetchMappedStore();
            continue_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displaylay.setVisibility(View.GONE);

                }
            });
            // Read-only mode shows what was already requested, taken from the arguments, instead
            // of the local selections.
            if(status.equals("Pending")){
                displaylay.setVisibility(View.VISIBLE);
                bottom_lay.setVisibility(View.GONE);
                title.setText("ARSs' currently mapped stores");
                String text = "";
                // The later checks overwrite earlier ones: with only removals the text names
                // removed stores, with only additions it names added stores, and with both the
                // third check builds the combined sentence.
                if(!delete_detials.equals("")){text = "Removed store are "+ delete_detials;}
                if(!add_detials.equals("")){text = "Added store are "+add_detials;}
                if(!add_detials.equals("") && !delete_detials.equals("")){
                    text = "Added store are "+add_detials + ".\n\nAnd removed store are "+delete_detials;
                }
                status_tv.setText(text);
            }
            //endregion
            // The four selection strings are static, so they outlive this fragment instance; they are
            // cleared when a new rootView is inflated, so a new screen starts with no pending adds
            // or removes, while a reused rootView keeps the selections that match its shown tiles.
            add_array = "";
            delete_array = "";
            add_array_name = "";
            delete_array_name = "";
        }
        return rootView;

    }
    //animate layout
    private void reveal() {
        // Called before the other lookups because it only touches the reveal layout and its two
        // buttons, which are wired here.
        mRevealLayout = (RevealLayout) rootView.findViewById(R.id.reveal_layout);
        mRevealLayout.setOnTouchListener(null);

        Button mbtContinue1 = (Button) rootView.findViewById(R.id.continue1);
        Button mbtContinue2 = (Button) rootView.findViewById(R.id.continue2);

        mbtContinue1.setTransformationMethod(null);
        mbtContinue2.setTransformationMethod(null);

        mbtContinue1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRevealLayout.next(500);
            }
        });

        mbtContinue2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRevealLayout.next(500);
                // Since the static strings start as "" and are only appended to, the empty-string
                // test at the next step is what normally catches the nothing-selected case.
                if(add_array_name==null && delete_array_name==null){
                    Toast.makeText(MainActivity.context, "Add or remove stores", Toast.LENGTH_LONG).show();
                }else {
                    if ((add_array_name != null && !add_array_name.equals("")) || (delete_array_name != null && !delete_array_name.equals(""))) {
                        String text = "";
                        // Same precedence as the Pending summary: both non-empty gives the
                        // combined sentence, otherwise only the non-empty side is named.
                        if (add_array_name != null && delete_array_name != null && !add_array_name.equals("") && !delete_array_name.equals("")) {
                            text = "Added store are " + add_array_name + ".\n\nAnd removed store are " + delete_array_name;
                        } else {
                            if (delete_array_name != null && !delete_array_name.equals("")) {
                                text = "Removed store are " + delete_array_name;
                            }
                            if (add_array_name != null && !add_array_name.equals("")) {
                                text = "Added store are " + add_array_name;
                            }
                        }
                        // This summary is what the user sees before pressing the allocate button,
                        // which sends the same strings.
                        result.setText(text);
                    } else {
                        Toast.makeText(MainActivity.context, "Add or remove stores", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    int position;
    LinearLayout mcontainer;
    LinearLayout mcontainerADD;
    RelativeLayout displaylay;
    //alert dailog

    public void MessageDialog(String s) {
        try {
            // Uses the activity held in MainActivity.context rather than this fragment's context,
            // so it depends on that static being set.
            final Dialog mDailog = new Dialog(MainActivity.context, R.style.LogoutDialog);
            mDailog.setCanceledOnTouchOutside(true);
            mDailog.setContentView(R.layout.allocation_dialog);

            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            // Stretches the dialog window to fill the screen in both directions.
            mDailog.getWindow().setLayout(width, height);
            Button close = mDailog.findViewById(R.id.yes);
            Button cancel = mDailog.findViewById(R.id.no);
            TextView msg = mDailog.findViewById(R.id.heading);
            cancel.setText("Cancel");
            close.setText("Ok");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling also pops the back stack, so the user leaves this screen without
                    // sending anything.
                    mDailog.cancel();
                    if(((MainActivity) MainActivity.context).getSupportFragmentManager()!=null){
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                }
            });
            msg.setText(s);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ok sends the current selection through addStore before closing the dialog.
                    addStore();
                    mDailog.cancel();
                }
            });
            mDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the mapped-store tiles from fetchedStorelist, one tile per entry showing name and
     * code.
     */
    private void loadList() {

        if(fetchedStorelist==null){
            return;
        }
        // Cleared first so a repeat call replaces the tiles instead of adding copies.
        mcontainer.removeAllViews();
        for (int i = 0; i < fetchedStorelist.length; i++) {
            WorkforceModel.Ars_stores data = fetchedStorelist[i];

            final View view = ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.krs_tile, null);
            ((TextView) view.findViewById(R.id.krs)).setText(data.getRetailer_name() + " " + data.getRetailer_code());
            ImageView ic_cancel = view.findViewById(R.id.cancel);
            // In Pending mode the icon is hidden, so no removals can be queued.
            if(status.equals("Pending")){
                ic_cancel.setVisibility(View.GONE);
            }
            final WorkforceModel.Ars_stores data1 = data;
            ic_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tile is only hidden, not removed, so it cannot be tapped again and each
                    // mapped store is queued at most once per view.
                    view.setVisibility(View.GONE);
                    if(delete_array.equals("")){
                        delete_array = data1.getRetailer_code();
                        delete_array_name = data1.getRetailer_name();
                    }else{
                        delete_array = delete_array +","+ data1.getRetailer_code();
                        delete_array_name = delete_array_name +", "+ data1.getRetailer_name();
                    }
                }
            });
            mcontainer.addView(view);
        }
    }
    private void addstore(String s){
        // Inflated with a null parent, so the tile gets default layout parameters from
        // mcontainerADD when added.
        final View view = ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.store_tile,null);
        ((TextView)view.findViewById(R.id.krs)).setText(s);
        mcontainerADD.addView(view);
    }

    /**
     * Static, so it reads only the static fields; it can run from the allocate button or the
     * dialog's Ok button.
     */
    private static void addStore() {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            // The logged-in user's code from stored preferences identifies who makes the
            // allocation.
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("are_code", krename);
            // The action is always "both", so removals and additions go in the same request even
            // when one list is empty.
            jsonObject.put("action", "both");
            jsonObject.put("remove_retailer_code", delete_array);
            jsonObject.put("add_retailer_code", add_array);
            jsonObject.put("remove_retailer_name", delete_array_name);
            jsonObject.put("add_retailer_name", add_array_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is sent even if building the JSON failed part-way, with whatever keys were
        // put before the exception.
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/workforce/allocate-ars", jsonObject.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String s) {

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Both branches show the server's msg; errorflag only decides which branch,
                    // not what the user sees. A reply without msg or errorflag throws and a
                    // failure message is shown.
                    if (jsonObject.getString("errorflag").equals("true")) {

                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("msg"));

                    } else {
                        UtilityMethods.ShowSnackBarNotification(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    UtilityMethods.ShowSnackBarNotification("Allocation failed, please try again");
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                UtilityMethods.ShowSnackBarNotification("Allocation failed, please try again");
            }
        });

    }

    public void  search(String size) {

        // Empty or null text sends nothing, which also covers the box being cleared after an add.
        if (size == null || size.equals("")) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            // Only the typed text and the user code are sent; the server does the matching.
            jsonObject = new JSONObject();
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("retailer_name",size);

        } catch (JSONException e) {

        }
        // If put threw, jsonObject still holds the keys already added, since it was created before
        // the first put.
        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://portal.example/api/asm/get-data/search-store", jsonObject.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String s) {

                try {
                    // Invalid JSON throws here and is swallowed by the catch below, leaving the
                    // current suggestions in place.
                    final StoreSearch storeSearch = new Gson().fromJson(s, new TypeToken<StoreSearch>() {
                    }.getType());

                    // Results are used only when status is "1"; a missing status throws on equals
                    // and is swallowed the same way.
                    if (storeSearch == null || (!storeSearch.getStatus().equals("1"))) {
                        return;
                    }
                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                        public void run() {
                            // An empty or missing data array leaves the previous suggestions and
                            // adapter untouched.
                            if (storeSearch.getData() != null && storeSearch.getData().length > 0) {

                                // The shared list is cleared and refilled in place, so the old
                                // adapter built on it sees the new stores too until it is
                                // replaced.
                                productListModel.clear();
                                for (StoreSearch.Data dt : storeSearch.getData()) {
                                    productListModel.add(dt);
                                }
                                // A new adapter copies the filled list as its filter source, so
                                // the filter passes that follow work on these stores.
                                autoCompleteAdapter = new SearchAutocCompleteAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, productListModel);
                                autoCompleteTextView.setAdapter(autoCompleteAdapter);
                                autoCompleteAdapter.notifyDataSetChanged();

                            }
                        }
                    });

                } catch (Exception e) {
                    // Any parse or UI error is ignored silently, and so is a network failure
                    // below, so a failed search shows nothing to the user.
                    ;
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

        });

    }
    public void fetchMappedStore() {
        // Reads the stores from WorkForceFragment's static list at the argument position; an index
        // outside that array throws here while the view is being created.
        fetchedStorelist = WorkForceFragment.krs_allocation_list[position].getArs_stores();
        loadList();
    }
    /**
     * Set only by the suggestion click handler; both stay null until the first suggestion is
     * tapped, which the add button checks.
     */
    private String autoSelectedStoreId, autoSelectedStoreName;


}
