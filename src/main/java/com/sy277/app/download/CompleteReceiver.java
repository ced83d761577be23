/*
 * Handles two kinds of broadcast. A download-complete broadcast from DownloadManager has its
 * download id read and passed to CompleteTask on a new thread. Any other broadcast, including a
 * null intent, is logged. It then opens the game download manager screen when the app whose
 * package name is in the string is running, and otherwise passes the context and that name to
 * mo.h.
 */
package com.sy277.app.download;

import android.app.DownloadManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.mo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDownloadManagerFragment;

import org.jetbrains.annotations.Nullable;

/**
 *
 * Describe:广播接收者
 */
public final class CompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@Nullable Context context, @Nullable Intent intent) {
        Long id = null;
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null,
                DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //获取下载完成的ID
            id = intent != null ? intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) : null;
            try {
                    // onReceive runs on the main thread, so the lookup done by CompleteTask is
                    // moved to a background thread.
                    new Thread(new CompleteTask(id)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e("download",intent!=null&&intent.getAction()!=null?intent.getAction():"qita");
            // AppUtils reads the application through Utils, so it has to be set before the running
            // check below.
            if(Utils.getApp()==null){
                Utils.init((Application) context.getApplicationContext());
            }
            if(AppUtils.isAppRunning("com.game277.btgame")){
                FragmentHolderActivity.startFragmentInActivity(context,new GameDownloadManagerFragment());
            }else{
                mo.h(context,"com.game277.btgame");
            }

        }

    }
}
