package com.sy277.app.core.view.kefu;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;

/**
 * Asks for the permissions again after an earlier refusal; PermissionDeniedCallback then opens
 * the chat for the captured activity.
 */
final class PermissionGrantCallback implements PermissionUtils.OnRationaleListener {
    final Activity activity;
    final boolean isGuest;

    @Override // com.blankj.utilcode.util.PermissionUtils.OnRationaleListener
    public final void rationale(UtilsTransActivity transActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        shouldRequest.again(true);
    }

    PermissionGrantCallback(Activity activity, boolean z) {
        this.activity = activity;
        this.isGuest = z;
    }
}
