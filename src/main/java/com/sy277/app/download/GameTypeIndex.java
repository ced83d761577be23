/*
 * Index definition over DownloadInfo whose c() registers the gameType column with ye.INTEGER,
 * using a name derived from gameTypeProperty; d is overridden to return this.
 */
package com.sy277.app.download;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.uf;
import com.bytedance.bdtracker.ye;

/**
 *
 * Describe: 分类索引
 */
public class GameTypeIndex extends uf<DownloadInfo> {

    public GameTypeIndex(Class<DownloadInfo> type) {
        super(type);
    }

    @Override
    public void c() {
        d(ye.INTEGER, DownloadInfoAdapter.gameTypeProperty.f().i());
    }

    @Override
    public uf<DownloadInfo> d(@NonNull ye type, @NonNull String indexColumnName) {
        super.d(type, indexColumnName);
        return this;
    }
}
