/*
 * Keeps at most one blocking, non-cancelable progress dialog in a static field. Show replaces any
 * earlier dialog, and Dismiss closes and forgets it.
 */
package triad.amazon.adoreASM.utility;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A single progress dialog that screens show while a page or upload is loading.
 */
public class ShowProgressDialog {
    private static ProgressDialog dialog;

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public static void Show(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Dismiss();
        dialog = new ProgressDialog(activity);
        // A null or empty message falls back to "Loading...".
        dialog.setMessage(message == null || message.equals("") ? "Loading..." : message);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void Dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }
}
