/*
 * Looks up the stored download whose task id matches and, if one exists, logs it and passes it to
 * DownloadHelper's completion handling; an unknown id does nothing.
 */
package com.sy277.app.download;

import android.util.Log;

/**
 *
 * Describe:管理下载完成的任务
 */
final class CompleteTask implements Runnable {
    final long taskId;

    @Override
    public final void run() {
        DownloadInfo downloadInfo = DownloadHelper.INSTANCE.findByTaskId(taskId);
        if (downloadInfo != null) {
            Log.e("download",downloadInfo.toString());
            DownloadHelper.INSTANCE.onDownloadComplete(downloadInfo);
        }
    }

    CompleteTask(long taskId) {
        this.taskId = taskId;
    }
}
