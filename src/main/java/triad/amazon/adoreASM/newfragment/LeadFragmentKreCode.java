/*
 * Shows the lead breakdown for one ARE picked in LeadFragment, using the ARE code, name, sku and
 * subcategory passed in the arguments. These values are posted to the server, and the response
 * fills a four-column table through MasterAdapter plus the ARE and store text fields.
 * Pull-to-refresh repeats the request, and it is enabled only while the list's first row is fully
 * visible. Tapping a row opens LeadKreCodeDateFragment with the ARE code and that row's "key1".
 * The category image comes from LeadFragment's static productPosition.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.LeadareCodeModel;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LeadFragmentKreCode extends Fragment {

    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    PJPmodel pjPmodel = new PJPmodel();
    String subCategoryName = "";
    String sku;
    private View mRootView;
    /**
     * Shared by reference with adapter1, so it is only cleared and refilled, never replaced.
     */
    public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    public ArrayList<HashMap<String, String>> aredataList = new ArrayList<>();
    ListView listView;
    TextView tv_are_id, tv_store_id, tv_are_name, tv_store_name;
    /**
     * Taken from the "s2" and "s3" arguments. are_code also goes into the request body and into
     * the next screen's arguments.
     */
    String are_code, are_name;

    private MasterAdapter adapter1;

    public LeadFragmentKreCode() {

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout, listeners and first request are set up only on the first call; later calls
        // return the cached tree.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_lead_fragment_kre_code, container, false);
            tv_are_id = view.findViewById(R.id.kre_id);
            tv_are_name = (TextView) view.findViewById(R.id.kre_name);
            tv_store_id = (TextView) view.findViewById(R.id.store_id);
            tv_store_name = (TextView) view.findViewById(R.id.store_name);



            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.leadswipekre);
            swipeRefreshLayout.setColorSchemeResources(R.color.gray,
                    R.color.black);

            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Waits 2500 ms, rebinds the adapter and sends the request, then stops the
                    // refresh animation right after allDetailRequest returns, not when the
                    // response arrives.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stockInHandMethod();
                            allDetailRequest();
                            swipeRefreshLayout.setRefreshing(false);

                        }
                    }, 2500l);
                }
            });


            Bundle args = getArguments();
            if (args != null) {
                // These keys match the ones LeadFragment puts into the arguments when it opens
                // this screen.
                are_code = args.getString("s2");
                are_name = args.getString("s3");
                sku = args.getString("sku");
                subCategoryName = args.getString("subcategory");
                tv_are_id.setText(are_code);
                tv_are_name.setText(are_name);
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.product_img);
            String fragmentname = args.getString("fragmentname");
            // When opened from LeadFragment, the image comes from the category at
            // LeadFragment.productPosition, the last product picked there.
            if (fragmentname.equals("lead")) {
                if (!MainActivity.ProductData[LeadFragment.productPosition].getCategory_image().equals("")) {
                    Picasso.get().load(MainActivity.ProductData[LeadFragment.productPosition].getCategory_image()).into(imageView, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }

            listView = (ListView) view.findViewById(R.id.listview);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int i1, int i2) {
                    // pull-to-refresh only while the list is scrolled to the top
                    int topRowVerticalPosition =
                            (absListView == null || absListView.getChildCount() == 0) ?
                                    0 : absListView.getChildAt(0).getTop();
                    // For example, a first child with top -12 disables refresh, while a top of 0
                    // or an empty list (treated as 0) enables it.
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    // The next screen gets this ARE code plus the tapped row's "key1", along with
                    // the same sku and subcategory filter.
                    LeadKreCodeDateFragment fragment = new LeadKreCodeDateFragment();
                    Bundle args = new Bundle();
                    args.putString("s1", are_code);
                    args.putString("s2", dataList.get(position).get("key1"));
                    args.putString("sku", sku);
                    args.putString("subcategory", subCategoryName);
                    fragment.setArguments(args);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "LeadFragmentkreDate", "LeadFragmentkreDate");

                }
            });

            // A length of 4 hides the fifth header column.
            settingtable(4);

            stockInHandMethod();
            allDetailRequest();
        }

        return view;
    }

    void settingtable(int length) {

        // Only 3 and 4 change visibility: 3 hides header4 and header5, 4 hides header5, and any
        // other value leaves all five shown.
        if (length == 3) {
            view.findViewById(R.id.header4).setVisibility(View.GONE);
            view.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if (length == 4) {
            view.findViewById(R.id.header5).setVisibility(View.GONE);
        }

        // Blanks the table header and labels the four columns Date, Hot, Cold and Warm.
        MyTextView header = (MyTextView) view.findViewById(R.id.table_header);
        header.setText("");
        MyTextView text = (MyTextView) view.findViewById(R.id.h1);
        text.setText("Date");
        text = (MyTextView) view.findViewById(R.id.h2);
        text.setText("Hot");
        text = (MyTextView) view.findViewById(R.id.h3);
        text.setText("Cold");
        text = (MyTextView) view.findViewById(R.id.h4);
        text.setText("Warm");


    }

    /**
     * Creates adapter1 over dataList on the first call and reuses it after that, so refreshes keep
     * the same list and adapter.
     */
    private void stockInHandMethod() {

        listView.setEmptyView(view.findViewById(R.id.emptyElement));
        if (null == adapter1) {

            adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 4);
            listView.setAdapter(adapter1);
        } else
            listView.setAdapter(adapter1);
        adapter1.notifyDataSetChanged();


    }

    /**
     * Unlike LeadFragment, the list is not cleared before the request, so old rows stay visible
     * until a response with data replaces them.
     */
    public void allDetailRequest() {

        String Url = "https://backend.example/api/asm/lead/are";
        HTTPcallback callback = new HTTPcallback() {
            @Override
            public void onResponse(String response) {
                // A null or empty response shows a failure snackbar and leaves the table as it
                // was.
                if (response == null || response.isEmpty()) {
                    UtilityMethods.ShowSnackBarNotification("Transaction  failed");
                } else {

                    final LeadareCodeModel leadareCodeModel = new Gson().fromJson(response, new TypeToken<LeadareCodeModel>() {
                    }.getType());

                    if (leadareCodeModel != null) {
                        final LeadareCodeModel.Data[] data = leadareCodeModel.getData();
                        final LeadareCodeModel.Are_details are_details = leadareCodeModel.getAre_details();

                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If data is null, the old rows are kept, though the adapter is
                                // still notified.
                                if (data != null) {
                                    dataList.clear();
                                    UtilityMethods.LeadkreCode_table(dataList, data);
                                }
                                if (adapter1 != null)
                                    adapter1.notifyDataSetChanged();
                                // The ARE and store fields are overwritten only when the response
                                // includes are_details; otherwise the ARE code and name from the
                                // arguments remain.
                                if (are_details != null) {
                                    tv_are_id.setText(are_details.getAre_code());
                                    tv_are_name.setText(are_details.getAre_name());
                                    tv_store_id.setText(are_details.getRetailer_code());
                                    tv_store_name.setText(are_details.getRetailer_name());
                                }
                            }
                        });
                    } else {
                        UtilityMethods.ShowSnackBarNotification("There is no Lead");
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        };
        // Same body as LeadFragment's request plus are_code; if building it throws, an empty body
        // is still posted.
        JSONObject jsonObject = new JSONObject();
        String postData = "";
        try {
            jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
            jsonObject.put("are_code", are_code);
            jsonObject.put("sku", sku);
            jsonObject.put("sub_category", subCategoryName);
            postData = jsonObject.toString();
        } catch (Exception e) {

        }
        OKhttpConnect.doPosttRequestWithLoader(Url, postData, callback);
    }


}
