/*
 * Binds a single customer-service item into a card showing its title1 and content text. Each
 * ViewHolder gives its background view a rounded GradientDrawable when it is created, so bindItem
 * only sets the two texts.
 */
package com.sy277.app.core.view.kefu.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.kefu.KefuInfoVo;

public class KefuProItemHolder extends InflatingItemDelegate<KefuInfoVo.ItemsBean, KefuProItemHolder.ViewHolder> {
    public KefuProItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new KefuProItemHolder.ViewHolder(view);
    }

    public class ViewHolder extends AbsHolder {
        private View backgroundView;//背景
        private TextView titleView;//客服title
        private TextView contentView;//客服描述


        public ViewHolder(View itemView) {
            super(itemView);
            backgroundView = itemView.findViewById(R.id.ll_bg);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_desc);
            // The corner radius is five times the float returned by to.c for this context.
            float radius = to.c(KefuProItemHolder.this.context);
            // The drawable is built once per ViewHolder, not per bind, so every reuse of the
            // holder keeps the same shape and color.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(radius * 5.0F);
            drawable.setColor(ContextCompat.getColor(KefuProItemHolder.this.context, 2131099870));
            backgroundView.setBackground(drawable);
        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull KefuInfoVo.ItemsBean bean) {
        // The title comes from title1, the same field the grid cells in KefuMainHolder show.
        viewHolder.titleView.setText(bean.getTitle1());
        viewHolder.contentView.setText(bean.getContent());
    }

    @Override
    public int getLayoutRes() {
        // This layout must contain ll_bg, tv_title and tv_desc, which the ViewHolder looks up.
        return 2131493151;
    }
}
