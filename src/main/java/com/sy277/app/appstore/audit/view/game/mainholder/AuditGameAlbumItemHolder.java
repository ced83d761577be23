/*
 * Binds one game album card: a rounded cover image, a title, a description, up to three labels
 * taken from a comma-separated string, and an action area. Tapping the card's click area passes
 * the album's page type and param to jumpWithParam. The action area shows a remote image when
 * AppStyleConfigs.BUTTON_GAME_LIST_URL is set; otherwise it shows the layout's own action
 * container.
 */
package com.sy277.app.appstore.audit.view.game.mainholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.glide.GlideLoader;

/**
 * @description: 游戏专辑
 */
public class AuditGameAlbumItemHolder extends AuditGameBaseHolder<AuditGameAlbumVo, AuditGameAlbumItemHolder.ViewHolder> {
    /**
     * Multiplier set in the constructor; here it only sets the label corner radius, e.g. 2 units
     * becomes 6 px at 3.0.
     */
    private float density;

    public AuditGameAlbumItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_audit_game_album;
    }

    /**
     * Holds the card's views; labelContainer and actionLayout are looked up but not kept.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout clickArea;
        private ImageView coverView;
        private TextView titleView;
        private TextView labelView1, labelView2, labelView3;
        private TextView descriptionView;
        private TextView actionContainer;
        private ImageView actionIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            clickArea = itemView.findViewById(R.id.click_area);
            coverView = itemView.findViewById(R.id.icon_view);
            titleView = itemView.findViewById(R.id.title_view);
            LinearLayout labelContainer = itemView.findViewById(R.id.label_container);
            labelView1 = itemView.findViewById(R.id.label_view_1);
            labelView2 = itemView.findViewById(R.id.label_view_2);
            labelView3 = itemView.findViewById(R.id.label_view_3);
            descriptionView = itemView.findViewById(R.id.description_view);
            FrameLayout actionLayout = itemView.findViewById(R.id.action_layout);
            actionContainer = itemView.findViewById(R.id.action_container);
            actionIcon = itemView.findViewById(R.id.action_icon);
        }
    }


    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditGameAlbumVo data) {

        holder.clickArea.setOnClickListener(v -> {
            jumpWithParam(data.getPage_type(), data.getParam());
        });

        GlideLoader.loadRounded (context, data.getPic(), holder.coverView);
        holder.titleView.setText(data.getTitle());
        holder.descriptionView.setText(data.getDescription());
        // A single drawable instance is shared as the background of all three labels, so they
        // always have the same color and the same 2-unit radius.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#FFF4E8"));
        drawable.setCornerRadius(density * 2);
        holder.labelView1.setBackground(drawable);
        holder.labelView2.setBackground(drawable);
        holder.labelView3.setBackground(drawable);

        try {
            //拆分成3个标签的格式
            String[] label = data.getLabels().split(",", -1);
            // Each label is shown only if its part exists and is hidden otherwise, so a recycled
            // holder never keeps an extra label from an earlier album.
            if (label.length >= 1) {
                holder.labelView1.setVisibility(View.VISIBLE);
                holder.labelView1.setText(label[0]);
            } else {
                holder.labelView1.setVisibility(View.GONE);
            }

            if (label.length >= 2) {
                holder.labelView2.setVisibility(View.VISIBLE);
                holder.labelView2.setText(label[1]);
            } else {
                holder.labelView2.setVisibility(View.GONE);
            }

            if (label.length >= 3) {
                holder.labelView3.setVisibility(View.VISIBLE);
                holder.labelView3.setText(label[2]);
            } else {
                holder.labelView3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception from getLabels or split is only logged, and binding goes on to the
            // action area.
            e.printStackTrace();
        }

        // A non-empty configured URL replaces the text action with an image loaded from it,
        // showing ic_0222_game_album_bg_action until it loads. Both branches set both views, so a
        // recycled holder is fully reset.
        if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_LIST_URL)) {
            holder.actionContainer.setVisibility(View.GONE);
            holder.actionIcon.setVisibility(View.VISIBLE);
            GlideLoader.loadPlaceholder(context, AppStyleConfigs.BUTTON_GAME_LIST_URL,
                    holder.actionIcon, R.drawable.ic_0222_game_album_bg_action);
        } else {
            holder.actionContainer.setVisibility(View.VISIBLE);
            holder.actionIcon.setVisibility(View.GONE);
        }
    }
}
