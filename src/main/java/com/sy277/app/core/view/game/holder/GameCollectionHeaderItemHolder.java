/*
 * Styles and fills the header row of a game collection. Padding, background, text colour, size,
 * gravity and width are all set in code on the single description view at each bind, and then the
 * collection's description is set as its text.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameCollectionHeaderVo;

public class GameCollectionHeaderItemHolder extends InflatingItemDelegate<GameCollectionHeaderVo, GameCollectionHeaderItemHolder.ViewHolder> {

    public GameCollectionHeaderItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameCollectionHeaderVo data) {
        // The padding is 12 by 6 multiplied by the value from to.c. With a factor of 3, that is 36
        // pixels left and right and 18 top and bottom.
        float density = to.c(context); // 获取设备密度
        holder.titleView.setPadding((int) (12 * density), (int) (6 * density), (int) (12 * density), (int) (6 * density));
        int backgroundColor = Color.parseColor("#FFF3E6"); // 橙色的十六进制代码
        holder.titleView.setBackgroundColor(backgroundColor);

        holder.titleView.setTextColor(ContextCompat.getColor(context,2131099870));
        // The size is in scaled pixels, so it follows the user's font-scale setting.
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

        holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        // New LinearLayout params replace the ones from the layout file: width comes from
        // ep.a(context) and height wraps the content.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ep.a(context),LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.titleView.setLayoutParams(layoutParams);

        String desc = data.getDescription();
        holder.titleView.setText(desc);
    }

    @Override
    public int getLayoutRes() {
        return 2131493103;
    }

    public class ViewHolder extends AbsHolder {
        private TextView titleView = findView(R.id.headerDescription);
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }


}
