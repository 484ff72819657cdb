/*
 * Shows a product list that can be filtered to devices or accessories. A horizontal strip of
 * product groups sits above it, and both a spinner and a pop-up dialog switch the type. The view
 * is built once in onCreateView: the group strip with the default load through AddAllData, then
 * the spinner, then the dialog. Two shared lists drive every screen: tempproductListModel keeps
 * the last unfiltered load, and productListModel holds what the ListView shows. productListModel
 * is refilled from tempproductListModel by keeping items whose type is "device" or "acc". A strip
 * tap or the callback method reloads both lists through UtilityMethods.ConverterProductModel.
 */
package triad.amazon.adoreASM.newfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapter.ProdutListHorizontalAdapter;
import triad.amazon.adoreASM.adapters.ProductMasterAdapter;
import triad.amazon.adoreASM.adapters.ProductsListSelectionAdapter;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.callback;
import triad.amazon.adoreASM.model.Header;
import triad.amazon.adoreASM.models.ProductListModel;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.utility.RecyclerItemClickListener;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class ProductListFragment extends Fragment implements AdapterView.OnItemSelectedListener, callback {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * These are static, so the last chosen sku id, product and sku positions and the combo flag
     * are shared by every instance and can be read from other classes without a reference to this
     * fragment.
     */
    public static String sku;
    public static boolean isCombo = false;
    public static int ProductPosition, SkuPosition;
    ProductMasterAdapter adapter;
    Spinner mProductSpinner;
    ArrayAdapter ProductmastreAdapter;
    private String mParam1;
    private String mParam2;
    private RecyclerView mRecyclerView;
    private RecyclerView mrecyclerView;
    private ProductListModel mProductModel;
    private ListView mProductListView;
    private AddFragmentCallBack mListener;
    private Spinner mProductCategorySpinner;
    private Context mCtx;
    private View rootView;
    /**
     * Holds the spinner entries. bindView fills it, and bindView only runs when rootView is first
     * built, so the three labels are added once per instance.
     */
    private ArrayList<String> itemList = new ArrayList<>();
    ArrayAdapter<String> adapterList;
    /**
     * Holds what the ListView shows. It is cleared and refilled in place and handed to each new
     * ProductMasterAdapter, so it must never be replaced by another list object.
     */
    private ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<>();
    /**
     * Keeps the last unfiltered load, so switching between Device and Accessory filters from here
     * without loading again.
     */
    private ArrayList<ProductTypeListModel.Device> tempproductListModel = new ArrayList<>();
    private TextView Menu;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout layout_recyclerView, mainlay;
    /**
     * While this is false, picking a category in the dialog makes master_cardview visible.
     */
    boolean isAnimated = false;
    int layout_recyclerView_initial_Height;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProductListFragment.
     */
    public static ProductListFragment newInstance(String param1, String param2) {
        ProductListFragment fragment = new ProductListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // onCreate reads these arguments back into mParam1 and mParam2.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mCtx = getActivity();

        // The view is inflated and wired only on the first call. Later calls, such as a return
        // from the back stack, reuse rootView with its lists and listeners as they were.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
            layout_recyclerView = rootView.findViewById(R.id.layout_recyclerView);
            mainlay = rootView.findViewById(R.id.mainlay);
            Menu = rootView.findViewById(R.id.Menu);
            mProductListView = (ListView) rootView.findViewById(R.id.product_listview);

            setUpRecyclerView();

            productListModel.clear();
            // Loads with both arguments 0 and drops the first entry of the result. Every reload
            // here repeats this load-then-remove(0) step, so the result must hold at least one
            // entry or remove(0) throws IndexOutOfBoundsException.
            productListModel.addAll(UtilityMethods.ConverterProductModel(0, 0));
            productListModel.remove(0);
            // This adapter is replaced later, once by AddAllData (reached through horizontalList)
            // and again by bindView, all on the same productListModel.
            adapter = new ProductMasterAdapter(getActivity(), productListModel);
            mProductListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Order matters here: horizontalList reaches AddAllData, which calls
            // notifyDataSetChanged on adapter, so adapter must already be set.
            horizontalList();
            bindView();
            // The Device/Accessory dialog pops up at once whenever the view is first built.
            SubCategoryDailog();
            mProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Index i maps straight into productListModel because every adapter set on
                    // this ListView is built on that same list.
                    ProductDescriptionFragment fragment = new ProductDescriptionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("category", productListModel.get(i).getCategory());
                    bundle.putString("model", productListModel.get(i).getInternal_name());
                    bundle.putString("desc", productListModel.get(i).getItem_description());
                    fragment.setArguments(bundle);
                    // mListener comes from onAttach and is cleared in onDetach.
                    mListener.replaceFragment(fragment, true, "Product Description", "Product Description");
                }
            });

        }
        return rootView;
    }

    private void setUpRecyclerView() {
        // horizontalList looks up the same view id and later sets its own layout manager and
        // adapter on this RecyclerView, replacing the ones set here.
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.mrecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(MyLayoutManager);

        // Passes this fragment, which implements callback, to the selection adapter.
        ProductsListSelectionAdapter adapter = new ProductsListSelectionAdapter(this);
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    void SubCategoryDailog() {
        // Built with the static MainActivity.context rather than this fragment's context, so
        // MainActivity must have set that field before this runs.
        final AppCompatDialog dialog = new AppCompatDialog(MainActivity.context, R.style.NewDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        View mView = getLayoutInflater().inflate(R.layout.dialog_product_category, null);
        ListView categoryList = mView.findViewById(R.id.list);
        ArrayList<String> list = new ArrayList<>();
        list.add("Device");
        list.add("Accessory");
        categoryList.setAdapter(new ArrayAdapter(MainActivity.context, android.R.layout.simple_list_item_1, list));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String category = adapterView.getItemAtPosition(i).toString();
                // With nothing loaded, every choice only shows "No item found" and the list stays
                // as it was.
                if (tempproductListModel.size() > 0) {
                    if (!isAnimated) {
                        rootView.findViewById(R.id.master_cardview).setVisibility(View.VISIBLE);
                    }
                    if (category.equals("Device")) {
                        productListModel.clear();
                        // Keeps only items whose type is exactly "device" and skips null types.
                        // For example, types [device, acc, null, device] leave two items.
                        for (int j = 0; j < tempproductListModel.size(); j++) {
                            if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("device"))
                                productListModel.add(tempproductListModel.get(j));
                        }
                        // Sets a fresh adapter on the refilled list instead of only notifying the
                        // old one.
                        adapter = new ProductMasterAdapter(getActivity(), productListModel);
                        mProductListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        if (productListModel.size() == 0)
                            Toast.makeText(MainActivity.context, "No item found", Toast.LENGTH_LONG).show();

                    } else if (category.equals("Accessory")) {
                        productListModel.clear();
                        for (int j = 0; j < tempproductListModel.size(); j++) {
                            if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("acc"))
                                productListModel.add(tempproductListModel.get(j));
                        }
                        adapter = new ProductMasterAdapter(getActivity(), productListModel);
                        mProductListView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        if (productListModel.size() == 0)
                            Toast.makeText(MainActivity.context, "No item found", Toast.LENGTH_LONG).show();

                    } else {
                        Toast.makeText(MainActivity.context, "No item found", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(MainActivity.context, "No item found", Toast.LENGTH_LONG).show();
                }
                // The dialog closes after every pick, whatever the result.
                dialog.dismiss();
            }
        });
        dialog.setContentView(mView);
        dialog.show();
    }

    public Header getHeader(String text) {
        Header h = new Header();
        h.setHeader(text);
        return h;
    }

    private void horizontalList() {
        Header h = getHeader("All");
        ArrayList ProductListForAdapter = new ArrayList<>();
        ProductListForAdapter.addAll(MainActivity.ProductListForAdapter);
        ProductListForAdapter.remove(0);

        // The strip adapter gets an "All" header and MainActivity.productList.
        ProdutListHorizontalAdapter adapter = new ProdutListHorizontalAdapter(h, MainActivity.productList);
        final LinearLayoutManager mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mrecyclerView = rootView.findViewById(R.id.mrecyclerView);
        // Taps are caught by a touch listener on the RecyclerView. The tapped position becomes the
        // second argument to ConverterProductModel, with 0 as the first.
        mrecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(MainActivity.context, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        productListModel.clear();
                        tempproductListModel.clear();
                        productListModel.addAll(UtilityMethods.ConverterProductModel(0, position));
                        productListModel.remove(0);
                        tempproductListModel.addAll(productListModel);
                        // Detaches the list before notifying the old adapter. If anything loaded,
                        // a new adapter showing only devices is attached, so a newly picked group
                        // always opens on devices.
                        mProductListView.setAdapter(null);
                        ProductListFragment.this.adapter.notifyDataSetChanged();

                        if (tempproductListModel.size() > 0) {
                            productListModel.clear();
                            for (int j = 0; j < tempproductListModel.size(); j++) {
                                if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("device"))
                                    productListModel.add(tempproductListModel.get(j));
                            }
                            ProductListFragment.this.adapter = new ProductMasterAdapter(getActivity(), productListModel);
                            mProductListView.setAdapter(ProductListFragment.this.adapter);
                            ProductListFragment.this.adapter.notifyDataSetChanged();

                        } else {
                            Toast.makeText(MainActivity.context, "No item found", Toast.LENGTH_LONG).show();
                        }
                    }
                }));
        mrecyclerView.setLayoutManager(mManager);
        mrecyclerView.setAdapter(adapter);
        // Loads the default set once the strip is wired.
        AddAllData();
    }

    /**
     * Does the same reload as a strip tap at position 0: load with (0, 0), drop the first entry,
     * copy it to tempproductListModel, then show only devices. If nothing is left after remove(0),
     * the ListView stays detached with no adapter.
     */
    private void AddAllData() {
        productListModel.clear();
        tempproductListModel.clear();
        productListModel.addAll(UtilityMethods.ConverterProductModel(0, 0));
        productListModel.remove(0);
        tempproductListModel.addAll(productListModel);
        mProductListView.setAdapter(null);
        adapter.notifyDataSetChanged();

        if (tempproductListModel.size() > 0) {
            productListModel.clear();
            for (int j = 0; j < tempproductListModel.size(); j++) {
                if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("device"))
                    productListModel.add(tempproductListModel.get(j));
            }
            adapter = new ProductMasterAdapter(getActivity(), productListModel);
            mProductListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void bindView() {
        mProductCategorySpinner = (Spinner) rootView.findViewById(R.id.product_category_spinner);

        // Index 0 is a prompt. onItemSelected leaves the list alone for it because it matches
        // neither label, including the selection the spinner reports when first laid out.
        itemList.add("Select Product Type");
        itemList.add("Device");
        itemList.add("Accessory");


        adapterList = new ArrayAdapter<String>(MainActivity.context, android.R.layout.simple_spinner_dropdown_item, itemList);

        mProductCategorySpinner.setAdapter(adapterList);
        mProductCategorySpinner.setOnItemSelectedListener(this);

        // Rebinds to productListModel, which AddAllData has already filtered to devices.
        adapter = new ProductMasterAdapter(getActivity(), productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws when the host does not implement AddFragmentCallBack, so mListener is set for as
        // long as the fragment is attached.
        if (context instanceof AddFragmentCallBack) {
            mListener = (AddFragmentCallBack) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement AddFragmentCallBack");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment keeps no reference to the activity.
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int i, long lng) {
        String item = adapter.getItemAtPosition(i).toString();
        // Filters tempproductListModel the same way the dialog does. With nothing loaded, no
        // message is shown and the list is left unchanged.
        if (tempproductListModel.size() > 0) {

            if (item.equals("Device")) {
                productListModel.clear();
                for (int j = 0; j < tempproductListModel.size(); j++) {
                    if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("device"))
                        productListModel.add(tempproductListModel.get(j));
                }
                this.adapter = new ProductMasterAdapter(getActivity(), productListModel);
                mProductListView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
            }
            if (item.equals("Accessory")) {
                productListModel.clear();
                for (int j = 0; j < tempproductListModel.size(); j++) {
                    if (tempproductListModel.get(j).getType() != null && tempproductListModel.get(j).getType().equals("acc"))
                        productListModel.add(tempproductListModel.get(j));
                }
                this.adapter = new ProductMasterAdapter(getActivity(), productListModel);
                mProductListView.setAdapter(this.adapter);
                this.adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapter) {

    }

    /*
        Receives the selected sku position, product position and sku id, then reloads the product list
     */
    @Override
    public void CallBack(String skuNumber, int sku_position, String sku_id) {
        sku = sku_id;
        ProductPosition = sku_position;
        // skuNumber must be a decimal integer string, or parseInt throws NumberFormatException.
        SkuPosition = Integer.parseInt(skuNumber);
        isCombo = false;
        // isCombo becomes true when no_of_fsn for the product is above 1, so "2" gives true and
        // "1" leaves it false. The entry is indexed by ProductSelectionFragment's static
        // ProductPosition and SkuPosition, and no_of_fsn must parse as an int.
        if (Integer.parseInt(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition].getNo_of_fsn()) > 1)
            isCombo = true;
        productListModel.clear();
        // Reloads with (SkuPosition, ProductPosition). Unlike a strip tap, this shows all types
        // unfiltered, while tempproductListModel keeps a copy for later Device or Accessory
        // filtering.
        productListModel.addAll(UtilityMethods.ConverterProductModel(SkuPosition, ProductPosition));
        productListModel.remove(0);
        tempproductListModel.clear();
        tempproductListModel.addAll(productListModel);
        adapter = new ProductMasterAdapter(getActivity(), productListModel);
        mProductListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
