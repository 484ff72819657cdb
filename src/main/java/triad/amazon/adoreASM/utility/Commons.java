package triad.amazon.adoreASM.utility;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * One shared "please wait" dialog for the list screens.
 */
public class Commons {
    private static ProgressDialog progressDialog;

    public static void showProgressDialog(Activity activity) {
        // A dialog is never shown over a finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only one shared dialog at a time; any earlier one is dismissed before it is replaced.
        dismissProgressDialog();
        // set up through a local: a reply's thread may dismiss (and clear) the shared one meanwhile
        ProgressDialog dialog = new ProgressDialog(activity);
        progressDialog = dialog;
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss threw, so the next show always starts fresh.
        progressDialog = null;
    }
}
