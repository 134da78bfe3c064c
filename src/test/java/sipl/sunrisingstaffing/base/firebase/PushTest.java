/*
 * Robolectric tests of the push services, run without the shared test base. A messaging event
 * Intent is passed to `MyFirebaseMessagingService` as a start command, and the notifications then
 * posted are read from the shadow `NotificationManager`. The tests check the title and text taken
 * from the "initiatetitle" and "initiatebody" extras, the channel, that the notification opens the
 * splash screen, that messages are not merged, and that a message without data still posts. The
 * last test checks that the instance ID service logs a device token and returns the same token on
 * repeated calls.
 */
package sipl.sunrisingstaffing.base.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sipl.sunrisingstaffing.base.activities.SplashScreenActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers the Intent as the push host does: the service is started with it. */
    private static List<Notification> deliver(Intent message) {
        // `startCommand(0, 1)` hands the Intent to the service's `onStartCommand`, as a delivered
        // message would be.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns every notification posted in this test's application, so later deliveries add to
        // the list.
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void aDataMessagePostsANotificationThatOpensTheSplashScreen() {
        Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("initiatetitle", "Payslip ready").putExtra("initiatebody", "Your November payslip is ready.");
        // The first delivery posts exactly the notification read here.
        Notification notification = deliver(message).get(0);
        assertEquals("Payslip ready", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your November payslip is ready.", shadowOf(notification).getContentText().toString());
        // The notification is posted on the service's own channel constant.
        assertEquals(MyFirebaseMessagingService.CHANNEL_ONE_ID, notification.getChannelId());
        // `getSavedIntent` recovers the Intent held by the notification's PendingIntent.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opens.getComponent().getClassName());

        // Two more to one live service: each message keeps its own notification.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1).startCommand(0, 2);
        // 1 notification from the first delivery plus 2 from this second service gives 3. Reusing
        // one notification ID would leave fewer.
        assertEquals(3, shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void aMessageWithoutDataStillPostsANotification() {
        // An Intent with no extras still posts a notification, with null title and text.
        Notification notification = deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)).get(0);
        assertNull(shadowOf(notification).getContentTitle());
        assertNull(shadowOf(notification).getContentText());
    }

    @Test
    public void aTokenEventLogsTheDeviceToken() {
        MyFirebaseInstanceIDService service = Robolectric.buildService(MyFirebaseInstanceIDService.class,
                new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)).create().startCommand(0, 1).get();
        // The token is not empty, and a second call returns the same value.
        String token = service.getDeviceToken();
        assertTrue(token.length() > 0);
        assertEquals(token, service.getDeviceToken());
        // The first log entry under the service's tag reports the refreshed token.
        assertEquals("Refreshed token: " + token, ShadowLog.getLogsForTag("MyFirebaseIIDService").get(0).msg);
    }
}
