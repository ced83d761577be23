/*
 * Binds a "games you may like" item as a four-column grid of game cells. Each cell shows a rounded
 * icon, the game name and an optional bottom label. Each bind sets a fresh grid layout manager.
 * Only when the list holds games does it build a new LikeGameAdapter over the list. Tapping a cell
 * opens that game's detail through the delegate's fragment, passing the game id and game type.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.R;
import com.sy277.app.adapter.abs.AbsAdapter;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.glide.GlideLoader;

import java.util.List;

public class GameLikeItemHolder extends InflatingItemDelegate<GameLikeListVo, GameLikeItemHolder.ViewHolder> {
    public GameLikeItemHolder(Context context) {
        super(context);
    }

    @Override
    public GameLikeItemHolder.ViewHolder createItemHolder(View itemView) {
        return new GameLikeItemHolder.ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull GameLikeItemHolder.ViewHolder holder, @NonNull GameLikeListVo data) {
        // The layout manager is set before the empty check. With a null or empty list, the grid
        // gets a new manager but keeps whatever adapter an earlier bind set.
        holder.gameList.setLayoutManager(new GridLayoutManager(context, 4));
        if (data == null || data.getLike_game_list() == null || data.getLike_game_list().isEmpty()) return;
        AbsAdapter gameAdapter = new LikeGameAdapter(context, data.getLike_game_list());
        // The entity comes in untyped, so it is checked and cast to GameInfoVo. With no fragment,
        // a tap does nothing.
        gameAdapter.setOnItemClickListener((view, position, entity) -> {
            if (entity != null && entity instanceof GameInfoVo) {
                GameInfoVo gameInfoVo = (GameInfoVo) entity;
                if (fragment != null)
                    fragment.openGameDetail(gameInfoVo.getGameid(), gameInfoVo.getGame_type());
            }
        });
        holder.gameList.setAdapter(gameAdapter);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.xyyx_layout_game_like_holder;
    }

    public class ViewHolder extends AbsHolder {
        private RecyclerView gameList = findView(R.id.list);

        public ViewHolder(View itemView) {
            super(itemView);
            LinearLayout logo = findView(R.id.logo);
        }
    }

    /**
     * Grid adapter in which each cell is bound from one GameInfoVo and inflated from its own cell
     * layout.
     */
    class LikeGameAdapter extends AbsAdapter<GameInfoVo> {

        public LikeGameAdapter(Context context, List<GameInfoVo> data) {
            super(context, data);
        }

        @Override
        public AbsViewHolder createViewHolder(View itemView) {
            return new GameLikeItemHolder.LikeGameAdapter.LikeGameViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, GameInfoVo item, int position) {
            GameLikeItemHolder.LikeGameAdapter.LikeGameViewHolder likeGameViewHolder = (GameLikeItemHolder.LikeGameAdapter.LikeGameViewHolder) holder;
            GlideLoader.loadRounded(this.context, item.getGameicon(), likeGameViewHolder.icon);
            likeGameViewHolder.nameText.setText(item.getGamename());

            // A new background is made for each bind. The corner radius of 18 is not scaled by
            // density, so it is in pixels.
            final GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(18.f);
            bgDrawable.setColor(Color.parseColor("#F6F6F6"));
            likeGameViewHolder.labelText.setBackground(bgDrawable);

            // A null or empty label hides the label view, so a recycled cell never keeps an
            // earlier game's label.
            if (TextUtils.isEmpty(item.getBottom_label())) {
                likeGameViewHolder.labelText.setVisibility(View.GONE);
            } else {
                likeGameViewHolder.labelText.setVisibility(View.VISIBLE);
                likeGameViewHolder.labelText.setText(item.getBottom_label());
            }

            // Cells can take focus only outside touch mode, for key or remote navigation. A touch
            // does not move focus to them.
            likeGameViewHolder.itemView.setFocusable(true);
            likeGameViewHolder.itemView.setFocusableInTouchMode(false);
            // Every bound cell requests focus in turn; outside touch mode, focus ends up on the
            // cell bound most recently.
            likeGameViewHolder.itemView.requestFocus();
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.xyyx_holder_game_like_lay;
        }

        class LikeGameViewHolder extends AbsViewHolder {
            private ImageView icon;
            private TextView nameText;
            private TextView labelText;

            public LikeGameViewHolder(View itemView) {
                super(itemView);
                this.icon = findView(R.id.icon);
                this.nameText = findView(R.id.text);
                this.labelText = findView(R.id.label);
            }
        }
    }
}
