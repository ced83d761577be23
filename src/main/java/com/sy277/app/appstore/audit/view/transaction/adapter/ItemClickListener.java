/*
 * Callback receiving the clicked view and its adapter position.
 */
package com.sy277.app.appstore.audit.view.transaction.adapter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
