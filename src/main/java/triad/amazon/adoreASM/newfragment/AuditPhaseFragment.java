/*
 * Shows the progress of one audit across five fixed phases (Attract, Discoverability, Promoter,
 * Live Device, Offer and Promotions), with an approval label for each, and lets the user open a
 * phase or confirm the whole audit. On first creation, onCreateView reads the fragment arguments.
 * It loads the built-in question list, turns the "array" phase names into phase numbers, and fills
 * resposeHash from the "Response" argument before it writes the labels. Tapping a phase replaces
 * this screen with a SupportAuditFragment for that phase. The static sets, resposeHash and
 * isRejected on SupportAuditFragment are shared with it and read again when this view is reused.
 * Once all five phases are done, the done/redo bar appears, and its buttons post the decision to
 * the server.
 */
package triad.amazon.adoreASM.newfragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.models.AuditListModel;
import triad.amazon.adoreASM.models.AuditModel;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.ShowProgressDialog;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Keeps its inflated view in rootView, so coming back from a phase screen refreshes the labels
 * instead of rebuilding the screen and its listeners.
 */
public class AuditPhaseFragment extends Fragment {
    private View rootView;
    /**
     * Holds the done and redo buttons. It is visible only when five phases count as done, and
     * while visible it also blocks the phase tiles.
     */
    private LinearLayout action;
    TextView AttractCount, DiscoverabilityCount, PromoterCount, LiveDeviceCount, OfferAndPromotionsCount;
    Button done, redo;
     String audit_id;
    /**
     * Phase numbers 1..5 (from phaseNumber) that the "array" argument lists as already audited; a size
     * of 5 means every phase is finished.
     */
    HashSet<Integer> sets = new HashSet<>();
    /**
     * Maps a section name to "Approved", "Not Approved" or "Pending". It is filled by
     * responseMethod and read only while the view is first built.
     */
    HashMap<String,String> resposeHash = new HashMap<>();



    /**
     * Counts the questionArray entries whose "phase" field equals s. questionArray is loaded in
     * onCreateView, so calling this earlier throws a NullPointerException.
     */
    private int PhaseCount(String s) {
        int count = 0;
        for (int i = 0; i < questionArray.size()-1; i++) {
            if (questionArray.get(i).get("phase").equals(s)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Counts how many of the phase numbers start..end are in sets. For example, with sets = {1,
     * 3}, DoneCount(1, 5) returns 2 and DoneCount(2, 5) returns 1.
     */
    private int DoneCount(int start, int end) {
        int i = 0;
        int count = 0;
        for (i = start; i <= end; i++) {
            if(sets.contains(i)){
                count++;
            }
        }
        return count;
    }

    /**
     * Same count as DoneCount, but over the static set shared with SupportAuditFragment rather
     * than this fragment's own set.
     */
    private int DoneCountRefersh(int start, int end) {
        int i = 0;
        int count = 0;
        for (i = start; i <= end; i++) {
            if(SupportAuditFragment.sets.contains(i)){
                count++;
            }
        }
        return count;
    }

    /**
     * The parsed jsp questions, one map per question, keyed by the JSON field names (q, phase,
     * label, pic, points, end).
     */
    private ArrayList<HashMap<String, String>> questionArray;

    /**
     * Maps a phase name to its phase number in two steps: name to index 0..4, then index to 1..5.
     * For example, "Promoter" gives index 2 and returns 3. Any other name sets index to (char) -1,
     * which is 65535, matches no case and falls through to 1. So an unrecognised name is treated
     * as phase 1.
     */
    public static int phaseNumber(String name) {
        char index;
        switch (name) {
            case "Attract":
                index = 0;
                break;
            case "Discoverability":
                index = 1;
                break;
            case "Promoter":
                index = 2;
                break;
            case "Live Device":
                index = 3;
                break;
            case "Offer and Promotions":
                index = 4;
                break;
            default:
                index = (char) -1;
                break;
        }

        switch (index) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
        }
        return 1;
    }
    /**
     * Built-in question list: Attract 5 questions, Discoverability 6, Promoter 2, Live Device 6,
     * Offer and Promotions 3. In each phase only the last question has "end" set to "true". "pic"
     * holds "true", "false" or "two".
     */
    String jsp = "[{\"q\":\"Is GSB available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Is Flange available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Is Standee available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Glass branding available?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"false\"},{\"q\":\"Any other visibility element?\",\"phase\":\"Attract\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"2.5\",\"end\":\"true\"},{\"q\":\"Is it available in first 3 rows?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"20\",\"end\":\"false\"},{\"q\":\"Is it available in 4-6 numbered rows?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"10\",\"end\":\"false\"},{\"q\":\"Is it available in first >6 numbered row?\",\"phase\":\"Discoverability\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"is it available in front of the row or back of the row?\",\"phase\":\"Discoverability\",\"label\":\"front\",\"pic\":\"false\",\"points\":\"0\",\"end\":\"true\"},{\"q\":\"Promoter hygiene- well groomed\",\"phase\":\"Promoter\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"false\"},{\"q\":\"Promoter wearing uniform?\",\"phase\":\"Promoter\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"0\",\"end\":\"true\"},{\"q\":\"Are 2 Devices charged and working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are 2 Devices deployed on fixture with Security System?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Is security system fully working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"false\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Is look and feel of fixture OK? (no repair needed)\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are all lights in fixture working?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Are all accessories stock merchandised, no hook empty?\",\"phase\":\"Live Device\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"true\"},{\"q\":\"Is the audit day during the TPR?\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"two\",\"points\":\"10\",\"end\":\"false\"},{\"q\":\"Click pic of Comparison leaflets\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"true\",\"points\":\"5\",\"end\":\"false\"},{\"q\":\"Click pic of 2 Price tags of live devices\",\"phase\":\"Offer and Promotions\",\"label\":\"yes\",\"pic\":\"two\",\"points\":\"5\",\"end\":\"true\"},]";
/**
 * JSON array of already audited phase names, as received in the arguments and passed on unchanged
 * to each phase screen.
 */
String array;
String kreAnswer;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the screen only once per fragment instance. A later call, such as after the back
        // stack returns here, takes the else branch and only refreshes labels.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_audit_phase, container, false);
            // Must come after the inflate, because it looks up the done and redo buttons in
            // rootView.
            AuditActions();
            // Empties the set shared with SupportAuditFragment whenever the view is built afresh.
            // The five-phase check at the end of this method then starts from this fragment's own
            // sets, plus whatever is added to the shared set later.
            SupportAuditFragment.sets.clear();
            Gson gson1 = new Gson();
            Type type1 = new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType();
            questionArray = gson1.fromJson(jsp, type1);
            audit_id = getArguments().getString("audit");
            array = getArguments().getString("array");
           // kreAnswer is read as a Serializable and cast to String, and it is forwarded to the
           // phase screens in the same way.
           kreAnswer = (String) getArguments().getSerializable("kreAnswer");
            Gson gson = new Gson();

            Type type = new TypeToken<String[]>(){}.getType();
            // The "array" argument must be a JSON array of strings. Each name becomes a phase
            // number in sets, so ["Attract","Promoter"] gives {1, 3}, and a repeated name adds
            // nothing.
            String[] myModels = gson.fromJson(getArguments().getString("array"), type);
            if(myModels.length>0){
                for(int i=0;i<myModels.length;i++){
                    sets.add(phaseNumber(myModels[i]));
                }
            }
            // Has to run before the label code below, because it fills resposeHash, which the
            // labels read.
            responseMethod();

            action = rootView.findViewById(R.id.action);
            AttractCount = rootView.findViewById(R.id.AttractCount);
            DiscoverabilityCount = rootView.findViewById(R.id.DiscoverabilityCount);
            PromoterCount = rootView.findViewById(R.id.PromoterCount);
            LiveDeviceCount = rootView.findViewById(R.id.LiveDeviceCount);
            OfferAndPromotionsCount = rootView.findViewById(R.id.OfferAndPromotionsCount);
            // A section with no entry in resposeHash shows "Pending", the same label
            // responseMethod uses for any answer other than yes or no.
            if(resposeHash.containsKey("Attract")){
                AttractCount.setText(resposeHash.get("Attract"));
            }else{
                AttractCount.setText("Pending");
            }
            if(resposeHash.containsKey("Discoverability")){
                DiscoverabilityCount.setText(resposeHash.get("Discoverability"));
            }else{
                DiscoverabilityCount.setText("Pending");
            }
            if(resposeHash.containsKey("Promoter")){
                PromoterCount.setText(resposeHash.get("Promoter"));
            }else{
                PromoterCount.setText("Pending");
            }
            if(resposeHash.containsKey("Live Device")){
                LiveDeviceCount.setText(resposeHash.get("Live Device"));
            }else{
                LiveDeviceCount.setText("Pending");
            }
            if(resposeHash.containsKey("Offer and Promotions")){
                OfferAndPromotionsCount.setText(resposeHash.get("Offer and Promotions"));
            }else{
                OfferAndPromotionsCount.setText("Pending");
            }
            rootView.findViewById(R.id.Attract).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With the done/redo bar showing, the phase tiles do nothing, so no phase can
                    // be reopened once all five count as done.
                    if(action.getVisibility() == View.VISIBLE){
                        return;
                    }
                    // Each tile opens the phase screen with its own number, 1 to 5. The audit id,
                    // the done-phase array and kreAnswer are passed along so that screen can later
                    // return to this flow.
                    SupportAuditFragment mainFragment = new SupportAuditFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("audit", audit_id);
                    // Phase number as a String, 1..5, in the same numbering that phaseNumber uses.
                    bundle5.putString("phase","1");
                    bundle5.putString("array",array);
                    bundle5.putString("kreAnswer",kreAnswer);
                    mainFragment.setArguments(bundle5);
                    ((MainActivity) MainActivity.context).replaceFragment(mainFragment, true, "Audit Dashboard", "Audit Dashboard");

                }
            });
            rootView.findViewById(R.id.Discoverability).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(action.getVisibility() == View.VISIBLE){
                        return;
                    }
                    SupportAuditFragment mainFragment = new SupportAuditFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("audit", audit_id);
                    bundle5.putString("phase","2");
                    bundle5.putString("array",array);
                    bundle5.putString("kreAnswer",kreAnswer);
                    mainFragment.setArguments(bundle5);
                    ((MainActivity) MainActivity.context).replaceFragment(mainFragment, true, "Audit Dashboard", "Audit Dashboard");

                }
            });
            rootView.findViewById(R.id.Promoter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(action.getVisibility() == View.VISIBLE){
                        return;
                    }
                    SupportAuditFragment mainFragment = new SupportAuditFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("audit", audit_id);
                    bundle5.putString("phase","3");
                    bundle5.putString("array",array);
                    bundle5.putString("kreAnswer",kreAnswer);
                    mainFragment.setArguments(bundle5);
                    ((MainActivity) MainActivity.context).replaceFragment(mainFragment, true, "Audit Dashboard", "Audit Dashboard");

                }
            });

            rootView.findViewById(R.id.LiveDevice).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(action.getVisibility() == View.VISIBLE){
                        return;
                    }
                    SupportAuditFragment mainFragment = new SupportAuditFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("audit", audit_id);
                    bundle5.putString("phase","4");
                    bundle5.putString("array",array);
                    bundle5.putString("kreAnswer",kreAnswer);
                    mainFragment.setArguments(bundle5);
                    ((MainActivity) MainActivity.context).replaceFragment(mainFragment, true, "Audit Dashboard", "Audit Dashboard");

                }
            });

            rootView.findViewById(R.id.OfferAndPromotions).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(action.getVisibility() == View.VISIBLE){
                        return;
                    }
                    SupportAuditFragment mainFragment = new SupportAuditFragment();
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("audit", audit_id);
                    bundle5.putString("phase","5");
                    bundle5.putString("array",array);
                    bundle5.putString("kreAnswer",kreAnswer);
                    mainFragment.setArguments(bundle5);
                    ((MainActivity) MainActivity.context).replaceFragment(mainFragment, true, "Audit Dashboard", "Audit Dashboard");

                }
            });
        }else{
            // Reused view: refreshes the labels from the map that SupportAuditFragment keeps, but
            // only if that map has entries. Otherwise the labels keep their earlier text.
            if(SupportAuditFragment.resposeHash.size()!=0){
                if(SupportAuditFragment.resposeHash.containsKey("Attract")){
                    AttractCount.setText(SupportAuditFragment.resposeHash.get("Attract"));
                }else{
                    AttractCount.setText("Pending");
                }
                if(SupportAuditFragment.resposeHash.containsKey("Discoverability")){
                    DiscoverabilityCount.setText(SupportAuditFragment.resposeHash.get("Discoverability"));
                }else{
                    DiscoverabilityCount.setText("Pending");
                }
                if(SupportAuditFragment.resposeHash.containsKey("Promoter")){
                    PromoterCount.setText(SupportAuditFragment.resposeHash.get("Promoter"));
                }else{
                    PromoterCount.setText("Pending");
                }
                if(SupportAuditFragment.resposeHash.containsKey("Live Device")){
                    LiveDeviceCount.setText(SupportAuditFragment.resposeHash.get("Live Device"));
                }else{
                    LiveDeviceCount.setText("Pending");
                }
                if(SupportAuditFragment.resposeHash.containsKey("Offer and Promotions")){
                    OfferAndPromotionsCount.setText(SupportAuditFragment.resposeHash.get("Offer and Promotions"));
                }else{
                    OfferAndPromotionsCount.setText("Pending");
                }
            }
        }
        // The bar appears when five phases are marked done, either in the shared set or in this
        // fragment's own set from the "array" argument. If any section was answered "no", Done is
        // hidden and only Redo stays available.
        if ((SupportAuditFragment.sets != null && SupportAuditFragment.sets.size() ==5)||sets.size()==5) {
            action.setVisibility(View.VISIBLE);
            if(SupportAuditFragment.isRejected){
                done.setVisibility(View.GONE);
            }
        } else {
            action.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Expects the "Response" argument to be a JSON array of section and response objects. The
     * response "no" sets the shared isRejected flag and gives "Not Approved", "yes" gives
     * "Approved", and any other value stays "Pending". If a section appears twice, the later entry
     * overwrites the earlier one.
     */
    private void responseMethod(){
        String Response = getArguments().getString("Response");
        Gson gson1 = new Gson();
        Type type1 = new TypeToken<AuditListModel.Response_array[]>() {
        }.getType();
        AuditListModel.Response_array[] myModels = gson1.fromJson(Response,type1);

        for(AuditListModel.Response_array res:myModels){
            String approval = "Pending";
            switch (res.getResponse()){
                case "no":
                    SupportAuditFragment.isRejected = true;
                    approval = "Not Approved";
                    break;
                case "yes":
                    approval = "Approved";
                    break;
            }
            resposeHash.put(res.getSection(),approval);
        }

    }
    /**
     * Both buttons post to the same endpoint and differ only in the "type" field, "done" or
     * "redo".
     */
    private void AuditActions() {
        done = rootView.findViewById(R.id.done);
        redo = rootView.findViewById(R.id.redo);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAudit("done");
            }
        });
        redo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAudit("redo");
            }
        });
    }

    /**
     * Posts {uniquecode, type, audit_id} to the audit-done endpoint. The uniquecode is the value
     * stored under the preference "uniquecode".
     */
    private void confirmAudit(String type) {
        JSONObject jsonObject = new JSONObject();
        String username = PreferenceConfigration.getPreference("uniquecode");

        JSONObject json = new JSONObject();
        String jsonString = "";

        try {
            json.put("uniquecode", username);
            json.put("type", type);
            json.put("audit_id", audit_id);
            jsonString = json.toString();
        } catch (Exception e) {
        }
        OKhttpConnect.doPosttRequestWithLoader("https://audit-portal.example/api/asm/audit/done",jsonString , new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure, shows the upload-failed message and closes the loading
                // dialog if it is still open.
                UtilityMethods.ShowSnackBarNotification(getResources().getString(R.string.upload_failed));
                if (rootView != null && ShowProgressDialog.isShowing()) {
                    ShowProgressDialog.Dismiss();
                }
            }

            @Override
            public void onResponse(String responce) {
                Gson gson = new Gson();
                Type type = new TypeToken<AuditModel>() {
                }.getType();
                AuditModel auditModel = gson.fromJson(responce, type);
                String status = auditModel.getStatus();
                final String msg = auditModel.getMessage();
                // Status "-1" opens the request dialog and "0" shows the server message. Both post
                // their UI work through runOnUiThread. Any status other than -1, 0 and 2 is
                // ignored.
                if (status.equals("-1")) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.requestDialog("");
                        }
                    });
                } else if (status.equalsIgnoreCase("0")) {
                    ((Activity) MainActivity.context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UtilityMethods.ShowSnackBarNotification(msg);
                        }
                    });
                } else if (status.equalsIgnoreCase("2")) {
                    // Status "2" shows the reply's data text and pops the back stack twice,
                    // leaving this screen and the one below it.
                    try {
                        String msssg = auditModel.getData();
                        UtilityMethods.ShowSnackBarNotification(msssg);
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                    }catch (Exception e){

                    }
                }
            }
        });

    }
    /**
     * Adds nothing to the base class. All setup happens in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}
