/*
 * Reuses CloseDialog's dialog with a different task-submitted message.
 */
package com.sy277.app.core.dialog;

import android.app.Activity;

/**
 * 新手任务提示 (second kind).
 */
public class CloseDialog2 extends CloseDialog {

    public CloseDialog2(Activity activity) {
        super(activity, "任务已提交，可在任务中心查看奖励");
    }
}
