/*
 * Binds a single description text for a game collection header. All styling is applied in bindItem
 * on every bind rather than taken from the layout: padding scaled by the factor from to.c, a fixed
 * light background, a color resource, 12sp text centered vertically, and a width from
 * ep.a(context) with wrap-content height. The ViewHolder only looks up that one TextView.
 */
package com.sy277.app.appstore.audit.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.to;
import com.sy277.app.appstore.audit.data.model.game.AuditGameCollectionHeaderVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;

public class AuditGameCollectionHeaderItemHolder
        extends InflatingItemDelegate<AuditGameCollectionHeaderVo, AuditGameCollectionHeaderItemHolder.ViewHolder> {
    public AuditGameCollectionHeaderItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return 2131493103;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull AuditGameCollectionHeaderVo data) {
        //区块样式
        final float density = to.c(context);
        // Padding is 12 by 6 units scaled and truncated; with a factor of 3.0 that is 36 px left
        // and right and 18 px top and bottom.
        viewHolder.descriptionView.setPadding((int) (12 * density), (int) (6 * density),
                (int) (12 * density), (int) (6 * density));

        viewHolder.descriptionView.setBackgroundColor(Color.parseColor("#FFF3E6"));
        viewHolder.descriptionView.setTextColor(ContextCompat.getColor(context, 2131099870));
        // The size is given explicitly in sp, so it follows the user's font scale.
        viewHolder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        viewHolder.descriptionView.setGravity(Gravity.CENTER_VERTICAL);
        // Width is whatever ep.a(context) returns and height wraps the text; new params replace
        // the old ones on each bind.
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ep.a(context),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewHolder.descriptionView.setLayoutParams(layoutParams);
        viewHolder.descriptionView.setText(data.getDescription());
    }

    public class ViewHolder extends AbsHolder {
        private TextView descriptionView;

        public ViewHolder(View itemView) {
            super(itemView);
            descriptionView = (TextView) findView(2131298027);
        }
    }
}
