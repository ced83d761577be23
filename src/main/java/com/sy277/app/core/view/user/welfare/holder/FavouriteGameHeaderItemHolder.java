/*
 * Static header row for a favourite-games list. It only inflates its layout and reads nothing from
 * its FavouriteGameHeadVo, so the layout alone decides what the header shows.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.welfare.FavouriteGameHeadVo;

public class FavouriteGameHeaderItemHolder extends InflatingItemDelegate<FavouriteGameHeadVo, FavouriteGameHeaderItemHolder.ViewHolder> {

    public FavouriteGameHeaderItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return 2131493097;
    }

    /**
     * The record is not read, so every bound header looks identical and the holder keeps no
     * per-item state.
     */
    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull FavouriteGameHeadVo vo) {
    }

    public class ViewHolder extends AbsHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
