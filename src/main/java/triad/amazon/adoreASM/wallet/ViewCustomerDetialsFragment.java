/*
 * Displays one customer's details from a string map passed as JSON under the "Userdatalist"
 * argument, and links onward to a new lead, a new MOM record or back. Gson decodes the map into
 * HashMap<String,String>, and each view reads its value by key. Amounts go through seTextGrouping,
 * and the time is reformatted from "yyyy-MM-dd HH:mm:ss" to "dd MMM, yyyy HH:mm". The name, code
 * and "type" argument are kept in fields for the MOM button. The root view is built once and
 * reused.
 */
package triad.amazon.adoreASM.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.ProductTypeListModel;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ViewCustomerDetialsFragment extends Fragment {
    private View rootView;
    MyTextView profile_name,qty, bill, mrp, address, reseller, nd, time, confidence, product;
    Spinner spinner1;
    private ArrayList<ProductTypeListModel.Device> productListModel = new ArrayList<>();
    String fragment,name,type,code;
    int postion;
    /**
     * Set only when arguments are present, yet every view below reads it, so the fragment needs
     * its arguments.
     */
    HashMap<String,String>  stringHashMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if(rootView==null)
        {
            rootView = inflater.inflate(R.layout.view_customer_details, container, false);
            if (getArguments() != null) {
                fragment=getArguments().getString("fragment");
                // The anonymous TypeToken subclass keeps the HashMap<String,String> type that
                // erasure would otherwise lose, so Gson builds a map of strings.
                Type listType = new TypeToken<HashMap<String, String>>() {}.getType();
                stringHashMap = new Gson().fromJson(getArguments().getString("Userdatalist"), listType);
                code=stringHashMap.get("code");
                name=stringHashMap.get("name");
                // type comes from its own argument, not from the map.
                type=getArguments().getString("type");

            }
            profile_name=rootView.findViewById(R.id.profile_name);
            profile_name.setText(stringHashMap.get("name"));

            address=rootView.findViewById(R.id.address);
            address.setText(stringHashMap.get("city"));

             bill=rootView.findViewById(R.id.bill);
            // The bill view shows the "supportamount" key, not a key named bill.
            bill.setText(UtilityMethods.seTextGrouping( stringHashMap.get("supportamount")));

            mrp=rootView.findViewById(R.id.mrp);
            mrp.setText(UtilityMethods.seTextGrouping(  stringHashMap.get("mrp")));

            qty=rootView.findViewById(R.id.qty);
            // The qty view shows the "state" value.
            qty.setText(stringHashMap.get("state"));

            TextView stage=rootView.findViewById(R.id.stage);

            nd=rootView.findViewById(R.id.nd);
            // String concatenation prints "null" for a missing key, so a map lacking "ndcode"
            // shows "name, null".
            nd.setText(stringHashMap.get("ndname")+", "+stringHashMap.get("ndcode") );

            reseller=rootView.findViewById(R.id.reseller);
            reseller.setText(stringHashMap.get("resellername")+", "+stringHashMap.get("resellercode"));

            time=rootView.findViewById(R.id.time);
            String formate_time= UtilityMethods.formateDateFromstring("yyyy-MM-dd HH:mm:ss","dd MMM, yyyy HH:mm",stringHashMap.get("time"));
            time.setText(formate_time);

            // Passes the customer name to the AddLeadFragment constructor.
            rootView.findViewById(R.id.create_lead).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ( (MainActivity)MainActivity.context).replaceFragment(new AddLeadFragment(stringHashMap.get("name")), true, "AddLeadFragment", "AddLeadFragment");
                }
            });

            rootView.findViewById(R.id.create_mom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MomFragment fragment = new MomFragment();
                    Bundle  args = new Bundle();
                    // name goes in through putSerializable, and type and code as strings, for
                    // MomFragment to read.
                    args.putSerializable("name", name);
                    args.putString("type",type);
                    args.putString("code",code);
                    fragment.setArguments(args);
                    ((MainActivity)MainActivity.context).replaceFragment(fragment, true, "Last MOM", "Last MOM");
                }
            });

            // Pops the back stack to return to the previous screen.
            rootView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ( (MainActivity)MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });
        }
        return rootView;
    }
}
