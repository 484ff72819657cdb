/*
 * Shows one store's stock for the product chosen in ProductSelectionFragment, lets the user switch
 * between device and accessory rows, and sends each action to another screen. onResume posts the
 * stock requests. Their responses fill deviceStockList and accessStockList, and on the UI thread
 * those rows are copied into dataList, the single list that both list adapters display. The
 * softBundle button toggles a bundle mode in which up to two rows can be checked, and Continue
 * passes them on. Static values on MainActivity and ProductSelectionFragment (ProductData,
 * ProductPosition, SkuPosition, sku, skuCategory, isCombo) are read throughout, so they must be
 * set before this fragment is shown.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.adapters.SoftStockAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AccessoriesItemListModel;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.StoreStockSellModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class StockInSoftBundleFragment extends Fragment
{
        /**
         * Shows dataList through adapter1 (MasterAdapter) in normal mode or through adapter
         * (SoftStockAdapter) in bundle mode.
         */
        ListView listView;
        /**
         * storeId, storeName and transactionId come from the arguments "s2", "s3" and "s4" and are
         * forwarded under the same keys to every screen opened from here.
         */
        private String storeId;
        private String storeName;
        private String transactionId;
        /**
         * Created by setting() during the first onCreateView; response handlers update the list
         * only when this is non-null.
         */
        private MasterAdapter adapter1;
        /**
         * Kept between onCreateView calls, so the layout is inflated and the listeners are
         * attached only the first time.
         */
        private View view;
        PJPmodel pjPmodel;
        /**
         * Plan entries taken from pjPmodel; addingkre adds one row per entry to containerLay.
         */
        private PJPmodel.Data[] beat_kre_lists;
        /**
         * containerLay holds the plan rows and is shown or hidden by the add_image icon;
         * layoutSelectable is hidden in combo mode.
         */
        private LinearLayout containerLay,layoutSelectable;
        private FloatingActionButton option_barcode;
        private ImageView addImage;
        /**
         * Rows currently on screen, shared by both adapters and refilled in place. The click
         * handlers read keys key1, key4, key5 and key6 from each map, and bundle mode writes
         * "check" as "yes" or "no".
         */
        ArrayList<HashMap<String,String>> dataList = new ArrayList<>();
        /**
         * Device rows from the latest device stock response; the product tab copies them into
         * dataList.
         */
        ArrayList<HashMap<String,String>> deviceStockList = new ArrayList<>();
        /**
         * Accessory rows from the latest accessories response; the accessories tab copies them
         * into dataList.
         */
        ArrayList<HashMap<String,String>> accessStockList = new ArrayList<>();
        /**
         * Static list that productListData appends to with every non-"Device" entry it receives.
         */
        public static ArrayList<AccessoriesItemListModel.Device> itemListModels = new ArrayList<>();


        private String fragment = "";
        /**
         * True while bundle mode is on; it decides what a row tap does and which adapter is bound.
         */
        boolean flagForSoftIsActive=false;
        Button softBundle;
        /**
         * Positions in dataList of the first and second checked rows, -1 when that slot is empty.
         */
        int firstSelected = -1;
        int secondSelected = -1;
        /**
         * Number of rows currently checked in bundle mode, kept between 0 and 2 by the row click
         * handler.
         */
        int countChecked = 0;
        /**
         * Made visible once a row is checked and hidden again when countChecked drops to 0.
         */
        MyTextView Continue;
        private MyTextView product,accessories;
        private SoftStockAdapter adapter;
        LinearLayout stock_option;
        /**
         * Copied from ProductSelectionFragment.isCombo by comboCheck; onResume uses it to choose
         * which stock request to send.
         */
        boolean isCombo = false;

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
                super.onActivityCreated(savedInstanceState);
        }

        /**
         * An empty public constructor, which the framework needs in order to recreate the
         * fragment; all input arrives through setArguments.
         */
        public StockInSoftBundleFragment() {}
        /**
         * Reads the navigation arguments. "s1" is only deserialised when it was handed over, so
         * beat_kre_lists stays null when no plan was.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // Declares that this fragment contributes to the options menu.
                setHasOptionsMenu(true);
                if (getArguments() != null) {
                        storeId = getArguments().getString("s2");
                        storeName = getArguments().getString("s3");
                        fragment = getArguments().getString("fragment");
                        // transactionId stays null when "s4" is absent; dataRequest and
                        // stockInAccessoriesDataRequest turn that null into "".
                        if(getArguments().getString("s4") != null)
                                transactionId = getArguments().getString("s4");
                        if(getArguments().getSerializable("s1") != null) {
                                pjPmodel = (PJPmodel) getArguments().getSerializable("s1");
                                beat_kre_lists = pjPmodel.getData();
                        }
                }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
                // A layout inflated earlier is reused, so only the calls after this block run
                // again when the fragment comes back from the back stack.
                if (view == null)
                {
                        view = inflater.inflate(R.layout.fragment_stock_in_softbundle, container, false);
                        // Any exception here, such as an index outside ProductData, is caught and
                        // ignored so the rest of the layout still gets built. The Picasso
                        // callbacks do nothing, so a failed load simply leaves the ImageView as
                        // the layout defines it.
                        try{
                                ImageView productimage = (ImageView)view.findViewById(R.id.product_img);

                                Picasso.get()
                                        .load(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getCategory_image())
                                        .into(productimage, new Callback() {
                                                @Override
                                                public void onSuccess() {

                                                }

                                                @Override
                                                public void onError(Exception e) {

                                                }
                                        });
                        }
                        catch (Exception e){

                        }
                        CardView kreCard = (CardView)view.findViewById(R.id.kreList);
                        // The plan card is hidden when no PJPmodel was passed in.
                        if(pjPmodel == null){
                                kreCard.setVisibility(View.GONE);
                        }
                        layoutSelectable =(LinearLayout)view.findViewById(R.id.layoutSelectable);
                        containerLay = (LinearLayout) view.findViewById(R.id.container);
                        ((MyTextView)view.findViewById(R.id.title)).setText(storeName +  " ( " + storeId + " )");





                        listView= (ListView)view.findViewById(R.id.listview);


                        // In normal mode a tap opens a detail screen for that row. In bundle mode
                        // a tap toggles the row's checkbox and updates the two selection slots.
                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                        if(!flagForSoftIsActive) {
                                                // On the product tab the row opens
                                                // StockInFsnFragment with model key4 and description
                                                // key1. On the accessories tab it opens
                                                // SelloutFragment, which also receives trade type
                                                // key6 and param1 key5.
                                                if (product.isSelected()) {
                                                        Fragment fragment = new StockInFsnFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("model",dataList.get(i).get("key4"));
                                                        bundle.putString("description",dataList.get(i).get("key1"));
                                                        bundle.putString("store_id", storeId);
                                                        bundle.putString("s4", transactionId);
                                                        bundle.putBoolean("isCombo",isCombo);
                                                        bundle.putString("type","device");
                                                        bundle.putString("fragment","echo");
                                                        fragment.setArguments(bundle);
                                                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "StoreStockInFSN", "StoreStockInFSN");
                                                } else {
                                                        Fragment fragment = new SelloutFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("model", dataList.get(i).get("key4"));
                                                        bundle.putString("description", dataList.get(i).get("key1"));
                                                        bundle.putString("store_id", storeId);
                                                        bundle.putString("s4", transactionId);
                                                        bundle.putString("trade_type",dataList.get(i).get("key6"));
                                                        bundle.putString("type","accessories");
                                                        bundle.putString("param1",dataList.get(i).get("key5"));
                                                        bundle.putString("fragment","echo");
                                                        fragment.setArguments(bundle);
                                                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "SellOutManual", "SellOutManual");
                                                }
                                        }
                                        else
                                        {
                                                // Bundle mode: the checkbox is looked up in the
                                                // tapped row view, so its checked state is the
                                                // current state of that row.
                                                CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);
                                                if(checkBox.isChecked()){
                                                        // Unchecking frees whichever slot held this
                                                        // position, so the other slot keeps its row.
                                                        countChecked--;
                                                        checkBox.setVisibility(View.GONE);
                                                        if(countChecked == 0){
                                                                Continue.setVisibility(View.GONE);
                                                        }
                                                        if(i ==secondSelected)
                                                                secondSelected=-1;
                                                        if(i ==firstSelected)
                                                                firstSelected=-1;
                                                        checkBox.setChecked(false);
                                                        dataList.get(i).put("check","no");
                                                }
                                                else {
                                                        // A third row cannot be checked; the tap is ignored
                                                        // until one of the two is unchecked.
                                                        if (countChecked==2) {
                                                                return;
                                                        }
                                                        Continue.setVisibility(View.VISIBLE);
                                                        // With nothing checked, the row goes into the first
                                                        // slot. With one checked, it fills whichever slot is
                                                        // empty. Example: check 3 (first=3), check 5
                                                        // (second=5), uncheck 3 (first=-1, count 1), check 7
                                                        // (first=7, second=5).
                                                        if(countChecked==0)
                                                        {
                                                                firstSelected = i;
                                                                secondSelected=-1;
                                                        }
                                                        if(countChecked==1)
                                                        {
                                                                if(firstSelected==-1)
                                                                        firstSelected = i;
                                                                else
                                                                        secondSelected = i;
                                                        }
                                                        countChecked++;
                                                        checkBox.setChecked(true);
                                                        // Records the checked state in the row map; leaving
                                                        // bundle mode resets every row to "no".
                                                        dataList.get(i).put("check","yes");

                                                        checkBox.setVisibility(View.VISIBLE);
                                                }
                                        }
                                }
                        });

                        // add_stock shows or hides the stock options and swaps its icon between
                        // add and remove.
                        stock_option = (LinearLayout) view.findViewById(R.id.stock_option);
                        addImage = (ImageView) view.findViewById(R.id.add_image2);

                        view.findViewById(R.id.add_stock).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        if (stock_option.getVisibility() == View.VISIBLE) {
                                                stock_option.setVisibility(View.GONE);
                                                addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                                        R.drawable.add_item, null));
                                        } else {
                                                addImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                                        R.drawable.ic_remove_circle_black, null));
                                                stock_option.setVisibility(View.VISIBLE); }

                                }
                        });
                        // Scans a barcode unless the current SKU has more than one FSN, in which
                        // case it opens SaleInSubmitComboFragment in barcode mode instead.
                        option_barcode =(FloatingActionButton)view.findViewById(R.id.option_barcode);

                        option_barcode.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        if (MainActivity.ProductData != null ) {
                                                // getNo_of_fsn is parsed as an int, so a value that
                                                // is not numeric throws NumberFormatException here.
                                                if (Integer.parseInt(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()
                                                        [ProductSelectionFragment.SkuPosition].getNo_of_fsn()) > 1) {
                                                        Fragment fragment = new SaleInSubmitComboFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("s2", storeId);
                                                        bundle.putString("s3", storeName);
                                                        bundle.putString("s4", transactionId);
                                                        bundle.putString("type", "barcode");
                                                        fragment.setArguments(bundle);
                                                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Barcode", "Barcode");
                                                        return;
                                                }
                                        }

                                        // With camera permission the scan starts at once, and its
                                        // result arrives in onActivityResult. Without it, request
                                        // code 1 is sent and onRequestPermissionsResult starts the
                                        // scan once permission is granted.
                                        if (checkPermission(Manifest.permission.CAMERA, getActivity().getApplicationContext(), getActivity())) {
                                                IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                                                // forSupportFragment sends the scan result to this
                                                // fragment's onActivityResult rather than the
                                                // activity's.
                                                IntentIntegrator.forSupportFragment(StockInSoftBundleFragment.this).initiateScan();
                                        } else {
                                                requestPermission(Manifest.permission.CAMERA, 1,getActivity());
                                        }
                                }
                        });

                        // Manual entry. A SKU with more than one FSN goes to
                        // SaleInSubmitComboFragment with type "manual" or "accessories". Any other
                        // SKU goes to StoreSaleInSubmitFragment with type "device" or
                        // "accessories". The choice of type follows the selected tab.
                        view.findViewById(R.id.option_manual).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        if(MainActivity.ProductData != null)
                                        {
                                                if(Integer.parseInt(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()
                                                        [ProductSelectionFragment.SkuPosition].getNo_of_fsn() ) > 1)
                                                {
                                                        Fragment fragment = new SaleInSubmitComboFragment();
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("s2", storeId);
                                                        bundle.putString("s3", storeName);
                                                        bundle.putString("s4", transactionId);
                                                        if(product.isSelected())
                                                        bundle.putString("type", "manual");
                                                        else
                                                                bundle.putString("type", "accessories");
                                                        fragment.setArguments(bundle);
                                                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Barcode", "Barcode");
                                                        return;
                                                }
                                        }
                                        Fragment fragment = new StoreSaleInSubmitFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("s2", storeId);
                                        bundle.putString("s3", storeName);
                                        bundle.putString("s4", transactionId);
                                        if(product.isSelected())
                                                bundle.putString("type","device");
                                        else
                                        bundle.putString("type","accessories");
                                        fragment.setArguments(bundle);
                                        ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "StoreSaleInSubmitFragment", "StoreSaleInSubmitFragment");

                                }
                        });



                        // Hides header columns 3 to 5 and labels the two remaining columns
                        // Description and Quantity.
                        settingtable(4);
                        // adapter1 must exist before any response arrives, because the response
                        // handlers only refresh the list when it is non-null.
                        setting();

                        // Adds the plan rows once, together with the first inflation, so they are
                        // not duplicated when the view is reused.
                        addingkre();
                        final ImageView addKreImage = (ImageView) view.findViewById(R.id.add_image);
                        addKreImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        if (containerLay.getVisibility() == View.VISIBLE) {
                                                containerLay.setVisibility(View.GONE);
                                                addKreImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                                        R.drawable.add_item, null));
                                        } else {
                                                addKreImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                                                        R.drawable.ic_remove_circle_black, null));
                                                containerLay.setVisibility(View.VISIBLE);
                                        }

                                }
                        });

                        // The tabs are hidden in bundle mode, so these handlers only run in normal
                        // mode, where adapter1 is the bound adapter.
                        product = (MyTextView)view.findViewById(R.id.product);
                        accessories = (MyTextView)view.findViewById(R.id.accessories);

                        product.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        softBundle.setVisibility(View.VISIBLE);
                                        // dataList backs adapter1, so it is refilled in place and
                                        // then notified instead of being replaced by a new list.
                                        dataList.clear();
                                        dataList.addAll(deviceStockList);
                                        adapter1.notifyDataSetChanged();
                                        product.setSelected(true);
                                        accessories.setSelected(false);
                                }
                        });

                        accessories.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        // The accessories tab hides the bundle toggle, so bundle
                                        // mode can only be started while device rows are shown.
                                        softBundle.setVisibility(View.GONE);
                                        dataList.clear();
                                        dataList.addAll(accessStockList);
                                        adapter1.notifyDataSetChanged();
                                        product.setSelected(false);
                                        accessories.setSelected(true);
                                }
                        });

                }

                // These calls run on every onCreateView, including when the view is reused. The
                // tab goes back to product, and isCombo is read again before onResume uses it.
                product.setSelected(true);
                accessories.setSelected(false);
                comboCheck();
                bundleChecks();
                productListData();
                // Assigns Continue, which clearSelection and the row click handler depend on, and
                // attaches the softBundle and Continue listeners.
                SoftBundle();
                return view;
        }




        @Override
        public void onResume() {
                super.onResume();
                // Each resume fetches again. Combo mode loads only device rows from the combo
                // endpoint; otherwise device and accessory stock are requested together.
                if(!isCombo) {
                        dataRequest();
                        stockInAccessoriesDataRequest();
                }
                else {
                        CombodataRequest();
                }
        }

        /**
         * Rebinds the refilled rows in the current mode; in bundle mode the selection is reset
         * because positions may no longer match the new rows.
         */
        void bindRows()
        {
                if(!flagForSoftIsActive)
                {
                        // The new adapter wraps the same dataList object, so later in-place
                        // refills only need a notify.
                        adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 2);
                        listView.setAdapter(adapter1);
                        adapter1.notifyDataSetChanged();
                }
                else{
                        clearSelection();
                        adapter = new SoftStockAdapter(MainActivity.context, dataList);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                }
        }

        /**
         * Resets only the counters and the Continue button; the "check" values stored in the rows
         * are left as they are.
         */
        void clearSelection()
        {
                countChecked=0;
                firstSelected=-1;
                secondSelected =-1;
                Continue.setVisibility(View.GONE);
        }

        /**
         * Looks up the Continue and softBundle views and wires their clicks; the Continue click
         * needs at least one selection slot to be filled.
         */
        void SoftBundle()
        {
                Continue=view.findViewById(R.id.Continue);
                softBundle =view.findViewById(R.id.softBundle);
                softBundle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Flips bundle mode. Leaving it clears the selection, marks every
                                // row "no", shows the tabs again, dims the button to half alpha
                                // and rebinds a new MasterAdapter. Entering it hides the tabs so
                                // the list cannot be switched while rows are being picked.
                                flagForSoftIsActive ^=true;
                                if(!flagForSoftIsActive) {
                                        clearSelection();
                                        for (HashMap<String,String> row : dataList) {
                                                row.put("check","no");
                                        }
                                        product.setVisibility(View.VISIBLE);
                                        accessories.setVisibility(View.VISIBLE);
                                        softBundle.setAlpha(0.5f);
                                        adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 2);
                                        listView.setEmptyView(view.findViewById(R.id.emptyElement));
                                        listView.setAdapter(adapter1);
                                        adapter1.notifyDataSetChanged();
                                }
                                else {
                                        product.setVisibility(View.GONE);
                                        accessories.setVisibility(View.GONE);
                                        softBundle.setAlpha(1);
                                        adapter = new SoftStockAdapter(MainActivity.context, dataList);
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                }
                        }
                });

                Continue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Continue needs the device rows to be loaded; until
                                // deviceStockList has entries it only shows a "Wait.." toast.
                                if(deviceStockList.size() == 0){
                                        Toast.makeText(MainActivity.context,"Wait..",Toast.LENGTH_LONG).show();
                                        return;
                                }
                                 Bundle bundle = new Bundle();
                                 bundle.putSerializable("s1",pjPmodel);
                                 bundle.putString("s2", storeId);
                                 bundle.putString("s3", storeName);
                                 bundle.putString("s4", transactionId);
                                // Description, model and internal name come from the first
                                // checked row.
                                int checkedRow = firstSelected != -1 ? firstSelected : secondSelected;
                                bundle.putString("description", dataList.get(checkedRow).get("key1"));
                                 bundle.putString("model",dataList.get(checkedRow).get("key4"));
                                 bundle.putString("internal_name", dataList.get(checkedRow).get("key1"));
                                 bundle.putString("trade_type", dataList.get(checkedRow).get("key6"));
                                 bundle.putBoolean("iscombo", isCombo);
                                // The checked rows' models, whose DSNs the next screen lists. An
                                // empty slot is sent as an empty string rather than left out.
                                if(firstSelected!=-1){
                                        // Concatenating with "" turns a missing key4 into the text
                                        // "null" rather than a null extra.
                                        bundle.putString("firstFsn",""+dataList.get(firstSelected).get("key4"));
                                }
                                else
                                {
                                        bundle.putString("firstFsn","");
                                }
                                if(secondSelected!=-1){
                                        bundle.putString("secondFsn",""+dataList.get(secondSelected).get("key4"));
                                }
                                else
                                {
                                        bundle.putString("secondFsn","");
                                }

                                // Bundles are always sent on as devices, whichever tab was last
                                // active.
                                bundle.putString("option","device");
                                bundle.putString("type","device");
                                 StockInFSNBundlesoftFragment fragments = new StockInFSNBundlesoftFragment();
                                 fragments.setArguments(bundle);
                                 ((MainActivity)getActivity()).replaceFragment(fragments, true, "Stock In Fsn", "Stock In Fsn");
                        }
                });
        }

        /**
         * Copies the static combo flag into isCombo so onResume can choose the request, and shows
         * a toast if that read throws.
         */
        private void comboCheck(){
                // Check For Combo Log
                try{
                        isCombo = ProductSelectionFragment.isCombo;
                }
                catch(Exception e)
                {
                        Toast.makeText(MainActivity.context, "Something went Wrong", Toast.LENGTH_SHORT).show();
                }
        }




        /**
         * In combo mode the tab bar and the barcode button are hidden, leaving only manual entry
         * to add stock.
         */
        private void bundleChecks(){
                if(ProductSelectionFragment.isCombo){
                        layoutSelectable.setVisibility(View.GONE);
                        option_barcode.setVisibility(View.GONE);
                }
        }



        /**
         * Fetches model data for the current SKU and stores every entry whose type is not "Device"
         * in the static itemListModels. Note that sku is sent under "sub_category" and skuCategory
         * under "sku", the same pairing the stock requests use.
         */
        private void productListData(){
        JSONStringer json = null;
        try {
                    json = new JSONStringer().object()
                            .key("sub_category").value(ProductSelectionFragment.sku)
                            .key("sku").value(ProductSelectionFragment.skuCategory)
                            .endObject();
        } catch (JSONException e) {
                    e.printStackTrace();
        }

            // json is null only if building it threw a JSONException; then no request is sent.
            if(json == null)
                return;

            OKhttpConnect.doPostRequestWithoutLoader("https://stock-server.example/api/asm/get-data/model-data", json.toString(), new HTTPcallback() {
                    @Override
                    public void onResponse(String response) {
                            // The list is read from data.device. A missing key throws, and the
                            // exception is caught and printed.
                            if(response !=null && !response.isEmpty()) {
                                    try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            JSONArray dataArray = jsonObject.getJSONObject("data").getJSONArray("device");
                                            JSONArray typeArray = jsonObject.getJSONObject("data").getJSONArray("type");

                                            if (dataArray != null && !dataArray.equals("")) {
                                                    for (int i = 0; i < dataArray.length(); i++) {
                                                            JSONObject datajson = dataArray.getJSONObject(i);
                                                            // The empty statement skips "Device" entries, so
                                                            // only the other types reach the else branch.
                                                            if(datajson.getString("type").equals("Device"));
                                                            else {
                                                                    AccessoriesItemListModel accessoriesItemListModel = new AccessoriesItemListModel();
                                                                    // Device is an inner class, so it is created through
                                                                    // an AccessoriesItemListModel instance.
                                                                    AccessoriesItemListModel.Device model = accessoriesItemListModel.new Device();
                                                                    model.setDescription(datajson.getString("description"));
                                                                    model.setInternal_name(datajson.getString("internal_name"));
                                                                    model.setAsin(datajson.getString("asin"));
                                                                    model.setMrp(datajson.getString("mrp"));
                                                                    model.setUpc(datajson.getString("upc"));
                                                                    itemListModels.add(model);
                                                            }
                                                    }
                                            }
                                    } catch (Exception e) {
                                            e.printStackTrace();
                                    }
                            }
                    }

                    // Network failures are ignored, so itemListModels keeps whatever it already
                    // held.
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
            });
        }


        /**
         * Uses the fragment's requestPermissions, so the answer is delivered to this fragment's
         * onRequestPermissionsResult.
         */
        public void requestPermission(String permissionName, int permissionRequestCode, Activity activity) {
                requestPermissions(new String[]{permissionName}, permissionRequestCode);
        }



        /**
         * Returns true only when the permission is currently granted.
         */
        public boolean checkPermission(String permission,Context context,Activity activity) {
                int result = ContextCompat.checkSelfPermission(context, permission);
                if (result == PackageManager.PERMISSION_GRANTED) {
                        return true;
                } else {
                        return false;
                }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, final int[] grantResults) {
                switch (requestCode) {
                        // Code 1 is the camera request sent from the barcode button. An empty
                        // grantResults, which happens when the request is cancelled, is treated as
                        // a denial.
                        case 1:
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
                                        // Starts the same scan as the barcode button, with the
                                        // result sent back to onActivityResult.
                                        IntentIntegrator.forSupportFragment(this).initiateScan();
                                } else {
                                        // permission denied
                                        Toast.makeText(getActivity().getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                                }
                                break;
                }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Other results and cancelled scans are ignored.
                if (Activity.RESULT_OK == resultCode && IntentIntegrator.REQUEST_CODE == requestCode) {
                        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
                        // The scanned text is passed as "param1" to StoreSaleInSubmitFragment,
                        // with type "device" or "accessories" depending on the selected tab.
                        if (result != null && null != result.getContents()) {
                                Fragment fragment = new StoreSaleInSubmitFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("param1", result.getContents().toString());
                                bundle.putString("s2", storeId);
                                bundle.putString("s3", storeName);
                                bundle.putString("s4", transactionId);
                                if(product.isSelected())
                                        bundle.putString("type","device");
                                else
                                bundle.putString("type","accessories");
                                fragment.setArguments(bundle);
                                ((MainActivity) MainActivity.context).replaceFragment(fragment, true,
                                        "StoreSaleInSubmitFragment", "StoreSaleInSubmitFragment");
                        }
                        // super is called only for a successful scan result; other results stop at
                        // the check above.
                        super.onActivityResult(requestCode, resultCode, data);
                }
        }



        /**
         * Adds nothing when no plan was passed in, which leaves containerLay empty.
         */
        private void addingkre() {
                if (beat_kre_lists != null) {
                        for (PJPmodel.Data pjpModel : beat_kre_lists) {
                                addingkre(pjpModel);
                        }
                }
        }

        /**
         * Inflates one plan row with no parent and appends it to containerLay, so the rows appear
         * in the order of beat_kre_lists.
         */
        private void addingkre(PJPmodel.Data model) {
                LinearLayout layout = (LinearLayout) ((Activity) MainActivity.context).getLayoutInflater().inflate(R.layout.kre_list_item, null);

                MyTextView kreId = (MyTextView) layout.findViewById(R.id.kreId);
                MyTextView kreName = (MyTextView) layout.findViewById(R.id.krename);

                kreId.setText(model.getName());
                // Example: name "Ravi" and uniquecode "U7" show "Ravi" in the id field and "Ravi
                // U7" in the name field.
                kreName.setText(model.getName() + " " + model.getUniquecode());

                containerLay.addView(layout);
        }

        /**
         * Sets up the table header for the two columns the list shows.
         */
        void settingtable(int index)
        {

                view.findViewById(R.id.header3).setVisibility(View.GONE);
                view.findViewById(R.id.header5).setVisibility(View.GONE);
                view.findViewById(R.id.header4).setVisibility(View.GONE);
                ((MyTextView) view.findViewById(R.id.table_header)).setText("");
                ((MyTextView)view.findViewById(R.id.h1)).setText("Description");
                ((MyTextView)view.findViewById(R.id.h2)).setText("Quantity");
        }

        /**
         * On the first pass it creates adapter1 over dataList. If adapter1 already exists, it is
         * bound to the list again.
         */
        private void setting()
        {
                if (adapter1 == null) {
                        adapter1 = new MasterAdapter(MainActivity.context, dataList, 0 ,null, 2);
                        listView.setAdapter(adapter1);
                } else {
                        listView.setAdapter(adapter1);

                }
                adapter1.notifyDataSetChanged();
        }

        /**
         * Clears all three row lists and notifies adapter1 at once, so stale rows disappear while
         * the combo stock request is loading.
         */
        private void CombodataRequest() {
                dataList.clear();
                accessStockList.clear();
                deviceStockList.clear();
                if (adapter1 != null) {
                        adapter1.notifyDataSetChanged();
                }
                JSONObject json = null;
                try {
                        json = new JSONObject();
                        json.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                        json.put("retailer_code", storeId);
                        json.put("type", "device");
                        json.put("unique_tran_id", transactionId);
                        json.put("sub_category", ProductSelectionFragment.sku);
                        json.put("sku", ProductSelectionFragment.skuCategory);

                } catch (JSONException e) {
                        e.printStackTrace();
                }

                // Posts to the combo endpoint with a loader. On a response, the stock list is
                // converted by UtilityMethods.storeSellModel into deviceStockList.
                OKhttpConnect.doPosttRequestWithLoader("https://stock-server.example/api/asm/stock-data/echo-bundle-stock-form", json.toString(), new HTTPcallback() {
                        @Override
                        public void onResponse(String response) {
                                // A response that Gson parses to null shows the "No product found"
                                // snackbar instead.
                                StoreStockSellModel stockSellModel = new Gson().fromJson(response, new TypeToken<StoreStockSellModel>() {
                                }.getType());
                                if (stockSellModel != null) {
                                        deviceStockList.clear();
                                        // deviceStockList is filled in the callback, and dataList
                                        // is changed only inside runOnUiThread, where the adapter
                                        // reads it.
                                        UtilityMethods.storeSellModel(deviceStockList,stockSellModel.getData().getStock_list());
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                        if (adapter1 != null) {
                                                                dataList.clear();
                                                                dataList.addAll(deviceStockList);
                                                                // The empty view is set here so that a response with
                                                                // no rows shows emptyElement instead of a blank
                                                                // list.
                                                                listView.setEmptyView(view.findViewById(R.id.emptyElement));
                                                                // bindRows also resets any bundle selection, because
                                                                // the row positions no longer match the new rows.
                                                                bindRows();
                                                        }
                                                }
                                        });
                                } else {
                                        UtilityMethods.ShowSnackBarNotification("No product found ");
                                }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                        }
                });
        }

        /**
         * Clears the row lists, then requests device stock for this store and transaction; the
         * response replaces dataList with device rows.
         */
        private void dataRequest() {
                dataList.clear();
                accessStockList.clear();
                deviceStockList.clear();
                if (adapter1 != null) {
                        adapter1.notifyDataSetChanged();
                }
                JSONObject json = null;
                // org.json's put drops a key whose value is null, so "" keeps unique_tran_id in
                // the request body.
                if(transactionId == null)
                        transactionId="";

                try {
                        json = new JSONObject();
                        json.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                        json.put("retailer_code", storeId);
                        json.put("type", "device");
                        json.put("unique_tran_id", transactionId);
                        json.put("sub_category", ProductSelectionFragment.sku);
                        json.put("sku", ProductSelectionFragment.skuCategory);

                } catch (JSONException e) {
                        e.printStackTrace();
                }

                // Runs alongside stockInAccessoriesDataRequest against the same endpoint; each
                // response fills only its own list, whichever arrives first.
                OKhttpConnect.doPosttRequestWithLoader("https://stock-server.example/api/asm/beatplan/beat-stock-n-sell", json.toString(), new HTTPcallback() {
                        @Override
                        public void onResponse(String response) {
                                StoreStockSellModel stockSellModel = new Gson().fromJson(response, new TypeToken<StoreStockSellModel>() {
                                }.getType());
                                if (stockSellModel != null) {
                                        deviceStockList.clear();
                                        UtilityMethods.storeSellModel(deviceStockList,stockSellModel.getData().getStock_list());
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                        // Device rows replace whatever dataList holds, after
                                                        // which bindRows picks the adapter that matches the
                                                        // current mode.
                                                        if (adapter1 != null) {
                                                                dataList.clear();
                                                                dataList.addAll(deviceStockList);

                                                                bindRows();


                                                        }
                                                }
                                        });
                                } else {
                                        UtilityMethods.ShowSnackBarNotification("No product found ");
                                }
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                        }
                });
        }



        /**
         * Requests accessory stock for the same store and transaction. It clears only
         * accessStockList, so the device rows already on screen stay until this response arrives.
         */
        private void stockInAccessoriesDataRequest() {
                accessStockList.clear();

                if(transactionId == null) {
                        transactionId = "";
                }

                JSONObject json = null;

                try {
                        json = new JSONObject();
                        json.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
                        json.put("retailer_code", storeId);
                        json.put("type","accessories");
                        json.put("unique_tran_id", transactionId);
                        json.put("sub_category", ProductSelectionFragment.sku);
                        json.put("sku", ProductSelectionFragment.skuCategory);
                } catch (JSONException e) {
                        e.printStackTrace();
                }

                // A null parse result is silently ignored here, with no snackbar.
                OKhttpConnect.doPosttRequestWithLoader("https://stock-server.example/api/asm/beatplan/beat-stock-n-sell", json.toString(), new HTTPcallback() {
                        @Override
                        public void onResponse(String response) {
                                StoreStockSellModel stockSellModel = new Gson().fromJson(response, new TypeToken<StoreStockSellModel>() {
                                }.getType());
                                if (stockSellModel != null) {
                                        accessStockList.clear();
                                        UtilityMethods.storeSellModel(accessStockList,stockSellModel.getData().getStock_list());
                                        ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {

                                                        // Shows the accessory rows only while their tab
                                                        // is selected.
                                                        if (adapter1 != null && accessories.isSelected()) {
                                                                dataList.clear();
                                                                dataList.addAll(accessStockList);
                                                                // Notifies adapter1 without rebinding, because
                                                                // accessory rows are only shown in normal mode with
                                                                // adapter1 bound.
                                                                adapter1.notifyDataSetChanged();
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



}
