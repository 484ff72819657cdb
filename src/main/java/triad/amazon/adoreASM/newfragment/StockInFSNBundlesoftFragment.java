/*
 * Shows the stock DSN rows a backend returns for the current product and store. It lets the user
 * tick exactly two of them and hands both picks to SellOutSoftBundleFragment through the host's
 * AddFragmentCallBack. The view is built once in onCreateView, and each onResume resets the picks
 * and fetches again. For option "device", up to two POSTs to the stock-dsn endpoint, one per
 * non-empty firstFsn or secondFsn argument, append their rows to fsn_strings; for option
 * "accessories", one POST to the echo-bundle endpoint replaces the list. fsn_strings is the list
 * on screen, and tempCategoryItemList is the unfiltered copy each reply writes, which the search
 * watchers filter back into fsn_strings. Row taps move firstSelected, secondSelected and
 * countChecked, and any search change or refetch resets them to the no-pick state.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.FSSNAdapterSoftBundle;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessariesModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Constants;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.RecyclerItemClickListener;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class StockInFSNBundlesoftFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so the layout, listeners and adapter are set up only the
     * first time the view is requested; later calls return this same view untouched.
     */
    private View rootView;
    private RecyclerView.Adapter mAdapter;
    int pastItem,visibleItem,totalitem;
    private boolean loading = true;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MyTextView Continue;
    public EditText search;
    String description,mrp,model,option;
    MyTextView empty_list_tv;
    private String sku,type,storeName,storeId;
    private AddFragmentCallBack mListener;
    private String firstFsn,secondFsn;
    AccessariesModel accessariesModel;
    String internal_name;
    /**
     * Rows handed to the adapter. The fetch callbacks fill it, the search watchers rewrite it, and
     * firstSelected and secondSelected are positions in it.
     */
    ArrayList<AccessariesModel> fsn_strings = new ArrayList<>();
    MyTextView tv_fsn_headline;
    boolean flagForSoftIsActive=false;
    /**
     * Position in fsn_strings of the first ticked row, or -1 when there is none; secondSelected
     * holds the second pick the same way.
     */
    int firstSelected=-1;
    int secondSelected=-1;
    /**
     * Number of ticked rows, from 0 to 2; the row-tap handler ignores a tap that would make it 3.
     */
    int countChecked=0;
    /**
     * Stays empty unless the arguments carry "s4"; it is sent as unique_tran_id in the device
     * requests and passed on as "s4".
     */
    private String transactionId= "";
    public ArrayList<AccessariesModel> tempCategoryItemList= new ArrayList<>();
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_stock_in_fsn_softbundle, container, false);
            Bundle bundle = getArguments();
            // The arguments supply the store, transaction id, option, model and the two lookup
            // keys firstFsn and secondFsn, which onResume sends as "asin" in the device requests.
            if(bundle!=null){
                storeId = getArguments().getString("s2");
                storeName = getArguments().getString("s3");
                type = "device";
                if(getArguments().getString("s4")!=null){
                    transactionId=getArguments().getString("s4");
                }

                getArguments().getString("s1");
                // type ends up as the "type" argument, replacing the "device" value set above; it
                // is sent in both device requests and passed on to the next fragment.
                type=getArguments().getString("type");
                description=bundle.getString("description");
                model=bundle.getString("model");
                internal_name=bundle.getString("internal_name");
                option=bundle.getString("option");
                // sku is copied from the static ProductSelectionFragment.sku when the view is
                // created, while the device requests read that static again each time they are
                // built.
                sku= ProductSelectionFragment.sku;
                firstFsn=getArguments().getString("firstFsn");
                secondFsn=getArguments().getString("secondFsn");
            }
            mRecyclerView = (RecyclerView) rootView.findViewById(R.id.fsn_recycler_view);
            search = (EditText) rootView.findViewById(R.id.et_search_fsn);
            empty_list_tv = (MyTextView) rootView.findViewById(R.id.tv_empty_fsn);
            tv_fsn_headline = (MyTextView) rootView.findViewById(R.id.tv_fsn_headline);
            tv_fsn_headline.setText(description+",\n (Rate: Rs. "+mrp+")");


            mRecyclerView.setHasFixedSize(true);

            // use a linear layout manager
            mLayoutManager = new LinearLayoutManager(MainActivity.context);
            mRecyclerView.setLayoutManager(mLayoutManager);

            // A watcher is attached only once the search box gains focus, and which one depends on
            // option. Device rows keep their model number for the hand-off; accessory rows carry
            // only DSN and id. Any other option value attaches none.
            search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if(option.equals("device") ){
                            addTextListener();
                        }else if (option.equals("accessories")){
                            addAccessariesTextListener();
                        }

                    }
                }
            });

            Continue = (MyTextView) rootView.findViewById(R.id.Continue);
            Continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Either slot at -1 means fewer than two picks, so only a toast is shown.
                    // Continue stays visible when a pick is removed down to one, and this branch
                    // handles a tap in that state.
                    if(firstSelected==-1||secondSelected==-1){
                        Toast.makeText(MainActivity.context,"Select Two DSNs",Toast.LENGTH_LONG).show();
                    }else {
                        if (firstSelected != -1 && secondSelected != -1) {
                            SellOutSoftBundleFragment sellOutSoftBundleFragment = new SellOutSoftBundleFragment();
                            Bundle bundle1 = new Bundle();
                            // The second "sku" put below replaces this one, so the bundle carries
                            // the sku captured in onCreateView.
                            bundle1.putString("sku", ProductSelectionFragment.sku);
                            bundle1.putString("store_id", storeId);
                            bundle1.putString("s4", transactionId);
                            bundle1.putString("type", type);
                            bundle1.putString("param1", "fsn");
                            bundle1.putString("model", model);
                            bundle1.putString("sku", sku);
                            bundle1.putString("option", option);
                            // trade_type is read from this fragment's own arguments at click time
                            // and passed through unchanged.
                            bundle1.putString("trade_type", getArguments().getString("trade_type"));
                            // asin1 and asin2 are the model numbers, and firstFsn and secondFsn
                            // the DSNs, of the two picked rows. They are read by position from the
                            // list as currently shown, so the positions must match that list.
                            bundle1.putString("asin1", fsn_strings.get(firstSelected).getModel_number() + "");
                            bundle1.putString("asin2", fsn_strings.get(secondSelected).getModel_number() + "");
                            bundle1.putString("firstFsn", fsn_strings.get(firstSelected).getFsn() + "");
                            bundle1.putString("secondFsn", fsn_strings.get(secondSelected).getFsn() + "");
                            sellOutSoftBundleFragment.setArguments(bundle1);
                            // Navigation goes through the host captured in onAttach, with
                            // "Barcode" given as both string arguments.
                            mListener.replaceFragment(sellOutSoftBundleFragment, true, "Barcode", "Barcode");
                        }
                    }
                }
            });


            // Tap handling works on the tapped row's CheckBox. A hidden, unticked box means the
            // row is free, a visible, ticked one means it is picked, and visibility is switched
            // together with the tick.
            mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {


                    CheckBox checkBox=(CheckBox)view.findViewById(R.id.check);

                    // Tapping a checked row unchecks it and frees the slot of that row. Example:
                    // check A (first=A), check B (second=B), uncheck A; B moves into
                    // firstSelected and secondSelected is cleared.
                    if(checkBox.isChecked()){

                        countChecked--;
                        checkBox.setVisibility(View.GONE);
                        // A count of 0 after the decrement means the only pick was removed, so
                        // Continue hides and the first slot clears; secondSelected is already -1
                        // in that case.
                        if(countChecked==0){
                            Continue.setVisibility(View.GONE);
                            firstSelected=-1;
                        }
                        // A count of 1 means one pick remains. Continue is not hidden here, so it
                        // stays visible until the count reaches 0.
                        if(countChecked==1){
                            if(position==firstSelected){
                                firstSelected=secondSelected;
                            }
                            secondSelected=-1;
                        }

                        checkBox.setChecked(false);

                    }else{
                        // Tick path. With two rows already picked the tap does nothing, which caps
                        // the selection at two. Otherwise the first tick fills firstSelected and
                        // the second fills secondSelected and shows Continue. Example: tapping row
                        // 4 then row 1 gives firstSelected=4, secondSelected=1, countChecked=2.
                        if(countChecked==2){
                            return;
                        }
                        if(countChecked==0){
                            firstSelected = position;
                        }
                        if(countChecked==1){
                            Continue.setVisibility(View.VISIBLE);
                            secondSelected = position;
                        }
                        countChecked++;
                        checkBox.setChecked(true);
                        checkBox.setVisibility(View.VISIBLE);

                    }

                }
            }));


            // The adapter starts on the still-empty fsn_strings; rows arrive when the fetches
            // started in onResume respond.
            mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
            mRecyclerView.setAdapter(mAdapter);
        }
        return rootView;
    }



    /**
     * Filters device rows by DSN on every text change, copying the DSN, model number and id of
     * each match into fsn_strings; an empty box restores all rows from tempCategoryItemList.
     */
    public void addTextListener() {


        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {


            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Any text change drops the current picks first, because the positions they hold
                // would point at different rows once the list is filtered.
                clearSelection();
                // Only the query is uppercased, not the stored DSN, so letters match only
                // upper-case DSN letters. Typing "ab12" searches for "AB12", which matches
                // "XAB123" but not "xab123".
                String query = s.toString().toUpperCase();


                if (!query.equals("")) {


                    // Filtered rows are new models holding the DSN, id and the model number
                    // used for "asin1"/"asin2".
                    ArrayList<AccessariesModel> inputList = new ArrayList<>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {


                        // A match is a substring anywhere in the DSN, so "12" matches both "A12B"
                        // and "B9912".
                        if (tempCategoryItemList.get(i) != null&&tempCategoryItemList.get(i).getFsn().contains(query) ) {
                            AccessariesModel accessariesModel=new AccessariesModel();
                            accessariesModel.setFsn(tempCategoryItemList.get(i).getFsn());
                            accessariesModel.setModel_number(tempCategoryItemList.get(i).getModel_number());
                            if(tempCategoryItemList.get(i).getId()!=null){
                                accessariesModel.setId(tempCategoryItemList.get(i).getId());
                            }
                            inputList.add(accessariesModel);
                        }
                    }
                    // Each filtered update sets a fresh LinearLayoutManager; the unfiltered branch
                    // keeps whichever manager is in place.
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

                    mRecyclerView.setLayoutManager(layoutManager);
                    fsn_strings.clear();
                    fsn_strings.addAll(inputList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    // An empty query, such as after clearing the box or after the setText("") in
                    // onResume, puts back every row from tempCategoryItemList.
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }



            }

        });
    }


    /**
     * Same filtering as addTextListener but for accessory rows: each match keeps only its DSN and
     * id.
     */
    public void addAccessariesTextListener() {


        search.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {


            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                clearSelection();
                String query = s.toString().toUpperCase();


                if (!query.equals("")) {


                    ArrayList<AccessariesModel> inputList = new ArrayList<>();
                    for (int i = 0; i < tempCategoryItemList.size(); i++) {


                        if (tempCategoryItemList.get(i).getFsn().contains(query) ) {
                            AccessariesModel accessariesModel=new AccessariesModel();
                            accessariesModel.setFsn(tempCategoryItemList.get(i).getFsn());
                            if(tempCategoryItemList.get(i).getId()!=null){
                                accessariesModel.setId(tempCategoryItemList.get(i).getId());
                            }
                            inputList.add(accessariesModel);
                        }
                    }
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());

                    mRecyclerView.setLayoutManager(layoutManager);
                    fsn_strings.clear();
                    fsn_strings.addAll(inputList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    fsn_strings.clear();
                    fsn_strings.addAll(tempCategoryItemList);
                    mAdapter.notifyDataSetChanged();
                }



            }

        });
    }

    /**
     * Runs on every return to this fragment, so each visit fetches again and starts with no picks.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(option.equals("device") ){
            // setText runs before fsn_strings.clear(). If a search watcher reacts to the change
            // and refills the list from tempCategoryItemList, the clear that follows empties it
            // again before the new fetches.
            search.setText("");
            fsn_strings.clear();
            firstSelected=-1;
            secondSelected=-1;
            countChecked=0;
            // Both fetches append to the one cleared list, so the rows for secondFsn and firstFsn
            // end up together. The second lookup is started first, but the order the rows arrive
            // in depends on which reply is handled first. A lookup is skipped when its key is null
            // or empty.
            if(secondFsn!=null&&!secondFsn.equals("")){
                getDeviceFsn2();
            }

            if(firstFsn!=null&&!firstFsn.equals("")) {
                getDeviceFsn();
            }
        }else if (option.equals("accessories")){
            // For accessories the selection counters are reset here. The list is cleared when
            // a status "1" response arrives.
            search.setText("");
            clearSelection();
            getAccessariesFsn();
        }
    }


    /**
     * Posts the firstFsn lookup to the stock-dsn endpoint, appends each returned row to
     * fsn_strings, then posts a UI task that gives the RecyclerView a new adapter over that list.
     */
    private void getDeviceFsn() {

        // uniquecode is read from stored preferences; all three requests in this class send it.
        String uniquecode = PreferenceConfigration.getPreference("uniquecode");

        JSONStringer jsonObject = null;
        try {
            // The body pairs "sku" with ProductSelectionFragment.skuCategory and "sub_category"
            // with ProductSelectionFragment.sku, both read at call time. "asin" carries the
            // firstFsn argument and "device" the string form of Constants.limitedDeviceInfo.
            jsonObject = new JSONStringer()
                    .object()
                    .key("type")
                    .value(type)
                    .key("unique_tran_id")
                    .value(transactionId)
                    .key("uniquecode")
                    .value(uniquecode)
                    .key("sku")
                    .value(ProductSelectionFragment.skuCategory)
                    .key("sub_category")
                    .value(ProductSelectionFragment.sku)
                    .key("retailer_code")
                    .value(storeId)
                    .key("asin")
                    .value(firstFsn)
                    .key("device")
                    .value(Constants.limitedDeviceInfo.toString())
                    .endObject();

            Log.e("view fsn's", jsonObject + "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // jsonObject stays null only if building the body threw, and then no request is made.
        if (jsonObject == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/stock-data/stock-dsn", jsonObject.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(final String jStr) {




                        // A null or empty reply is ignored, leaving the list and messages as they
                        // were. A reply that does not parse, or lacks "status" or "message", ends
                        // in the catch with nothing shown.
                        if (jStr != null && !jStr.isEmpty()) {
                            try {
                                JSONObject json = new JSONObject(jStr);
                                final String status = json.getString("status");
                                final String msg = json.getString("message");

                                // Any status other than "1" shows the server message both in
                                // empty_list_tv and as a snack bar. The adapter is still rebuilt
                                // below with whatever rows the list already holds.
                                if (!status.equals("1")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            empty_list_tv.setVisibility(View.VISIBLE);
                                            empty_list_tv.setText(msg);
                                            UtilityMethods.ShowSnackBarNotification(msg);
                                        }
                                    });

                                } else {


                                    // Each entry needs "dsn" and "asin", or getString throws at
                                    // that entry. Rows added before it stay in fsn_strings, but
                                    // this reply then updates neither tempCategoryItemList nor the
                                    // adapter. "id" and "is_display_unit" are optional.
                                    JSONArray jsonArray = json.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        AccessariesModel accessariesModel = new AccessariesModel();
                                        accessariesModel.setFsn(jsonObject.getString("dsn"));
                                        if (jsonObject.has("id")) {
                                            accessariesModel.setId(jsonObject.getString("id"));
                                        }
                                        // The server's "asin" becomes the row's model number,
                                        // which Continue later sends as asin1 or asin2.
                                        accessariesModel.setModel_number(jsonObject.getString("asin"));
                                        if (jsonObject.has("is_display_unit")) {
                                            accessariesModel.setIsDisplayUnit(jsonObject.getString("is_display_unit"));
                                        }

                                        fsn_strings.add(accessariesModel);

                                    }
                                    // tempCategoryItemList is the unfiltered source the search
                                    // restores from. It is replaced with the current list here.
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);

                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Runs on the UI thread through the activity held in
                                        // MainActivity.context. A new adapter is built over
                                        // fsn_strings rather than notifying the old one, and
                                        // nothing happens when the RecyclerView is not set.
                                        if (mRecyclerView != null) {
                                            mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
                                            mRecyclerView.setAdapter(mAdapter);
                                        }
                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                    }

                    // A network failure changes nothing on screen: no message is shown and the
                    // list stays as it was.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    /**
     * Same request and parsing as getDeviceFsn but keyed by secondFsn; this parser does not read
     * is_display_unit.
     */
    private void getDeviceFsn2() {

        String uniquecode = PreferenceConfigration.getPreference("uniquecode");

        JSONStringer jsonObject = null;
        try {
            jsonObject = new JSONStringer()
                    .object()
                    .key("sku")
                    .value(ProductSelectionFragment.skuCategory)
                    .key("sub_category")
                    .value(ProductSelectionFragment.sku)
                    .key("retailer_code")
                    .value(storeId)
                    .key("type")
                    .value(type)
                    .key("unique_tran_id")
                    .value(transactionId)
                    .key("uniquecode")
                    .value(uniquecode)
                    .key("asin")
                    .value(secondFsn)
                    .key("device")
                    .value(Constants.limitedDeviceInfo.toString())
                    .endObject();

            Log.e("view fsn's", jsonObject + "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/stock-data/stock-dsn", jsonObject.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(final String jStr) {




                        if (jStr != null && !jStr.isEmpty()) {
                            try {
                                JSONObject json = new JSONObject(jStr);
                                final String status = json.getString("status");
                                final String msg = json.getString("message");

                                if (!status.equals("1")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            empty_list_tv.setVisibility(View.VISIBLE);
                                            empty_list_tv.setText(msg);
                                            UtilityMethods.ShowSnackBarNotification(msg);
                                        }
                                    });

                                } else {


                                    JSONArray jsonArray = json.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        AccessariesModel accessariesModel = new AccessariesModel();
                                        accessariesModel.setFsn(jsonObject.getString("dsn"));
                                        if (jsonObject.has("id")) {
                                            accessariesModel.setId(jsonObject.getString("id"));
                                        }
                                        accessariesModel.setModel_number(jsonObject.getString("asin"));

                                        fsn_strings.add(accessariesModel);

                                    }
                                    // Whichever device reply is handled later copies the rows of
                                    // both replies into tempCategoryItemList, so search covers
                                    // both lists. Example: 3 rows for secondFsn, then 2 for
                                    // firstFsn, leaves 5 rows in each list.
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);

                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (mRecyclerView != null) {
                                            mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
                                            mRecyclerView.setAdapter(mAdapter);
                                        }
                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }




    /**
     * Posts the accessory lookup to the echo-bundle endpoint and acts on four status values. "0"
     * shows the message on the empty view and as a snack bar, "-1" opens a request dialog, "2"
     * shows the data text, and "1" replaces the rows.
     */
    private void getAccessariesFsn() {

        String uniquecode = PreferenceConfigration.getPreference("uniquecode");

        JSONStringer jsonObject = null;
        try {
            // Unlike the device requests, this body uses the sku field captured in onCreateView
            // and carries no store, type or transaction id.
            jsonObject = new JSONStringer()
                    .object()
                    .key("sku")
                    .value(sku)
                    .key("uniquecode")
                    .value(uniquecode)
                    .key("option")
                    .value(option)
                    .key("model")
                    .value(model)
                    .endObject();

            Log.e("view fsn's", jsonObject + "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/stock-data/echo-bundle-stock-dsn", jsonObject.toString(),
                new HTTPcallback() {
                    @Override
                    public void onResponse(final String jStr) {


                        if (jStr != null && !jStr.isEmpty()) {
                            try {
                                JSONObject json = new JSONObject(jStr);
                                final String status = json.getString("status");
                                final String msg = json.getString("message");

                                // Status is compared as a string. Any value other than the four
                                // handled falls through to the notify below with no message.
                                if (status.equals("0")) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            empty_list_tv.setVisibility(View.VISIBLE);
                                            empty_list_tv.setText(msg);
                                            UtilityMethods.ShowSnackBarNotification(msg);
                                        }
                                    });

                                } else if(status.equals("-1")){
                                    // msg1 reads the same "message" key as msg, so the equality
                                    // check passes and the dialog opens with that message.
                                    final String msg1 = json.getString("message");

                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (msg.equalsIgnoreCase(msg1)) {
                                                UtilityMethods.requestDialog(msg);
                                            }
                                        }
                                    });


                                }else if (status.equals("2")) {
                                    // For status "2" the "data" field is read as text and shown in
                                    // a snack bar; the rows are left as they were.
                                    final String msg1 = json.getString("data");



                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UtilityMethods.ShowSnackBarNotification(msg1);
                                        }
                                    });

                                } else if (status.equals("1")) {
                                    // Only this status clears the list, so any other reply keeps
                                    // the rows from the previous fetch on screen. Rows built here
                                    // get no model number.
                                    fsn_strings.clear();
                                    JSONArray jsonArray = json.getJSONArray("data");
                                    for(int i=0;i<jsonArray.length();i++){
                                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                                        AccessariesModel accessariesModel=new AccessariesModel();
                                        accessariesModel.setFsn(jsonObject.getString("dsn"));
                                        if(jsonObject.has("id")){
                                            accessariesModel.setId(jsonObject.getString("id"));
                                        }
                                        if(jsonObject.has("is_display_unit")){
                                            accessariesModel.setIsDisplayUnit(jsonObject.getString("is_display_unit"));
                                        }
                                        fsn_strings.add(accessariesModel);

                                    }
                                    tempCategoryItemList.clear();
                                    tempCategoryItemList.addAll(fsn_strings);

                                }
                                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {
                                        // Unlike the device path, the current adapter is only
                                        // notified and not replaced.
                                        if (mRecyclerView != null) {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });


                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    /**
     * Puts both slots and the count back to the no-pick state and hides Continue. It is called
     * from onResume for accessories and on every search text change.
     */
    private void clearSelection() {
        firstSelected=-1;
        secondSelected=-1;
        countChecked=0;
        Continue.setVisibility(View.GONE);
        // A new adapter gives new rows, so no check box stays ticked from the old selection.
        mAdapter = new FSSNAdapterSoftBundle(fsn_strings);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The host activity must implement AddFragmentCallBack. Any other host makes attaching throw,
     * so mListener is set whenever the fragment is attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * The host reference is dropped on detach and set again by the next onAttach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
