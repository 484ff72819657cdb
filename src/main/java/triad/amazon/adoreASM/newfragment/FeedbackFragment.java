/*
 * Collects answers to a questionnaire for one store and posts them to a status-check endpoint.
 * onCreate reads the store id, store name and transaction id from the arguments under the keys s2,
 * s3 and s4. onCreateView inflates the form once, wires a listener on each checkbox that clears
 * the other boxes of its group, and shows lay2 only while c12 is checked. The submit button checks
 * the groups in order and then calls submit. submit turns the boxes into a JSON body and posts it.
 * On a reply that parses, the fragment shows the server's text, pops the activity's back stack and
 * clears StoreVisitFragment.flagForFeedback.
 */
package triad.amazon.adoreASM.newfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONObject;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class FeedbackFragment extends Fragment {
    /**
     * view is the cached root. It is inflated once, and submit passes it to hideKeyboard. The
     * submit button's onClick parameter of the same name hides it inside that method.
     */
    private View mRootView, view;
    /**
     * Filled in onCreate. storeName builds the title, and storeId and transactionId are sent in
     * submit. Each stays null when there are no arguments.
     */
    String storeId,storeName,transactionId;
    private ScrollView mainlay;
  /**
   * Grouped by the first digit. c11 to c13 are the only group with three boxes; c21/c22 up to
   * c71/c72 are pairs. The submit checks and the JSON fields follow the same groups.
   */
  CheckBox c11,c12,c13,c21,c22,c31,c32,c41,c42,c51,c52,c61,c62,c71,c72;
  /**
   * A section that is visible only while c12 is checked. It is hidden again when c12 is cleared.
   */
  LinearLayout lay2;


    public FeedbackFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            storeId = getArguments().getString("s2");
            storeName = getArguments().getString("s3");
            transactionId =getArguments().getString("s4");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The form and all its listeners are built only on the first call. Later calls return the
        // same view, and its boxes keep their checked state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_feedback, container, false);
            lay2=(LinearLayout)view.findViewById(R.id.lay2);
            mainlay=(ScrollView) view.findViewById(R.id.mainlayout);

            ((TextView) view.findViewById(R.id.title)).setText("Echo Status Check for " + storeName);
          c11 =(CheckBox) view.findViewById(R.id.c11);
          c12 =(CheckBox) view.findViewById(R.id.c12);
          c13 =(CheckBox) view.findViewById(R.id.c13);
          c21 =(CheckBox) view.findViewById(R.id.c21);
          c22 =(CheckBox) view.findViewById(R.id.c22);
          c31 =(CheckBox) view.findViewById(R.id.c31);
          c32 =(CheckBox) view.findViewById(R.id.c32);
          c41 =(CheckBox) view.findViewById(R.id.c41);
          c42 =(CheckBox) view.findViewById(R.id.c42);
          c51 =(CheckBox) view.findViewById(R.id.c51);
          c52 =(CheckBox) view.findViewById(R.id.c52);
          c61 =(CheckBox) view.findViewById(R.id.c61);
          c62 =(CheckBox) view.findViewById(R.id.c62);
          c71 =(CheckBox) view.findViewById(R.id.c71);
          c72 =(CheckBox) view.findViewById(R.id.c72);

            // Each listener below clears the other boxes of its group on every change, whether the
            // box became checked or unchecked. A setChecked that changes a box also fires that
            // box's own listener.
            c11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c12.setChecked(false);
                    c13.setChecked(false);
                }
            });
            c12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c11.setChecked(false);
                    c13.setChecked(false);
                    // lay2 follows c12's current state, not the isChecked parameter. It is read
                    // after the sibling boxes have been cleared.
                    if (c12.isChecked()){

                            lay2.setVisibility(View.VISIBLE);

                    }else {
                        lay2.setVisibility(View.GONE);
                    }

               }
            });
            c13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c11.setChecked(false);
                    c12.setChecked(false);
                }
            });
            c21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c22.setChecked(false);
                }
            });
            c22.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c21.setChecked(false);
                    if (c22.isChecked()){
                    }
                }
            });
            c31.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c32.setChecked(false);
                }
            });
            c32.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c31.setChecked(false);
                    if (c32.isChecked()){

                    }
                }
            });
            c41.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c42.setChecked(false);
                }
            });
            c42.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c41.setChecked(false);

                }
            });

            c51.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c52.setChecked(false);

                }
            });
            c52.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c51.setChecked(false);
                }
            });
            c61.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c62.setChecked(false);
                }
            });

            c62.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c61.setChecked(false);
               }
            });
            c71.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c72.setChecked(false);
                }
            });
            c72.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    c71.setChecked(false);

                }
            });
            View btnSubmit = view.findViewById(R.id.CompletedBtn);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The checks run in order, so only the first unanswered question gets a toast.
                    // Question two (c21/c22) is not checked, which makes the toast numbers one
                    // lower than the row numbers from row three on. When every checked row has an
                    // answer, the answers are sent.
                    if (c11.isChecked()||c12.isChecked()||c13.isChecked()) {
                        if (c31.isChecked()||c32.isChecked()) {
                            if (c41.isChecked()||c42.isChecked()) {
                                if (c51.isChecked()||c52.isChecked()) {
                                    if (c61.isChecked()||c62.isChecked()) {
                                        if (c71.isChecked()||c72.isChecked()) {
                                            submit();
                                        } else {
                                            Toast.makeText(MainActivity.context, "Answer sixth question", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(MainActivity.context, "Answer fifth question", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MainActivity.context, "Answer forth question", Toast.LENGTH_SHORT).show();
                                }
                            }else {
                                Toast.makeText(MainActivity.context, "Answer third question", Toast.LENGTH_SHORT).show();

                            }

                        } else {
                            Toast.makeText(MainActivity.context, "Answer second question", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Toast.makeText(MainActivity.context, "Answer first question", Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }

        return view;
    }
  /**
   * Must be called only after the submit checks pass. The fields below assume that one box in each
   * of groups one and three to seven is checked.
   */
  private void submit(){
        JSONObject jsonObject=null;
        // If building the body throws, the stack trace is printed and the request still goes out
        // with whatever was put before the failure.
        try {
           jsonObject = new JSONObject();
           jsonObject.put("uniquecode", PreferenceConfigration.getPreference("uniquecode"));
           // Group one maps to three values: c11 gives "true", c12 gives "false" and c13 gives "No
           // fixture". The first checked box in this order wins.
           if (c11.isChecked()){ jsonObject.put("type_of_fixture", "true"); }
           else if (c12.isChecked()){ jsonObject.put("type_of_fixture", "false"); }
           else if (c13.isChecked()){ jsonObject.put("type_of_fixture", "No fixture"); }
           // Group two is not required before submitting, so it can be empty. With neither c21 nor
           // c22 checked, third_side is sent as an empty string.
           if (c21.isChecked()){jsonObject.put("third_side", "true"); }
           else if (c22.isChecked()){  jsonObject.put("third_side", "false"); } else {jsonObject.put("third_side", "");}
           // Each pair is sent only as its first box's state. For example, c32 checked gives
           // c31.isChecked() false, which is sent as "false". The submit checks make sure one box
           // of the pair was chosen.
           jsonObject.put("received_stock", c31.isChecked() + ""); //true|false
           jsonObject.put("received_demo", c41.isChecked() + ""); //true|false
           jsonObject.put("demo_fixture", c51.isChecked() + ""); //true|false
           jsonObject.put("wake_word", c61.isChecked() + ""); //true|false
           jsonObject.put("required_skills", c71.isChecked() + ""); //true|false
           // put replaces an existing key, so this preference value is overwritten by storeId a
           // few lines below. storeId is the store_id that is sent.
           jsonObject.put("store_id", PreferenceConfigration.getPreference("store_id"));
           jsonObject.put("unique_tran_id", transactionId);
           jsonObject.put("store_id", storeId);
           UtilityMethods.hideKeyboard(MainActivity.context,view);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request goes through OKhttpConnect with a loader. The reply or the failure comes
        // back to this callback.
        OKhttpConnect.doPosttRequestWithLoader("https://portal.example/api/asm/beatplan/echo-status-check", jsonObject.toString(), new HTTPcallback() {
            @Override
            public void onResponse(String callbackString) {
                // A reply that is the literal text "null", or that is empty, shows a generic
                // error, and the screen stays where it is.
                if (!"null".equals(callbackString) && !callbackString.isEmpty()) {
                    try {
                        JSONObject json = new JSONObject(callbackString);
                          // A status of "2" shows the server's data text. Any other status shows
                          // its message. If the status, data or message key is missing, getString
                          // throws, the empty catch swallows it, and nothing is popped.
                          if(json.getString("status").equals("2")){
                            UtilityMethods.ShowSnackBarNotification(json.getString("data"));
                        }else {
                            UtilityMethods.ShowSnackBarNotification("Submission failed "+json.getString("message"));
                        }
                        // Fragment transactions must run on the main thread, so the back-stack pop
                        // is posted to it through the activity.
                        if (MainActivity.context != null) {
                            ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (((MainActivity) MainActivity.context).getSupportFragmentManager() != null) {
                                        ((MainActivity) MainActivity.context).getSupportFragmentManager().popBackStack();
                                        // This runs for both a status of "2" and a failure status,
                                        // as long as the reply parsed and its fields were read.
                                        StoreVisitFragment.flagForFeedback = false;
                                    }
                                }
                            });
                        }

                    } catch (Exception e) {

                    }

                } else {
                    UtilityMethods.ShowSnackBarNotification("Error while fetching");
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure shows the same message as an empty reply.
                UtilityMethods.ShowSnackBarNotification("Error while fetching");
            }
        });

    }

}
