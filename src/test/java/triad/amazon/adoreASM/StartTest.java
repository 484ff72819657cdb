/*
 * Robolectric tests that drive the app's entry screens from start to finish: where the splash
 * screen goes next, the login form's checks and the server's answers, the home summary and menu
 * tiles, the forgot-password flow and the side menu. Each test builds real activities, clicks
 * their views, then polls with waitFor until an asynchronous server reply shows up as a toast, a
 * dialog or a filled view. Login state is read back through PreferenceConfigration, and
 * server-side effects are checked in the JSON returned by server.store().
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.ForgotPasswordActivity;
import triad.amazon.adoreASM.activities.LoginActivity;
import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.activities.SplashActivity;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.wallet.ApplyLeaveFragment;
import triad.amazon.adoreASM.wallet.ViewProfileFragment;

public class StartTest extends AppTestSupport {

    @Test
    public void firstStartOpensLogin() {
        // With no stored login, the splash screen must hand off to LoginActivity; nextStarted
        // supplies the intent it launched.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loginOpensTheHomeWithSummaryAndTiles() {
        final MainActivity main = login();
        // After a successful login, the user id and unique code from the server's record are kept
        // as preferences.
        assertEquals("asm1", PreferenceConfigration.getPreference("id"));
        assertEquals("ASM001", PreferenceConfigration.getPreference("uniquecode"));
        // Both spinner lists start with a placeholder entry, so real choices begin at index 1.
        assertEquals("Select Product", MainActivity.ProductListForAdapter.get(0));
        assertEquals("Select Subject", main.ticketSubject.get(0));
        // The summary is filled in by an asynchronous reply, so the container's texts are read
        // only once t3 has text.
        waitFor("the home summary", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) main.findViewById(R.id.t3)).getText().length() > 0;
            }
        });
        assertTrue(texts(main.findViewById(R.id.container)).contains("Overall lead confidence 58.33"));
        // one tile per visible menu entry ("map" is hidden for this user)
        assertEquals(20, ((GridView) main.findViewById(R.id.menu_grid)).getAdapter().getCount());
    }

    @Test
    public void aStartThatCannotReachTheServerBringsTheTilesOnRetry() {
        login();
        // The working address is saved so it can be put back before the retry.
        String reachable = System.getProperty("server");
        System.setProperty("server", "http://127.0.0.1:1"); // nothing listens there
        // MainActivity is rebuilt so that its startup requests go to the unreachable address.
        hub.destroy();
        hub = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = hub.get();
        // A failed start shows a snackbar, and its action button is the retry.
        waitFor("the retry", () -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        assertTrue(texts(main.findViewById(android.R.id.content)).contains("Check your internet connection"));

        // The address is restored before the click, so the retried request reaches the server and
        // fills the grid.
        System.setProperty("server", reachable);
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitFor("the tiles", () -> ((GridView) main.findViewById(R.id.menu_grid)).getAdapter() != null);
        assertEquals(20, ((GridView) main.findViewById(R.id.menu_grid)).getAdapter().getCount());
    }

    @Test
    public void loginChecksItsFieldsAndShowsTheServersRefusal() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checks run in a fixed order: terms checkbox, then user id, then password. Each click
        // stops at the first failing check and shows its toast.
        login.findViewById(R.id.login_button).performClick();
        assertEquals("Accept terms and condition", lastToast());
        login.findViewById(R.id.check).performClick();
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.action_enter_email), lastToast());
        type(login, R.id.login_email_et, "asm1");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.action_enter_password), lastToast());

        type(login, R.id.login_password_et, "wrong");
        login.findViewById(R.id.login_button).performClick();
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Invalid username or password".equals(lastToast());
            }
        });
        // A refused login stores no id, so the preference reads as an empty string.
        assertEquals("", PreferenceConfigration.getPreference("id"));

        // a blocked user gets the blocking dialog
        type(login, R.id.login_email_et, "asm2");
        // asm2 exists with this password but is blocked, so a dialog appears instead of the home
        // screen.
        type(login, R.id.login_password_et, "pass123");
        login.findViewById(R.id.login_button).performClick();
        waitFor("the blocking dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });

        // a user whose access request is pending gets its message on the login screen
        type(login, R.id.login_email_et, "asm3");
        // The password field still holds pass123 from the previous attempt, so only the user id
        // changes.
        login.findViewById(R.id.login_button).performClick();
        final String pending = "Your access request is pending approval. You will be able to log in once it is approved.";
        waitFor("the pending message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().isShowing() && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(pending);
            }
        });
        // The pending message must come from a dialog owned by the login screen itself, not by
        // another activity.
        assertSame(login, activityOf(ShadowDialog.getLatestDialog().getContext()));
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is reached. It throws ClassCastException if
     * a context in the chain is neither.
     */
    private static Activity activityOf(Context context) {
        while (!(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return (Activity) context;
    }

    @Test
    public void laterStartLogsInSilently() {
        login();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // A silent login still updates the server record, adding last_login to the first user.
        assertTrue(server.store().getAsJsonArray("users").get(0).getAsJsonObject().has("last_login"));
    }

    @Test
    public void forgotPasswordAnswersKnownAndUnknownUsers() {
        assertEquals("No user with this user id", forgot("nobody"));
        // An unknown user creates no reset record, so the key stays absent from the store.
        assertNull(server.store().get("password_resets"));
        assertTrue(forgot("asm1").length() > 0);
        assertEquals("asm1", server.store().getAsJsonArray("password_resets").get(0).getAsJsonObject().get("username").getAsString());
    }

    /** Asks for a new password from the login screen; the message shown as the screen closes. */
    private String forgot(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forgetpass_tv).performClick();
        // The forgot-password screen is built from the intent the login screen started, so it gets
        // whatever extras that intent carries.
        final ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, nextStarted(login)).setup().get();
        type(forgot, R.id.forgotpassword_email_et, user);
        forgot.findViewById(R.id.forgotpassword_button).performClick();
        // The reply is asynchronous; the toast is read only after the screen starts finishing.
        waitFor("the screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return forgot.isFinishing();
            }
        });
        return lastToast();
    }

    @Test
    public void sideMenuOpensItsScreensAndLogsOut() {
        MainActivity main = login();
        main.findViewById(R.id.nav_profile).performClick();
        assertTrue(shown(main) instanceof ViewProfileFragment);
        main.findViewById(R.id.nav_leaves).performClick();
        assertTrue(shown(main) instanceof ApplyLeaveFragment);

        // Logout clears the stored id and sends the user back to LoginActivity.
        main.findViewById(R.id.nav_logout).performClick();
        assertEquals("", PreferenceConfigration.getPreference("id"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
