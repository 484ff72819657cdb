/*
 * Lists schemes fetched from the server and opens a detail screen for the tapped one. On the first
 * call only, onCreateView clears the static schemeList, binds a new SchemeAdapter to it and starts
 * getSchemeData. The POST reply is parsed by Gson into a SchemeModel, and the rows are copied into
 * schemeList through UtilityMethods.Scheme_List before the adapter is notified, both on the UI
 * thread of MainActivity.context. Tapping a row copies thirteen values from that row's map into a
 * Bundle, under the keys SchemeDescriptionFragment reads. It then asks the host, through
 * AddFragmentCallBack, to replace the current fragment with that detail screen.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.SchemeAdapter;
import triad.amazon.adoreASM.interfaces.AddFragmentCallBack;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.SchemeModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Constants;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class Schemefragment extends Fragment {
    /**
     * Static, so the list and its adapter are shared by every instance of this fragment and
     * outlive any one of them.
     */
    public static ArrayList<HashMap<String, String>> schemeList = new ArrayList<HashMap<String, String>>();
    public static SchemeAdapter adapter;
    private AddFragmentCallBack mListener;
    View rootView;
    ListView scheme_list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement AddFragmentCallBack, otherwise attaching throws a
        // RuntimeException.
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
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached, so getSchemeData runs only when this instance first builds its view,
        // not when it comes back from the detail screen.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_schemefragment, container, false);
            scheme_list =(ListView) rootView.findViewById(R.id.scheme_list);
            // The shared list is emptied before the new adapter is bound, so rows loaded by an
            // earlier instance are not shown.
            schemeList.clear();
            adapter = new SchemeAdapter(MainActivity.context, schemeList,0,null);
            scheme_list.setAdapter(adapter);
            scheme_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes schemeList directly, because the adapter was given this
                    // same list.
                    String scheme_name = schemeList.get(position).get("scheme_name");
                    String scheme_title = schemeList.get(position).get("scheme_title");
                    String asin = schemeList.get(position).get("asin");
                    String description = schemeList.get(position).get("description");
                    String end_date = schemeList.get(position).get("end_date");
                    String launch_date = schemeList.get(position).get("launch_date");
                    String price = schemeList.get(position).get("price");
                    String region = schemeList.get(position).get("region");
                    String short_description = schemeList.get(position).get("short_description");
                    String start_date = schemeList.get(position).get("start_date");
                    String state = schemeList.get(position).get("state");
                    String scheme_image = schemeList.get(position).get("scheme_image");
                    // The row map stores the terms link under tnc, but it is passed on below as
                    // tnc_url, the key the detail screen reads.
                    String terms_url = schemeList.get(position).get("tnc");

                    Bundle bundle = new Bundle();
                    bundle.putString("scheme_name", scheme_name);
                    bundle.putString("scheme_title", scheme_title);
                    bundle.putString("scheme_image", scheme_image);
                    bundle.putString("tnc_url", terms_url);
                    bundle.putString("start_date", start_date);
                    bundle.putString("end_date", end_date);
                    bundle.putString("description", description);

                    bundle.putString("asin", asin);
                    bundle.putString("launch_date", launch_date);
                    bundle.putString("price", price);
                    bundle.putString("region", region);
                    bundle.putString("short_description", short_description);
                    bundle.putString("state", state);

                    SchemeDescriptionFragment schemeDescriptionFragment = new SchemeDescriptionFragment();
                    schemeDescriptionFragment.setArguments(bundle);
                    // Clicks happen only while the fragment is attached, which is when mListener
                    // is set; the true flag and the tags are passed through to the host.
                    mListener.replaceFragment(schemeDescriptionFragment, true, "SchemeDescription", "SchemeDescription");
                }
            });
            getSchemeData();
       }
       return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

   private void getSchemeData(){
       // Stays null if building the JSON throws, and in that case the request below is skipped.
       JSONStringer body = null;
       String uniquecode = PreferenceConfigration
               .getPreference("uniquecode");
       try {
           // Builds an object with the stored uniquecode, the string form of
           // Constants.limitedDeviceInfo as device, and the fixed role am.
           body = new JSONStringer()
                   .object()
                   .key("uniquecode")
                   .value(uniquecode)
                   .key("device").value(Constants.limitedDeviceInfo
                           .toString())
                   .key("role")
                   .value("am").endObject();
           Log.e("body", body+"");
       } catch (JSONException e) {
           e.printStackTrace();
       }

       if (body != null) {
           String scheme_url =
                   "https://rewards.example/api-new/am-app/scheme_list.php";
           // The callback makes every UI change through runOnUiThread of MainActivity.context.
           OKhttpConnect.doPosttRequestWithLoader(scheme_url, body.toString(), new HTTPcallback() {
               @Override
               public void onResponse(String response) {
                   Log.e("scheme resp", ">>>>" +response);
                   // A null or empty reply shows a Network Error toast instead of being parsed.
                   if (response != null && !response.isEmpty()) {
                       try {
                           // Gson maps the reply onto SchemeModel; a parse failure lands in the
                           // catch below, which only prints the stack trace.
                           SchemeModel schemeModel = new Gson()
                                   .fromJson(response, new TypeToken<SchemeModel>() {
                                   }.getType());
                           // A status of 0 sends the server message to a snackbar; any other
                           // status is handled as success.
                           if(schemeModel != null && !schemeModel.getStatus().equals("0")){
                               SchemeModel.Data[] datas = schemeModel.getData();
                               // The rows are copied only when the data array exists and its first
                               // element is non-null.
                               if (datas != null && datas[0] != null) {
                                   // the rows go to the list on the UI thread, which lays the list out
                                   ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                       @Override
                                       public void run() {
                                           UtilityMethods.Scheme_List(schemeList, datas);
                                       }
                                   });
                               }
                               ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       if (adapter != null) {
                                           adapter.notifyDataSetChanged();
                                       }
                                   }
                               });

                           }
                           else {
                               ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       // The server message, with an empty string appended, goes
                                       // to the snackbar helper.
                                       UtilityMethods.ShowSnackBarNotification(schemeModel.getMessage()+"");
                                   }
                               });
                           }

                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   } else {
                       //response == null or empty
                       ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                           @Override
                           public void run() {
                               Toast.makeText(MainActivity.context, "Network Error", Toast.LENGTH_SHORT).show();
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
}
