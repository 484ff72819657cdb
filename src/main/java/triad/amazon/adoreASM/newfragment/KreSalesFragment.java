/*
 * Shows one KRE's sales as a two-column Model/Quantity list, together with the store that comes
 * back with the data. onCreateView inflates once and reads the KRE id and name from the arguments
 * s1 and s2. It then cuts the shared table layout down to two columns, attaches MasterAdapter to
 * dataList, and requests the sales for that id. The reply fills dataList on the UI thread and
 * notifies the adapter, so mixMethod runs before kreSalesMethod to make sure the adapter exists
 * when data arrives. The request also carries category values kept in DashboardMainFragment.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MasterAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.KreSalesModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class KreSalesFragment extends Fragment {

  private View rootView;
  private TextView s_id,s_name;
  private TextView k_id,k_name;
  private ListView listView;
String kre_id,kre_name,store_id,store_name;
  private MasterAdapter adapter1 ;

  /**
   * Holds the table rows. The adapter is created over this list, and kreSalesMethod clears and
   * refills it in place rather than replacing it.
   */
  public ArrayList<HashMap<String, String>> dataList = new ArrayList<>();
  LinearLayout stock_option;

  private String uniquecode;
  public KreSalesFragment() {
    // Required empty public constructor
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The view is built, and the data requested, only on the first call. Later calls return the
    // cached view without fetching again.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_kre_sales, container, false);
      s_id = rootView.findViewById(R.id.s_id);
      s_name = rootView.findViewById(R.id.s_name);

      k_id = rootView.findViewById(R.id.k_id);
      k_name = rootView.findViewById(R.id.k_name);
      final Bundle bundle = getArguments();
      if (bundle != null) {
           kre_id = bundle.getString("s1");
           kre_name = bundle.getString("s2");
          k_id.setText(kre_id);
          k_name.setText(kre_name);


        }
      listView=(ListView)rootView.findViewById(R.id.listview);
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        }
      });
      // The order matters: headers are hidden first, the adapter is attached next, and the request
      // that fills it starts last.
      settingtable(2);
      mixMethod();
      kreSalesMethod(kre_id);
      }
    return rootView;
  }

  /**
   * kre_id is passed as are_code. With no arguments it is null, and org.json's put with a null
   * value leaves are_code out of the body.
   */
  private void kreSalesMethod(String are_code){
    JSONObject jsonObject = new JSONObject();
    String requestBody = "";
    try{
      jsonObject.put("uniquecode",PreferenceConfigration.getPreference("uniquecode"));
      jsonObject.put("are_code",are_code);
      jsonObject.put("sub_category",DashboardMainFragment.SKU);
      jsonObject.put("sku",DashboardMainFragment.skuCategory);
      requestBody = jsonObject.toString();
    }catch (Exception e){

    }
    // If building the body threw, requestBody is still the empty string it started as, and that is
    // what gets posted.
    OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/stock-data/am-are-sales", requestBody, new HTTPcallback() {
      @Override
      public void onResponse(String callbackString) {
        // A null or empty reply shows a connection message, and the list keeps its current rows.
        if (callbackString == null || callbackString.isEmpty()) {
          UtilityMethods.ShowSnackBarNotification("Internet issue");

        }else {
            final Gson gson = new Gson();
            // Gson returns null for an empty JSON body. A response without "data" makes getData()
            // null, and is treated as unavailable.
            final KreSalesModel kreSalesModel = gson.fromJson(callbackString, (new TypeToken<KreSalesModel>() {
            }).getType());
            if (kreSalesModel != null && kreSalesModel.getData() != null) {
                final KreSalesModel.Are_sales_list [] are_sales_lists = kreSalesModel.getData().getAre_sales_list();
                ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing or empty sales array leaves dataList untouched, so rows from
                        // an earlier reply stay on screen.
                        if (are_sales_lists != null && are_sales_lists.length > 0) {
                            dataList.clear();
                            UtilityMethods.kreSales_table(dataList,are_sales_lists);
                        }
                        try {
                            // A null retailer code throws here and is caught, so the store fields
                            // keep their old text while the list below still refreshes.
                            if (s_name != null && !kreSalesModel.getData().getRetailer_code().isEmpty() && !kreSalesModel.getData().getRetailer_code().isEmpty()) {
                                store_id = kreSalesModel.getData().getRetailer_code();
                                store_name = kreSalesModel.getData().getRetailer_name();
                                s_id.setText(store_id);
                                s_name.setText(store_name);
                            }
                        } catch (Exception e) {
                        }
                        // The adapter is notified after the refill and the store update, so the
                        // list shows the new rows in one pass.
                        if(adapter1!=null){
                          adapter1.notifyDataSetChanged();
                        }
                        }
                });

            }else {
                UtilityMethods.ShowSnackBarNotification("kre Sales unavailable");
            }
            }
      }

      @Override
      public void onFailure(Call call, IOException e) {
      }
    });
  }

  private void mixMethod(){
    // The empty view takes the list's place whenever dataList has no rows, for example before the
    // reply arrives.
    listView.setEmptyView(rootView.findViewById(R.id.emptyElement));
    // An adapter left from an earlier call is reused and attached again instead of being created
    // twice.
    if (adapter1==null){
      adapter1 =new MasterAdapter(MainActivity.context, dataList,
              R.layout.product_mix_tile, null,2);
      listView.setAdapter(adapter1);
    }else {
      listView.setAdapter(adapter1);
    }
    adapter1.notifyDataSetChanged();
  }

  /**
   * Hides the trailing header columns so that i columns stay. For example, i=2 hides header3 to
   * header5, leaving h1 and h2. i=3 hides header4 and header5, and i=4 hides header5 only. Any
   * other value hides none. In every case it then hides the table title and master_cardview and
   * names the two columns Model and Quantity.
   */
  void settingtable(int i) {
    if(i==2){rootView.findViewById(R.id.header3).setVisibility(View.GONE);
      rootView.findViewById(R.id.header4).setVisibility(View.GONE);
      rootView.findViewById(R.id.header5).setVisibility(View.GONE);
    }
    else if(i==3){rootView.findViewById(R.id.header4).setVisibility(View.GONE);
      rootView.findViewById(R.id.header5).setVisibility(View.GONE);
    }
    else if(i==4){
      rootView.findViewById(R.id.header5).setVisibility(View.GONE);
    }

    ((TextView) rootView.findViewById(R.id.table_header)).setVisibility(View.GONE);
    ((FrameLayout) rootView.findViewById(R.id.master_cardview)).setVisibility(View.GONE);
    ((TextView) rootView.findViewById(R.id.h1)).setText("Model");
    ((TextView) rootView.findViewById(R.id.h2)).setText("Quantity");

  }
}
