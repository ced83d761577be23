/*
 * Binds one album section: a background image sized to a fixed aspect ratio, a colored title, and
 * a row of game cells built by createGameItemView. bindItem sizes the root from the width returned
 * by ep.a and loads or resets the background. It then clears the row and adds one cell per game
 * item, with wider margins at both ends. Each cell shows either a discount badge or a game label
 * depending on the item's game_type, and tapping it calls openGameDetail.
 */
package com.sy277.app.appstore.audit.view.game.mainholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.bdtracker.ep;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;

/**
 * @description: 游戏专辑
 */
public class AuditGameAlbumListItemHolder extends AuditGameBaseHolder<AuditGameAlbumListVo, AuditGameAlbumListItemHolder.ViewHolder> {
    /**
     * Multiplier set in the constructor; it scales the cell margins and the tag corner radius.
     */
    private float density;

    public AuditGameAlbumListItemHolder(Context context) {
        super(context);
        density = to.c(this.context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_audit_game_album_list;
    }

    /**
     * horizontalScrollView is looked up but not kept; cells are added to itemContainer.
     */
    public class ViewHolder extends AbsHolder {

        private FrameLayout root;
        private ImageView backgroundView;
        private TextView titleView;
        private LinearLayout itemContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.click_area);
            backgroundView = itemView.findViewById(R.id.background_view);

            titleView = itemView.findViewById(R.id.album_title_view);

            HorizontalScrollView horizontalScrollView = itemView.findViewById(R.id.horizontal_scroll_view);
            itemContainer = itemView.findViewById(R.id.view_game_container);
        }
    }


    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditGameAlbumListVo data) {

        int contentWidth = ep.a(context);
        // Height follows a 1.78 width-to-height ratio, e.g. 1080 / 1.78 = 606.7, truncated to 606.
        int contentHeight = (int) (contentWidth / 1.78f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(contentWidth, contentHeight);
        holder.root.setLayoutParams(params);

        // With no background URL, any earlier load is cleared and the view shows the default image.
        if (!TextUtils.isEmpty(data.getBackground())) {

            // Loads with the disk cache keeping all data, and shows ic_0222_default_icon until the
            // bitmap arrives.
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .asBitmap()
                    .load(data.getBackground())
                    .placeholder(R.drawable.ic_0222_default_icon)
                    .into(holder.backgroundView);
        } else {
            Glide.with(context).clear(holder.backgroundView);
            holder.backgroundView.setImageResource(R.drawable.ic_0222_default_icon);
        }

        holder.titleView.setText(data.getTitle());
        try {
            // parseColor throws on an unparseable string; the catch logs it, so the title keeps
            // its previous color.
            holder.titleView.setTextColor(Color.parseColor(data.getTitle_color()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cells are rebuilt on every bind, so a recycled holder shows only this album's games.
        holder.itemContainer.removeAllViews();
        for (int i = 0; i < data.getGame_items().size(); i++) {
            AuditGameAlbumListVo.GameItem item = data.getGame_items().get(i);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first cell gets a 14-unit left margin and the last a 14-unit right margin; the
            // others get 8 units on the right, and every cell gets 3 units top and bottom. At 3.0
            // that is 42 px at both ends and 24 px between cells, and a lone cell gets 42 px on
            // each side.
            params2.setMargins(i == 0 ? (int) (density * 14) : 0,
                    (int) (density * 3),
                    i == (data.getGame_items().size() - 1) ? (int) (density * 14) : (int) (density * 8),
                    (int) (density * 3));
            holder.itemContainer.addView(createGameItemView(item), params2);
        }

    }

    /**
     * Inflates a new cell for one game item; a null item yields the unfilled layout with only the
     * tag background set and no click handler.
     */
    private View createGameItemView(AuditGameAlbumListVo.GameItem gameItem) {
        // A null item counts as type 0.
        int gameType = gameItem != null ? gameItem.getGame_type() : 0;
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_audit_game_album_list_part_item, null);

        ImageView iconView = convertView.findViewById(R.id.game_icon_view);
        FrameLayout labelLayout = convertView.findViewById(R.id.label_layout);
        TextView labelView = convertView.findViewById(R.id.game_label_view);
        TextView titleView = convertView.findViewById(R.id.title_view);
        TextView desView = convertView.findViewById(R.id.des_view);

        LinearLayout percentLayout = convertView.findViewById(R.id.percent_layout);
        TextView percentTxt = convertView.findViewById(R.id.percent_txt);
        TextView tagView = convertView.findViewById(R.id.tag_view);

        // The rounded tag background, at 20 units, is built for every cell, whether or not the
        // item is null.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(density * 20);
        drawable.setColor(ContextCompat.getColor(context, R.color.lucky_draw_label_bg_color));
        tagView.setBackground(drawable);

        if (gameItem != null) {
            GlideLoader.loadRounded( context, gameItem.getGameicon(), iconView);
            titleView.setText(gameItem.getGamename());
            desView.setText(gameItem.getGenre_str());

            labelView.setText(gameItem.getGame_label());
            labelLayout.setVisibility(TextUtils.isEmpty(gameItem.getGame_label()) ? View.GONE : View.VISIBLE);

            percentLayout.setVisibility(View.VISIBLE);
            // showDiscount 0 hides the badge, 1 shows getDiscount on gray, 2 shows
            // getFlash_discount on red, and any other value leaves the badge visible with the
            // layout's own text and background.
            if (gameItem.showDiscount() == 0) {
                percentLayout.setVisibility(View.GONE);
            } else {
                if (gameItem.showDiscount() == 1) {
                    percentTxt.setText(String.valueOf(gameItem.getDiscount()));
                    percentLayout.setBackgroundResource(R.drawable.bg_gray_right_top_corner_2);
                } else if (gameItem.showDiscount() == 2) {
                    percentTxt.setText(String.valueOf(gameItem.getFlash_discount()));
                    percentLayout.setBackgroundResource(R.drawable.bg_red_right_top_corner_2);
                } else {
                    percentLayout.setVisibility(View.VISIBLE);
                }
            }

            // game_type then decides what finally shows. Type 1 hides the discount badge whatever
            // showDiscount returned and keeps the game-label rule above. Any other type hides the
            // game label and keeps the badge result.
            if (gameType == 1) {
                percentLayout.setVisibility(View.GONE);
            } else {
                labelLayout.setVisibility(View.GONE);
            }

            tagView.setText(getStringById(R.string.zt_txt));

            // The whole cell is the tap target, and the item's own game_type is passed along.
            convertView.setOnClickListener(v -> {
                openGameDetail(gameItem.getGameid(), gameItem.getGame_type());
            });

        }
        return convertView;
    }
}
