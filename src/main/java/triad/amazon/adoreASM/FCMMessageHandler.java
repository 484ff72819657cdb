/*
 * Handles Firebase Cloud Messaging callbacks: a new device token is saved to preferences and
 * posted to the backend, and each incoming message becomes a status-bar notification.
 * onMessageReceived keeps the message's notification payload in a field, calls createNotification,
 * then plays a bundled sound. createNotification picks one of four branches by whether
 * MainActivity.mIsInForegroundMode is null and whether the data map is empty. Data messages get a
 * custom RemoteViews layout that opens SplashActivity, and the non-null-flag data branch also
 * sends a local broadcast. Every branch of createNotification uses channel "2323" and notification
 * id 435348, so a new notification replaces the one still shown.
 */
package triad.amazon.adoreASM;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import triad.amazon.adoreASM.activities.MainActivity;
import triad.amazon.adoreASM.activities.SplashActivity;
import triad.amazon.adoreASM.interfaces.HTTPcallback;
import triad.amazon.adoreASM.server.OKhttpConnect;
import triad.amazon.adoreASM.utility.PreferenceConfigration;

// Firebase Message Handler
public class FCMMessageHandler extends FirebaseMessagingService {

    /**
     * Every notification from createNotification is posted under this id, so a newer message
     * replaces an older one instead of stacking beside it.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435348;
    /**
     * Set from each incoming message in onMessageReceived and read by the empty-data branches of
     * createNotification, which take the title and body from it.
     */
    RemoteMessage.Notification notification;
    /**
     * Channel id shared by all createNotification branches; on Android O and later each post
     * registers the channel again, and registering an existing id changes only its name and
     * description, not its importance, sound or vibration.
     */
    String channelid = "2323";

    /**
     * Firebase calls this when the device token changes; the token is stored and uploaded only
     * while MainActivity.applicationContext is non-null, otherwise nothing is stored here.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        if (s != null && s != "") {
            // Any exception from storing or uploading is swallowed, and the upload is not retried
            // here.
            try {
                // Store the new token and send it to the server
                if (MainActivity.applicationContext != null) {
                    PreferenceConfigration.setPreference("FCMToken", s);
                    sendRegistrationToServer();
                }
            } catch (Exception e) {

            }
        }
    }

    // Sends the stored token once both the user id and the token are known
    public static void sendRegistrationToServer() {
        // Both the saved "id" and "FCMToken" preferences must be non-empty, so a call before the
        // user id or the token exists does nothing; it can simply be called again once the missing
        // value is stored.
        if (!PreferenceConfigration.getPreference("id").equals("") & !PreferenceConfigration.getPreference("FCMToken").equals("")) {

            // Body is a single-field object, {"device_token": "<token>"}; the user id gates the
            // call but is not part of the body.
            JSONStringer myStringer = null;
            try {
                myStringer = new JSONStringer()
                        .object().key("device_token").value(PreferenceConfigration.getPreference("FCMToken"))
                        .endObject();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If building the JSON failed, the request is skipped entirely.
            if (myStringer == null)
                return;

            // Neither callback changes any state: the reply is parsed but not acted on, and a
            // network failure is ignored, so callers get no signal of success.
            OKhttpConnect.doPostRequestWithoutLoaderWithoutChecks("https://backend.example/api/update-token", myStringer.toString(), new HTTPcallback() {
                @Override
                public void onResponse(String responseStr) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseStr);
                        jsonObject.getString("status").equals("2");
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {


                }
            });
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // An empty data map selects the plain title/body notification, a non-empty one the custom
        // layout.
        Map<String, String> params = remoteMessage.getData();
        String from = remoteMessage.getFrom();
        // Must be assigned before createNotification runs, because the empty-data branches read
        // its title and body.
        notification = remoteMessage.getNotification();

        createNotification(params);


        // Sound is played here, apart from the notification, because every channel
        // createNotification registers has its sound set to null.
        playNotificationSound();


    }

    /**
     * Plays res/raw/notification as a Ringtone; a null Ringtone or a playback error is caught and
     * printed so message handling goes on.
     */
    public void playNotificationSound() {
        try {
            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
            r.play();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a plain title/message notification on its own channel "99" with id 0, whose tap opens
     * MainActivity in a fresh task with the data title and message as extras.
     */
    private void sendNotification1(RemoteMessage remoteMessage) {

        String datatitle = remoteMessage.getData().get("title");
        String dataMsg = remoteMessage.getData().get("message");

//************************** Intent for opening the page on click on type of values*****************************
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("title", datatitle);
        intent.putExtra("message", dataMsg);

        Uri alarmSound = Uri.parse("android.resource://" + getPackageName() + "/raw/notification");

        // Request code 0 with FLAG_ONE_SHOT: the PendingIntent can be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        String channelId = "99";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; below it the sound set on the builder is used
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Information", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(alarmSound,
                    new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
            notificationChannel.setDescription("Info regarding user");

            notificationManager.createNotificationChannel(notificationChannel);
        }

        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.logo_latest);

        Notification notification1 = new NotificationCompat.Builder(this, channelId)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.logo_latest)
                .setContentTitle(datatitle)
                .setContentText(dataMsg)
                .setLargeIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(alarmSound)
                .setChannelId(channelId)
                .build();

        // Id 0 differs from MESSAGE_NOTIFICATION_ID, so this notification and those from
        // createNotification never replace each other.
        notificationManager.notify(0, notification1);
    }

    //Custom Push Notification
    private void createNotification(Map<String, String> params) {

        // Null flag branch; the non-null branch below differs only by a vibrate pattern on the
        // plain notification and a local broadcast before the custom one.
        if (MainActivity.mIsInForegroundMode == null) {
            Log.e("not visible", "---------------------***************------------------------");
            if (params == null || params.isEmpty()) {
                androidx.core.app.NotificationCompat.Builder mNotifyBuilder;
                mNotifyBuilder = new NotificationCompat.Builder(this, channelid)
                        .setSmallIcon(R.drawable.logo_latest)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody());

                // setColor tints the icon only from Lollipop on; both paths set the same small
                // icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mNotifyBuilder.setSmallIcon(R.drawable.logo_latest);
                    mNotifyBuilder.setColor(getResources().getColor(R.color.white));
                } else {
                    mNotifyBuilder.setSmallIcon(R.drawable.logo_latest);
                }
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);

                // The channel must exist before notify on Android O and later, or the notification
                // is not shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "My Notifications";
                    String description = "Channel description";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelid, name, importance);
                    Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");
                    channel.setDescription(description);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    // Pattern {0, 500, 500, 500}: start at once, vibrate 500 ms, pause 500 ms,
                    // vibrate 500 ms.
                    channel.setVibrationPattern(new long[]{0, 500, 500, 500});
                    channel.enableVibration(true);
                    // A null sound keeps the channel silent; playNotificationSound supplies the
                    // audio.
                    channel.setSound(null, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
                    mNotificationManager.createNotificationChannel(channel);
                }


                mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mNotifyBuilder.build());
            } else {

                // Tapping opens SplashActivity with "noti" = "data" plus title and message extras;
                // CLEAR_TOP drops activities above an existing SplashActivity in the task.
                Intent openNotificationIntent1 = new Intent(this, SplashActivity.class);
                openNotificationIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openNotificationIntent1.putExtra("noti", "data");
                openNotificationIntent1.putExtra("message", params.get("message"));
                openNotificationIntent1.putExtra("title", params.get("title"));
                // Request code 188 here and 88 in the other data branch keep the two
                // PendingIntents distinct; FLAG_UPDATE_CURRENT puts the latest message's extras
                // into a matching existing one.
                PendingIntent pendingNotificationIntent1 = PendingIntent.getActivity(
                        this, 188, openNotificationIntent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                // The custom layout shows a fixed count of "1", the title, the message rendered
                // from HTML, and the time of receipt.
                RemoteViews remView1 = new RemoteViews(this.getPackageName(),
                        R.layout.custom_notification);
                remView1.setTextViewText(R.id.number, "1");
                remView1.setTextViewText(R.id.firstLine, params.get("title"));
                remView1.setTextViewText(R.id.secondLine, Html.fromHtml(params.get("message")));
                // The pattern prints 24-hour time with an AM/PM marker, so 2:05 pm shows as "14:05
                // PM".
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm a");

                Date date = Calendar.getInstance().getTime();

                remView1.setTextViewText(R.id.tv_set_date, formatter.format(date));

                // The same RemoteViews fills both the collapsed and the expanded view;
                // PRIORITY_MAX matters before Android O, while later versions use the channel's
                // importance.
                androidx.core.app.NotificationCompat.Builder mBuilder1 =
                        new androidx.core.app.NotificationCompat.Builder(this, channelid)
                                .setCustomBigContentView(remView1)
                                .setContent(remView1)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentIntent(pendingNotificationIntent1)
                                .setAutoCancel(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder1.setSmallIcon(R.drawable.logo_latest);
                    mBuilder1.setColor(getResources().getColor(R.color.white));
                } else {
                    mBuilder1.setSmallIcon(R.drawable.logo_latest);
                }
                NotificationManager mNotificationManager1 = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "My Notifications";
                    String description = "Channel description";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelid, name, importance);
                    Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");
                    channel.setDescription(description);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setVibrationPattern(new long[]{0, 500, 500, 500});
                    channel.enableVibration(true);
                    channel.setSound(null, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
                    mNotificationManager1.createNotificationChannel(channel);
                }


                // Posting under the shared id replaces any notification from an earlier message.
                mNotificationManager1.notify(MESSAGE_NOTIFICATION_ID, mBuilder1.build());
            }
        } else {
            // Non-null flag branch; same four-way split by data map.
            if (params == null || params.isEmpty()) {

                androidx.core.app.NotificationCompat.Builder mNotifyBuilder;
                mNotifyBuilder = new NotificationCompat.Builder(this, channelid)
                        .setVibrate(new long[]{0, 500, 500})
                        .setSmallIcon(R.drawable.logo_latest)
                        .setContentTitle(notification.getTitle())
                        .setContentText(notification.getBody());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mNotifyBuilder.setSmallIcon(R.drawable.logo_latest);
                    mNotifyBuilder.setColor(getResources().getColor(R.color.white));
                } else {
                    mNotifyBuilder.setSmallIcon(R.drawable.logo_latest);
                }
                NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "My Notifications";
                    String description = "Channel description";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelid, name, importance);
                    Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");
                    channel.setDescription(description);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setVibrationPattern(new long[]{0, 500, 500, 500});
                    channel.enableVibration(true);
                    channel.setSound(null, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
                    mNotificationManager.createNotificationChannel(channel);
                }


                // Same shared id as the other branches, so this also replaces the last
                // notification.
                mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mNotifyBuilder.build());
            } else {

                // Title and message are first sent as a local broadcast with action
                // "customNotificationReceiver", so a receiver registered in the app can react; the
                // notification below is posted either way.
                Intent _activityIntent = new Intent("customNotificationReceiver");
                _activityIntent.putExtra("message", params.get("message"));
                _activityIntent.putExtra("title", params.get("title"));

                LocalBroadcastManager.getInstance(this).sendBroadcast(_activityIntent);

                Intent openNotificationIntent1 = new Intent(this, SplashActivity.class);
                openNotificationIntent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                openNotificationIntent1.putExtra("noti", "data");
                openNotificationIntent1.putExtra("message", params.get("message"));
                openNotificationIntent1.putExtra("title", params.get("title"));
                // Request code 88 keeps this PendingIntent apart from the one built in the
                // null-flag branch.
                PendingIntent pendingNotificationIntent1 = PendingIntent.getActivity(
                        this, 88, openNotificationIntent1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                RemoteViews remView1 = new RemoteViews(this.getPackageName(),
                        R.layout.custom_notification);
                remView1.setTextViewText(R.id.number, "1");
                remView1.setTextViewText(R.id.firstLine, params.get("title"));
                remView1.setTextViewText(R.id.secondLine, Html.fromHtml(params.get("message")));
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm a");

                Date date = Calendar.getInstance().getTime();

                remView1.setTextViewText(R.id.tv_set_date, formatter.format(date));

                androidx.core.app.NotificationCompat.Builder mBuilder1 =
                        new androidx.core.app.NotificationCompat.Builder(this, channelid)
                                .setCustomBigContentView(remView1)
                                .setContent(remView1)
                                .setPriority(Notification.PRIORITY_MAX)
                                .setContentIntent(pendingNotificationIntent1)
                                .setAutoCancel(true);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder1.setSmallIcon(R.drawable.logo_latest);
                    mBuilder1.setColor(getResources().getColor(R.color.white));
                } else {
                    mBuilder1.setSmallIcon(R.drawable.logo_latest);
                }
                NotificationManager mNotificationManager1 = (NotificationManager) this.getSystemService(this.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "My Notifications";
                    String description = "Channel description";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel channel = new NotificationChannel(channelid, name, importance);
                    Uri notification = Uri.parse("android.resource://" + this.getPackageName() + "/raw/notification");
                    channel.setDescription(description);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setVibrationPattern(new long[]{0, 500, 500, 500});
                    channel.enableVibration(true);
                    channel.setSound(null, new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build());
                    mNotificationManager1.createNotificationChannel(channel);
                }


                // Posted under the shared id like every other createNotification branch.
                mNotificationManager1.notify(MESSAGE_NOTIFICATION_ID, mBuilder1.build());
            }
        }
    }
}
