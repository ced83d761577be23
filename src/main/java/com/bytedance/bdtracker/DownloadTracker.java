/*
 * Shows a game's download progress as a system notification. updateDownloadProgress reads the game
 * from progress.extra1, maps the status code to a label, and formats the sizes and percent. It
 * then calls showNotification, which builds the notification for the device's API level and posts
 * it under game id + 100000. The singleton keeps one NotificationHelper across calls, and
 * cancelNotification removes the same id.
 */
package com.bytedance.bdtracker;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.format.Formatter;

import com.lzy.okgo.model.Progress;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.core.data.model.game.GameExtraVo;

import java.text.DecimalFormat;

public class DownloadTracker {

    /**
     * volatile pairs with the double-checked lock in getInstance, so other threads never see a
     * half-built instance.
     */
    private volatile static DownloadTracker instance;

    private DownloadTracker() {
    }

    public static DownloadTracker getInstance() {
        if (instance == null) {
            synchronized (DownloadTracker.class) {
                if (instance == null) {
                    instance = new DownloadTracker();
                }
            }
        }
        return instance;
    }

    /**
     * Created on the first showNotification call; until then cancelNotification does nothing.
     */
    private NotificationHelper nh;
    private Notification notification;

    private void showNotification(Context context, int id, String title, String content, int max, int progress) {
        if (nh == null) {
            nh = new NotificationHelper(context);
        }
        // Below Android O a plain notification is built; from O on the channel-based builder is
        // used, since O requires a channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = nh.buildNotification(title, content, max, progress);
        } else {
            notification = nh.buildChannelNotification(title, content, max, progress);
        }
        // Game id 42 is posted and cancelled as 100042, and cancelNotification applies the same
        // offset.
        nh.show(id + 100000, notification);
        // When progress equals max, the notification is removed right after it is posted.
        if (max == progress) {
            nh.cancel(id + 100000);
        }
    }

    public void cancelNotification(int id) {
        if (nh != null) {
            nh.cancel(id + 100000);
        }
    }

    public void updateDownloadProgress(Context context, Progress progress) {
        if (progress == null) {
            return;
        }
        GameExtraVo vo = (GameExtraVo) progress.extra1;
        if (vo == null) {
            return;
        }

        // If getGameid throws, the stack trace is printed and no notification is shown.
        int gameId = 0;
        try {
            gameId = vo.getGameid();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String action;
        int status = progress.status;
        // Statuses 1 and 2 both show the downloads label, and any other unlisted code leaves the
        // action empty.
        if (status == 0) {
            action = App.getStringById(R.string.wait);
        } else if (status == 3) {
            action = App.getStringById(R.string.pause);
        } else if (status == 4) {
            action = App.getStringById(R.string.fail);
        } else if (status == 1) {
            action = App.getStringById(R.string.downloads);
        } else if (status == 5) {
            action = App.getStringById(R.string.finish);
        } else if (status == 2) {
            action = App.getStringById(R.string.downloads);
        } else {
            action = "";
        }

        // A fraction of 0.4567 shows as 45.67% and sets the bar to 45 of 100.
        float progressValue = progress.fraction;
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");

        String title = "<"+vo.getGamename()+">" + action;
        String c = Formatter.formatFileSize(context, progress.currentSize) + "/" +
                Formatter.formatFileSize(context, progress.totalSize) +
                App.getStringById(R.string.count_percent) +
                decimalFormat.format(progressValue * 100) + "%";
        showNotification(context, gameId, title, c,
                100, (int) (progressValue * 100));
    }
}
