/*
 * Decides from a server version record whether to prompt for an update, and builds that prompt
 * anew on each call. showVersion and showUpdate both lead into show. show skips null data or a
 * finishing activity, compares version codes, then offers update and close buttons whose behaviour
 * depends on the force flag. The optional onCancel runnable is the only way the dialog reports
 * back to its caller.
 */
package com.sy277.app.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.bdtracker.AppInfoUtils2;
import com.bytedance.bdtracker.vo;
import com.sy277.app.core.data.model.version.VersionVo;

/**
 * 版本更新弹窗: shown when the server's version is newer than the installed one. "更新" opens
 * the download address; closing a forced update runs the cancel action (the caller exits).
 */
public class UpdateDialog {
    private final Activity activity;
    /**
     * May be null. In that case declining, or a forced update, only closes the dialog.
     */
    private final Runnable onCancel;

    public UpdateDialog(Activity activity) {
        this(activity, null);
    }

    public UpdateDialog(Activity activity, Runnable onCancel) {
        this.activity = activity;
        this.onCancel = onCancel;
    }

    /** 自动检查: shows only a newer version */
    public void showVersion(VersionVo.DataBean data) {
        show(false, data);
    }

    public void showUpdate(boolean manual, VersionVo.DataBean data) {
        show(manual, data);
    }

    /**
     * @param manual 用户手动检查: also says so when there is no newer version
     */
    public void show(boolean manual, VersionVo.DataBean data) {
        if (data == null || activity.isFinishing()) return;
        // Equal codes count as up to date. Server 105 against installed 105 shows nothing; server
        // 106 shows the dialog.
        if (data.getVersioncode() <= AppInfoUtils2.getVersionCode(activity)) {
            // Only a manual check reports the up-to-date result, by passing the message to vo.e.
            if (manual) vo.e(activity, "当前已是最新版本");
            return;
        }
        boolean force = data.getIsforce() == 1;
        // The dialog is not cancelable, so back or an outside tap cannot close it and the user
        // must pick a button. A null version name leaves just the prefix in the title.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (data.getVersionname() == null ? "" : data.getVersionname()))
                .setMessage(data.getUpdate_content())
                .setCancelable(false)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
                    }
                    // On a forced update the cancel action runs after the download is opened, so
                    // the forced path ends in onCancel whichever button is pressed.
                    if (force && onCancel != null) onCancel.run();
                })
                .setNegativeButton(force ? "退出" : "以后再说", (dialog, which) -> {
                    if (onCancel != null) onCancel.run();
                });
        builder.show();
    }
}
