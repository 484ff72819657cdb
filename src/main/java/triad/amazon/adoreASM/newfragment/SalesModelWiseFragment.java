/*
 * Shows one entity's sales for a single date, broken down by model, using the response cached in
 * `SalesHistoryFragment.salesHistory` rather than a new request. The arguments "s1" (a date
 * string), "s2" (an ID) and "kreStoreKey" choose which response array to search: retailer, ARE or
 * DAM. Every date entry whose entity matches the ID and whose formatted date equals "s1" adds its
 * model rows to `dataList`, which a `MasterAdapter` then shows. The image comes from
 * `SalesHistoryFragment.productPosition`, so that screen must have loaded data and chosen a
 * product first.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

public class SalesModelWiseFragment extends Fragment {


    private View rootView;
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    private MasterAdapter adapter1;
    private ListView listView;
    private MyTextView s_id, s_name;
    String date, Id;
    String store_name, sku, kreStoreKey;
    public boolean flag = false;
    private String list;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             Bundle savedInstanceState) {
        // The view and its rows are built once; coming back to this fragment reuses them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sales_datewise, container,
                    false);
            s_id = rootView.findViewById(R.id.s_id);
            s_name = rootView.findViewById(R.id.s_name);

            // "kreStoreKey" has to be present, since the heading, the row search and the header
            // setup all call `equals` on it.
            Bundle bundle = this.getArguments();
            if (bundle != null) {
                date = bundle.getString("s1");
                Id = bundle.getString("s2");
                sku = bundle.getString("sku");
                kreStoreKey = bundle.getString("kreStoreKey");
            }
            MyTextView headingTV = rootView.findViewById(R.id.heading);
            if (kreStoreKey.equals("store")) {
                headingTV.setText("Store ID " + Id);
            } else if (kreStoreKey.equals("kre")) {
                headingTV.setText("ARE/ARS ID " + Id);
            } else {
                headingTV.setText("DAM ID " + Id);
            }

            ImageView productImage = rootView.findViewById(R.id.product_img);
            // Uses the product chosen on the sales-history screen, so the same category image is
            // shown; an empty URL skips the load.
            if (!MainActivity.ProductData[SalesHistoryFragment.productPosition].getCategory_image().equals("")) {
                Picasso.get().load(MainActivity.ProductData[SalesHistoryFragment.productPosition].getCategory_image())
                        .into(productImage, new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
            }

            listView = rootView.findViewById(R.id.listview);
            // 2 leaves two header columns, filled below with "Model" and "Count".
            settingtable(2);
            mixMethod();

        }
        return rootView;
    }

    private void mixMethod() {
        // For the store key, each retailer whose `uniquecode` equals `Id` is checked. Each of its
        // date entries whose date, formatted by `parseDateTimeTodMMMyyyy2`, equals the passed date
        // appends model rows. Several matches all append, and no match leaves the list empty so
        // the empty view shows.
        if (kreStoreKey.equals("store")) {
            for (SalesHistoryModel.Data.Retailer_data str : SalesHistoryFragment.salesHistory.getData()
                    .getRetailer_data()) {
                if (str.getUniquecode().equals(Id)) {
                    if (str.getDate_wise().length > 0) {
                        for (SalesHistoryModel.Data.Retailer_data.Date_wise date_wise : str.getDate_wise()) {
                            if(date.equals(UtilityMethods.parseDateTimeTodMMMyyyy2(date_wise.getDate()))){
                                UtilityMethods.ModelWise_Sales_History(dataList, date_wise.getModel_data());
                            }
                        }

                    }
                }
            }
        } else if (kreStoreKey.equals("kre")) {
            // ARE entries are searched the same way but converted with the ARE helper, as their
            // date entries use a different model type.
            for (SalesHistoryModel.Data.Are_data str : SalesHistoryFragment.salesHistory.getData().getAre_data()) {
                if (str.getUniquecode().equals(Id)) {
                    if (str.getDate_wise().length > 0) {
                        for (SalesHistoryModel.Date_wise date_wise : str.getDate_wise()) {
                            if(date.equals(UtilityMethods.parseDateTimeTodMMMyyyy2(date_wise.getDate()))){
                                UtilityMethods.ModelWise_Sales_History_ARE(dataList, date_wise.getModel_data());
                            }
                        }

                    }
                }
            }
        } else {
            // Any key other than "store" or "kre" searches the DAM data, reusing the ARE
            // conversion helper.
            for (SalesHistoryModel.Dam_data str : SalesHistoryFragment.salesHistory.getData().getDam_data()) {
                if (str.getUniquecode().equals(Id)) {
                    if (str.getDate_wise().length > 0) {
                        for (SalesHistoryModel.Date_wise date_wise : str.getDate_wise()) {
                            if(date.equals(UtilityMethods.parseDateTimeTodMMMyyyy2(date_wise.getDate()))){
                                UtilityMethods.ModelWise_Sales_History_ARE(dataList, date_wise.getModel_data());
                            }
                        }

                    }
                }
            }
        }
        // Built after the search, so the adapter starts with the complete row list in the
        // `product_mix_tile` layout.
        adapter1 = new MasterAdapter(MainActivity.context, dataList, R.layout.product_mix_tile, null, 2);
        listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
        listView.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();
    }

    // Initialization Header Of Table View
    void settingtable(int size) {
        // `size` sets how many header columns stay visible: 2 hides headers 3 to 5, 3 hides 4 and
        // 5, 4 hides 5, and any other value hides none.
        if (size == 2) {
            View header3 = rootView.findViewById(R.id.header3);
            header3.setVisibility(View.GONE);

            View header4 = rootView.findViewById(R.id.header4);
            header4.setVisibility(View.GONE);

            View header5 = rootView.findViewById(R.id.header5);
            header5.setVisibility(View.GONE);
        }

        if (size == 3) {
            View header4 = rootView.findViewById(R.id.header4);
            header4.setVisibility(View.GONE);

            View header5 = rootView.findViewById(R.id.header5);
            header5.setVisibility(View.GONE);
        }

        if (size == 4) {
            View header5 = rootView.findViewById(R.id.header5);
            header5.setVisibility(View.GONE);
        }

        // The table title and the master card are hidden whatever the size.
        TextView tt = (TextView) rootView.findViewById(R.id.table_header);
        tt.setVisibility(View.GONE);

        CardView cardview = (CardView) rootView.findViewById(R.id.master_cardview);
        cardview.setVisibility(View.GONE);

        TextView h1tv = (TextView) rootView.findViewById(R.id.h1);
        TextView h2tv = (TextView) rootView.findViewById(R.id.h2);

        // Both branches give the same two headings, so every key shows "Model" and "Count".
        if (kreStoreKey.equals("store")) {
            h1tv.setText("Model");
            h2tv.setText("Count");
        } else {
            h1tv.setText("Model");
            h2tv.setText("Count");
        }
    }

}
