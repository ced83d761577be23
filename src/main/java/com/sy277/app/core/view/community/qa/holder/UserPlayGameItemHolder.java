/*
 * Binds one game to a grid cell: a rounded icon with a placeholder, plus the name. The icon and
 * the name share one click listener that opens game detail through a BaseFragment. It prefers the
 * fragment stored in the adapter tags under ctx_fragment_tag_id over the delegate's own fragment
 * field.
 */
package com.sy277.app.core.view.community.qa.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.glide.GlideLoader;

/**
 * 用户玩过的游戏（三列网格）：图标和名称，点击进入游戏详情。
 */
public class UserPlayGameItemHolder extends InflatingItemDelegate<GameInfoVo, UserPlayGameItemHolder.ViewHolder> {

    public UserPlayGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo item) {
        GlideLoader.loadRoundedPlaceholder(context, item.getGameicon(), holder.iconImage, 2131624194);
        holder.nameText.setText(item.getGamename());
        // The host is looked up at click time, not at bind time, so the listener uses whatever the
        // tags hold when the cell is tapped.
        View.OnClickListener open = v -> {
            // 列表页把自己放在 ctx_fragment_tag_id 下
            Object host = tags == null ? null : tags.get(R.id.ctx_fragment_tag_id);
            // If the tag is missing or is not a BaseFragment, the delegate's fragment field is
            // used. If both are null, the click does nothing.
            BaseFragment f = host instanceof BaseFragment ? (BaseFragment) host : fragment;
            if (f != null) f.openGameDetail(item.getGameid(), item.getGame_type());
        };
        holder.iconImage.setOnClickListener(open);
        holder.nameText.setOnClickListener(open);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_user_play_game;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView iconImage;
        private TextView nameText;

        public ViewHolder(View itemView) {
            super(itemView);
            iconImage = findView(R.id.iv_game_icon);
            nameText = findView(R.id.tv_game_name);
        }
    }
}
