/*
 * Receives Firebase Cloud Messaging callbacks: a message carrying a notification payload becomes a
 * high-priority system notification built from that payload's title and body, and each refreshed
 * registration token is passed to FirebasePrefs.saveToken. Data-only messages produce nothing
 * beyond the superclass call.
 */
package com.renlenia.yosoyubb.utilidades;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.renlenia.yosoyubb.R;
import com.google.firebase.messaging.RemoteMessage;

import app.util2.FirebasePrefs;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private void showNotification(RemoteMessage.Notification notification) {
        final String channelId = getString(R.string.fire_base_default_notification_channel_id);

        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O; calling this on every message with the same id keeps
        // a single channel rather than adding new ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel channel = new NotificationChannel(channelId, "UBB", NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        builder.setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_notificaciones_yosoyubb)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setTicker(notification.getTitle())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody());
        // Tapping it opens the app at its launcher.
        builder.setContentIntent(PendingIntent.getActivity(this, 0,
                getPackageManager().getLaunchIntentForPackage(getPackageName()), PendingIntent.FLAG_IMMUTABLE));

        // With the fixed id 1, each new message replaces the notification still showing instead of
        // stacking beside it.
        manager.notify(1, builder.build());
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the notification part is read; the message's data fields are not used here.
        if (remoteMessage.getNotification() != null) {
            showNotification(remoteMessage.getNotification());
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The application context is passed, not the service itself.
        FirebasePrefs.saveToken(getApplicationContext(), token);
    }
}
