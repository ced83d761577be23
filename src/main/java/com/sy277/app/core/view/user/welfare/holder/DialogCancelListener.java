/*
 * Closes the dialog on click without touching the holder or any list data, so cancelling leaves
 * the favourite in place.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.DialogInterface;

/** The cancel button of the long-press dialog: closes it. */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    DialogCancelListener(FavouriteGameItemHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
