/*
 * Collects the DSNs for the product picked in ProductSelectionFragment and submits them as one
 * stock-in request. onCreateView reads the DSN count for the selected SKU from
 * MainActivity.ProductData at ProductSelectionFragment's static positions and adds one numbered
 * tile per DSN. When type is "barcode", each tile is filled by a ZXing scan: the tapped tile's
 * field is kept in dtnBarcode and filled when the result reaches onActivityResult. Otherwise the
 * user types the DSNs and must also give a reason in remarks. The submit button runs CheckFSNCheck
 * and, only when it returns 2, onSubmitCalled, which posts the SKU, store, transaction and DSN
 * values.
 */
package triad.amazon.adoreASM.newfragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.PJPmodel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;
import triad.amazon.adoreASM.wallet.ProductSelectionFragment;

public class SaleInSubmitComboFragment extends Fragment {
    /**
     * Argument key whose value is stored in mParam1.
     */
    private final String ARG_PARAM1 = "param1";
    private View rootView;
    private LinearLayout mContainer;
    private String mParam1= null;
    /**
     * type must not be null by onCreateView, where its equals calls run; it stays "" only when the
     * fragment has no arguments bundle.
     */
    private String storeId, storeName, transactionId, type="";
    private EditText dtn, remarks, asinEdt, accessoryCount;
    /**
     * The 1-based label for the next tile, advanced once per tile, so three tiles are labelled 1,
     * 2 and 3.
     */
    private int tileIndex = 1;
    TextView memberdetail_title_tv;
    PJPmodel pjPmodel;
    /**
     * The tile field the next scan result is written into, set when that tile's barcode icon is
     * tapped.
     */
    EditText dtnBarcode;
    public SaleInSubmitComboFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId = getArguments().getString("s4");
            mParam1 = getArguments().getString(ARG_PARAM1);
            type = getArguments().getString("type");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once and then reused, so the tiles and their typed values survive
        // when the view is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sale_in_submit_combo, container, false);
            mContainer = rootView.findViewById(R.id.container);

            rootView.findViewById(R.id.bt_submit_product).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int check=CheckFSNCheck();
                    if(check==2) {
                        // remarks is visible only when type is not "barcode", so only manual entry
                        // needs a reason.
                        if(remarks.getVisibility()==View.VISIBLE && remarks.getText().toString().equals("")){
                            Toast.makeText(MainActivity.context,"Enter reason for Manual Stock In.",Toast.LENGTH_LONG).show();
                            return;
                        }
                        UtilityMethods.hideKeyboard(MainActivity.context, rootView);
                        onSubmitCalled();
                    }
                    else {
                        if(check==1)
                            Toast.makeText(MainActivity.context, "Enter 16 digit DSN no.", Toast.LENGTH_LONG).show();
                        else
                            Toast.makeText(MainActivity.context, "FSNs should be different", Toast.LENGTH_LONG).show();
                    }
                }
            });
            remarks = rootView.findViewById(R.id.remarks);
            this.asinEdt = rootView.findViewById(R.id.asinEdt);
            memberdetail_title_tv = rootView.findViewById(R.id.memberdetail_title_tv);
            asinEdt.setEnabled(false);
            this.accessoryCount = rootView.findViewById(R.id.accessoryCount);

            memberdetail_title_tv.setText("Enter Device details");
            accessoryCount.setVisibility(View.GONE);

            // Barcode mode hides the reason field, and addcustomview also disables typing in each
            // tile.
            if(!type.equals("barcode")){
                remarks.setVisibility(View.VISIBLE);
                remarks.setHint("Reason for Manual Stock In");
            }
            else
                remarks.setVisibility(View.GONE);
            // The DSN count is stored as a string and parsed here, so "3" gives three tiles; a
            // value that is not a number throws NumberFormatException.
            int number_of_accessory = Integer.parseInt(MainActivity.ProductData[ProductSelectionFragment.ProductPosition].getProduct()[ProductSelectionFragment.SkuPosition].getNo_of_fsn());
            for(int i=0;i<number_of_accessory;i++)
            {
                addcustomview();
            }
        }
        return rootView;
    }

    /**
     * Inflates one combo_tile with no parent, sets it up for typed or scanned entry, labels it
     * with tileIndex and appends it to mContainer. The tile order in mContainer is the order the
     * DSNs are checked and sent in.
     */
    private void addcustomview(){
        Context context = getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.combo_tile,null);
        TextView tv = customView.findViewById(R.id.no);
        EditText dtn = customView.findViewById(R.id.dtn);
        ImageView barcode = customView.findViewById(R.id.barcode);
        // AllCaps uppercases letters entered into the field, so "ab12" is stored as "AB12".
        dtn.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        if(type.equals("barcode")){
            barcode.setVisibility(View.VISIBLE);
            dtn.setEnabled(false);
        }else {
            barcode.setVisibility(View.GONE);
            dtn.setEnabled(true);
        }

        barcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target tile is recorded before the permission check, so after a permission
                // prompt the next successful scan still fills this tile.
                dtnBarcode=dtn;
                if (checkPermission(Manifest.permission.CAMERA, MainActivity.context, getActivity())) {
                    IntentIntegrator integrator = new IntentIntegrator(getActivity());
                    // forSupportFragment routes the scan result to this fragment's
                    // onActivityResult instead of the activity's.
                    integrator = integrator.forSupportFragment(SaleInSubmitComboFragment.this);
                    integrator.initiateScan();
                } else {
                    requestPermission(Manifest.permission.CAMERA, 1, getActivity());
                }
            }
        });

        tv.setText(""+tileIndex);
        tileIndex++;
        mContainer.addView(customView);
    }

    /**
     * Joins every tile's text with a trailing ";", so tiles "A", "B" give "A;B;".
     */
    String getFSNLIst(){
        int childCount = mContainer.getChildCount();
        String data = "";
        for(int i=0;i<childCount;i++){
            String text = ((EditText)mContainer.getChildAt(i).findViewById(R.id.dtn)).getText().toString();
            data += text+";";
        }
        return data;
    }

    // Returns 2 when all DSNs are valid, 1 when one is not 16 characters, 3 when any DSNs repeat
    int CheckFSNCheck() {
        // dtn is cleared and then left pointing at the last tile checked. Because a tile's length
        // is checked before any later tile is compared, tiles "A1", "A1" return 1, not 3, and an
        // empty container returns 2.
        dtn = null;
        int childCount = mContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view=mContainer.getChildAt(i);
            // Each DSN is compared with every earlier tile. The repeat test runs before the
            // length test of the current tile.
            String current = ((EditText)view.findViewById(R.id.dtn)).getText().toString();
            for (int j = 0; j < i; j++) {
                if(current.equals(((EditText)mContainer.getChildAt(j).findViewById(R.id.dtn)).getText().toString()))
                {
                    return 3;
                }
            }
            dtn = view.findViewById(R.id.dtn);
            if(dtn.getText().toString().length()!=16)
            {
                return 1;
            }
        }
        return 2;
    }

    /**
     * Sends one JSON object with the SKU, sub-category, type, store, transaction id, the stored
     * "uniquecode" preference, one dsnN key per tile, remarks and a fixed role of "am". remarks is
     * sent even when hidden, in which case it is normally empty.
     */
    private void onSubmitCalled() {
        JSONObject data = null;
        // A missing transaction id is sent as an empty string rather than JSON null.
        if(transactionId==null){
            transactionId = "";
        }

        try {
            String code = PreferenceConfigration.getPreference("uniquecode");
            data = new JSONObject();
            data.put("sku", ProductSelectionFragment.skuCategory);
            data.put("sub_category", ProductSelectionFragment.sku);
            data.put("type", type);
            data.put("retailer_code", storeId);
            data.put("unique_tran_id", transactionId);
            data.put("uniquecode", code);

            int childCount = mContainer.getChildCount();
            for(int i=0;i<childCount;i++){
                String text = ((EditText)mContainer.getChildAt(i).findViewById(R.id.dtn)).getText().toString();
                // Keys are numbered from 1 in tile order, so three tiles give dsn1, dsn2 and dsn3.
                data.put("dsn"+(i+1), text);
            }
            data.put("remarks", remarks.getText().toString());
            data.put("role", "am");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OKhttpConnect.doPosttRequestWithLoader("https://northwind.example/api/asm/stock/echo-bundle-stock-in", data.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String str) {
                try {
                    JSONObject json = new JSONObject(str);
                    String status = json.getString("status");
                    // Status "2" means the stock-in succeeded; any other status shows the server's
                    // message, and in every case the form keeps its values.
                    if(status.equals("2")) {
                        UtilityMethods.ShowSnackBarNotification("Stock in successfully");
                        if(MainActivity.context!=null)
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                    } else if(status.equals("0")){
                       UtilityMethods.ShowSnackBarNotification(json.getString("message"));
                    } else {
                        UtilityMethods.ShowSnackBarNotification(json.getString("message"));
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    // function to request permission
    public void requestPermission(String permission, int code, Activity activity) {
        // The request goes through the activity, so the grant result is delivered to the
        // activity's callback, not to this fragment's.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
    }

    // function to check permission
    public boolean checkPermission(String permission, Context context, Activity activity) {
        int result = ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called only for a successful scan result.
        if (resultCode == Activity.RESULT_OK && requestCode == IntentIntegrator.REQUEST_CODE) {
            // parseActivityResult gives null when the request code is not the scanner's, which the
            // check above has already excluded.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() == null) {
                    Toast.makeText(MainActivity.context, "try again", Toast.LENGTH_LONG).show();
                } else {

                    // setText works on the disabled field, so scanning is the only way to fill a
                    // tile in barcode mode.
                    dtnBarcode.setText(result.getContents().toString());
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
