/*
 * Wraps an alert dialog that has one message and a close button. The protected constructor lets
 * subclasses supply their own message.
 */
package com.sy277.app.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 新手任务提示: a message with a close button.
 */
public class CloseDialog {
    private final AlertDialog dialog;

    public CloseDialog(Activity activity) {
        this(activity, "任务已提交，完成后奖励将发放到您的账户");
    }

    /**
     * Subclasses such as CloseDialog2 pass a different message. The close button needs no listener
     * because clicking it dismisses the dialog.
     */
    protected CloseDialog(Activity activity, String message) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("关闭", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
