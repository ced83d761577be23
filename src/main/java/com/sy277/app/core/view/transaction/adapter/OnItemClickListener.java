/*
 * Callback that a list adapter calls with the tapped view and that row's position.
 */
package com.sy277.app.core.view.transaction.adapter;

import android.view.View;

/** A row of TypeChooseAdapter was picked. */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
