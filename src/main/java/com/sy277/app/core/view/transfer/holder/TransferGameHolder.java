/*
 * Binds one game item in a transfer game list. It loads the icon with Glide using the shared
 * ImageDefaults.DEFAULT options, sets the name and genre, and shows the discount badge only when
 * showDiscount() is 1. The enter button asks the holder's fragment to open the game by id and
 * type.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.ImageDefaults;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;

public class TransferGameHolder extends InflatingItemDelegate<GameInfoVo, TransferGameHolder.ViewHolder> {
    public TransferGameHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindFragment(View itemView) {
        super.bindFragment(itemView);

    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo item) {
        // The icon is loaded as a bitmap and center-cropped, with ImageDefaults.DEFAULT applied as
        // the default request options.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions()
                        .apply(ImageDefaults.DEFAULT))
                .asBitmap()
                .load(item.getGameicon())
                .centerCrop().into(holder.gameIconView);

        holder.gameNameText.setText(item.getGamename());

        // Only the value 1 shows the badge. Zero and every other value hide it, so an unknown flag
        // never shows a stale discount.
        if (item.showDiscount() == 0) {
            holder.discountLayout.setVisibility(View.GONE);
        } else if (item.showDiscount() == 1) {
            holder.discountLayout.setVisibility(View.VISIBLE);
            holder.discountText.setText(String.valueOf(item.getDiscount()));
        } else {
            holder.discountLayout.setVisibility(View.GONE);
        }
        holder.genreText.setText(item.getGenre_str());
        // Game id and game type are passed together to openGame, and taps are ignored when no
        // fragment is attached.
        holder.enterButton.setOnClickListener(v -> {
            if (null != fragment) {
                fragment.openGame(item.getGameid(), item.getGame_type());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_transfer_game;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView gameIconView;
        private TextView gameNameText;
        private FrameLayout discountLayout;
        private TextView discountText;
        private TextView genreText;
        private TextView enterButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.gameIconView = itemView.findViewById(R.id.game_icon);
            this.gameNameText = itemView.findViewById(R.id.game_name_text);
            this.discountLayout = itemView.findViewById(R.id.discount_layout);
            this.discountText = itemView.findViewById(R.id.discount_text);
            this.genreText = itemView.findViewById(R.id.genre_text);
            this.enterButton = itemView.findViewById(R.id.enter_text);
        }
    }
}
