/*
 * Dismisses the dialog it is attached to, if any, and then opens this app's system settings page
 * through PermissionUtils.
 */
package com.sy277.app.core.view.kefu;

import com.blankj.utilcode.util.PermissionUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

final class CancelClickListener implements QMUIDialogAction.ActionListener {
    /**
     * The listener keeps no state, so this single shared instance can serve every dialog that uses
     * it.
     */
    public static final CancelClickListener instance = new CancelClickListener();

    @Override // com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener
    public final void onClick(QMUIDialog bVar, int i2) {
        if (bVar != null) {
            bVar.dismiss();
        }
        PermissionUtils.launchAppDetailsSettings();
    }
}
