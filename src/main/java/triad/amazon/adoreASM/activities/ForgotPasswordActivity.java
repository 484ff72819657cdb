/*
 * Lets a user ask the server for a password reset by id. A tap on the submit button checks that
 * the field isn't empty, then forgotPasswordWS hides the button, shows a spinning loader and posts
 * a JSON body with the id, a fixed role and the limited device string that LoginActivity's
 * background thread builds in Constants.limitedDeviceInfo. The HTTP callback reads status and
 * message from the reply on the main thread. Statuses 0 and 2 show the message and close the
 * screen through onBackPressed; any other status shows it and restores the form so the user can
 * try again.
 */
package triad.amazon.adoreASM.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.IOException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.R;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.Constants;
import triad.amazon.adoreASM.utility.UtilityMethods;

public class ForgotPasswordActivity extends Activity implements View.OnClickListener
{
    Button mSubmitButton;
    EditText mEmailEditText;
    private FrameLayout loaderLayout;
    private CircularProgressView loader;


    /**
     * Set to this activity in bindView and used as the context for toasts and for hiding the
     * keyboard.
     */
    Context mCtx;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        // bindView must run after setContentView, because findViewById only finds views in the
        // layout that has already been set.
        bindView();
    }

    private void bindView()
    {
        mCtx = this;
        mEmailEditText = (EditText) findViewById(R.id.forgotpassword_email_et);
        mSubmitButton = (Button) findViewById(R.id.forgotpassword_button);
        loaderLayout = (FrameLayout) findViewById(R.id.loader_layout);
        loader = (CircularProgressView) findViewById(R.id.progress_view);
        // The activity is its own listener, and onClick picks out the submit button by its id.
        mSubmitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.forgotpassword_button)
        {
            // An empty field shows the prompt_userid text and sends nothing; any non-empty text,
            // even a single space, goes to the server.
            if (mEmailEditText.getText().toString() == null || mEmailEditText.getText().toString().isEmpty())
            {
                Toast.makeText(mCtx,mCtx.getResources().getText(R.string.prompt_userid),Toast.LENGTH_LONG).show();
            }
            else
            {
                forgotPasswordWS(mEmailEditText.getText().toString());
                UtilityMethods.hideKeyboard(mCtx,mSubmitButton);
            }
        }
    }

    private void forgotPasswordWS(String id)
    {
        final JSONStringer signinJsonObjStr;

        UtilityMethods.hideKeyboard(mCtx,loaderLayout);
        // Swapping the button for the loader stops a second request while this one is open; the
        // failure handler and the reply branches below undo these steps.
        loaderLayout.setVisibility(View.VISIBLE);
        mSubmitButton.setVisibility(View.GONE);
        loader.startAnimation();

        // The body has three keys; for an id "u1" it reads
        // {"username":"u1","role":"am","device":"<contents of Constants.limitedDeviceInfo>"}.
        try {
            /* 1.	api/login/forgot-password
                Json:username,role,device
            */

            signinJsonObjStr = new JSONStringer().object()
                    .key("username").value(id)
                    .key("role").value("am")
                    .key("device").value(Constants.limitedDeviceInfo.toString()).endObject();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return;
        }

        // Posts the JSON text to the forgot-password endpoint; the HTTPcallback gets onFailure
        // with the IOException or onResponse with the reply body as a string.
        OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://app-server.example/api/login/forgot-password", signinJsonObjStr.toString(), new HTTPcallback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                // UI work is posted with runOnUiThread so the views are touched on the main
                // thread, whatever thread delivers the callback.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        Toast.makeText(mCtx, "try again", Toast.LENGTH_LONG).show();
                        mSubmitButton.setVisibility(View.VISIBLE);
                        loader.stopAnimation();
                        loaderLayout.setVisibility(View.GONE);
                    }
                });

            }

            @Override
            public void onResponse( String response)
            {
                Log.e("forgot response", response + "");

                try
                {
                    if (response != null && !response.isEmpty())
                    {
                        JSONObject jObj = new JSONObject(response);
                        // getString throws JSONException when status or message is missing, and
                        // the catch at the end of this method only prints it.
                        String status = jObj.getString("status");
                        final String msg = jObj.getString("message");

                        if (status.equals("0"))
                        {
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run() {

                                    if (mSubmitButton != null)
                                    {
                                        Toast.makeText(mCtx, msg, Toast.LENGTH_LONG).show();
                                        mSubmitButton.setVisibility(View.VISIBLE);
                                        loader.stopAnimation();
                                        loaderLayout.setVisibility(View.GONE);

                                    }
                                    // Runs outside the null check, so the screen closes on status
                                    // 0 whether or not the button reference is set.
                                    onBackPressed();

                                }
                            });


                        }

                        else if (status.equals("2"))
                        {
                            // Status 2 needs a data key as well, or getString throws and the catch
                            // below takes over before any message shows.
                            String data = jObj.getString("data");

                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    if (mSubmitButton != null)
                                    {
                                        loader.stopAnimation();
                                        mSubmitButton.setVisibility(View.VISIBLE);
                                        loaderLayout.setVisibility(View.GONE);
                                        Toast.makeText(mCtx, msg, Toast.LENGTH_LONG).show();
                                    }

                                    onBackPressed();


                                }
                            });

                        }
                        else
                        {
                            // Any status other than 0 or 2 keeps the screen open, shows the server
                            // message and brings the submit button back.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run() {
                                    loader.stopAnimation();
                                    mSubmitButton.setVisibility(View.VISIBLE);
                                    loaderLayout.setVisibility(View.GONE);
                                    Toast.makeText(mCtx, msg, Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    }
                    else
                    {

                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run() {
                            }
                        });

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * Both the back key and the status 0 and 2 replies close the screen through this method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
