/*
 * Static footer row for a gift-card list. It only inflates its layout and reads nothing from its
 * GiftCardFootVo, so the layout alone decides what the footer shows.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.welfare.GiftCardFootVo;

public class GiftCardFooterItemHolder extends InflatingItemDelegate<GiftCardFootVo, GiftCardFooterItemHolder.ViewHolder> {

    public GiftCardFooterItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return 2131493139;
    }

    /**
     * The record is never read, so every footer bound through this delegate looks the same and
     * carries no per-item state.
     */
    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GiftCardFootVo vo) {
    }


    public class ViewHolder extends AbsHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
