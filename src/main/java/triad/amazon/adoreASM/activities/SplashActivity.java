/*
 * Decides where the app goes at launch. onCreate records the application context and wires the
 * mail, refresh and close buttons. It then starts a background thread that collects device details
 * into the shared Constants.limitedDeviceInfo buffer and calls bindView on the UI thread. bindView
 * either logs in again with the id and password kept in PreferenceConfigration, or opens
 * LoginActivity after two seconds. loginrequest posts those credentials with the device text, and
 * the reply status decides the next step: MainActivity, LoginActivity, a message dialog, or, on
 * network failure, the refresh and close buttons for a retry.
 */
package triad.amazon.adoreASM.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Constants;
import triad.amazon.adoreASM.utility.DeviceInnfo;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

/*+- Class SplashActivity: Describes Operations of the Splash Activity using the relative class properties +-*/
public class SplashActivity extends AppCompatActivity {
    /**
     * Set to this activity in bindView. The login callback returns early while it is still null,
     * and otherwise uses it to start and finish activities.
     */
    private Context mCtx;
    private CircularProgressView loader;
    /**
     * refresh_btn and close_btn are revealed after a network failure. Whether rotate_image was
     * found decides if that failure handling runs at all.
     */
    ImageView close_btn,refresh_btn,rotate_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Stored in MainActivity's static field first, so other code can reach an application
        // context.
        MainActivity.applicationContext = getApplicationContext();

        overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);


        // The floating button opens a chooser for apps that handle mailto URIs, with the
        // recipient, subject and body already filled in.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent=new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"emailaddress@emailaddress.com"});
                intent.putExtra(Intent.EXTRA_SUBJECT,"Subject");
                intent.putExtra(Intent.EXTRA_TEXT,"I'm email body.");
                startActivity(Intent.createChooser(intent, "Send Email"));
            }
        });
        // Device info is gathered off the main thread. Any exception is swallowed, and because
        // bindView is only called at the end of getDeviceLimited, it then never runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getDeviceLimited();
                }
                catch (Exception e){

                }
            }
        }).start();


        overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
        refresh_btn = (ImageView) findViewById(R.id.refresh_btn);
        close_btn = (ImageView) findViewById(R.id.close_btn);
        loader = (CircularProgressView) findViewById(R.id.progress_view);
        rotate_image = (ImageView) findViewById(R.id.spalsh_cc);

        // Refresh reruns only bindView, so it retries the login with the stored credentials
        // without collecting device info again.
        refresh_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bindView();

            }
        });

        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        MyTextView version = (MyTextView)findViewById(R.id.app_ver);
        // Shows the numeric version code returned by UtilityMethods.getVersionCode.
        version.setText(""+String.valueOf(UtilityMethods.getVersionCode(this)));

    }

    private void loading() {
        RotateAnimation rotate = new RotateAnimation(
                1, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        rotate.setDuration(3000);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate_image.startAnimation(rotate);
    }

    /**
     * Appends the DeviceInnfo entries for indexes 12 through 20 (nine in all, each followed by " ;
     * "), then "Type : Limited ", and saves the result under the DeviceInfo preference. The buffer
     * is static and only appended to, so a second run in the same process adds to what is already
     * there. It ends by posting bindView to the UI thread, which is what starts the login.
     */
    private void getDeviceLimited() {
        for (int i = 12; i <= 20; i++) {
            Constants.limitedDeviceInfo.append(DeviceInnfo.getDeviceInfo(getApplicationContext(), i) + " ; ");
        }
        Constants.limitedDeviceInfo.append("Type : Limited ");
        if (Constants.limitedDeviceInfo.toString() != null && !Constants.limitedDeviceInfo.toString().equals("")) {
            PreferenceConfigration.setPreference("DeviceInfo", Constants.limitedDeviceInfo.toString());
        }

        runOnUiThread(new Runnable() {
            public void run() {
                bindView();
            }
        });
    }


    /*+- Method bindView: Logs in with the saved credentials, or opens the login screen after a short delay +-*/
    private void bindView() {

        mCtx = this;

            // Only a non-empty stored id counts as a saved login. The stored password is passed on
            // as it is.
            if (!PreferenceConfigration.getPreference("id").equalsIgnoreCase("") &&(PreferenceConfigration.getPreference("id") != null)) {

                loginrequest(PreferenceConfigration.getPreference("id"), PreferenceConfigration.getPreference("password"));
            } else {


                // With no saved id, LoginActivity opens after 2000 ms. The TimerTask runs on the
                // Timer's own thread and then finishes this activity.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);

            }

    }

    /*+- Method loginrequest: Commences the procedure for doing the login request and validate details with server +-*/

    private void loginrequest(String user_id,String user_password) {

        loader.startAnimation();

        //--------------------Json Body--------------------
        JSONStringer body = null;
        try {
            // Produces a body like
            // {"login_type":"splash","username":<id>,"password":<password>,"role":"asm","device":<device
            // text>}, where login_type and role are fixed values.
            body = new JSONStringer()
                    .object()
                    .key("login_type").value("splash")
                    .key("username").value(user_id)
                    .key("password").value(user_password)
                    .key("role").value("asm")
                    .key("device").value(Constants.limitedDeviceInfo.toString())
                    .endObject();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (body == null)
            return;


        OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://backend.example/api/login", body.toString(), new HTTPcallback() {

            @Override
            public void onResponse(final String result) {

                // Returns before touching any views if bindView has not set mCtx.
                if (mCtx == null)
                    return;

                // All parsing happens inside this UI-thread runnable. Any JSON error, such as a
                // missing status, is swallowed by the outer catch and leaves the splash screen as
                // it is.
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                        JSONObject j_obj = new JSONObject(result);
                        String status = j_obj.getString("status");
                        // The value is discarded; the call only requires the key. A reply without
                        // a message throws here, so no branch runs.
                        j_obj.getString("message");
                        // Status 0 means the credentials were rejected, so the login screen
                        // replaces this one.
                        if (status.equals("0")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent i1 = new Intent(mCtx, LoginActivity.class);

                                    startActivity(i1);
                                    overridePendingTransition(R.anim.activity_push_up_in, R.anim.activity_push_up_out);
                                    ((Activity) mCtx).finish();
                                }
                            });
                        } else if (status.equals("3")) {
                            // Status 3 shows the server's message in a full-screen dialog, and the
                            // splash screen stays open behind it.
                            final String restartAppMsg = j_obj.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MessageDialog(restartAppMsg);
                                }
                            });

                        }
                        else if (status.equals("-1")) {
                            final String restartAppMsg = j_obj.getString("message");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refresh_btn != null) {
                                        // Status -1 passes the message to
                                        // UtilityMethods.requestDialog, but only while refresh_btn
                                        // exists.
                                        UtilityMethods.requestDialog(restartAppMsg);
                                    }
                                }
                            });

                        }

                            else if (status.equals("1")) {

                            // Status 1 starts with login_status false. It becomes true only if
                            // every field below is read and data.status equals "Approved".
                            boolean login_status = false;
                            try {
                                JSONObject jObject = j_obj.getJSONObject("data");
                                final String username = jObject.getString("username");
                                final String fname = jObject.getString("name");
                                final String uniquecode = jObject.getString("uniquecode");
                                String token = jObject.getString("token");
                                // Each value from data is saved as soon as it is read. If a later
                                // key is missing, the earlier preferences are already written,
                                // login_status stays false and the flow goes to LoginActivity.
                                UtilityMethods.setTokenValue(token);
                                // The credentials that were sent are saved again under id and
                                // password, so the next launch repeats this login.
                                PreferenceConfigration.setPreference("id",user_id);
                                PreferenceConfigration.setPreference("password",user_password);
                                PreferenceConfigration.setPreference("username", username);
                                PreferenceConfigration.setPreference("status", jObject.getString("status"));
                                PreferenceConfigration.setPreference("fname", fname);
                                PreferenceConfigration.setPreference("Profile_pic", jObject.getString("image"));
                                PreferenceConfigration.setPreference("uniquecode", uniquecode);
                                // Set to 1 whenever the data object is read up to this point.
                                PreferenceConfigration.setPreference("ChangePasswordRequired", "1");
                                PreferenceConfigration.setPreference("add1", jObject.getString("add1"));
                                PreferenceConfigration.setPreference("add2", jObject.getString("add2"));
                                PreferenceConfigration.setPreference("city", jObject.getString("city"));
                                PreferenceConfigration.setPreference("Zone", jObject.getString("zone"));
                                PreferenceConfigration.setPreference("pincode", jObject.getString("pincode"));
                                PreferenceConfigration.setPreference("landmark", jObject.getString("landmark"));
                                PreferenceConfigration.setPreference("state", jObject.getString("state"));
                                PreferenceConfigration.setPreference("mobile", jObject.getString("mobile"));
                                PreferenceConfigration.setPreference("notification_counter", jObject.getString("notification_counter"));
                                PreferenceConfigration.setPreference("Email", jObject.getString("email"));
                                PreferenceConfigration.setPreference("time", jObject.getString("time"));


                                // The comparison is case-sensitive. For example, "Pending" or
                                // "approved" gives false and leads to the toast and LoginActivity,
                                // while "Approved" gives true.
                                login_status = jObject.getString("status").equals("Approved");
                            } catch (Exception jExc) {
                                jExc.printStackTrace();
                            }

                            if (!login_status) {
                                try {
                                    JSONObject jObject = new JSONObject(result);
                                    // errmsg is read from the top-level reply, not from data. If
                                    // the key is absent, no toast appears.
                                    Toast.makeText(getApplicationContext(), jObject.getString("errmsg"), Toast.LENGTH_SHORT).show();
                                } catch (Exception jExc) {

                                }
                            }
                            // Both the parsed flag and the status preference saved just above must
                            // say Approved, and the single & evaluates both sides.
                            if (login_status & PreferenceConfigration.getPreference("status").equals("Approved")) {
                                Intent i = new Intent(mCtx, MainActivity.class);
                                if (getIntent().getExtras() != null) {
                                    // A noti extra from the intent that opened the splash is
                                    // passed on to MainActivity.
                                    i.putExtra("noti", getIntent().getExtras().getString("noti"));
                                }
                                loader.stopAnimation();
                                startActivity(i);
                                ((Activity) mCtx).finish();
                            } else {

                                Intent i = new Intent(mCtx, LoginActivity.class);
                                startActivity(i);
                                loader.stopAnimation();
                                ((Activity) mCtx).finish();
                            }}
                        }
                        catch (Exception e){

                        }
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // On a transport failure, the loader stops and the refresh and close
                            // buttons appear with a toast, but only when rotate_image was found in
                            // the layout.
                            if (rotate_image != null) {

                                if (rotate_image.getAnimation() != null) {
                                    rotate_image.getAnimation().cancel();

                                }
                                loader.stopAnimation();
                                refresh_btn.setVisibility(View.VISIBLE);
                                close_btn.setVisibility(View.VISIBLE);
                                Toast.makeText(mCtx, "Check your connection", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } catch (Exception e1) {

                }

            }
        });
    }

    /**
     * Shows s as the heading of a full-screen dialog built from the allocation_dialog layout. Its
     * yes and no buttons are hidden, and the dialog closes when the user touches outside it.
     */
    public void MessageDialog(String s){
        try {
            final AppCompatDialog dialog = new AppCompatDialog(this, R.style.NewDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.allocation_dialog);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Button yes = (Button) dialog.findViewById(R.id.yes);
            Button no = (Button) dialog.findViewById(R.id.no);
            TextView heading = (TextView) dialog.findViewById(R.id.heading);
            yes.setVisibility(View.GONE);
            no.setVisibility(View.GONE);
            heading.setText(s);
            dialog.show();
        }catch(Exception e){
            // Any failure while building the dialog is printed, and no dialog is shown.
            e.printStackTrace();
        }
    }


}
