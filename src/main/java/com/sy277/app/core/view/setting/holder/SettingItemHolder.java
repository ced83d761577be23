/*
 * Adapter delegate for one SettingItemVo row. getLayoutRes supplies the layout, createItemHolder
 * wraps an item view in ViewHolder, and bindItem copies the row's text and sub-text into the two
 * text views, replacing whatever an earlier binding left there.
 */
package com.sy277.app.core.view.setting.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.setting.SettingItemVo;

public class SettingItemHolder extends InflatingItemDelegate<SettingItemVo, SettingItemHolder.ViewHolder> {

    public SettingItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131493157;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull SettingItemVo item) {
        holder.titleView.setText(item.getTxt());
        holder.subtitleView.setText(item.getSubTxt());
    }

    /**
     * Looks up both text views once, when the holder is created, so each rebinding only sets the
     * text.
     */
    public class ViewHolder extends AbsHolder {
        private TextView titleView;
        private TextView subtitleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            subtitleView = itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
