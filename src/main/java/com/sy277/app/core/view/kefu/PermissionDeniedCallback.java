/*
 * Receives the outcome of the camera and storage request made by KefuLauncher. When the
 * permissions are granted, it opens the chat directly. When they are refused, it shows a dialog
 * that can still open the chat or send the user to the app's settings.
 */
package com.sy277.app.core.view.kefu;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

public final class PermissionDeniedCallback implements PermissionUtils.SimpleCallback {
    final Activity activity;
    final boolean isGuest;

    PermissionDeniedCallback(Activity activity, boolean z) {
        this.activity = activity;
        this.isGuest = z;
    }

    @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
    public void onGranted() {
        // The chat opens as a guest or an account depending on the flag captured when the request
        // was made.
        KefuLauncher.startKefuChatStatic(KefuLauncher.instance, activity, this.isGuest);
    }

    @Override // com.blankj.utilcode.util.PermissionUtils.SimpleCallback
    public void onDenied() {
        // A refusal does not block the chat. The dialog offers to continue without the permissions
        // or to leave for the settings page.
        QMUIDialog.MessageDialogBuilder qMUIDialog = new QMUIDialog.MessageDialogBuilder(activity);
        qMUIDialog.setTitle(2131821792);
        qMUIDialog.setMessage(2131820793);
        qMUIDialog.addAction(2131820982, new QMUIDialogAction.ActionListener() {

            @Override
            public final void onClick(QMUIDialog dialogInterface, int i2) {
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                // The chat is opened here even though the permissions were refused.
                KefuLauncher.startKefuChatStatic(KefuLauncher.instance, activity, isGuest);
            }
        });
        // The shared CancelClickListener dismisses the dialog and launches the app's settings
        // page.
        qMUIDialog.addAction(2131821311, CancelClickListener.instance);
        qMUIDialog.create(2131886401).show();
    }
}
