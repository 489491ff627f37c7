package com.cyrario.sangam.indianrail.Firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cyrario.sangam.indianrail.NavigationActivity;
import com.cyrario.sangam.indianrail.R;

/**
 * Every incoming message with a notification part is shown as a notification that opens
 * NavigationActivity when tapped.
 */
public class FirebaseMessageService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage message) {
       // A data-only message has no notification part, and so nothing to show.
       if (message.getNotification() == null) return;
       Intent intent = new Intent(this, NavigationActivity.class);
       // CLEAR_TOP closes any activities above an existing NavigationActivity instead of stacking
       // another copy.
       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder noti = new NotificationCompat.Builder(this);
        // Android posts no notification without a small icon.
        noti.setSmallIcon(R.mipmap.ticket_book);
        noti.setContentTitle("Indian Erail");
        noti.setContentText(message.getNotification().getBody());
        noti.setContentIntent(pendingIntent);

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed id 0 makes each new message replace the previous notification.
        manager.notify(0, noti.build());
    }
}
