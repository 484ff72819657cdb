/*
 * Exercises the Firebase message service against the app: token upload after login, the
 * notification a data message posts and where tapping it leads, a notification-only push, and the
 * home badge while the app is open. Messages are built in the test and fed straight into a
 * Robolectric-created service, then the posted notification or the screen is inspected. The token
 * test depends on order: the token arrives before login and must reach the server only once a user
 * is logged in.
 */
package triad.amazon.adoreASM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.activities.SplashActivity;
import triad.amazon.adoreASM.utility.PreferenceConfigration;
import triad.amazon.adoreASM.wallet.NotificationFragment;

public class PushTest extends AppTestSupport {

    /**
     * Builds a data-only message with "title" and "message" keys and no notification part, which
     * is how the app's own pushes arrive.
     */
    private static RemoteMessage message(String title, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", text);
        return new RemoteMessage("server", data, null);
    }

    @Test
    public void tokenFromBeforeLoginIsSentForTheUserAfterLogin() {
        FCMMessageHandler service = Robolectric.setupService(FCMMessageHandler.class);
        // The token is delivered while no user is logged in, and the assertion below confirms the
        // server user has no token yet.
        service.onNewToken("device-token-1");
        final JsonObject user = server.store().getAsJsonArray("users").get(0).getAsJsonObject();
        assertFalse(user.has("device_token"));
        login();
        // The upload is asynchronous after login, so the test polls the server's user record until
        // it holds exactly this token.
        waitFor("the token to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return user.has("device_token") && user.get("device_token").getAsString().equals("device-token-1");
            }
        });
    }

    @Test
    public void tappedNotificationLeadsToTheNotificationList() {
        login();
        hub.pause();
        Robolectric.setupService(FCMMessageHandler.class).onMessageReceived(message("Beat plan", "Your beat plan is <b>ready</b>"));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        // Reads the intent stored in the notification's pending intent; its "noti" extra set to
        // "data" is what routes a tap to the notification list.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals("data", tap.getStringExtra("noti"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        // Starts the main activity from the intent the splash screen launched, following the same
        // path a real tap takes.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, nextStarted(splash)).setup().get();
        assertTrue(shown(again) instanceof NotificationFragment);
    }

    @Test
    public void pushWithOnlyANotificationPartShowsItsTitle() {
        login();
        hub.pause();
        // Passes null data and only a notification part, checking that the title and body come
        // from the notification part instead.
        Robolectric.setupService(FCMMessageHandler.class).onMessageReceived(new RemoteMessage("server", null, new RemoteMessage.Notification("Target", "Your target is updated")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Target", shadowOf(posted).getContentTitle());
        assertEquals("Your target is updated", shadowOf(posted).getContentText());
    }

    @Test
    public void messageWhileInFrontRaisesTheHomeBadge() {
        final MainActivity main = login();
        // Reads the stored counter before the message so the expected badge is one more; a
        // non-numeric stored value would throw here.
        final String raised = String.valueOf(Integer.parseInt(PreferenceConfigration.getPreference("notification_counter")) + 1);
        Robolectric.setupService(FCMMessageHandler.class).onMessageReceived(message("Leave", "Your leave is approved"));
        waitFor("the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the badge text because the count is raised asynchronously after the
                // message.
                return ((TextView) main.findViewById(R.id.hotlist_hot)).getText().toString().equals(raised);
            }
        });
    }
}
