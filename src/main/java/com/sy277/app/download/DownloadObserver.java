/*
 * Content observer that, on every change, posts DownloadHelper's refresh runnable to the handler
 * it was built with; selfChange is ignored.
 */
package com.sy277.app.download;

import android.database.ContentObserver;
import android.os.Handler;

import org.jetbrains.annotations.NotNull;

/**
 *
 * Describe:下载监听
 */
public final class DownloadObserver extends ContentObserver {
    private final Handler handler;

    public DownloadObserver(@NotNull Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.handler.post(DownloadHelper.INSTANCE.getRefreshRunnable());
    }
}
