/*
 * Lets the user change their password. It takes the current and new password, checks that neither
 * is empty, and posts both with the stored "uniquecode" to the change-password endpoint. The
 * server's reply decides what happens next: the message is shown, and on status "1" the new
 * password is written to the "password" preference. newInstance and onCreate pass two optional
 * string arguments, and onCreateView builds the view and its listener once per instance.
 */
package triad.amazon.adoreASM.newfragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * The view is inflated once and kept in mRootView, so the typed fields and the button listener
 * survive the view being requested again.
 */
public class ChangePasswordFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private LinearLayout mLayout_ll;
    private View mRootView;
    private Context mCtx;

    EditText currentPass, newPass;

    Button changePasswordButton;
    public ChangePasswordFragment() {
    }

    /**
     * Stores param1 and param2 in the arguments under ARG_PARAM1 and ARG_PARAM2. onCreate reads
     * them back into mParam1 and mParam2 when arguments are present.
     */
    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindView runs only on the first call, so the click listener is attached once.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_changepassword, container, false);
            bindView();
        }
        return mRootView;
    }



    public void bindView() {
        // Taken from the activity when the view is bound and used as the context for the
        // validation toasts.
        mCtx = getActivity();
        currentPass = mRootView.findViewById(R.id.changepassword_currentpass_et);
        newPass = mRootView.findViewById(R.id.changepassword_newpass_et);
        changePasswordButton = mRootView.findViewById(R.id.changepassword_submit_btn);

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty current password is reported first, then an empty new password. The
                // request is sent only when both are non-empty. A value of only spaces passes this
                // check.
                if(currentPass.getText().toString()==null || currentPass.getText().toString().isEmpty()){
                    Toast.makeText(mCtx, "Please enter current password", Toast.LENGTH_SHORT).show();
                }else if(newPass.getText().toString()==null || newPass.getText().toString().isEmpty()){
                    Toast.makeText(mCtx, "Please enter new password", Toast.LENGTH_SHORT).show();
                }else{
                    String old_pass = currentPass.getText().toString();
                    String new_pass = newPass.getText().toString();
                    changePasswordRequest(PreferenceConfigration.getPreference("uniquecode"), old_pass, new_pass);
                }

            }
        });
    }

    /**
     * Builds {"uniquecode", "old_password", "new_password"} with JSONStringer. new_pass is final
     * because the callback stores it after a successful reply.
     */
    private void changePasswordRequest(String username, String old_pass, final String new_pass){
        JSONStringer jsonStringer = null;
        try {
            jsonStringer = new JSONStringer()
                    .object()
                    .key("uniquecode").value(username)
                    .key("old_password").value(old_pass)
                    .key("new_password").value(new_pass)
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If building the body threw a JSONException, the stringer is still null and no request is
        // sent.
        if(jsonStringer == null) return;
        OKhttpConnect.doPosttRequestWithLoader("https://audit-portal.example/api/login/change-password", jsonStringer.toString(), new HTTPcallback() {
            // The reply's message is shown; on success the new password is saved for the splash
            // re-login.
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only shows "Try again"; the stored password is left unchanged.
                UtilityMethods.ShowSnackBarNotification("Try again");
            }

            @Override
            public void onResponse(String responce) {
                try {
                    // A reply that is not JSON, or that lacks "status" or "message", ends in the
                    // catch and shows "Try again". With status "1" but no message, the new
                    // password is already saved before "Try again" is shown.
                    JSONObject jsonObject = new JSONObject(responce);
                    if (jsonObject.getString("status").equals("1")) {
                        PreferenceConfigration.setPreference("password", new_pass);
                    }
                    UtilityMethods.ShowSnackBarNotification(jsonObject.getString("message"));
                } catch (JSONException e) {
                    UtilityMethods.ShowSnackBarNotification("Try again");
                }
            }
        });
    }


    /**
     * onAttach and onDetach only call through to the base class.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


}
