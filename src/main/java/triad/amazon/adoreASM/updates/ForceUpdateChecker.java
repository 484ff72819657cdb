/*
 * Decides whether the running build must be updated, using the values the process-wide
 * FirebaseRemoteConfig instance already holds. It does no fetching or activating itself, so
 * callers get the last activated values. A caller chains with(context), onUpdateNeeded(listener)
 * and check(), and each check call reaches the listener at most once, passing the store URL
 * string.
 */
package triad.amazon.adoreASM.updates;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import triad.amazon.adoreASM.utility.UtilityMethods;

/**
 * Compares this build's version code with the one in remote config and tells the listener
 * (with the store URL) when an update is required.
 */
public class ForceUpdateChecker {
    private static final String KEY_UPDATE_REQUIRED = "force_update_required";
    private static final String KEY_CURRENT_VERSION = "force_update_current_version";
    private static final String KEY_UPDATE_URL = "force_update_store_url";

    public interface OnUpdateNeededListener {
        void onUpdateNeeded(String updateUrl);
    }

    private final Context context;
    private OnUpdateNeededListener onUpdateNeededListener;

    private ForceUpdateChecker(Context context) {
        this.context = context;
    }

    public static ForceUpdateChecker with(Context context) {
        return new ForceUpdateChecker(context);
    }

    public ForceUpdateChecker onUpdateNeeded(OnUpdateNeededListener listener) {
        this.onUpdateNeededListener = listener;
        return this;
    }

    public void check() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // The flag gates everything: when it is false or absent, no version is read and the
        // listener is never called.
        if (!remoteConfig.getBoolean(KEY_UPDATE_REQUIRED)) {
            return;
        }
        int currentVersion;
        try {
            // A blank or non-numeric version string lands in the catch and ends the check
            // silently.
            currentVersion = Integer.parseInt(remoteConfig.getString(KEY_CURRENT_VERSION).trim());
        } catch (NumberFormatException e) {
            return;
        }
        // Only strictly older builds count: build 41 against remote "42" fires the listener, while
        // 42 against "42" does not. A getVersionCode failure yields 0, which is older than any
        // positive remote version.
        if (UtilityMethods.getVersionCode(context) < currentVersion && onUpdateNeededListener != null) {
            onUpdateNeededListener.onUpdateNeeded(remoteConfig.getString(KEY_UPDATE_URL));
        }
    }
}
