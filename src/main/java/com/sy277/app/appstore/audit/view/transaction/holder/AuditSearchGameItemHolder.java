/*
 * Binds one game row in the trade search results: a rounded type badge whose text and colour
 * depend on game_type 1 to 4, the game name, and a discount text. A new GradientDrawable is made
 * on every bind and the discount is emptied when not shown, so a reused row doesn't carry those
 * two values over.
 */
package com.sy277.app.appstore.audit.view.transaction.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.sy277.app.App;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;

/**
 * 交易搜索结果一行：游戏类型标签、游戏名、折扣（点击由搜索页处理）。
 */
public class AuditSearchGameItemHolder extends InflatingItemDelegate<AuditGameInfoVo, AuditSearchGameItemHolder.ViewHolder> {
    /**
     * Read once in the constructor from to.c(context) and used only to scale the badge corner
     * radius.
     */
    private float density;

    public AuditSearchGameItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditGameInfoVo data) {
        GradientDrawable gd = new GradientDrawable();
        // The radius is ten times density, so a density of 3 gives 30.
        gd.setCornerRadius(10 * density);
        holder.typeText.setTextColor(ContextCompat.getColor(context, 2131100137));
        // Types 1 to 4 each pick their own label and badge colour; any other type leaves the label
        // text as it is and the badge with no colour set.
        if (data.getGame_type() == 1) {
            holder.typeText.setText(App.getStringById(2131820635));
            gd.setColor(ContextCompat.getColor(context, 2131099857));
        } else if (data.getGame_type() == 2) {
            holder.typeText.setText(App.getStringById(2131822216));
            gd.setColor(ContextCompat.getColor(context, 2131099852));
        } else if (data.getGame_type() == 3) {
            holder.typeText.setText(App.getStringById(2131820936));
            gd.setColor(ContextCompat.getColor(context, 2131099783));
        } else if (data.getGame_type() == 4) {
            holder.typeText.setText(App.getStringById(2131820753));
            gd.setColor(ContextCompat.getColor(context, 2131099738));
        }
        holder.typeText.setBackground(gd);
        holder.nameText.setText(data.getGamename());
        // The discount shows only when the type isn't 1 and showDiscount() is non-zero, as
        // getDiscount() followed by a unit string; otherwise the text is emptied so a reused row
        // shows nothing.
        if (data.getGame_type() != 1 && data.showDiscount() != 0) {
            holder.discountText.setText(data.getDiscount() + App.getStringById(2131822206));
        } else {
            holder.discountText.setText("");
        }
    }

    @Override
    public int getLayoutRes() {
        return 2131493170;
    }

    public class ViewHolder extends AbsHolder {
        private TextView nameText;
        private TextView typeText;
        private TextView discountText;

        public ViewHolder(View v) {
            super(v);
            nameText = (TextView) findViewById(2131297832);
            typeText = (TextView) findViewById(2131297844);
            discountText = (TextView) findViewById(2131297845);
        }
    }
}
