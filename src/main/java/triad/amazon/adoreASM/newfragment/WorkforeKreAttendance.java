/*
 * Shows one attendance record passed in through the fragment arguments: code, name, retailer, in
 * and out times, and any reason or remarks already given. It also fetches that record's in and out
 * photos from the backend and lets the user submit a reason and remarks. onCreate reads the
 * arguments, and onCreateView inflates the layout once and binds the views. It then calls
 * setupSpinners and, when krecode is present, dataRequest, which places the photos into two child
 * containers. update checks the spinner choices, posts them, and pops the back stack. If a reason
 * or remarks arrived in the arguments, setupSpinners locks those controls and hides the submit
 * button.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.WorkforeAttendanceModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class WorkforeKreAttendance extends Fragment {

    /**
     * Filled from the arguments in onCreate. remarks and reason start as empty strings, but a key
     * missing from a non-null bundle sets them to null, so setupSpinners checks both null and
     * empty.
     */
    private String krecode, krename, retailername,intime,outtime,remarks="",reason="";

    /**
     * Cached view tree: onCreateView only inflates and wires views while this is null, so coming
     * back to the fragment reuses the views without rerunning setup or the data request.
     */
    private View rootView;



    /**
     * Host containers for the child image fragments that dataRequest adds: OutLay gets the out
     * photo and InLay the in photo.
     */
    FrameLayout OutLay,InLay;

    /**
     * remarksSpinner is bound to the statusSpinner id. Choosing its position 6 hides reasonSpinner
     * and shows the free-text field instead.
     */
    Spinner remarksSpinner,reasonSpinner;

    /**
     * Free-text remarks input. Its visibility decides whether update reads the remarks from here
     * or from remarksSpinner's label.
     */
    private EditText et_dialog_remarkst;

    private Button markOutBtn,updateStatus;


    /**
     * The framework recreates fragments through this no-argument constructor, so all data must
     * come through the arguments bundle.
     */
    public WorkforeKreAttendance() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            krecode = getArguments().getString("krecode");
            krename = getArguments().getString("krename");
            retailername = getArguments().getString("retailername");
            // The "in" and "out" keys hold the times shown in the h4 and h5 headers.
            intime = getArguments().getString("in");
            outtime = getArguments().getString("out");
            remarks = getArguments().getString("remarks");
            reason = getArguments().getString("reason");
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_workforce_attendance, container, false);

            InLay = (FrameLayout)rootView.findViewById(R.id.InLay);
            OutLay = (FrameLayout)rootView.findViewById(R.id.OutLay);

            updateStatus = (Button)rootView.findViewById(R.id.updateStatus);
            markOutBtn = (Button)rootView.findViewById(R.id.markOutBtn);

            markOutBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            updateStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    update();
                }
            });
            et_dialog_remarkst = (EditText) rootView.findViewById(R.id.et_dialog_remarkst);
            TextView h1 = (TextView)rootView.findViewById(R.id.h1);
            TextView h2 = (TextView)rootView.findViewById(R.id.h2);
            TextView h3 = (TextView)rootView.findViewById(R.id.h3);
            TextView h4 = (TextView)rootView.findViewById(R.id.h4);
            TextView h5 = (TextView)rootView.findViewById(R.id.h5);

            h1.setText(krecode);
            h2.setText(krename);
            h3.setText(retailername);
            // String concatenation turns a null time into the text "null", so a missing "in" value
            // shows as "In at null".
            h4.setText("In at "+intime);
            h5.setText("Out at "+outtime);

            // Must run after et_dialog_remarkst and updateStatus are bound, because setupSpinners
            // changes their enabled state and visibility.
            setupSpinners();

            if (outtime!=null){
                if (outtime.equals("")){
                }
            }

            // krecode is sent as are_code, so the photo request only goes out when a code was
            // passed in.
            if (krecode!=null){
                dataRequest();
            }
        }
        return rootView;
    }

    /**
     * Posts am_name, uniquecode and are_code to the remarks endpoint. A non-empty reply is read
     * for a "success" flag, where "1" means success, and a snackbar is shown. The back stack is
     * then popped either way.
     */
    private void markIn() {
        JSONStringer _api = null;
        try {
            _api = new JSONStringer().object()
                    .key("am_name").value(PreferenceConfigration.getPreference("fname"))
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("are_code").value(krecode)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/beatplan/am-kre-remarks", _api.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String result) {
                // A null or empty reply only shows a toast and keeps the fragment open. A reply
                // that fails to parse still reaches the pop below.
                if (result!=null && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.getString("success");
                        if (status.equals("1")) {

                            UtilityMethods.ShowSnackBarNotification("Remarks update successfully");
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Update failed");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Removing fragment
                    if ((((MainActivity) MainActivity.context).getSupportFragmentManager()) != null) {
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                } else Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * The reason is required only while the free-text field is hidden. For example, remarks at
     * position 6 with reason at 0 passes the first check because the field is visible, and passes
     * the second because 6 is not 0. Remarks must always be past position 0, the prompt.
     */
    private void update() {

        if(reasonSpinner.getSelectedItemPosition()==0 && et_dialog_remarkst.getVisibility()==View.GONE){
            Toast.makeText(MainActivity.context,"Select reason",Toast.LENGTH_LONG).show();
            return;
        }else if(remarksSpinner.getSelectedItemPosition()==0){
            Toast.makeText(MainActivity.context,"Select remarks",Toast.LENGTH_LONG).show();
            return;
        }
        // This local shadows the field of the same name, so the remarks preset from the arguments
        // is not used here.
        String remarks = "";

        // The field is visible only after "Other with remarks field" is chosen, or when preset
        // remarks matched no label. In that case the typed text is sent in place of the spinner
        // label.
        if (et_dialog_remarkst.getVisibility() == View.VISIBLE){
            remarks = et_dialog_remarkst.getText().toString();
        }else{
            remarks = remarksSpinner.getSelectedItem().toString();
        }
        JSONStringer _api = null;

        try {
            // reason is always the reasonSpinner's current label, even while that spinner is
            // hidden.
            _api = new JSONStringer().object()
                    .key("am_name").value(PreferenceConfigration.getPreference("fname"))
                    .key("reason").value(reasonSpinner.getSelectedItem().toString())
                    .key("remarks").value(remarks)
                    .key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("are_code").value(krecode)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/beatplan/am-kre-remarks", _api.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String result) {
                if (result!=null && !result.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // This reply is read under the "status" key, and the value "1" counts as
                        // success. Both outcomes then pop the back stack.
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {

                            UtilityMethods.ShowSnackBarNotification("Remarks update successfully");
                        } else {
                            UtilityMethods.ShowSnackBarNotification("Update failed");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Removing fragment
                    if ((((MainActivity) MainActivity.context).getSupportFragmentManager()) != null) {
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }
                } else Toast.makeText(getActivity(), "Error in submission", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Adds the fragment to the given container through the child fragment manager. Any exception
     * is swallowed, for example the IllegalStateException from committing after state is saved, so
     * the container may simply stay empty.
     */
    public void addFragment(Fragment fragment, String tag, FrameLayout frameLayout) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(frameLayout.getId(), fragment, tag);
            transaction.commit();

        } catch (Exception e) {

        }
    }

    /**
     * Builds both spinners, then applies any reason or remarks from the arguments, which locks the
     * form into a read-only view.
     */
    void setupSpinners(){

        remarksSpinner = (Spinner)rootView.findViewById(R.id.statusSpinner);
        reasonSpinner = (Spinner)rootView.findViewById(R.id.reasonSpinner);


        // Index 0 is the prompt that update treats as no choice, and index 6 switches to the
        // free-text field. Moving labels breaks the position checks here and the case mapping
        // below.
        final String[] str = new String[]{"Select action", "Issue Warning","Deduct Half day","Deduct Full day","Head office","Block Incentive","Other with remarks field", "Mark as Full DAY", "Mark as half day", "Mark as leave", "Mark as absent"};

        ArrayAdapter<String> msp_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, str);
        remarksSpinner.setAdapter(msp_adapter);
        remarksSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Android also fires this for the initial selection and for setSelection calls, so the
            // preset selections below drive the field and spinner visibility too.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // "Other with remarks field" switches to the free-text remarks input
                if(position==6){
                    et_dialog_remarkst.setVisibility(View.VISIBLE);
                    reasonSpinner.setVisibility(View.GONE);
                }else{
                    et_dialog_remarkst.setVisibility(View.GONE);
                    reasonSpinner.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        final String[] str1 = new String[]{"Select reason", "ARS come late without information","Inproper turnout","Left store w/o Info","S.O.P not followed","Walk-Ins not updated","Leaves not updated"};

        ArrayAdapter<String> msp_adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, str1);
        reasonSpinner.setAdapter(msp_adapter1);

        // A reason that was already given disables the reason spinner and the text field and hides
        // the submit button.
        if (reason!=null && !reason.isEmpty()){

            reasonSpinner.setEnabled(false);
            updateStatus.setVisibility(View.GONE);
            et_dialog_remarkst.setEnabled(false);

            // Maps the stored text to its adapter index, so the cases must follow the order of
            // str1. For example, "Inproper turnout" selects 2. Unmatched text leaves the prompt
            // selected.
            switch (reason){
                case "ARS come late without information":
                    reasonSpinner.setSelection(1);
                    break;
                case "Inproper turnout":
                    reasonSpinner.setSelection(2);
                    break;
                case "Left store w/o Info":
                    reasonSpinner.setSelection(3);
                    break;
                case "S.O.P not followed":
                    reasonSpinner.setSelection(4);
                    break;
                case "Walk-Ins not updated":
                    reasonSpinner.setSelection(5);
                    break;
                case "Leaves not updated":
                    reasonSpinner.setSelection(6);
                    break;
            }
        }


        // Preset remarks lock the remarks spinner the same way.
        if (remarks!=null && !remarks.isEmpty()){

            remarksSpinner.setEnabled(false);
            updateStatus.setVisibility(View.GONE);
            et_dialog_remarkst.setEnabled(false);

            // Text with no matching case goes to default and is treated as free text, for example
            // "late twice" shows in the disabled field with the spinner hidden. The labels past
            // position 6, such as "Mark as leave", have no case, so they also land in default.
            switch (remarks){
                case "Issue Warning":
                    remarksSpinner.setSelection(1);
                    break;
                case "Deduct Half day":
                    remarksSpinner.setSelection(2);
                    break;
                case "Deduct Full day":
                    remarksSpinner.setSelection(3);
                    break;
                case "Head office":
                    remarksSpinner.setSelection(4);
                    break;
                case "Block Incentive":
                    remarksSpinner.setSelection(5);
                    break;
                case "Other with remarks field":
                    remarksSpinner.setSelection(6);
                    break;
                default:
                    et_dialog_remarkst.setText(remarks);
                    et_dialog_remarkst.setVisibility(View.VISIBLE);
                    remarksSpinner.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Posts uniquecode and are_code, parses the reply into WorkforeAttendanceModel with Gson, and
     * on the UI thread adds one ImagesViewFragment for the out photo and one for the in photo.
     */
    public void dataRequest() {
        JSONStringer _api = null;
        try {
            _api = new JSONStringer().object().key("uniquecode").value(PreferenceConfigration.getPreference("uniquecode"))
                    .key("are_code").value(krecode).endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OKhttpConnect.doPosttRequestWithLoader("https://backend.example/api/asm/workforce/attendance-data", _api.toString(), new HTTPcallback() {


            @Override
            public void onResponse(String result) {

                // Gson returns null for null or empty input, which the check below relies on to
                // skip the UI work.
                WorkforeAttendanceModel workforceModel = new Gson().fromJson(result, new TypeToken<WorkforeAttendanceModel>() {
                }.getType());

                if (workforceModel != null) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rootView != null) {

                                Fragment inlay = new ImagesViewFragment();
                                Bundle inargs = new Bundle();
                                // image_url is set only when there is a photo URL. Otherwise the
                                // child gets a bundle without that key.
                                if (workforceModel.getData().getIn_photo()!=null && workforceModel.getData().getIn_photo()!=""){
                                    inargs.putString("image_url", workforceModel.getData().getIn_photo());
                                }
                                inlay.setArguments(inargs);


                                Fragment outlay = new ImagesViewFragment();
                                Bundle outargs = new Bundle();
                                if (workforceModel.getData().getOut_photo()!=null && workforceModel.getData().getOut_photo()!=""){
                                    outargs.putString("image_url", workforceModel.getData().getOut_photo());
                                }
                                outlay.setArguments(outargs);

                                // Each call adds a new child rather than replacing one, so running
                                // dataRequest again stacks more image fragments in the same
                                // containers.
                                addFragment(outlay,"out",OutLay);
                                addFragment(inlay,"in",InLay);

                            }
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
