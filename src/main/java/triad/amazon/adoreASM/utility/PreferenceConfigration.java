package triad.amazon.adoreASM.utility;

import android.content.Context;
import android.content.SharedPreferences;

import triad.amazon.adoreASM.activities.MainActivity;

/**
 * The app's saved settings (logged-in user, token, counters) in its SharedPreferences.
 */
public class PreferenceConfigration {

    private static final String PREFS = "adoreASM";

    private static SharedPreferences preferences() {
        // Needs MainActivity.applicationContext to be set before the first call; a null context
        // fails here.
        return MainActivity.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The saved value, or "" when the key was never saved.
     */
    public static String getPreference(String key) {
        return preferences().getString(key, "");
    }

    public static void setPreference(String key, String value) {
        // apply writes to disk in the background, but a read straight after already sees the new
        // value.
        preferences().edit().putString(key, value).apply();
    }
}
