/*
 * Shows a download's progress as a notification keyed by the game id held in the progress's
 * extra1, and removes it by that same id. Each call first makes sure the low-importance download
 * channel exists on Android 8 and later, where notifications on a missing channel are not shown.
 * One shared instance is reached through c().
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lzy.okgo.model.Progress;
import com.sy277.app.App;
import com.sy277.app.core.data.model.game.GameExtraVo;

/**
 * 下载通知: one notification per game (by game id) showing its download progress.
 */
public class os {
    private static final String CHANNEL = "download";
    private static final os instance = new os();

    public static os c() {
        return instance;
    }

    private NotificationManager manager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, hence the version check; the null check
        // means the channel is created once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        return manager;
    }

    /** 更新下载进度 */
    public void b(Activity activity, Progress progress) {
        // Progress without a GameExtraVo has no game id or name to show, so it is ignored.
        if (!(progress.extra1 instanceof GameExtraVo)) return;
        GameExtraVo game = (GameExtraVo) progress.extra1;
        // fraction runs from 0 to 1 and the cast truncates, e.g. 0.556 times 100 gives 55.
        int percent = (int) (progress.fraction * 100);
        // setOnlyAlertOnce keeps repeated updates silent, and the notification stays ongoing, so
        // it can't be swiped away, until the percent reaches 100.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(game.getGamename())
                .setContentText(percent + "%")
                .setProgress(100, percent, false)
                .setOnlyAlertOnce(true)
                .setOngoing(percent < 100);
        // The game id is the notification id, so each update replaces that game's notification and
        // a(gameid) can cancel it.
        manager(activity).notify(game.getGameid(), builder.build());
    }

    /** 移除 a game's download notification */
    public void a(int gameid) {
        // Uses the application context, so it can be called with no activity at hand.
        manager(App.getInstance()).cancel(gameid);
    }
}
