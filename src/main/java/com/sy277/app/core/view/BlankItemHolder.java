/*
 * Supplies a fixed-height blank row for BlankDataVo items, built in code rather than inflated from
 * a layout.
 */
package com.sy277.app.core.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.nodata.BlankDataVo;

/**
 * 列表底部的空白占位（BlankDataVo），让悬浮的底部栏不遮住最后一项。
 */
public class BlankItemHolder extends InflatingItemDelegate<BlankDataVo, AbsHolder> {

    public BlankItemHolder(Context context) {
        super(context);
    }

    @Override
    public AbsHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = new View(context);
        // Converts 64 dp to pixels; at density 2.0 the row is 128 px tall. MATCH_PARENT makes the
        // row span the list's width.
        int height = (int) (64 * context.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return createItemHolder(view);
    }

    @Override
    public AbsHolder createItemHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    public int getLayoutRes() {
        // No layout resource, because createViewHolder builds the view itself. bindItem stays
        // empty because the row shows nothing.
        return 0;
    }

    @Override
    protected void bindItem(AbsHolder holder, BlankDataVo item) {
    }
}
