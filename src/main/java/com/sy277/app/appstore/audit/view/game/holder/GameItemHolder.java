/*
 * Renders one game in a list row: rounded icon, name, genre text and intro line, with the tag view
 * set GONE on every bind. Styling that does not depend on the data is done once per ViewHolder in
 * its constructor: the badge gets a filled orange rounded background and the tag an outlined
 * rounded background with orange text and padding. Those drawables read the outer holder's
 * density, so density must be set, as the constructor does, before any ViewHolder is created.
 */
package com.sy277.app.appstore.audit.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.sy277.app.appstore.audit.data.model.game.AuditGameItemListVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;

public class GameItemHolder extends AuditGameBaseHolder<AuditGameItemListVo.DataBean, GameItemHolder.ViewHolder> {
    private float density;//屏幕密度

    public GameItemHolder(Context context) {
        super(context);

        this.density = to.c(this.context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull AuditGameItemListVo.DataBean data) {
        GlideLoader.loadRounded(context, data.getGameicon(), viewHolder.icon);
        viewHolder.name.setText(data.getGamename());
        viewHolder.genre.setText(data.getGenre_name_str());
        // tag is styled in the ViewHolder constructor but hidden here on every bind.
        viewHolder.tag.setVisibility(View.GONE);
        viewHolder.intro.setText(data.getGame_intro());
    }

    @Override
    public int getLayoutRes() {
        return 2131493059;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout itemLayout;
        private ImageView icon;

        private TextView name;

        private TextView genre;//游戏种类
        private TextView tag,//标签
        badge;//角标

        private TextView intro;//广告语

        public ViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) findView(2131297405);
            icon = itemView.findViewById(2131296907);
            name = itemView.findViewById(2131297832);
            genre = itemView.findViewById(2131297847);
            tag = itemView.findViewById(2131297844);
            badge = itemView.findViewById(2131297930);
            intro = itemView.findViewById(2131297827);

            //角标
            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setColor(Color.parseColor("#FF5B02"));
            // Radius is 16 units scaled by density, e.g. 48 px at density 3.0.
            drawable1.setCornerRadius(16 * density);
            badge.setBackground(drawable1);

            //设置标签背景
            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setCornerRadius(16 * density);
            drawable2.setColor(ContextCompat.getColor(GameItemHolder.this.context, 2131100137));
            // Stroke width is truncated to whole pixels: density 3.0 gives (int) 1.5 = 1 px.
            drawable2.setStroke((int) (0.5 * density), Color.parseColor("#FF5B02"));
            tag.setBackground(drawable2);
            //设置标签颜色
            tag.setTextColor(Color.parseColor("#FF5B02"));
            // Padding is 8 units horizontally and 3 vertically, e.g. 24 px and 9 px at density
            // 3.0.
            tag.setPadding((int) (8f * density),
                    (int) (3f * density),
                    (int) (8f * density),
                    (int) (3f * density));
        }
    }
}
