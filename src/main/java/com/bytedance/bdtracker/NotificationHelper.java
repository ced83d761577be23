/*
 * Builds progress notifications on one low-importance channel and posts or cancels them by id
 * through NotificationManager. On Android 8 and later buildChannelNotification has to run at least
 * once, because buildNotification alone does not create the channel and a post to a missing
 * channel is not shown.
 */
package com.bytedance.bdtracker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * Shows and cancels the download progress notifications.
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "download";

    private final Context context;

    private final NotificationManager manager;

    public NotificationHelper(Context context) {
        // Application context, so the helper does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Notification buildNotification(String title, String content, int max, int progress) {
        // setOnlyAlertOnce stops repeated updates under the same id from sounding again; the bar
        // shows progress out of max.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(content)
                .setProgress(max, progress, false)
                .setOnlyAlertOnce(true)
                .build();
    }

    /**
     * The same notification, on its own channel (Android 8 and later need one).
     */
    public Notification buildChannelNotification(String title, String content, int max, int progress) {
        // The channel is created only once, since later calls find it; its id also serves as its
        // visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW));
        }
        return buildNotification(title, content, max, progress);
    }

    public void show(int id, Notification notification) {
        // Posting again with the same id replaces the earlier notification, which is how progress
        // updates appear.
        manager.notify(id, notification);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }
}
