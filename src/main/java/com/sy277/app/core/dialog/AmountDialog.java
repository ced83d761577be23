/*
 * Builds an alert dialog once, in the constructor, that announces a reward amount, and shows it on
 * demand. The caller's dismiss listener runs whenever the dialog closes.
 */
package com.sy277.app.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 实名认证奖励弹窗: tells the amount received; closing it runs the dismiss listener.
 */
public class AmountDialog {
    private final AlertDialog dialog;

    /**
     * amount is joined into the message by string concatenation, so any type works and null prints
     * as "null".
     */
    public AmountDialog(Activity activity, Object amount, DialogInterface.OnDismissListener onDismiss) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("实名认证成功")
                .setMessage("恭喜获得奖励：" + amount)
                .setPositiveButton("知道了", null)
                .create();
        // The button has no listener of its own. A click still dismisses the dialog, and that
        // dismissal is what triggers onDismiss.
        dialog.setOnDismissListener(onDismiss);
    }

    public void show() {
        dialog.show();
    }
}
