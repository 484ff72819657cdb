package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.customfonts.MyTextView;

/**
 * Review of one audit phase: shows the ARE's answers for the phase (args "phase" 1..5 and
 * "kreAnswer"), and records the section's response when the reviewer approves or rejects it,
 * then returns to AuditPhaseFragment, which reads the statics below.
 */
public class SupportAuditFragment extends Fragment {
    /** Phases 1..5 reviewed so far: those in the "array" argument plus each one recorded here. */
    public static Set<Integer> sets = new HashSet<>();
    /** Section name to "Approved" or "Not Approved", for the phases recorded here. */
    public static Map<String, String> resposeHash = new HashMap<>();
    /** True once any section of the review is not approved. */
    public static boolean isRejected;

    private View rootView;
    private String section;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused. Coming back through the back stack keeps the list and
        // listeners without re-reading the arguments.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_support_audit, container, false);
            // phase must be "1" to "5". Other text throws NumberFormatException, and any other
            // number runs past the end of the array below.
            int phase = Integer.parseInt(getArguments().getString("phase"));
            // For example, phase "3" gives index 2, "Promoter". This name is compared with each
            // answer's "phase" and is the key in resposeHash.
            section = new String[]{"Attract", "Discoverability", "Promoter", "Live Device", "Offer and Promotions"}[phase - 1];
            // AuditPhaseFragment empties sets when it opens an audit, so an empty set starts a new
            // review; the phases reviewed before it come from "array".
            if (sets.isEmpty()) {
                resposeHash.clear();
                isRejected = false;
                // If "array" is missing, Gson returns null and sets stays empty, so the next phase
                // that opens also starts a new review.
                String[] reviewed = new Gson().fromJson(getArguments().getString("array"), String[].class);
                if (reviewed != null) {
                    for (String name : reviewed) {
                        sets.add(AuditPhaseFragment.phaseNumber(name));
                    }
                }
            }

            ((MyTextView) rootView.findViewById(R.id.phase)).setText(section);
            Type type = new TypeToken<ArrayList<HashMap<String, String>>>() {
            }.getType();
            ArrayList<HashMap<String, String>> answers = new Gson().fromJson(getArguments().getString("kreAnswer"), type);
            ArrayList<String> rows = new ArrayList<>();
            if (answers != null) {
                for (HashMap<String, String> answer : answers) {
                    // The match is exact, so an answer whose phase differs in case or spacing is
                    // not listed.
                    if (section.equals(answer.get("phase"))) {
                        // A missing q or answer shows as the text "null" in its row.
                        rows.add(answer.get("q") + " : " + answer.get("answer"));
                    }
                }
            }
            ((ListView) rootView.findViewById(R.id.listview)).setAdapter(new ArrayAdapter<String>(MainActivity.context, R.layout.simple_spinner_dropdown_item, rows));

            ((Button) rootView.findViewById(R.id.approve)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    record(phase, "Approved");
                }
            });
            ((Button) rootView.findViewById(R.id.reject)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    record(phase, "Not Approved");
                }
            });
        }
        return rootView;
    }

    private void record(int phase, String response) {
        // Record first, then pop, so AuditPhaseFragment sees the new values when it shows again.
        sets.add(phase);
        // Keyed by section, so a second response to the same phase replaces the first.
        resposeHash.put(section, response);
        // isRejected only ever turns true here; approving the section later does not clear it.
        if (response.equals("Not Approved")) {
            isRejected = true;
        }
        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
    }
}
