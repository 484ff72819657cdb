/*
 * Shows one reseller's details and opens the MOM screen for that reseller. onCreateView decodes
 * the "datum_reseller" string argument with Gson into a Datum_Reseller and fills the text views
 * from it. It also wires a create action and a back action. All of this happens only on the first
 * inflation.
 */
package triad.amazon.adoreASM.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyEditText;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.models.resellermode.Datum_Reseller;

public class ViewResellerFragment extends Fragment {

    private View rootView;
    String fragment;
    MyTextView profile_name, address, qty, product, nd, time, mrp, bill, reseller, confidence;
    MyEditText gst;
    Datum_Reseller stringHashMap;
    int postion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.view_reseller, container, false);
            // The caller must supply a datum_reseller argument, because the binding below
            // dereferences the decoded record directly.
            if (getArguments() != null) {
                fragment = getArguments().getString("fragment");
                stringHashMap = new Gson().fromJson(getArguments().getString("datum_reseller"), Datum_Reseller.class);
            }

            // The MOM screen receives the reseller's name, its unique code under "code" and the
            // type "reseller", then replaces this fragment with the back-stack flag set.
            rootView.findViewById(R.id.create_mom).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MomFragment fragment = new MomFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("name", stringHashMap.getName());
                    bundle.putString("type", "reseller");
                    bundle.putString("code", stringHashMap.getUniquecode());
                    fragment.setArguments(bundle);
                    ((MainActivity) MainActivity.context).replaceFragment(fragment, true, "Last MOM", "Last MOM");

                }
            });

            // The name line joins the reseller's name and id with a comma, e.g. "Shop, 12". The
            // address line joins city and state the same way.
            profile_name = rootView.findViewById(R.id.profile_name);
            profile_name.setText(stringHashMap.getName() + ", " + stringHashMap.getId());
            address = rootView.findViewById(R.id.address);
            address.setText(stringHashMap.getCity() + ", " + stringHashMap.getState());

            // Field placement is fixed by code: qty shows the GST number from the user detail,
            // product the mobile number, nd the email and time the raw timestamp string.
            qty = rootView.findViewById(R.id.qty);
            qty.setText(stringHashMap.getUserDetail().getGstNo());
            product = rootView.findViewById(R.id.product);
            product.setText(stringHashMap.getMobile());
            nd = rootView.findViewById(R.id.nd);
            nd.setText(stringHashMap.getEmail());
            time = rootView.findViewById(R.id.time);
            time.setText(stringHashMap.getTimestamp());

            confidence = rootView.findViewById(R.id.confidence);
            // The confidence view is cleared to empty text.
            confidence.setText("");

            rootView.findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                }
            });

        }
        return rootView;
    }

}
