/*
 * Lists date-wise sales for one store, ARE/ARS or DAM, chosen by the kreStoreKey argument
 * ("store", "kre" or anything else) and matched by the id in argument s1. The rows come from the
 * sales history held statically in SalesHistoryFragment; mixMethod picks the entry whose
 * uniquecode equals the id and has UtilityMethods turn its date-wise records into the maps in
 * dataList. MasterAdapter shows those maps, and tapping a row opens SalesModelWiseFragment for
 * that row's key1 value. settingtable must run before mixMethod so the header layout is set when
 * the list appears.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.SalesHistoryModel;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class SalesDateWiseFragment extends Fragment {

    private View rootView;
    private MyTextView s_id,s_name;
    private ListView listView;
    private String list,uniquecode;
    String Id,store_name, sku, kreStoreKey;
    private MasterAdapter adapter1;
    LinearLayout stock_option;


    public boolean flag = false;
    /**
     * Filled only by mixMethod; the click listener reads a row's "key1" from it by list position,
     * so its order must match the adapter's.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();

    public SalesDateWiseFragment() {
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and dataList are built only once; if the view is created again, the same rows
        // are returned without being appended a second time.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_sales_datewise, container, false);
            s_id=(MyTextView)rootView.findViewById(R.id.s_id);
            s_name=(MyTextView)rootView.findViewById(R.id.s_name);



            Bundle bundle = getArguments();
            if (bundle != null) {
                Id = bundle.getString("s1");
                sku = bundle.getString("sku");
                kreStoreKey = bundle.getString("kreStoreKey");
            }

            MyTextView heading = rootView.findViewById(R.id.heading);
            // kreStoreKey must not be null here. "store" gives "Store ID 42", "kre" gives "ARE/ARS
            // ID 42", and any other value gives "DAM ID 42".
            if(kreStoreKey.equals("store")) {
                heading.setText("Store ID " + Id);
            } else if(kreStoreKey.equals("kre")) {
                heading.setText("ARE/ARS ID " + Id);
            } else {
                heading.setText("DAM ID " + Id);
            }
            // Any exception from the product index or the image load is caught, so a failure only
            // leaves the image empty.
            try{
                ImageView product_img=rootView.findViewById(R.id.product_img);
                Picasso.get().load(MainActivity.ProductData[SalesHistoryFragment.productPosition].getCategory_image())
                        .into(product_img, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });}catch (Exception e){

            }
            listView =  rootView.findViewById(R.id.listview);
            listView
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View view, int pos, long id) {
                            // The next screen gets this screen's id as s2 and the tapped row's
                            // key1 as s1, along with the same sku and kreStoreKey.
                            Fragment fragment = new SalesModelWiseFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("s2", Id);
                            bundle.putString("s1", dataList.get(pos).get("key1"));
                            bundle.putString("sku", sku);
                            bundle.putString("kreStoreKey", kreStoreKey);
                            fragment.setArguments(bundle);

                            ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Sales Datewise","Sales Datewise");
                        }
                    });

             settingtable(2);
             mixMethod();

        }
        return rootView;
    }

    /**
     * Uses the same three-way split as the heading. For every entry whose uniquecode equals Id, it
     * appends rows to dataList, or shows "No Data found" when that entry has no date-wise records.
     * If no entry matches, nothing is added and the empty view is shown. The ARE/ARS and DAM
     * branches both build their rows with DateWise_Sales_History_ARE.
     */
    private void mixMethod() {
        if(kreStoreKey.equals("store")) {
            SalesHistoryModel.Data.Retailer_data[] productsData = SalesHistoryFragment.salesHistory.getData().getRetailer_data();
            for (SalesHistoryModel.Data.Retailer_data retailer_data : productsData) {

                if(retailer_data.getUniquecode().equals(Id)){
                    if(retailer_data.getDate_wise().length>0) {
                        UtilityMethods.DateWise_Sales_History(dataList,retailer_data.getDate_wise())
                        ;
                    }
                    else
                        UtilityMethods.ShowSnackBarNotification("No Data found");
                }
            }
        } else if(kreStoreKey.equals("kre")) {
            SalesHistoryModel.Data.Are_data[] are_data = SalesHistoryFragment.salesHistory.getData().getAre_data();
            for (SalesHistoryModel.Data.Are_data are_data1: are_data) {

                if(are_data1.getUniquecode().equals(Id)){
                    if(are_data1.getDate_wise().length>0) {
                        UtilityMethods
                                .DateWise_Sales_History_ARE(dataList,are_data1.getDate_wise());
                    }
                    else
                        UtilityMethods.ShowSnackBarNotification("No Data found");
                }
            }
        }
        else {
            SalesHistoryModel.Dam_data[] dam_data = SalesHistoryFragment.salesHistory.getData().getDam_data();
            for (SalesHistoryModel.Dam_data are_data1: dam_data) {

                if(are_data1.getUniquecode().equals(Id)){
                    if(are_data1.getDate_wise().length>0) {
                        UtilityMethods
                                .DateWise_Sales_History_ARE(dataList,are_data1.getDate_wise());
                    }
                    else
                        UtilityMethods.ShowSnackBarNotification("No Data found");
                }
            }
        }

        adapter1 = new MasterAdapter(MainActivity.context, dataList, R.layout.product_mix_tile, null, 2);
        // emptyElement is shown in place of the list whenever dataList has no rows.
        listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
        listView.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();

    }

    /**
     * Level 2 hides headers 3 to 5, level 3 hides headers 4 and 5, level 4 hides header 5, and any
     * other level hides none. Every level hides table_header and master_cardview and labels the
     * first column "Date".
     */
    void settingtable(int level){
        if(level==2)
        {
            rootView.findViewById(R.id.header3).setVisibility(View.GONE);
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }

        if(level==3){
            rootView.findViewById(R.id.header4).setVisibility(View.GONE);
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if(level==4)
        {
            rootView.findViewById(R.id.header5).setVisibility(View.GONE);
        }

        MyTextView select=rootView.findViewById(R.id.table_header);
        select.setVisibility(View.GONE);


        rootView.findViewById(R.id.master_cardview).setVisibility(View.GONE);
        TextView m1,m2;
        m1=rootView.findViewById(R.id.h1);
        m2=rootView.findViewById(R.id.h2);

        m1.setText("Date");
    }


}
