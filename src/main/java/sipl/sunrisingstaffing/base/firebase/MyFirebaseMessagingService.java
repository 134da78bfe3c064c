/*
 * Turns each incoming push message into a system notification. onMessageReceived reads the title,
 * body and screen name from the data payload and hands them to sendNotification. sendNotification
 * bumps the shared notificationId, builds an intent that restarts the app at SplashScreenActivity
 * and posts the notification. On Android 8.0 (API 26) and later it first registers a
 * high-importance channel through the manager cached by getManager; on older versions it builds
 * with NotificationCompat and adds an expanded big-text style.
 */
package sipl.sunrisingstaffing.base.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Date;
import java.util.Map;

import sipl.sunrisingstaffing.R;
import sipl.sunrisingstaffing.base.SharedPrefsManager.SharedPreferenceManager;
import sipl.sunrisingstaffing.base.activities.SplashScreenActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    // Identifiers needed for creating channels in the system
    public static final String CHANNEL_ONE_ID = "sipl.sunrisingstaffing.ONE";
    public static final String CHANNEL_ONE_NAME = "Channel One";
    /**
     * Filled on the first getManager call and reused afterwards; only the API 26+ channel
     * registration goes through it.
     */
    private NotificationManager notifManager;


    /**
     * Starts once per app process from the current time in seconds and goes up by one for each
     * notification, so a new message does not replace an earlier one. Used as both the
     * PendingIntent request code and the notification id. Example: 1,700,000,000,000 ms / 1000 =
     * 1,700,000,000, which is below Integer.MAX_VALUE, so the modulo leaves it unchanged.
     */
    static int notificationId = (int) ((new Date().getTime() / 1000L) % Integer.MAX_VALUE);

    /*
    this service handles the notifications received by the app
     */

    // onMessageReceived is invoked when a notification is pushed to the device on which the app is installed
    // the notification is built from the key value pairs of the data payload


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage != null) {

            try {

                // Only the data payload is read; a missing key gives null from the map, and that
                // null is passed on to the notification builders.
                Map<String, String> dataMap = remoteMessage.getData();
                final String body = dataMap.get("initiatebody");
                final String screenName = dataMap.get("initiateActivity");
                final String title = dataMap.get("initiatetitle");

                sendNotification(title, body, screenName);
            } catch (Exception e) {
                // Any exception while reading the payload or posting the notification is printed
                // and swallowed here, so it never leaves the callback.
                e.printStackTrace();
            }
        }
    }

    /* Shows a notification that opens the splash screen */
    private void sendNotification(String title, String body, String screenName) {
        // Incremented before use so every notification gets a fresh id and request code; calling
        // notify with an id already shown would replace that notification.
        notificationId++;

        Context context = getApplicationContext();
        SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(context);
        sharedPreferenceManager.getSharedPreferenceExistence();


        Intent intent = new Intent(this, SplashScreenActivity.class);
        // A unique action makes each intent differ under Intent.filterEquals, so
        // PendingIntent.getActivity never matches one made for an earlier notification.
        intent.setAction(Long.toString(System.currentTimeMillis()));
        // NEW_TASK is required to start an activity from a non-activity context, and together with
        // CLEAR_TASK it discards the app's existing task, so a tap starts fresh at the splash
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_ONE_SHOT lets this PendingIntent fire only once.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);
        final Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Notification channels exist only from API 26; older versions take the else branch, which
        // needs no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Registering a channel id that already exists leaves its user-changed settings alone,
            // so calling this for every message is harmless; IMPORTANCE_HIGH allows heads-up
            // display.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH); //Init channels
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            getManager().createNotificationChannel(notificationChannel);

            final Notification.Builder builder = new Notification.Builder(getApplicationContext(),
                    CHANNEL_ONE_ID).setSmallIcon(R.drawable.ic_notification)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSound(defaultSoundUri)
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setOngoing(false);

            NotificationManager nm = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.notify(notificationId, builder.build());
            }


        } else {

            // This one-argument constructor takes no channel id, which works because this branch
            // runs only below API 26.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setSound(defaultSoundUri)
                    .setContentTitle(title)
                    .setTicker(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setOngoing(false);

            // Lets the full body show when the notification is expanded, instead of the single
            // line from setContentText.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.setBigContentTitle(title);
            bigTextStyle.bigText(body);
            notificationBuilder.setStyle(bigTextStyle);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                notificationManager.notify(notificationId, notificationBuilder.build());
            }
        }
    }


    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }
}
