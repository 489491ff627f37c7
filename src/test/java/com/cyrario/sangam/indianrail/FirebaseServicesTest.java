/*
 * Builds each Firebase service with Robolectric, calls its callback directly, and reads the result
 * from Robolectric shadows: posted notifications from ShadowNotificationManager and log lines from
 * ShadowLog. The message test sends three messages in turn to one service instance, so each check
 * depends on the notifications left by the step before it.
 */
package com.cyrario.sangam.indianrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cyrario.sangam.indianrail.Firebase.FirebaseIdService;
import com.cyrario.sangam.indianrail.Firebase.FirebaseMessageService;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

/** Push message and token refresh. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseServicesTest {

    @Test
    public void messageIsNotifiedAndOpensHome() {
        // create() runs the service's onCreate, which gives it a context for getSystemService and
        // for the notification calls below.
        FirebaseMessageService service = Robolectric.buildService(FirebaseMessageService.class).create().get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        service.onMessageReceived(new RemoteMessage("12301 is running late"));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification(0);
        assertEquals("12301 is running late", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Android posts no notification without a small icon.
        assertNotNull("no small icon", notification.getSmallIcon());
        // The tap action is checked through the intent saved in the content PendingIntent: it must
        // start an activity, and that activity must be NavigationActivity.
        ShadowPendingIntent tap = shadowOf(notification.contentIntent);
        assertTrue(tap.isActivityIntent());
        Intent intent = tap.getSavedIntent();
        assertEquals(NavigationActivity.class.getName(), intent.getComponent().getClassName());

        service.onMessageReceived(new RemoteMessage("12301 is on time"));
        // There is still one notification, so the second message replaced the first in place; both
        // must be posted under the same notification id.
        assertEquals(1, notifications.size());
        assertEquals("12301 is on time",
                notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A data-only message has no notification part: nothing is posted in place of the last one.
        service.onMessageReceived(new RemoteMessage(null));
        assertEquals("12301 is on time",
                notifications.getNotification(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        FirebaseIdService service = Robolectric.buildService(FirebaseIdService.class).create().get();
        service.onTokenRefresh();
        // The log is read by the tag the service logs under. There must be exactly one WARN line,
        // and its text is the prefix followed by the token that FirebaseInstanceId returns after
        // the refresh.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MyFirebaseIDService");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals("Instance ID:" + FirebaseInstanceId.getInstance().getToken(), logs.get(0).msg);
    }
}
