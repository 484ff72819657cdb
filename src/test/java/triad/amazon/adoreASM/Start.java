/*
 * Builds each screen with Robolectric from the intent the previous one started, printing its class
 * name and visible texts, until the home screen is reached. A login screen is filled from system
 * properties and submitted, and a refusal ends the run after printing its message.
 */
package triad.amazon.adoreASM;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.LoginActivity;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.activities.SplashActivity;

/**
 * The start command (see README): the stand-in server, then the launcher screen under
 * Robolectric, following each screen it starts and printing what it shows. Given -Duser and
 * -Dpassword it logs in and prints the hub's home.
 */
public class Start extends AppTestSupport {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("user");
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        // Stops on the home screen, or on the login screen when no user property is set, in which
        // case the splash and login screens are printed and nothing is submitted.
        while (!(screen instanceof MainActivity) && (user != null || !(screen instanceof LoginActivity))) {
            if (screen instanceof LoginActivity) {
                screen.findViewById(R.id.check).performClick();
                type(screen, R.id.login_email_et, user);
                type(screen, R.id.login_password_et, System.getProperty("password", ""));
                screen.findViewById(R.id.login_button).performClick();
                // a refused login starts no next screen: print the toast or dialog it shows instead
                final Activity login = screen;
                // These counts are taken before waiting, so only a toast or dialog shown after
                // this click counts as the answer, not one left from an earlier screen.
                final int toasts = ShadowToast.shownToastCount(), dialogs = ShadowDialog.getShownDialogs().size();
                waitFor("the login's answer", () -> login.isFinishing() || ShadowToast.shownToastCount() > toasts || ShadowDialog.getShownDialogs().size() > dialogs);
                if (!login.isFinishing()) {
                    // A new toast is preferred over a dialog, a dialog's texts print one per
                    // indented line, and the return skips the home step.
                    System.out.println("  " + (ShadowToast.shownToastCount() > toasts ? ShadowToast.getTextOfLatestToast()
                            : String.join("\n  ", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()))));
                    return;
                }
            }
            Intent next = nextStarted(screen);
            // The next activity is built with the started intent itself, so its extras reach the
            // new screen.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(screen);
        }
        if (screen instanceof MainActivity) {
            final Activity home = screen;
            // Polls until t3 has text, so the home is printed filled in rather than as first laid
            // out.
            waitFor("the home", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((TextView) home.findViewById(R.id.t3)).getText().length() > 0;
                }
            });
            show(home);
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts(screen.getWindow().getDecorView())) System.out.println("  " + text);
    }
}
