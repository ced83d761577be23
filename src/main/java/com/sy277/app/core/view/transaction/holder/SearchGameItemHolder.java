/*
 * Renders one game search result row: the game name, a rounded, colored label chosen by the game
 * type, and a discount text. The constructor reads a float from to.c once. Each bind multiplies
 * that float to get the label's corner radius. createItemHolder wraps the view inflated from
 * getLayoutRes in the inner ViewHolder, and bindItem fills the views that ViewHolder looked up.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.sy277.app.App;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;

public class SearchGameItemHolder extends InflatingItemDelegate<GameInfoVo, SearchGameItemHolder.ViewHolder> {
    /**
     * Set once in the constructor from to.c(context). Its only use is the label corner radius,
     * which is ten times this value.
     */
    private float density;

    public SearchGameItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo data) {
        //游戏类型标签样式设置
        GradientDrawable gd2 = new GradientDrawable();
        gd2.setCornerRadius(10 * density); //设置圆角
        holder.typeText.setTextColor(ContextCompat.getColor(context, 2131100137));
        // Types 1 to 4 each set their own label string and background color. Any other type sets
        // neither, so the text color set just above is the only change to the label before the new
        // drawable is applied.
        if (data.getGame_type() == 1) {
            holder.typeText.setText(App.getStringById(2131820635));
            gd2.setColor(ContextCompat.getColor(context, 2131099857));
        } else if (data.getGame_type() == 2) {
            holder.typeText.setText(App.getStringById(2131822216));
            gd2.setColor(ContextCompat.getColor(context, 2131099852));
        } else if (data.getGame_type() == 3) {
            holder.typeText.setText(App.getStringById(2131820936));
            gd2.setColor(ContextCompat.getColor(context, 2131099783));
        } else if (data.getGame_type() == 4) {
            holder.typeText.setText(App.getStringById(2131820753));
            gd2.setColor(ContextCompat.getColor(context, 2131099738));
        }

        holder.typeText.setBackground(gd2);
        holder.nameText.setText(data.getGamename() + "");
        // Type 1 never shows a discount. Other types show getDiscount followed by a suffix string,
        // but only when showDiscount() is nonzero. Otherwise the text is cleared, so nothing from
        // an earlier bind is left in the view.
        if (data.getGame_type() == 1) {
            holder.discountText.setText("");
        } else if (data.showDiscount() != 0f) {
            holder.discountText.setText(data.getDiscount() + App.getStringById(2131822206));
        } else {
            holder.discountText.setText("");
        }
        // Runs after the type branch, so for type 2 with a discount of exactly 10 the label text
        // is replaced while the type 2 color stays. Any exception here is only printed, and the
        // rest of the row stays bound.
        try {
            if (data.getGame_type() == 2 && (data.getDiscount() == 10)) {
                holder.typeText.setText(App.getStringById(2131821640));
            }
        } catch (Exception e) {
            e.printStackTrace();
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
            LinearLayout ll_right = (LinearLayout) findViewById(2131297405);
            nameText = (TextView) findViewById(2131297832);
            typeText = (TextView) findViewById(2131297844);
            discountText = (TextView) findViewById(2131297845);
            findViewById(2131298162);

        }
    }
}
