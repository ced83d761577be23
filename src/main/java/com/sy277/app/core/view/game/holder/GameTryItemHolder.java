/*
 * Binds a trial-play entry: its picture, the game name, and a claimed/total count. The picture and
 * the title share one listener that opens TryGameDetailFragment for the entry's tid through the
 * delegate's fragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.tryplay.TryGameDetailFragment;
import com.sy277.app.glide.GlideLoader;

/**
 * 游戏详情里的试玩活动：活动图、名额进度，点击进入试玩详情。
 */
public class GameTryItemHolder extends InflatingItemDelegate<TryGameItemVo.DataBean, GameTryItemHolder.ViewHolder> {

    public GameTryItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TryGameItemVo.DataBean data) {
        GlideLoader.loadRoundedPlaceholder(context, data.getPic(), holder.picImage, 2131624194);
        holder.titleText.setText(data.getGamename());
        // Shows claimed over total; for example, 3 and 20 give "3/20".
        holder.countText.setText(data.getGot_total() + "/" + data.getTotal());
        View.OnClickListener open = v -> {
            // Clicks while the delegate has no fragment do nothing.
            if (fragment != null) {
                fragment.start(TryGameDetailFragment.newInstance(data.getTid()));
            }
        };
        holder.picImage.setOnClickListener(open);
        holder.titleText.setOnClickListener(open);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_game_detail_try;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView picImage;
        private TextView titleText;
        private TextView countText;

        public ViewHolder(View itemView) {
            super(itemView);
            picImage = findView(R.id.iv_try_pic);
            titleText = findView(R.id.tv_try_title);
            countText = findView(R.id.tv_try_count);
        }
    }
}
