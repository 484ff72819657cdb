/*
 * Runs the sign-in screen. onCreate updates the security provider through Google Play services and
 * starts a thread that gathers device details into two buffers: one sent with login, and a shorter
 * static one that ForgotPasswordActivity sends. It then binds the form, asks for permissions and
 * wires the password-visibility toggle and the terms dialog. A login tap needs the terms box
 * ticked plus a non-empty email and password. requestLogin posts them, and the reply status
 * decides the outcome: a message, a dialog, or, for an approved account, saving the profile to
 * preferences and opening MainActivity. Each onResume runs a forced-update check that can show a
 * blocking update dialog.
 */
package triad.amazon.adoreASM.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.customfonts.MyEditText;
import triad.amazon.adoreASM.customfonts.MyTextView;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.updates.ForceUpdateChecker;
import triad.amazon.adoreASM.utility.Constants;
import triad.amazon.adoreASM.utility.DeviceInnfo;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener , ForceUpdateChecker.OnUpdateNeededListener {

    private MyEditText mEmailView;
    private MyEditText mPasswordView;
    private CheckBox checkbox;
    private MyTextView mLoginButton;
    private TextView mForgotPasswordTextView;
    private MyTextView mTermsConditionsTextView;
    /**
     * Static, so it holds whichever LoginActivity set it last; onCreate and termsConditionsDialog
     * both assign it.
     */
    public static Context mCtx;
    private FrameLayout loaderLayout;
    private CircularProgressView loader;
    private Typeface fonts1;

    /**
     * Holds the full-screen terms dialog so the back image's listener can dismiss it.
     */
    private Dialog mDialog;
    ProgressDialog progressDialog;
    /**
     * True means the next tap on the eye icon reveals the password; each tap flips it.
     */
    boolean flagforpass = true;
    /**
     * Set when reading an approved-login reply throws, and cleared once the error has been shown.
     */
    boolean errorFlag = false;



    @Override
   protected  void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin);
        fonts1 = Typeface.createFromAsset(getAssets(), "Lato-Regular.ttf");

        mCtx = this;

        // initialize Google Play Services logic
        try {
            // installIfNeeded updates the device's security provider; a repairable error posts a
            // system notification to fix Play services, and a missing Play services only shows a
            // toast, so the screen still loads in both cases.
            ProviderInstaller.installIfNeeded(this);
        }
        catch (GooglePlayServicesRepairableException e)
        {
            GoogleApiAvailability.getInstance().showErrorNotification(this, e.getConnectionStatusCode());
            Toast.makeText(mCtx,"Updating Services, Dont close app.",Toast.LENGTH_LONG).show();
        }
        catch (GooglePlayServicesNotAvailableException e)
        {

            Toast.makeText(mCtx,"Google Play Services not available.",Toast.LENGTH_LONG).show();
        }


        // Device details are read off the main thread; the login buffer is filled before the
        // limited one, and any exception stops the thread quietly, leaving whatever was appended
        // so far.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    getDeviceInfoForlogin();

                    getDeviceLimited();


                }
                catch (Exception e){

                }
            }
        });

        t.start();





        // Set up the login form.

        checkbox =findViewById(R.id.check);
        // Ticking the terms box also hides the keyboard, so it doesn't cover the login button.
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilityMethods.hideKeyboard(LoginActivity.this,v);
            }
        });
        mEmailView = (MyEditText) findViewById(R.id.login_email_et);
        mLoginButton = (MyTextView)findViewById(R.id.login_button);
        mForgotPasswordTextView = (TextView) findViewById(R.id.login_forgetpass_tv);
        mTermsConditionsTextView = findViewById(R.id.terms_condition_tv);
        mTermsConditionsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsConditionsDialog();
            }
        });
        loaderLayout = (FrameLayout) findViewById(R.id.loader_layout);
        loader = (CircularProgressView) findViewById(R.id.progress_view);
        mPasswordView = (MyEditText) findViewById(R.id.login_password_et);
        // The Done key on the password field runs the same path as tapping login, then hides the
        // keyboard; returning true marks the action as handled.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == EditorInfo.IME_ACTION_DONE) {


                    mLoginButton.callOnClick();
                    UtilityMethods.hideKeyboard(LoginActivity.this,textView);

                    return true;
                }
                return false;
            }
        });

        mLoginButton.setOnClickListener(this);
        mForgotPasswordTextView.setOnClickListener(this);

        // Only READ_PHONE_STATE is checked, but if it is missing requestPermission asks for all
        // five permissions in one request.
        if (!checkPermission(Manifest.permission.READ_PHONE_STATE,LoginActivity.this))
        {
            requestPermission();
        }

        final ImageView see_password = (ImageView) findViewById(R.id.check_password);

       // Example: the first tap sees flagforpass true and shows the text, and the flag turns
       // false; the second tap restores the masked text-password type.
       see_password.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (flagforpass) {
                   mPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
               }
               else {
                   mPasswordView.setInputType(InputType.TYPE_CLASS_TEXT |
                           InputType.TYPE_TEXT_VARIATION_PASSWORD);
               }
               flagforpass = !flagforpass;

           }
       });



        MyTextView apk_version =findViewById(R.id.app_ver);

        // The empty-string prefix turns the version code into text for the label.
        apk_version.setText("" + UtilityMethods.getVersionCode(this));
        overridePendingTransition(R.anim.activity_push_up_in,R.anim.activity_push_up_out);

    }

    public void termsConditionsDialog() {
        mCtx = this;
        // A light-theme full-screen dialog with no title bar shows the terms; touching outside
        // doesn't close it, only the back image does.
        mDialog = new Dialog(mCtx, android.R.style.Theme_Light);

        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_changepassword);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final ImageView backImageView = (ImageView) mDialog.findViewById(R.id.changepassword_back_img);
        final WebView mydetails = mDialog.findViewById(R.id.terms_condition_webview);

        // progressDialog must be assigned before loadUrl, because MyWebViewClient reads this field
        // to show and dismiss it.
        progressDialog = new ProgressDialog(mCtx,
                android.R.style.Theme_Material_Dialog);
        mDialog.show();
        progressDialog.setMessage("Please wait Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        String mainUrl = "https://app-server.example/assets/data/User_Terms.pdf";
        String userPdf = "";

        mydetails.setWebViewClient(new MyWebViewClient());
        mydetails.getSettings().setBuiltInZoomControls(false);
        mydetails.getSettings().setSupportZoom(false);
        mydetails.getSettings().setJavaScriptEnabled(true);
        mydetails.getSettings().setAllowFileAccess(true);
        mydetails.getSettings().setDomStorageEnabled(true);

        try {
            // The PDF address is URL-encoded so it can travel as the url query parameter of an
            // online viewer page, which the WebView then loads.
            String  url1 = URLEncoder.encode(mainUrl, "UTF-8");
            userPdf = "http://docs.google.com/viewer?url=" + url1;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mydetails.loadUrl(userPdf);


        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

    }
    /**
     * Returns true only when the given permission is currently granted to the given context.
     */
    public boolean checkPermission(String permission, Context context)
    {
        return ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for location, phone state, camera and storage read and write in a single dialog, with
     * request code 1.
     */
    public void requestPermission()
    {
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.login_forgetpass_tv: //forgot password

                Intent intent = new Intent(mCtx,ForgotPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.login_button:// usersignin

                // Checks run in order: the terms box, then email, then password; the first that
                // fails shows its toast and stops the login.
                if(checkbox.isChecked()){
                if(mEmailView.getText().toString()==null || mEmailView.getText().toString().isEmpty())
                {
                    Toast.makeText(mCtx,mCtx.getResources().getText(R.string.action_enter_email),Toast.LENGTH_LONG).show();
                    return;
                }
                else if(mPasswordView.getText().toString()==null || mPasswordView.getText().toString().isEmpty())
                {
                    Toast.makeText(mCtx,mCtx.getResources().getText(R.string.action_enter_password),Toast.LENGTH_LONG).show();
                    return;
                }
                else
                {
                    // Only here, with both fields non-empty, does requestLogin run, and the
                    // keyboard is hidden after the request starts.
                    String email = mEmailView.getText().toString();
                    String password = mPasswordView.getText().toString();
                    if (email != null && password != null){
                        requestLogin(email, password);
                        UtilityMethods.hideKeyboard(mCtx,mPasswordView);
                    }
                }

                }else{
                    Toast.makeText(mCtx,"Accept terms and condition", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Appends the values for indexes 0 through 20, which is 21 entries, each followed by " ; ",
     * then the marker "Type : All ", so the result reads "v0 ; v1 ; … v20 ; Type : All ".
     */
    private void getDeviceInfoForlogin()
    {
        String deviceInfo;
        for ( int i = 0; i <= 20 ; i++)
        {
            deviceInfo = DeviceInnfo.getDeviceInfo(getApplicationContext(), i);
            deviceInfoForLogin.append(deviceInfo + " ; ");
        }

        deviceInfoForLogin.append("Type : All " );

    }

    /**
     * Takes only indexes 12 through 20, which is 9 entries, into the static buffer in Constants
     * that ForgotPasswordActivity sends as its device field; the marker is "Type : Limited ".
     */
    private void getDeviceLimited()
    {
        String deviceInfo;
        for ( int i = 12; i <= 20; i++)
        {
            deviceInfo = DeviceInnfo.getDeviceInfo(getApplicationContext(), i);
            Constants.limitedDeviceInfo.append(deviceInfo + " ; ");
        }

        Constants.limitedDeviceInfo.append("Type : Limited " );

    }

    /**
     * Filled by the background thread from onCreate and read by requestLogin; StringBuffer's
     * methods are synchronized, so an append and a toString never interleave within a single call.
     */
    StringBuffer deviceInfoForLogin = new StringBuffer();

    /**
     * Hides the login button and shows the loader, then posts login_type, username, password, a
     * fixed role "asm", a token and the device string built by getDeviceInfoForlogin.
     */
    private void requestLogin( String id, String password )
    {
        final JSONStringer signinJsonObjStr;


        loaderLayout.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.GONE);
        loader.startAnimation();

        try {
            signinJsonObjStr = new JSONStringer().object()
                    .key("login_type").value("login")
                    .key("username").value(id)
                    .key("password").value(password)
                    .key("role").value("asm")
                    .key("token").value("jdsa")
                    .key("device").value(deviceInfoForLogin.toString()).endObject();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }

        // The callback gets onFailure for a transport error or onResponse with the body text; all
        // UI work in both is moved onto the main thread.
        OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://app-server.example/api/login", signinJsonObjStr.toString(), new HTTPcallback() {
            @Override
            public void onFailure(Call call, IOException e) {

                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Restores the form so the user can retry, then saves the error text
                        // through UtilityMethods.saveException.
                        Toast.makeText(mCtx, "Check your connection", Toast.LENGTH_LONG).show();
                        loaderLayout.setVisibility(View.GONE);
                        mLoginButton.setVisibility(View.VISIBLE);
                        loader.stopAnimation();
                        try {
                            // getLocalizedMessage() or getMessage() can be null, and calling
                            // toString on null throws; the inner catch keeps that from escaping
                            // the runnable.
                            UtilityMethods.saveException("login  |  "+e.getLocalizedMessage().toString() + "  |  " + e.toString(),e.getMessage().toString());
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }

                    }
                });

            }

            @Override
            public void onResponse(final String response) {

                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The whole reply is handled on the main thread; the nested runOnUiThread
                        // calls below are already on that thread, so they run straight away.
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // A reply without status or message throws JSONException here, and the
                            // outer catch only prints it.
                            String status = jObj.getString("status");
                          final   String msg = jObj.getString("message");

                            // Status 0 is a refused login: show the server message and bring the
                            // form back.
                            if(status.equals("0"))
                            {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (loader != null) {

                                            loader.stopAnimation();
                                            loaderLayout.setVisibility(View.GONE);
                                            mLoginButton.setVisibility(View.VISIBLE);
                                            Toast.makeText(mCtx, msg, Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                });

                            }


                            else if (status.equals("3"))
                            {
                                // Status 3 shows the server message in MessageDialog, a dialog
                                // with no buttons.
                                String message = jObj.getString("message");
                                final String restartAppMsg = message;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                      MessageDialog(restartAppMsg);
                                    }
                                });
                            }

                            else if (status.equals("-1"))
                            {
                                // Status -1 passes the server message to
                                // UtilityMethods.requestDialog.
                                String message = jObj.getString("message");
                                final String restartAppMsg = message;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (restartAppMsg.equalsIgnoreCase(restartAppMsg)) {
                                            if (loader != null) {
                                                UtilityMethods.requestDialog(restartAppMsg);
                                            }
                                        }
                                    }
                                });
                            }

                            else if(status.equals("1"))
                            {
                                try {


                                    JSONObject dataJsonObj = jObj.getJSONObject("data");
                                    // The data object carries its own status field; only the exact
                                    // text "Approved" logs the user in, and any other value is
                                    // saved and shown as a toast.
                                    String approvalStatus = dataJsonObj.getString("status");

                                    if(approvalStatus.equals("Approved"))
                                    {
                                        String fname = dataJsonObj.getString("username");
                                        String lname = dataJsonObj.getString("name");
                                        String uniqueCode = dataJsonObj.getString("uniquecode");
                                        // The session token from the reply is stored through
                                        // UtilityMethods before the profile fields are saved.
                                        UtilityMethods.setTokenValue(dataJsonObj.getString("token"));
                                        // Preference keys don't always match the JSON keys: the
                                        // server's username is saved as "username", its name as
                                        // "fname", and zone as "Zone", so readers must use these
                                        // keys.
                                        PreferenceConfigration.setPreference("id",mEmailView.getText().toString());
                                        PreferenceConfigration.setPreference("password",mPasswordView.getText().toString());
                                        PreferenceConfigration.setPreference("username",fname);
                                        PreferenceConfigration.setPreference("status",dataJsonObj.getString("status"));
                                        PreferenceConfigration.setPreference("fname",lname);
                                        PreferenceConfigration.setPreference("Role","asm");
                                        PreferenceConfigration.setPreference("uniquecode",uniqueCode);
                                        PreferenceConfigration.setPreference("add1",dataJsonObj.getString("add1"));
                                        PreferenceConfigration.setPreference("add2",dataJsonObj.getString("add2"));
                                        PreferenceConfigration.setPreference("city",dataJsonObj.getString("city"));
                                        PreferenceConfigration.setPreference("Zone",dataJsonObj.getString("zone"));
                                        PreferenceConfigration.setPreference("pincode",dataJsonObj.getString("pincode"));
                                        PreferenceConfigration.setPreference("landmark",dataJsonObj.getString("landmark"));
                                        PreferenceConfigration.setPreference("state",dataJsonObj.getString("state"));
                                        PreferenceConfigration.setPreference("mobile",dataJsonObj.getString("mobile"));
                                        PreferenceConfigration.setPreference("notification_counter",dataJsonObj.getString("notification_counter"));
                                        PreferenceConfigration.setPreference("time",dataJsonObj.getString("time"));
                                        // A missing key throws partway through this list; the
                                        // values saved before it stay saved, and the catch below
                                        // sets errorFlag.
                                        PreferenceConfigration.setPreference("Email",dataJsonObj.getString("email"));

                                        loader.stopAnimation();

                                        // MainActivity is told it was opened from login, and this
                                        // activity finishes so Back doesn't return to the sign-in
                                        // form.
                                        Intent intent = new Intent(mCtx, MainActivity.class);
                                        intent.putExtra("from", "login");
                                        startActivity(intent);
                                        ((Activity) mCtx).finish();
                                    }
                                    else
                                    {
                                        String status1 = dataJsonObj.getString("status");
                                        PreferenceConfigration.setPreference("status",status1);
                                        Toast.makeText(LoginActivity.this, status1 + "", Toast.LENGTH_SHORT).show();
                                        loaderLayout.setVisibility(View.GONE);
                                        mLoginButton.setVisibility(View.VISIBLE);
                                        loader.stopAnimation();



                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    errorFlag = true;
                                }
                                // After a failure while reading the data, the form is restored and
                                // the reply's errmsg is shown; if errmsg is missing too, the
                                // exception is only printed.
                                if(errorFlag)
                                {
                                    errorFlag = false;
                                    loaderLayout.setVisibility(View.GONE);
                                    mLoginButton.setVisibility(View.VISIBLE);
                                    loader.stopAnimation();

                                    String errmsg = "";
                                    try {
                                        errmsg = new JSONObject(response).getString("errmsg");
                                        Toast.makeText(LoginActivity.this, errmsg + "", Toast.LENGTH_SHORT).show();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }

                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

    }

    /**
     * Shows the message as the heading of the allocation dialog with its yes and no buttons
     * hidden; touching outside closes it, and errors while building it are only printed.
     */
    public void MessageDialog(String message) {

        try{

            AppCompatDialog mDialog = new AppCompatDialog(LoginActivity.this, R.style.NewDialog);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.setContentView(R.layout.allocation_dialog);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            Button allocationYes = (Button) mDialog.findViewById(R.id.yes);
            Button allocationNo = (Button) mDialog.findViewById(R.id.no);
            TextView heading = mDialog.findViewById(R.id.heading);

            allocationYes.setVisibility(View.GONE);
            allocationNo.setVisibility(View.GONE);
            heading.setText(message);

            mDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The update dialog can't be cancelled and has only an Update button, so the user can't keep
     * using the screen; the button opens updateUrl.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        new AlertDialog.Builder(this)



                .setTitle("New version available")

                .setMessage("Please, update app to continue.")

                .setCancelable(false)

                .setPositiveButton("Update",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                redirectStore(updateUrl);

                            }

                        }).create().show();

    }

    private void redirectStore(String updateUrl) {

        // ACTION_VIEW lets the system pick the app that handles the update URL, and
        // FLAG_ACTIVITY_NEW_TASK starts that app in its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);

    }

    @Override
    protected void onResume() {

        super.onResume();

        // The update check runs each time the screen comes to the foreground, including after
        // returning from the update page.
        update();

    }

    private void update() {

        try {
            // The checker is given this activity as the listener, so onUpdateNeeded is called when
            // an update is required; any exception is only printed.
            ForceUpdateChecker.with(this).onUpdateNeeded(this).check();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadGlobalData()
    {
    }


    /**
     * Shows the progress dialog while the viewer page navigates and dismisses it when a page
     * finishes loading.
     */
    public class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

            // Returning false lets the WebView load the new address itself rather than handing it
            // to another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            System.out.println("on finish");
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

}
