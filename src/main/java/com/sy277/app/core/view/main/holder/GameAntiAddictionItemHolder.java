/*
 * Registers a list row type for anti-addiction data; it inflates a single-text layout and never
 * reads the model, so every row shows only the layout's own content.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.mainpage.AntiAddictionVo;

/**
 * 描述：防沉迷建议
 */
public class GameAntiAddictionItemHolder extends InflatingItemDelegate<AntiAddictionVo, GameAntiAddictionItemHolder.ViewHolder> {

    public GameAntiAddictionItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AntiAddictionVo model) {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_single_text;
    }

    /**
     * Keeps no view references, because bindItem changes no views.
     */
    public class ViewHolder extends AbsHolder {


        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

}
