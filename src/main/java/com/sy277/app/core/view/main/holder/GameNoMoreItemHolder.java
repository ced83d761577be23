/*
 * Registers a list row type that marks the end of the list: it inflates a fixed no-data tag layout
 * and never reads the model, so the row looks the same every time.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;

public class GameNoMoreItemHolder extends InflatingItemDelegate<NoMoreDataVo, GameNoMoreItemHolder.ViewHolder> {
    public GameNoMoreItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_nodata_tag;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull NoMoreDataVo model) {

    }

    public class ViewHolder extends AbsHolder {

        /**
         * Keeps no view references, because bindItem changes no views.
         */
        public ViewHolder(View view) {
            super(view);
        }
    }
}
