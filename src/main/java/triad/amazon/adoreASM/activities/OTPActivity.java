/*
 * Lets the user confirm a one-time code for a record. onCreate reads the record id and the other
 * extras from the launching intent, then wires the confirm and resend buttons to onClick. Confirm
 * posts the typed code with that id, and resendOTP posts the id alone. Both build a JSON body,
 * hide the keyboard, show the loader overlay and send the request through OKhttpConnect. Each
 * callback parses a status and a message from the reply, then moves to the UI thread to show the
 * message in a snackbar and hide the loader. Status 2 on confirm also closes this screen.
 */
package triad.amazon.adoreASM.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class OTPActivity extends Activity implements View.OnClickListener {
    /**
     * These are filled from intent extras in onCreate. id is the value sent under the id key in
     * both request bodies.
     */
    String id;String otp;String ph_no;
    TextView re_register;
    public Button confirm;
    public Button resend_otp;
    EditText otp_et;
    String email,password;
    TextView otp_ph_no;
    /**
     * Overlay that covers the screen while a request runs. It is made visible before each post,
     * and the callbacks set it back to GONE.
     */
    private FrameLayout loaderLayout;
    private CircularProgressView loader;
    View v;
    /**
     * Anchor view for the snackbar. When it is null, ShowSnackBarNotification shows nothing.
     */
    private FrameLayout fullscreen_content;
    public Activity c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.otp_layout);
        resend_otp = findViewById(R.id.resend_otp);
        otp_et = findViewById(R.id.otp_et);
        loaderLayout = findViewById(R.id.loader_layout);
        fullscreen_content = findViewById(R.id.fullscreen_content);

        re_register = findViewById(R.id.re_register);
        loader = (CircularProgressView) findViewById(R.id.progress_view);

        c = this;

        // Extras are read with getStringExtra, so a key missing from the intent leaves its field
        // null.
        id= getIntent().getStringExtra("id");
        otp= getIntent().getStringExtra("otp");
        email = getIntent().getStringExtra("user_name");
        password = getIntent().getStringExtra("pass");



        otp_ph_no = findViewById(R.id.otp_mobno);
        otp_ph_no.setText(ph_no);

        confirm = (Button) findViewById(R.id.confirm_otp_bt);
        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        confirm.setOnClickListener(this);
        re_register.setOnClickListener(this);
        resend_otp.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // This local hides the id field, so the request body below uses this.id to send the stored
        // record id rather than the view id.
        int id = view.getId();

        if (id == R.id.confirm_otp_bt) {
            // The overlay and spinner start before the body is built, so they are already showing
            // when the request goes out.
            loaderLayout.setVisibility(View.VISIBLE);
            loader.startAnimation();

            //--------------------Json Body--------------------
            JSONStringer body = null;
            try {
                // Produces a body like {"otp": <typed code>, "id": <record id>}.
                body = new JSONStringer()
                        .object()
                        .key("otp").value(otp_et.getText())
                        .key("id").value(this.id)
                        .endObject();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The keyboard is hidden before the null check, so it closes even when the body could
            // not be built.
            UtilityMethods.hideKeyboard(this, view);
            if (body == null)
                return;

            // The UI work inside this callback is wrapped in runOnUiThread, because views may only
            // be changed on the main thread.
            OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/asm/super-seller-verify-otp", body.toString(), new HTTPcallback() {

                @Override
                public void onResponse(String result) {
                    // A null or empty reply is ignored without touching the views.
                    if (result != null) {
                        if (!result.isEmpty()) {

                            Log.e("response", result);

                            try {
                                JSONObject jObject = new JSONObject(result);

                                // getString throws if either key is missing. The catch below then
                                // handles it by only resetting the loader.
                                final String msg =  jObject.getString("message");
                                final String status = jObject.getString("status");

                                // Status 0 shows the server message and brings back the confirm
                                // button, so the user can enter the code again.
                                if(status.equalsIgnoreCase("0"))
                                {
                                    ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                        public void run() {

                                            ShowSnackBarNotification(msg);


                                            // This check guards all three view updates together,
                                            // so they are all skipped if the spinner view was not
                                            // found.
                                            if (loader != null) {

                                                loader.stopAnimation();
                                                loaderLayout.setVisibility(View.GONE);
                                                confirm.setVisibility(View.VISIBLE);

                                            }
                                        }
                                    });

                                }

                                else if(status.equalsIgnoreCase("2"))
                                {
                                    // Status 2 shows the message, hides the loader and closes this
                                    // screen.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ShowSnackBarNotification(msg);

                                            loader.stopAnimation();
                                            loaderLayout.setVisibility(View.GONE);

                                            finish();

                                        }
                                    });

                               }

                                }



                            catch (Exception e) {
                                // Any parse or key error ends up here. The confirm button is made
                                // visible again so another attempt is possible.
                                e.printStackTrace();

                                if (loader != null) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {


                                            loader.stopAnimation();
                                            loaderLayout.setVisibility(View.GONE);
                                            confirm.setVisibility(View.VISIBLE);

                                        }
                                    });
                                }
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    // A transport failure carries no message, so only the loader and the button
                    // are reset. The empty catch swallows anything thrown while posting to the UI
                    // thread.
                    try {
                        runOnUiThread(new Runnable() {
                            public void run() {

                                loader.stopAnimation();
                                loaderLayout.setVisibility(View.GONE);
                                confirm.setVisibility(View.VISIBLE);

                            }
                        });

                    } catch (Exception e1) {
                    }

                }
            });
        }

        else  if (id == R.id.resend_otp) {


            resendOTP(view);

        }
    }

    /**
     * Asks for a new code for the stored id. It uses the same loader, keyboard and reply handling
     * as confirm, except that status 2 keeps the screen open.
     */
    private void resendOTP(View view) {

        loaderLayout.setVisibility(View.VISIBLE);
        loader.startAnimation();

        //--------------------Json Body--------------------
        JSONStringer body = null;
        try {
            // The body is just {"id": <record id>}, and it is logged under the tag body1.
            body = new JSONStringer()
                    .object()
                     .key("id").value(this.id)
                    .endObject();
            Log.e("body1", body.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        UtilityMethods.hideKeyboard(this, view);
        if (body == null)
            return;

        OKhttpConnect.doPostRequestWithoutLoader("https://backend.example/api/user-app/confirm-delivery-gift", body.toString(), new HTTPcallback() {

            @Override
            public void onResponse(String result) {
                if (result != null) {
                    if (!result.isEmpty()) {

                        Log.e("response", result);

                        try {
                            JSONObject jObject = new JSONObject(result);

                            final String msg =  jObject.getString("message");
                            final String status = jObject.getString("status");

                            // Handled the same way as in confirm: status 0 shows the message and
                            // restores the confirm button.
                            if(status.equalsIgnoreCase("0"))
                            {
                                ((MainActivity) MainActivity.context).runOnUiThread(new Runnable() {
                                    public void run() {

                                        ShowSnackBarNotification(msg);


                                        if (loader != null) {

                                            loader.stopAnimation();
                                            loaderLayout.setVisibility(View.GONE);
                                            confirm.setVisibility(View.VISIBLE);

                                        }
                                    }
                                });

                            }

                            else if(status.equalsIgnoreCase("2"))
                            {
                                // Unlike confirm, status 2 here only shows the message and hides
                                // the loader. The activity stays open so the new code can be
                                // entered.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        ShowSnackBarNotification(msg);

                                        loader.stopAnimation();
                                        loaderLayout.setVisibility(View.GONE);

                                    }
                                });

                            }

                        }



                        catch (Exception e) {
                            // A parse or key error resets the loader and restores the confirm
                            // button, with no message shown.
                            e.printStackTrace();

                            if (loader != null) {
                                runOnUiThread(new Runnable() {
                                    public void run() {


                                        loader.stopAnimation();
                                        loaderLayout.setVisibility(View.GONE);
                                        confirm.setVisibility(View.VISIBLE);

                                    }
                                });
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure, only the loader and the confirm button are reset.
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            loader.stopAnimation();
                            loaderLayout.setVisibility(View.GONE);
                            confirm.setVisibility(View.VISIBLE);

                        }
                    });

                } catch (Exception e1) {
                }

            }
        });
    }




    /**
     * Shows msg in an indefinite snackbar anchored on fullscreen_content. Because it never times
     * out, it stays until the user presses its action.
     */
    public void ShowSnackBarNotification(String msg){

        Snackbar snackBar;
        if(fullscreen_content!=null)
        {
            snackBar = Snackbar.make(fullscreen_content, msg,BaseTransientBottomBar.LENGTH_INDEFINITE);

        snackBar.setAction("Action", null).show();
        snackBar.setActionTextColor(ContextCompat.getColor(this, R.color.reddish));
        // This later setAction call replaces the earlier Action entry, so the bar ends with a
        // Dismiss button that closes it.
        snackBar.setAction("Dismiss", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                snackBar.dismiss();
            }
        });
        snackBar.show();
    }

}}
