/*
 * Shows per-person sell-out rows for one model within an activity, split into three groups (ARE,
 * AM and DAM) that the product, accessories and dam text views switch between. dataFetch runs
 * once, when the view is first built, posting the activity code, user code, model and sku, and
 * fills kredataList, storedataList and damdataList through UtilityMethods. dataList is the single
 * list bound to the adapter: each switch clears it and copies one group into it, and the views'
 * selected state records which group is showing. Tapping a row opens the DSN list for that person,
 * role and model.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import triad.amazon.adoreASM.adapters.ActivityMixAdapter;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.ActivityMixModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class ActivityMixStock extends Fragment {
	/**
	 * The only list the adapter reads; its content is filled by copying one of the three group
	 * lists below.
	 */
	public ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
	/**
	 * Filled by dataFetch: kredataList from are_sell_data, storedataList from am_sell_data and
	 * damdataList from dam_sell_data.
	 */
	public ArrayList<HashMap<String, String>> storedataList = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> kredataList = new ArrayList<HashMap<String, String>>();
	public ArrayList<HashMap<String, String>> damdataList = new ArrayList<HashMap<String, String>>();
   private View rootView;
   private ListView  listView;
   private ActivityMixAdapter adapter1;
    private String activity_code;
   TextView product, accessories, dam;
   String list;
   Bundle bundle;


   	@Override
   	public void onActivityCreated(Bundle savedInstanceState) {
   		super.onActivityCreated(savedInstanceState);

   	}

   	@Override
   	public View onCreateView(LayoutInflater inflater, ViewGroup container,
   			Bundle savedInstanceState) {

   		// Built only on the first call; later calls return the saved view and do not fetch again.
   		if (rootView == null) {

   			rootView = inflater.inflate(R.layout.activity_sellout,
   					container, false);
   			product = ((TextView) rootView.findViewById(R.id.product));
   			accessories = ((TextView) rootView.findViewById(R.id.accessories));
   			final TextView header = ((TextView) rootView.findViewById(R.id.h1));
   			// The ARE group is the default, so its view is marked selected before any data
   			// arrives.
   			product.setSelected(true);
   			dam = ((TextView) rootView.findViewById(R.id.dam));

   			product.setOnClickListener(new View.OnClickListener() {
   				@Override
   				public void onClick(View view) {
   					// Each switch replaces dataList's content rather than the list itself, so the
   					// adapter, which holds dataList, shows the new group after the notify.
   					dataList.clear();
   					dataList.addAll(kredataList);
   					header.setText("ARE Name");
   					adapter1.notifyDataSetChanged();
   					product.setSelected(true);
   					accessories.setSelected(false);
   					dam.setSelected(false);
   				}
   			});
   			accessories.setOnClickListener(new View.OnClickListener() {
   				@Override
   				public void onClick(View view) {
   					dataList.clear();
   					dataList.addAll(storedataList);
   					header.setText("AM Name");
   					adapter1.notifyDataSetChanged();
   					product.setSelected(false);
   					accessories.setSelected(true);
   					dam.setSelected(false);

   				}
   			});
   			dam.setOnClickListener(new View.OnClickListener() {
   				@Override
   				public void onClick(View view) {
   					dataList.clear();
   					dataList.addAll(damdataList);
   					adapter1.notifyDataSetChanged();
   					product.setSelected(false);
   					accessories.setSelected(false);
   					dam.setSelected(true);
   					header.setText("DAM Name");
   				}
   			});

   			listView = ((ListView) rootView.findViewById(R.id.listview));
   			// A person's row opens the DSNs they sold of this model in this activity.
   			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   				@Override
   				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   					ActivityFSnListFragment fsnList = new ActivityFSnListFragment();
   					Bundle b = new Bundle();
   					// key3 of the tapped row's map is sent on as krecode.
   					b.putString("krecode", dataList.get(position).get("key3"));
   					// The role follows the selected view: product gives "are", accessories gives
   					// "asm", and anything else gives "dam".
   					b.putString("role", product.isSelected() ? "are" : accessories.isSelected() ? "asm" : "dam");
   					b.putString("model_number", bundle.getString("model"));
   					b.putString("activity_code", activity_code);
   					fsnList.setArguments(b);
   					((MainActivity) MainActivity.context).replaceFragment(fsnList, true, "Activity FSN", "Activity FSN");
   				}
   			});
   			// Also read by dataFetch for the model number, so it must be assigned before dataFetch
   			// runs.
   			bundle = getArguments();
            if(bundle != null){
                activity_code = bundle.getString("activity_code");
            }
            adapter1 = new ActivityMixAdapter(MainActivity.context, dataList);
            listView.setAdapter(adapter1);
            
            dataFetch();
   		}
   		return rootView;
   	}
   
   	 private void dataFetch() {
   	      JSONObject object = new JSONObject();
   	      String jsonData = "";
   	      try {
   	        // A null activity_code leaves activity_id out of the object, because Android's
   	        // JSONObject.put removes the key for a null value.
   	        object.put("activity_id",activity_code);
   	        object.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
   	        object.put("model_number", bundle.getString("model"));
   	        object.put("sku", ProductSelectionFragment.sku);
   	        // If building the object throws, jsonData stays empty and that empty body is posted.
   	        jsonData = object.toString();
   	      } catch (Exception e) {

   	      }

   	      OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/activity/sellout-data", jsonData, new HTTPcallback() {
   	        @Override
   	        public void onResponse(String response) {
   	          if (response != null && !response.isEmpty()) {
   	           
   	            Gson gson = new Gson();
   	            ActivityMixModel activityProductModelResponse = gson.fromJson(response, new TypeToken<ActivityMixModel>() {
   	            }.getType());
   	            if(activityProductModelResponse!=null){
   	            	

	    	          	// All three groups are cleared first, and each is refilled only when its
	    	          	// array has entries, so an empty array leaves that group empty.
	    	          	damdataList.clear();
	    	    		kredataList.clear();
	    	    		storedataList.clear();
   	                  if(activityProductModelResponse.getData().getAre_sell_data().length>0) {
   	                      UtilityMethods.Activitykre_sales(kredataList,activityProductModelResponse.getData().getAre_sell_data());
   	                  }
   	            	
   	                  if(activityProductModelResponse.getData().getAm_sell_data().length>0) {
   	                      UtilityMethods.ActivityStore_sales(storedataList,activityProductModelResponse.getData().getAm_sell_data());
   	                  }
   	            	
   	                  if(activityProductModelResponse.getData().getDam_sell_data().length>0){
   	                      UtilityMethods.ActivityDAM_sales(damdataList,activityProductModelResponse.getData().getDam_sell_data());
   	                  }
   	              
   	              ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
   	                @Override
   	                public void run() {

   	                  if(adapter1!=null) {

   	                    // Whichever view is selected when the reply arrives decides which group is
   	                    // copied into dataList.
   	                    if (product.isSelected()) {
   	                      dataList.addAll(kredataList);
   	                      adapter1.notifyDataSetChanged();
   	                    } else if (accessories.isSelected()) {
   	                      dataList.addAll(storedataList);
   	                      adapter1.notifyDataSetChanged();
   	                    } else {
   	                      dataList.addAll(damdataList);
   	                      adapter1.notifyDataSetChanged();
   	                    }
   	                  }

   	                }
   	              });

   	            }
   	          }
   	        }

   	        @Override
   	        public void onFailure(Call call, IOException e) {

   	        }
   	      });
   	    }

}
