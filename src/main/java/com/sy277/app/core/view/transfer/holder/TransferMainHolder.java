/*
 * Binds one game card in a two-column transfer game grid. It offsets the card by 5dp on one side
 * depending on whether its position is even or odd. It draws a white rounded bordered background
 * and loads the icon with Glide and a placeholder. It styles the tag by game_type: types 1, 2 and
 * 3 get their own text and color.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.ImageDefaults;
import com.bytedance.bdtracker.ScreenUtils;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.transfer.TransferGameListVo;

public class TransferMainHolder extends InflatingItemDelegate<TransferGameListVo.DataBean, TransferMainHolder.ViewHolder> {

    private float density;

    public TransferMainHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(this.context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TransferGameListVo.DataBean item) {
        //left or right?
        int pos = getPosition(holder);
        // Even positions get a 5dp left margin and odd positions a 5dp right margin. For example,
        // with density 3, position 4 gets 15 px on the left and position 5 gets 15 px on the
        // right.
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (pos % 2 == 0) {
            rootParams.setMargins((int) (density * 5f), 0, 0, 0);
        } else {
            rootParams.setMargins(0, 0, (int) (density * 5f), 0);
        }
        holder.rootLayout.setLayoutParams(rootParams);

        // Card background: white fill, 5dp corners and a 1dp color_e8e8e8 border, built again on
        // each bind.
        GradientDrawable rootShape = new GradientDrawable();
        rootShape.setColor(ContextCompat.getColor(context, R.color.white));
        rootShape.setCornerRadius(5F * density);
        rootShape.setStroke((int) (1 * density), ContextCompat.getColor(context,R.color.color_e8e8e8));
        holder.rootLayout.setBackground(rootShape);
        // Unlike the plain game holder, this load sets ic_games_round_default as the placeholder,
        // so the icon slot is filled while the image loads.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                        .apply(ImageDefaults.DEFAULT))
                .asBitmap()
                .load(item.getGameicon())
                .placeholder(R.mipmap.ic_games_round_default)
                .centerCrop().into(holder.iconView);

        holder.gameNameText.setText(item.getGamename());
        holder.genreText.setText(item.getGenre_name());
        // The tag shape is filled per type. Type 1 shows "BT" with str272, type 2 shows the
        // discount with str110, and type 3 shows "H5" with no type label.
        GradientDrawable discountShape = new GradientDrawable();
        // The type label is made visible first, because only type 3 hides it and a recycled view
        // could still be hidden.
        holder.typeText.setVisibility(View.VISIBLE);
        if (1 == item.getGame_type()) {
            holder.discountText.setText("BT");
            holder.typeText.setText(getStringById(R.string.str272));
            discountShape.setColor(ContextCompat.getColor(context, R.color.textColorBTGame));
        } else if (2 == item.getGame_type()) {
            holder.discountText.setText(item.getDiscount());
            holder.typeText.setText(getStringById(R.string.str110));
            discountShape.setColor(ContextCompat.getColor(context, R.color.yellow_ffae0a));
        } else if (3 == item.getGame_type()) {
            holder.discountText.setText("H5");
            holder.typeText.setVisibility(View.GONE);
            discountShape.setColor(ContextCompat.getColor(context, R.color.textColorH5Game));
        }
        discountShape.setCornerRadius(8F * density);
        holder.tagLayout.setBackground(discountShape);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_transfer_main_game;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout rootLayout;
        private ImageView iconView;
        private TextView gameNameText;
        private TextView genreText;
        private LinearLayout tagLayout;
        private TextView discountText;
        private TextView typeText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootLayout = itemView.findViewById(R.id.root_layout);
            this.iconView = itemView.findViewById(R.id.game_icon);
            this.gameNameText = itemView.findViewById(R.id.game_name_text);
            this.genreText = itemView.findViewById(R.id.genre_text);
            this.tagLayout = itemView.findViewById(R.id.tag_layout);
            this.discountText = itemView.findViewById(R.id.tag_text);
            this.typeText = itemView.findViewById(R.id.type_text);
        }
    }
}
