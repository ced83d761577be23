/*
 * Same shape as GameTypeIndex, but c() registers a column named from needSplitApkProperty, with
 * ye.INTEGER; d is overridden to return this.
 */
package com.sy277.app.download;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.uf;
import com.bytedance.bdtracker.ye;

public class NeedSplitApkIndex extends uf<DownloadInfo> {

    public NeedSplitApkIndex(Class<DownloadInfo> type) {
        super(type);
    }

    @Override
    public void c() {
        d(ye.INTEGER, DownloadInfoAdapter.needSplitApkProperty.f().i());
    }

    @Override
    public uf<DownloadInfo> d(@NonNull ye type, @NonNull String indexColumnName) {
        super.d(type, indexColumnName);
        return this;
    }
}
