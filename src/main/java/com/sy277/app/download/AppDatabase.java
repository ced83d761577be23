package com.sy277.app.download;

import android.content.Context;

import com.bytedance.bdtracker.MessageRecordAdapter;
import com.bytedance.bdtracker.SearchGameVoAdapter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;

/**
 * The app's local database: downloads, local messages and search history. Version 2 added the
 * gameType and need_split_apk columns of the download table. App.onCreate hands it to
 * FlowManager.init.
 */
public class AppDatabase extends DatabaseDefinition {

    public AppDatabase(Context context) {
        super(context, "AppDatabase.db", 2);
        addModelAdapter(new DownloadInfoAdapter(this));
        addModelAdapter(new MessageRecordAdapter(this));
        addModelAdapter(new SearchGameVoAdapter(this));
        addMigration(2, new GameTypeIndex(DownloadInfo.class));
        addMigration(2, new NeedSplitApkIndex(DownloadInfo.class));
    }
}
