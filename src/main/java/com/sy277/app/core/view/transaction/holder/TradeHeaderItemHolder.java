/*
 * Binds a TradeHeaderVo into one description text view and applies all of that view's styling in
 * code on every bind. The styling covers padding, a fixed light background, text color, a 12sp
 * size, centered gravity and a width from ep.a. The only data read is getDescription; every header
 * gets the same look.
 */
package com.sy277.app.core.view.transaction.holder;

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
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.transaction.TradeHeaderVo;

public class TradeHeaderItemHolder extends InflatingItemDelegate<TradeHeaderVo, TradeHeaderItemHolder.ViewHolder> {
    public TradeHeaderItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TradeHeaderVo data) {
        // Horizontal padding is this value times 12 and vertical padding is this value times 8,
        // each cast to int so any fraction is dropped. A value of 2.5 gives 30 and 20 pixels.
        float radio = to.c(context);
        holder.descriptionText.setPadding((int) (12 * radio), (int) (8 * radio), (int) (12 * radio), (int) (8 * radio));
        holder.descriptionText.setBackgroundColor(Color.parseColor("#FFF3E6"));
        holder.descriptionText.setTextColor(ContextCompat.getColor(context, 2131099870));
        holder.descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        holder.descriptionText.setGravity(Gravity.CENTER);
        // Replaces the layout params the view was inflated with: width comes from ep.a(context)
        // and height is wrap_content.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ep.a(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.descriptionText.setLayoutParams(lp);
        holder.descriptionText.setText(data.getDescription());
    }

    @Override
    public int getLayoutRes() {
        return 2131493103;
    }

    public class ViewHolder extends AbsHolder {
        private TextView descriptionText;

        public ViewHolder(View v) {
            super(v);
            descriptionText = (TextView) findViewById(2131298027);
        }
    }
}
