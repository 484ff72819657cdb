/*
 * Shows product types in a two-column grid and routes a pick either to a stock screen or to a
 * device list. ProductsSelectionAdapter reports a pick through CallBack, which stores it in static
 * fields read from MainActivity.ProductData. The static asinCallbck later reads those same fields
 * and the static dialog, so it depends on ShowProductList having run before it in the same
 * process.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.AsinListAdpter;
import triad.amazon.adoreASM.adapters.ProductsSelectionAdapter;
import triad.amazon.adoreASM.interfaces.callback;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.newfragment.ActivityStockFragment;
import triad.amazon.adoreASM.newfragment.StockFragment;
import triad.amazon.adoreASM.newfragment.StockInSoftBundleFragment;
import triad.amazon.adoreASM.newfragment.StoreStockSellFragment;

/**
 * Grid of product types. Its "fragmentName" argument names the screen the pick goes on to:
 * "BeatStock" the store's stock screen (with s1..s4), "activity" the activity's stock (with
 * activity_code and status), "Stock" the stock overview. Without one, picking opens a dialog of
 * the product's devices, and the choice is written straight into AddLeadFragment.
 */
public class ProductSelectionFragment extends Fragment implements callback {
    private RecyclerView.Adapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private View rootView;
    private PJPmodel pjPmodel;
    public ArrayList<HashMap<String, String>> hashMapArrayList = new ArrayList<HashMap<String, String>>();
    public static String sku;
    private String transactionId;
    private String storeName;
    private String storeId;
    /**
     * Indexes into MainActivity.ProductData and into that entry's product array; CallBack sets
     * both together.
     */
    public static int ProductPosition, SkuPosition;
    public static String skuCategory;
    public static boolean isCombo;
    /**
     * Static so that the static asinCallbck can dismiss a dialog it did not create.
     */
    static Dialog dialog;
    public static String asin="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Built once per instance; coming back to this fragment reuses the grid and its adapter.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_product_selection, container, false);
            setUpRecyclerView();
        }
        return rootView;
    }

    private void setUpRecyclerView()
    {
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new GridLayoutManager(MainActivity.context,2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter gets this fragment as its callback, so a tapped cell comes back through
        // CallBack.
        mAdapter = new ProductsSelectionAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void CallBack(String position, int productposition, String sku) {
        // Assigns the static field through this, so the value is shared with every instance and
        // with asinCallbck.
        this.sku = sku;
        ProductPosition = productposition;
        // position arrives as text and must hold a decimal index, or parseInt throws before the
        // category and combo flag are stored.
        SkuPosition = Integer.parseInt(position);
        skuCategory = MainActivity.ProductData[ProductPosition].getCategory();
        // If getNo_of_fsn reads "2", isCombo is true; "1" gives false, and a non-numeric value
        // throws.
        isCombo = Integer.parseInt(MainActivity.ProductData[ProductPosition].getProduct()[SkuPosition].getNo_of_fsn()) > 1;
        String fragmentName = getArguments() == null ? null : getArguments().getString("fragmentName");
        if (fragmentName == null) {
            ShowProductList(ProductPosition, SkuPosition);
            return;
        }
        Fragment next;
        // A copy, so the "fragment" key added below goes to the next screen without changing this
        // fragment's own arguments.
        Bundle bundle = new Bundle(getArguments());
        if (fragmentName.equals("activity")) {
            next = new ActivityStockFragment();
        } else if (fragmentName.equals("BeatStock")) {
            // the store's stock screen, chosen as StockFragment chooses it
            next = sku.equals("Echo") ? new StockInSoftBundleFragment() : new StoreStockSellFragment();
            // The key tells the next screen which branch was taken: "echo" for sku "Echo", and
            // "others" for any other sku.
            bundle.putString("fragment", sku.equals("Echo") ? "echo" : "others");
        } else {
            // Reached for "Stock" and for any other name not matched above.
            next = new StockFragment();
        }
        next.setArguments(bundle);
        ((MainActivity) MainActivity.context).replaceFragment(next, true, "Stock", "Stock");
    }

    private void ShowProductList(int ProductPosition,int SkuPosition){
       // The dialog is kept in the static field so that asinCallbck can close it after a device is
       // chosen.
       dialog = new AppCompatDialog(MainActivity.context,android.R.style.Theme_Light);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = ((MainActivity) MainActivity.context).getLayoutInflater().inflate(R.layout.fragment_asin_list, null);
        RecyclerView asinsRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        asinsRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.context));

        // The devices of the picked product; asinCallbck's pos indexes into this same array in
        // this order.
        ProductTypeListModel.Device device[] = MainActivity.ProductData[ProductPosition].getProduct()[SkuPosition].getDevice();
        AsinListAdpter asinListAdpter = new AsinListAdpter(device);

        asinsRecyclerView.setAdapter(asinListAdpter);
        dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        dialog.setContentView(view);
        dialog.show();

    }

    /**
     * pos indexes the device array the dialog listed, so the MRP copied matches the chosen row.
     * The sku parameter here is the device's value and goes to asin, while the product's name
     * stays in the static sku.
     */
    public static void asinCallbck(String sku, final int pos){
       try {
           asin = sku;
           ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
               @Override
               public void run() {
                   dialog.dismiss();
                   // For product "Echo", category "Speaker" and asin "A1", the text reads "Echo,
                   // Speaker, A1".
                   AddLeadFragment.product.setText(ProductSelectionFragment.sku + ", " + skuCategory +", "+ asin);
                   // The MRP comes from the same device the user tapped; after it, the back stack
                   // is popped, leaving this grid.
                   AddLeadFragment.mrp_value = MainActivity.ProductData[ProductPosition].getProduct()[SkuPosition].getDevice()[pos].getMrp();
                   ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
               }
           });
       }catch(Exception e){

       }

    }
}
