package com.sy277.app.core.view.kefu;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;

/**
 * Runs when the request is granted and opens the chat for the captured activity.
 */
final class PermissionGrantCallback implements PermissionUtils.c {
    final Activity activity;
    final boolean isGuest;

    @Override // com.blankj.utilcode.util.PermissionUtils.c
    public final void a(PermissionUtils.c.a aVar) {
        KefuLauncher.startKefuChatStatic(KefuLauncher.instance, activity, isGuest);
    }

    PermissionGrantCallback(Activity activity, boolean z) {
        this.activity = activity;
        this.isGuest = z;
    }
}
