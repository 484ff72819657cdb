/*
 * Lists the minutes of meeting for one entity given by the "type", "code" and "name" arguments,
 * and lets the user open one, add one, or mark a beat as done. Every onCreateView builds a fresh
 * MomAdapter over moms in setting() and then calls fetchMOM, which posts those values to the
 * mom-list endpoint. The reply is parsed by Gson into the static moMmodel and copied row by row
 * into moms on the UI thread. A tapped row opens ViewMOMFragment with its position, and "proceed"
 * opens AddMOMFragment with the same arguments. "add" is shown only when a "transid" argument
 * exists, and it calls markbeat.
 */
package triad.amazon.adoreASM.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.adapters.MomAdapter;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.MOMmodel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class MomFragment extends Fragment
{
    private View view;
    /**
     * Static, so the last parsed reply outlives this fragment instance; each successful parse in
     * fetchMOM replaces it.
     */
    public static MOMmodel moMmodel;
    private MomAdapter adapter1;
    private String type;
    private String code;
    private String name;
    /**
     * Stays empty unless the arguments hold "transid"; in that case fetchMOM sends the empty
     * string as tran_id.
     */
    private String transid= "";

    ListView listView;
    LinearLayout containerLay;
    View emptyElement;
    /**
     * The adapter holds this same list, so rows are cleared and refilled in place and the field
     * itself is never reassigned.
     */
    public ArrayList<HashMap<String, String>> moms = new ArrayList<HashMap<String, String>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is inflated and wired only once; on later calls only setting() and fetchMOM
        // below run again.
        if(view == null) {
            if(getArguments()!=null){
                type=getArguments().getString("type");
                code=getArguments().getString("code");
                name=getArguments().getString("name");
            }
            // Inflates through MainActivity.context rather than the inflater passed in; the
            // container is still used for layout params only.
            view = LayoutInflater.from(MainActivity.context).inflate(R.layout.fragment_mom, container, false);
            listView = view.findViewById(R.id.listview);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
                {
                    // The position i is also the index into moMmodel.getData(), because fetchMOM
                    // adds rows to moms in that array's order; for the third row i is 2 in both.
                    Fragment fragment=new ViewMOMFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("name", name);
                    bundle.putString("type", type);
                    bundle.putInt("position", i);
                    fragment.setArguments(bundle);
                    ((MainActivity)MainActivity.context).replaceFragment(fragment, true,"ViewMOMFragment", "ViewMOMFragment");
                }
            });

            // If the "transid" key is present, the add button stays and transid is filled; without
            // it the button is hidden, so markbeat only runs with a transaction id taken from the
            // arguments.
            if(getArguments().containsKey("transid")){
                transid=getArguments().getString("transid");
            }else{
                view.findViewById(R.id.add).setVisibility(View.GONE);
            }
            emptyElement = view.findViewById(R.id.emptyElement);

            view.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });

            containerLay = view.findViewById(R.id.container);
            ((MyTextView)view.findViewById(R.id.title)).setText(name+ " ( "+type+" )");

            view.findViewById(R.id.proceed).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // Stored with putSerializable, but the value is still a String object, so a
                    // getString on the receiving side returns it.
                    bundle.putSerializable("type", type);
                    bundle.putString("code", code);
                    bundle.putString("name", name);
                    bundle.putString("transid", transid);

                    AddMOMFragment addMOMFragment = new AddMOMFragment();
                    addMOMFragment.setArguments(bundle);
                    ((MainActivity)MainActivity.context).replaceFragment(addMOMFragment, true,"AddmomFragment", "AddmomFragment");
                }
            });

            view.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    markbeat();

                }
            });

        }
        setting();
        fetchMOM();

        return view;
    }


    /**
     * Posts {"pjp_txn": transid} to the beat-done endpoint; on a reply it shows the server's
     * "message" and pops the back stack, leaving this list.
     */
    public void markbeat(){
        JSONObject params = new JSONObject();
        String m = "";
        try {
            params.put("pjp_txn",transid);
            m = params.toString();
        }
        catch (Exception ex)
        {
        }

        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://backend.example/api/asm/beatplan/beat-done", m, new HTTPcallback()
        {

            @Override
            public void onResponse(String string) {

                try{
                    // The snackbar and fragment manager are touched only inside runOnUiThread,
                    // which runs the block at once on the main thread and posts it to that thread
                    // otherwise.
                    final JSONObject jsonObject = new JSONObject(string);

                    ((MainActivity)MainActivity.context).runOnUiThread(new Runnable() {
                        public void run()
                        {
                            try
                            {
                                // A reply without "message" throws here, so the pop below is
                                // skipped and the error is only printed.
                                UtilityMethods.ShowSnackBarNotification(jsonObject.get("message").toString());
                                if(((MainActivity)MainActivity.context).getSupportFragmentManager()!=null){

                                   ((MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                                }
                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }

                    });
                }
                catch (Exception ex)
                {
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });


    }


    /**
     * Sends type, code, name and tran_id as one JSON body; a null argument leaves its key out,
     * because JSONObject.put with a null value removes the name.
     */
    public void fetchMOM()
    {

        JSONObject params = new JSONObject();
        String m = "";
        try
        {
            PreferenceConfigration.getPreference("uniquecode");
            params.put("type",type);
            params.put("code", code);
            params.put("name", name);
            params.put("tran_id",transid);
            m = params.toString();
        }
        catch (Exception ex)
        {
        }

        OKhttpConnect.doPosttRequestWithLoaderWithoutChecks("https://backend.example/api/asm/beatplan/mom-list", m, new HTTPcallback()
        {

            @Override
            public void onResponse(String string) {
                try
                {
                    // A body that does not parse as MOMmodel throws, which sends the exception to
                    // Crashlytics and shows an "error" snackbar; an empty body gives null, which
                    // the UI block treats as no rows.
                    moMmodel = new Gson().fromJson(string, new TypeToken<MOMmodel>() { }.getType());
                    ((Activity)MainActivity.context).runOnUiThread(new Runnable() {
                        public void run()
                        {
                            try
                            {
                                // An empty result only shows the empty view. The rows from the
                                // last fetch stay on screen; rows hide the empty view again.
                                if( moMmodel!=null && moMmodel.getData().length>0)
                                {
                                    emptyElement.setVisibility(View.GONE);
                                    // Rows from the previous fetch are dropped before the new ones
                                    // are added, so a refetch does not duplicate them.
                                    moms.clear();
                                    adapter1.notifyDataSetChanged();
                                    for (int i=0;i<moMmodel.getData().length;i++){
                                        MOMmodel.Data data = moMmodel.getData()[i];
                                        // Each entry becomes a map keyed name, date, mom, place,
                                        // status and time; three entries in data give three maps
                                        // in the same order.
                                        HashMap<String, String> hashMap = new HashMap<String, String>();
                                        hashMap.put("name", data.getName());
                                        hashMap.put("date", data.getDate());
                                        hashMap.put("mom", data.getMom());
                                        hashMap.put("place", data.getPlace());
                                        hashMap.put("status", data.getStatus());
                                        hashMap.put("time", data.getTime());
                                        moms.add(hashMap);
                                    }
                                    // One notify after the loop redraws the list with all of the
                                    // new rows.
                                    adapter1.notifyDataSetChanged();
                                }
                                else
                                {
                                    emptyElement.setVisibility(View.VISIBLE);
                                }
                            }
                            catch (Exception ex)
                            {
                            }
                        }

                    });
                }
                catch (Exception ex)
                {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                    UtilityMethods.ShowSnackBarNotification("error");
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });

    }

    /**
     * A new adapter is made on each onCreateView because the cached ListView is reused; it wraps
     * the same moms list, so rows already loaded show again before the fetch returns.
     */
    private void setting(){
        adapter1 = new MomAdapter(MainActivity.context, moms);
        listView.setAdapter(adapter1);
    }


}
