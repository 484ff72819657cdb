/*
 * Shows the leads recorded for one code, date, SKU and subcategory as a table, and opens a detail
 * screen for a tapped row. onCreateView builds the view once and reads those filters from the
 * arguments. It then binds the list to a single adapter through stockInHandMethod, and
 * allDetailRequest posts the filters to the server. The response callback refills dataList on the
 * UI thread and notifies the adapter, so the list view and the adapter always share that one list
 * object. Pulling to refresh repeats the same two calls after a delay.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.LeadKreCodeDateModel;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LeadKreCodeDateFragment extends Fragment {

    /**
     * Created once in stockInHandMethod and then kept, so every later rebind or refresh reuses the
     * same adapter over dataList.
     */
    private MasterAdapter adapter1;
    private View view;
    private View mRootView;
    PJPmodel pjPmodel = new PJPmodel();
    String subCategoryName = "";
    ListView listView;
    String are_code, date,sku;
    TextView tv_date;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows backing the adapter, one map per lead with fields under key1, key2 and so on; the row
     * click handler reads them back by those keys.
     */
    public  ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
    public  ArrayList<HashMap<String, String>> kredataList = new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Building only on the first call means a second onCreateView on the same instance, such
        // as on return from the back stack, hands back the existing view with its rows and
        // listeners and sends no new request.
        if (view == null){
            view = inflater.inflate(R.layout.fragment_lead_kre_code_date, container, false);
            tv_date = view.findViewById(R.id.date);
            swipeRefreshLayout = view.findViewById(R.id.leadswipekredate);
            swipeRefreshLayout.setColorSchemeResources(R.color.gray, R.color.black);
            swipeRefreshLayout.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // The refresh waits 2.5 seconds before rebinding and re-requesting,
                            // and the spinner is stopped as soon as the request is started rather
                            // than when its response arrives.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stockInHandMethod();
                                    allDetailRequest();
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                            }, 2500);
                        }
                    });
            Bundle bundle1 = getArguments();
            if (bundle1 != null) {
                are_code = bundle1.getString("s1");
                date = bundle1.getString("s2");
                sku = bundle1.getString("sku");
                subCategoryName = bundle1.getString("subcategory");
                // allDetailRequest later parses this same date string with the pattern d MMM yy,
                // so the argument must arrive in that form.
                tv_date.setText("Date : "+date);
            }
            ImageView product_img = view.findViewById(R.id.product_img);
            // The picture belongs to the product chosen earlier, found by LeadFragment's static
            // productPosition index into MainActivity.ProductData; an empty image URL skips
            // loading and leaves the image view as laid out.
            if (!MainActivity.ProductData[LeadFragment.productPosition].getCategory_image().equals("")) {
                Picasso.get().load(MainActivity.ProductData[LeadFragment.productPosition].getCategory_image()).into(product_img, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
            listView = view.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LeadKreCodeStatusFragment fragment = new LeadKreCodeStatusFragment();
                    Bundle bundle = new Bundle();
                    // position indexes dataList directly, which holds because the adapter is built
                    // over this same list. Fields key1 to key9 go out as s1 to s9, while key11 and
                    // key10 become sales_loss and sales_loss_reason, the names the status screen
                    // reads back.
                    bundle.putString("s1",dataList.get(position).get("key1"));
                    bundle.putString("s2",dataList.get(position).get("key2"));
                    bundle.putString("s3",dataList.get(position).get("key3"));
                    bundle.putString("s4",dataList.get(position).get("key4"));
                    bundle.putString("s5",dataList.get(position).get("key5"));
                    bundle.putString("s6",dataList.get(position).get("key6"));
                    bundle.putString("s7",dataList.get(position).get("key7"));
                    bundle.putString("s8",dataList.get(position).get("key8"));
                    bundle.putString("s9",dataList.get(position).get("key9"));
                    bundle.putString("sales_loss",dataList.get(position).get("key11"));
                    bundle.putString("sales_loss_reason",dataList.get(position).get("key10"));
                    fragment.setArguments(bundle);
                    ((MainActivity)MainActivity.context).replaceFragment(fragment,true,"LeadFragmentkreDate","LeadFragmentkreDate");

                }
            });
            // Four columns are used here, so only the fifth header is hidden.
            settingtable(4);
            stockInHandMethod();
            allDetailRequest();
        }
        return view;
    }

    /**
     * Hides the headers past column i, where only 3 and 4 change anything, since any other value
     * hides none. It then gives the first four headers fixed titles and blanks the table title.
     */
    void settingtable(int i){
        if(i==3){
            view.findViewById(R.id.header4).setVisibility(View.GONE);
            view.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        if(i==4){
            view.findViewById(R.id.header5).setVisibility(View.GONE);
        }
        ((MyTextView)view.findViewById(R.id.table_header)).setText("");
        ((MyTextView)view.findViewById(R.id.h1)).setText("Name");
        ((MyTextView)view.findViewById(R.id.h2)).setText("Email");
        ((MyTextView)view.findViewById(R.id.h3)).setText("Mobile");
        ((MyTextView)view.findViewById(R.id.h4)).setText("Status");

    }

    /**
     * Points the list at its empty-view element, so that element shows while dataList has no rows.
     * It then creates the adapter over dataList on first use, or just rebinds the existing one,
     * and redraws.
     */
    private void stockInHandMethod() {
        listView.setEmptyView(view.findViewById(R.id.emptyElement));

        if (adapter1 == null) {
            adapter1 = new MasterAdapter(MainActivity.context, dataList, 0, null, 4);
            listView.setAdapter(adapter1);
        } else {
            listView.setAdapter(adapter1);
        }
        adapter1.notifyDataSetChanged();
    }

    public void allDetailRequest() {
        // The request body is built first and sent as a JSON string with the user's stored unique
        // code and the filters read in onCreateView.
        String url = "https://backend.example/api/asm/lead/are-date";
        String valueRequired = "";
        JSONObject jsonObject = new JSONObject();

        try {
            String uniqueID = PreferenceConfigration.getPreference("uniquecode");
            jsonObject.put("uniquecode",uniqueID);
            jsonObject.put("are_code",are_code);
            String inputPattern = "d MMM yy";
            String outputPattern = "yyyy-MM-dd";
            // The on-screen date text is converted from the d MMM yy pattern to yyyy-MM-dd before
            // it is sent.
            jsonObject.put("date",UtilityMethods.formateDateFromstring( inputPattern,outputPattern,date));
            jsonObject.put("sku",sku);
            jsonObject.put("sub_category",subCategoryName);

            valueRequired = jsonObject.toString();
        } catch (Exception e) {
        }
        OKhttpConnect.doPosttRequestWithLoader(url, valueRequired, new HTTPcallback() {

            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                // The TypeToken gives Gson the target type; for a plain class like
                // LeadKreCodeDateModel this has the same effect as passing the class itself.
                Type type = new TypeToken<LeadKreCodeDateModel>() {
                }.getType();
                LeadKreCodeDateModel modelClassList = null;
                modelClassList = gson.fromJson(result, type);
                // A null model shows the no-lead notice, but a model whose data array is null or
                // empty falls through both branches and leaves the current rows on screen without
                // any notice.
                if (modelClassList != null) {
                    final LeadKreCodeDateModel.Data[] dataArray = modelClassList.getData();
                    if (dataArray != null && dataArray.length > 0) {
                        // The list is cleared only once new rows exist, then refilled from the
                        // array on the UI thread just before the redraw.
                        ((Activity) MainActivity.context).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                dataList.clear();
                                UtilityMethods.LeadkreCodeDate_table(dataList, dataArray);
                                // The adapter is created in onCreateView before the first request
                                // goes out, so this check only matters if a response arrives
                                // before any adapter exists.
                                if (adapter1 != null)
                                    adapter1.notifyDataSetChanged();
                            }
                        });
                    }
                }
                else{
                    UtilityMethods.ShowSnackBarNotification("There is no Lead");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }
}
