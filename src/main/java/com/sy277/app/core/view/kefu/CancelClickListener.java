package com.sy277.app.core.view.kefu;

import com.blankj.utilcode.util.PermissionUtils;
import com.qmuiteam.qmui.widget.dialog.b;
import com.qmuiteam.qmui.widget.dialog.c;

/**
 * Stateless, so a single shared instance serves every dialog.
 */
final class CancelClickListener implements c.b {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override // com.qmuiteam.qmui.widget.dialog.c.b
    public final void a(b bVar, int i2) {
        if (bVar != null) {
            bVar.dismiss();
        }
        // Runs after dismissing; the chat is not opened from this button.
        PermissionUtils.u();
    }
}
