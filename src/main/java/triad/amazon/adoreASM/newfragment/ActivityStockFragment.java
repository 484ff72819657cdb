/*
 * Shows an activity's stock in two tabs, devices and accessories, and opens the sell-out screen
 * either from a barcode scan or by hand. Both tabs come from the same dashboard endpoint and
 * differ only in the "option" field, which fills deviceStockList or accessStockList. dataList is
 * the single list the adapter shows, and it is refilled from whichever cache matches the selected
 * tab. The tab state lives only in the selected flag of the product and accessories views. The
 * sell-out path, the item-click path and the response callbacks all read that flag to decide what
 * to show or send.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.ActivitySoldOutAdapter;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;
import triad.amazon.adoreASM.models.StockInModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

/**
 * Needs a host that implements AddFragmentCallBack, checked in onAttach, because the sell-out
 * screens are pushed through mListener.
 */
public class ActivityStockFragment extends Fragment {

    private Context mCtx;
    private View rootView;
    private ListView stock_in_hand_listview;
    /**
     * Bound to the adapter in setupMethod and only ever refilled in place with clear and addAll,
     * so the adapter keeps seeing this same list instance.
     */
    public ArrayList<StockInModel> dataList = new ArrayList<>();
    /**
     * Cache of the last device response, filled by stockInDeviceRequest and copied into dataList
     * whenever the product tab is shown.
     */
    public ArrayList<StockInModel> deviceStockList = new ArrayList<>();
    /**
     * Cache of the last accessories response, copied into dataList only while the accessories tab
     * is selected.
     */
    public ArrayList<StockInModel> accessStockList = new ArrayList<>();
    /**
     * activity_code is sent as "activity_id" and passed on to the next screens. A null
     * activityStatus disables the expiry checks.
     */
    String activity_code, activityStatus;
    public ActivitySoldOutAdapter adapter;
    private TextView product;
    private TextView accessories;
    private ImageView addImage;
    private AddFragmentCallBack mListener;
    LinearLayout stock_option;
    FloatingActionButton option_manual;
    private SwipeRefreshLayout stock_in_swipe_refresh_layout;
    private ListView listview;


    /**
     * Static, so it is shared by every instance. It holds each accessory's UPC from the
     * accessories response and is cleared only when a response with status "1" arrives.
     */
    public static ArrayList<AccessoriesItemListModel.Device> itemListModels = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflation, argument reading and listener wiring happen once per fragment instance. Later
        // calls return the same view tree with its listeners and selection state intact.
        if (rootView == null) {
            mCtx = getActivity();
            rootView = inflater.inflate(R.layout.activity_stock_in, container, false);

            Bundle arg = getArguments();
            if (arg != null) {
                activity_code = arg.getString("activity_code");
                activityStatus = getArguments().getString("status");
            }

            stock_in_swipe_refresh_layout = rootView.findViewById(R.id.stock_in_swipe_refresh_layout);

            //barcode scanner
            rootView.findViewById(R.id.option_barcode).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a non-null status other than "Active" blocks the scan. A missing status
                    // lets it through.
                    if (activityStatus != null && !activityStatus.equals("Active")) {
                        Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // If the camera is granted, the scan is started through the support-fragment
                    // integrator so its result comes back to this fragment's onActivityResult.
                    // Otherwise the permission is requested with code 1, which
                    // onRequestPermissionsResult handles.
                    if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity()))
                    {
                        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                        IntentIntegrator.forSupportFragment(ActivityStockFragment.this).initiateScan();
                    }else{
                        requestPermission(Manifest.permission.CAMERA,1, getActivity());
                    }
                }
            });
            //manual
            option_manual = rootView.findViewById(R.id.option_manual);
            option_manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while building the sell-out screen is printed and swallowed,
                    // so a failing click simply does nothing.
                    try {
                        if (activityStatus != null && !activityStatus.equals("Active")) {
                            Toast.makeText(MainActivity.context, "This Activity has been expired.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Builds the same arguments as the scan path in onActivityResult, except
                        // that there is no "param1" because nothing was scanned.
                        ActivitySelloutFragment newFragment = new ActivitySelloutFragment();
                        Bundle b = new Bundle();
                        b.putString("activity_code", activity_code);
                        // The sale's model (ASIN) when the tab lists a single one; otherwise the
                        // server takes it from the DSN.
                        b.putString("model", dataList.size() == 1 ? dataList.get(0).getModel() : null);
                        // The option follows the tab the user is looking at, so a manual sale from
                        // the accessories tab is sent as "accessories".
                        if (product.isSelected()) {
                            b.putString("option", "device");
                        } else {
                            b.putString("option", "accessories");
                        }
                        newFragment.setArguments(b);
                        mListener.replaceFragment(newFragment, true, "Activity stockout", "Activity stockout");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            //product-accessories
            product = rootView.findViewById(R.id.product);
            accessories = rootView.findViewById(R.id.accessories);
            // The device tab starts selected. The list stays empty until the first device response
            // fills deviceStockList.
            product.setSelected(true);
            accessories.setSelected(false);
            product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching tabs only copies the cached list into dataList and makes no
                    // network call, so it shows whatever the last response left.
                    dataList.clear();
                    dataList.addAll(deviceStockList);
                    adapter.notifyDataSetChanged();
                    product.setSelected(true);
                    accessories.setSelected(false);
                }
            });
            accessories.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dataList.clear();
                    dataList.addAll(accessStockList);
                    adapter.notifyDataSetChanged();
                    product.setSelected(false);
                    accessories.setSelected(true);
                }
            });

            stock_in_swipe_refresh_layout.setColorSchemeResources(R.color.colorAccent, R.color.colorPrimary);
            stock_in_swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // After 800 ms both requests are started, and then dataList is filled from
                    // deviceStockList straight away. If the responses arrive later, this copy
                    // shows the previous device rows until the device callback refills them. The
                    // refresh always returns the screen to the device tab.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stockInDeviceRequest();
                            stockInAccessoriesDataRequest();
                            //after the refresh ended
                            stock_in_swipe_refresh_layout.setRefreshing(false);
                            option_manual.setVisibility(View.VISIBLE);
                            dataList.clear();
                            dataList.addAll(deviceStockList);
                            adapter.notifyDataSetChanged();
                            product.setSelected(true);
                            accessories.setSelected(false);
                        }
                    }, 800);
                }
            });


            stock_in_hand_listview = (ListView) rootView.findViewById(R.id.stock_in_hand_listview2);
            stock_in_hand_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only rows on the device tab open a detail screen. Clicks on accessory rows
                    // do nothing.
                    if (dataList.size() > 0) {
                        if (product.isSelected()) {

                            // Carries the clicked row's description, MRP, model and internal name,
                            // plus the activity code, into ActivityMixStock.
                            Bundle b = new Bundle();
                            b.putString("description", dataList.get(position).getItem_description());
                            b.putString("mrp", dataList.get(position).getMrp());
                            b.putString("model", dataList.get(position).getModel());
                            b.putString("internal_name", dataList.get(position).getInternal_name());
                            b.putString("activity_code", activity_code);
                            b.putString("option", "device");

                            ActivityMixStock stock_in_fsn = new ActivityMixStock();
                            stock_in_fsn.setArguments(b);
                            ((MainActivity) getActivity()).replaceFragment(stock_in_fsn, true, "Stock In Fsn", "Stock In Fsn");

                        }
                    }
                }
            });

            //add stock part
            stock_option = rootView.findViewById(R.id.stock_option);
            listview = (ListView) rootView.findViewById(R.id.view_ticket_attached_view);
            addImage = (ImageView) rootView.findViewById(R.id.add_image);

            // Toggles the stock options panel and swaps the icon between add and remove. onResume
            // resets it to hidden with the add icon.
            rootView.findViewById(R.id.add_stock).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stock_option.getVisibility() == View.VISIBLE) {
                        stock_option.setVisibility(View.GONE);
                        addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
                    } else {
                        addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_remove_circle_black, null));
                        stock_option.setVisibility(View.VISIBLE);

                    }
                }
            });
            // Must run after stock_in_hand_listview is found, because setupMethod binds the
            // adapter to it. The tab listeners above use adapter only once the user clicks, which
            // happens after this point.
            setupMethod();
        }
        // Runs on every view creation, including when the cached rootView is reused, so returning
        // to this screen refetches device and accessory stock.
        stockInDeviceRequest();
        stockInAccessoriesDataRequest();
        return rootView;
    }


    @Override
    public void onResume() {
        // Resets the screen on every resume: panel hidden, manual button shown, device tab
        // selected and dataList rebuilt from deviceStockList. It relies on the views and adapter
        // created in onCreateView.
        super.onResume();
        try{
            stock_option.setVisibility(View.GONE);
            option_manual.setVisibility(View.VISIBLE);
            dataList.clear();
            dataList.addAll(deviceStockList);
            adapter.notifyDataSetChanged();
            product.setSelected(true);
            accessories.setSelected(false);
            addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.add_item, null));
        }catch (ArrayIndexOutOfBoundsException e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter over dataList itself, which is why every later update mutates dataList
     * rather than replacing it.
     */
    private void setupMethod() {
        adapter = new ActivitySoldOutAdapter(getActivity(), dataList);
        stock_in_hand_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * The accessory twin of stockInDeviceRequest: loads accessStockList, and itemListModels with
     * each accessory's UPC for the sell-out screen's UPC lookup.
     */
    private void stockInAccessoriesDataRequest() {
        String url = "https://api.example/api/asm/activity/dashboard";
        JSONStringer jsonStrings = null;
        try {
            // The category and sub-category are read from static fields of
            // ProductSelectionFragment. The body matches the device request except that "option"
            // is "accessories".
            jsonStrings = new JSONStringer()
                    .object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("activity_id").value(activity_code)
                    .key("option").value("accessories")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null value means building the JSON failed, and the request is skipped without any
        // message to the user.
        if (jsonStrings == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader(url, jsonStrings.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");

                        // The accessories cache is emptied on any parsed response, even a non-"1"
                        // status. itemListModels is emptied only on success, so after a failed
                        // status it keeps the older UPC list.
                        accessStockList.clear();
                        if (status.equals("1")) {
                            itemListModels.clear();
                            // A missing key or non-array "data" throws into the catch below. Any
                            // rows added before the throw stay in both lists.
                            JSONArray dataArray = (JSONArray) jsonObject.get("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject data = dataArray.getJSONObject(i);
                                StockInModel model = new StockInModel();
                                model.setQty(data.getString("qty"));
                                model.setModel(data.getString("model"));
                                model.setInternal_name(data.getString("internal_name"));
                                model.setItem_description(data.getString("description"));
                                accessStockList.add(model);
                                // Device is an inner class, so each item needs a new
                                // AccessoriesItemListModel instance as its outer object.
                                AccessoriesItemListModel.Device item = new AccessoriesItemListModel().new Device();
                                item.setAsin(data.getString("model"));
                                item.setUpc(data.getString("upc"));
                                item.setInternal_name(data.getString("internal_name"));
                                item.setDescription(data.getString("description"));
                                itemListModels.add(item);
                            }

                            // The list on screen changes only while the accessories tab is
                            // selected. Otherwise the new rows wait in accessStockList until the
                            // tab is clicked.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (accessories.isSelected()) {
                                        dataList.clear();
                                        dataList.addAll(accessStockList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Network failures are ignored, and both caches keep their previous contents.
            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Fills deviceStockList from the dashboard endpoint with "option" "device". Unlike the
     * accessories request, it does not touch itemListModels.
     */
    private void stockInDeviceRequest() {
        String url = "https://api.example/api/asm/activity/dashboard";
        JSONStringer jsonStrings = null;
        try {
            jsonStrings = new JSONStringer()
                    .object()
                    .key("sku").value(ProductSelectionFragment.skuCategory)
                    .key("sub_category").value(ProductSelectionFragment.sku)
                    .key("activity_id").value(activity_code)
                    .key("option").value("device")
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonStrings == null) {
            return;
        }

        OKhttpConnect.doPosttRequestWithLoader(url, jsonStrings.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String response) {

                if (response != null && !response.isEmpty()) {
                    try {


                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        // "message" is read with getString, so a response without it throws into
                        // the catch before any list is cleared.
                        String message = jsonObject.getString("message");

                        // Cleared on every parsed response. A non-"1" status therefore leaves an
                        // empty device cache while dataList still shows the old rows.
                        deviceStockList.clear();
                        if (status.equals("1")) {
                            deviceStockList.clear();

                            //getting data
                            JSONArray dataArray = (JSONArray) jsonObject.get("data");
                            if (dataArray != null && !dataArray.equals("null") && !dataArray.equals("")) {
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject data = dataArray.getJSONObject(i);
                                    StockInModel model = new StockInModel();
                                    model.setQty(data.getString("qty"));
                                    model.setModel(data.getString("model"));
                                    model.setInternal_name(data.getString("internal_name"));
                                    model.setItem_description(data.getString("description"));
                                    deviceStockList.add(model);
                                }
                            }

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // dataList is replaced only when the device tab is
                                        // selected and the new result has rows. An empty result
                                        // keeps the previous rows on screen and only renotifies
                                        // the adapter.
                                        if (product.isSelected() && deviceStockList.size() > 0) {
                                            dataList.clear();
                                            dataList.addAll(deviceStockList);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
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
     * Uses the fragment's own requestPermissions so the answer is delivered to this fragment's
     * onRequestPermissionsResult rather than to the activity.
     */
    public void requestPermission(String permission, int code, Activity activity){
        requestPermissions(new String[]{permission}, code);
    }


    /**
     * True only when the permission is currently granted, checked against the given context.
     */
    public boolean checkPermission(String permission, Context mContext, Activity activity){
        return ContextCompat.checkSelfPermission(mContext, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the request made from the scan button. On a grant the scan starts exactly
        // as the click path would have started it.
        if (requestCode == 1) {

            // Received permission result for camera permission.

            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                IntentIntegrator.forSupportFragment(this).initiateScan();

            } else {
                Toast.makeText(MainActivity.context, "Permission Denied", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement AddFragmentCallBack fails at once, so
        // mListener is non-null whenever the fragment is attached.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached host is no longer referenced. A sell-out click after this would
        // fail inside the click handler's try block.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful result for the scanner's request code is handled. A cancelled scan or
        // empty contents opens nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {

            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (result != null && result.getContents() != null) {

                ActivitySelloutFragment newFragment = new ActivitySelloutFragment();
                Bundle b = new Bundle();
                b.putString("activity_code", activity_code);
                // A model is passed only when exactly one row is showing. With zero or several
                // rows it is null, and the sell-out screen gets only the scanned code.
                b.putString("model", dataList.size() == 1 ? dataList.get(0).getModel() : null);
                // The scanned text goes on as "param1" alongside the same activity code, model and
                // tab option that the manual path uses.
                b.putString("param1", result.getContents().toString());
                if (product.isSelected()) {
                    b.putString("option", "device");
                } else {
                    b.putString("option", "accessories");
                }

                newFragment.setArguments(b);
                mListener.replaceFragment(newFragment, true, "Activity stockout", "Activity stockout");


            }


            super.onActivityResult(requestCode, resultCode, data);

        }
    }
}
