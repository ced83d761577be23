/*
 * Binds one game album card: picture, title, description, up to three labels from a
 * comma-separated string, and an action button. The button shows an image from
 * AppStyleConfigs.BUTTON_GAME_LIST_URL when that is set, or the default text otherwise. Tapping
 * the card calls jumpWithParam with the album's page type and param.
 */
package com.sy277.app.core.view.main.holder;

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
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.JumpItemDelegate;
import com.sy277.app.core.data.model.mainpage.gamealbum.GameAlbumVo;
import com.sy277.app.core.data.model.splash.AppStyleConfigs;
import com.sy277.app.glide.GlideLoader;

public class GameAlbumItemHolder extends JumpItemDelegate<GameAlbumVo, GameAlbumItemHolder.ViewHolder> {
    private float density;

    public GameAlbumItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameAlbumVo data) {
        holder.itemLayout.setOnClickListener(v -> jumpWithParam(data.getPage_type(), data.getParam()));
        GlideLoader.loadRounded(context, data.getPic(), holder.picView);
        holder.titleView.setText(data.getTitle());
        holder.descriptionView.setText(data.getDescription());

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor("#FFF4E8"));
        // Label corners are rounded by 2 * density, and the one drawable is set on all three
        // labels.
        gradientDrawable.setCornerRadius(2 * density);
        holder.labelView1.setBackground(gradientDrawable);
        holder.labelView2.setBackground(gradientDrawable);
        holder.labelView3.setBackground(gradientDrawable);
        try {
            // A limit of -1 keeps trailing empty pieces, so "a,b," gives three entries and the
            // third label shows with empty text. An empty string gives one empty entry, so label 1
            // stays visible and blank.
            String[] labelViews = data.getLabels().split(",", -1);

            // Each label is shown only if the split produced that many entries; visibility is set
            // on every bind because holders are reused.
            if (labelViews.length >= 1) {
                holder.labelView1.setVisibility(View.VISIBLE);
                holder.labelView1.setText(labelViews[0]);
            } else {
                holder.labelView1.setVisibility(View.GONE);
            }
            if (labelViews.length >= 2) {
                holder.labelView2.setVisibility(View.VISIBLE);
                holder.labelView2.setText(labelViews[1]);
            } else {
                holder.labelView2.setVisibility(View.GONE);
            }
            if (labelViews.length >= 3) {
                holder.labelView3.setVisibility(View.VISIBLE);
                holder.labelView3.setText(labelViews[2]);
            } else {
                holder.labelView3.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // If getLabels returns null, the split throws, and the labels keep the visibility and
            // text left by the previous bind.
            e.printStackTrace();
        }

        // The URL is read at bind time, so a value set later affects only cards bound after it;
        // button_bygames shows as the placeholder while the image loads.
        if (!TextUtils.isEmpty(AppStyleConfigs.BUTTON_GAME_LIST_URL)) {
            holder.defaultButtonText.setVisibility(View.GONE);
            holder.buttonImage.setVisibility(View.VISIBLE);
            GlideLoader.loadPlaceholder(context, AppStyleConfigs.BUTTON_GAME_LIST_URL, holder.buttonImage, R.drawable.button_bygames);
        } else {
            holder.defaultButtonText.setVisibility(View.VISIBLE);
            holder.buttonImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_game_album_holder;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout itemLayout;
        private ImageView picView;
        private TextView titleView;
        private TextView labelView1;
        private TextView labelView2;
        private TextView labelView3;
        private TextView descriptionView;
        private TextView defaultButtonText;
        private ImageView buttonImage;

        public ViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_layout);
            picView = itemView.findViewById(R.id.iv_pic);
            titleView = itemView.findViewById(R.id.tv_title);
            LinearLayout labelLayout = itemView.findViewById(R.id.tag_layout);
            labelView1 = itemView.findViewById(R.id.labelView1);
            labelView2 = itemView.findViewById(R.id.labelView2);
            labelView3 = itemView.findViewById(R.id.labelView3);
            descriptionView = itemView.findViewById(R.id.tv_description);
            FrameLayout buttonLayout = itemView.findViewById(R.id.buttonLayout);
            defaultButtonText = itemView.findViewById(R.id.defaultButtonText);
            buttonImage = itemView.findViewById(R.id.buttonImage);
        }
    }
}
