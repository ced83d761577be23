package com.sy277.app.core.view.kefu;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * Both outcomes can still open the chat: a plain denial opens it directly, and the other path asks
 * first in a dialog.
 */
public final class PermissionDeniedCallback implements PermissionUtils.d {
    final Activity activity;
    final boolean isGuest;

    PermissionDeniedCallback(Activity activity, boolean z) {
        this.activity = activity;
        this.isGuest = z;
    }

    @Override // com.blankj.utilcode.util.PermissionUtils.d
    public void a() {
        // The chat opens even when permissions were refused.
        KefuLauncher.startKefuChatStatic(KefuLauncher.instance, activity, this.isGuest);
    }

    @Override // com.blankj.utilcode.util.PermissionUtils.d
    public void b() {
        // Dialog whose confirm button opens the chat anyway and whose cancel button goes to the
        // permission path.
        b.b_2 qMUIDialog = new b.b_2(activity);
        qMUIDialog.r(2131821792);
        qMUIDialog.u(2131820793);
        qMUIDialog.d(2131820982, new c.b() {

            @Override
            public final void a(com.qmuiteam.qmui.widget.dialog.b dialogInterface, int i2) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                KefuLauncher.startKefuChatStatic(KefuLauncher.instance, activity, isGuest);
            }
        });
        // Uses a shared stateless listener, so no activity reference is captured.
        qMUIDialog.d(2131821311, CancelClickListener.instance);
        qMUIDialog.f(2131886401).show();
    }
}
