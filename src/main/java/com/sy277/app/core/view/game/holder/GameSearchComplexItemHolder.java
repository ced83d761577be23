/*
 * Reuses the normal game row but rebinds the click on linearLayout_click_area. Inside
 * GameSearchFragment the game is first passed to onGameSelected, and then its detail page opens.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.game.GameSearchFragment;
import com.sy277.app.core.view.main.holder.GameNormalItemHolder;

/**
 * 搜索结果（完整样式）：同普通游戏行，点击时先记入搜索历史再进入游戏详情。
 */
public class GameSearchComplexItemHolder extends GameNormalItemHolder {

    public GameSearchComplexItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameInfoVo item) {
        // The parent binds first. A view keeps only one click listener, so the one set here
        // replaces any the parent put on this view.
        super.bindItem(holder, item);
        holder.itemView.findViewById(R.id.linearLayout_click_area).setOnClickListener(v -> {
            if (fragment instanceof GameSearchFragment) {
                ((GameSearchFragment) fragment).onGameSelected(item);
            }
            // The detail page opens from any host fragment, not only from GameSearchFragment.
            if (fragment != null) fragment.openGameDetail(item.getGameid(), item.getGame_type());
        });
    }
}
