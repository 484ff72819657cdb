/*
 * Initialises the app at process start: it tracks the foreground activity in a static field, then
 * sets up Firebase, the Mint session, the device id and Remote Config defaults for a forced-update
 * check. The statics current and android_id are shared with the rest of the app. The lifecycle
 * callbacks are registered before the try block, so activity tracking works even if a later
 * initialisation step throws.
 */
package triad.amazon.adoreASM.activities;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.firebase.client.Firebase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.splunk.mint.Mint;

import java.util.HashMap;
import java.util.Map;

import triad.amazon.adoreASM.utility.UtilityMethods;

public class App extends Application {
    /**
     * Filled from Settings.Secure.ANDROID_ID in onCreate; stays empty if an earlier step in the
     * try block throws.
     */
    public static String android_id = "";
    /**
     * The activity last brought to the front (splash, login or the hub), for the shared messages
     * and dialogs; null once it is destroyed.
     */
    public static Activity current;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only if the destroyed activity is still the current one: if A resumes,
                // then B resumes, then A is destroyed, current stays B.
                if (current == activity) current = null;
            }
        });
        // Any exception skips the remaining steps and is printed, and the app still starts.
        try{
            MainActivity.applicationContext = getApplicationContext();
            FirebaseApp.initializeApp(this);
            Firebase.setAndroidContext(this);
            Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");
            android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            Map<String, Object> defaultsUSer = new HashMap<>();
            // Defaults apply until fetched values are active: an update is marked required, and
            // the required version defaults to the installed version code.
            defaultsUSer.put("force_update_required", true);
            defaultsUSer.put("force_update_current_version", UtilityMethods.getVersionCode(getApplicationContext()));
            defaultsUSer.put("force_update_store_url", "https://play.google.com/store/apps/details?id=triad.amazon.adoreASM");
            firebaseRemoteConfig.setDefaultsAsync(defaultsUSer);
            // In seconds; cached values younger than this are reused instead of being fetched
            // again.
            long cacheExpiration = 60; //1 min
            firebaseRemoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Only after a successful fetch is fetchAndActivate called, which
                            // makes fetched values the ones later reads return.
                            if (task.isSuccessful()) {
                                firebaseRemoteConfig.fetchAndActivate();
                            }
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
