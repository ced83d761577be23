/*
 * Builds a daily-task alert whose message embeds the task id; for example, tid 3 gives "完成任务 3
 * 后即可领取奖励". The show method displays it.
 */
package com.sy277.app.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * 每日任务提示 for the task with the given id.
 */
public class HintDialog {
    private final AlertDialog dialog;

    public HintDialog(Activity activity, int tid) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle("每日任务")
                .setMessage("完成任务 " + tid + " 后即可领取奖励")
                .setPositiveButton("知道了", null)
                .create();
    }

    public void show() {
        dialog.show();
    }
}
