/*
 * Lists a game's servers as text rows built in code, each showing the formatted begin time and the
 * server name. The whole item is hidden when there are no servers.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.ServerListVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.utils.TimeUtils;

/**
 * 游戏详情的开服表：每个区服一行（开服时间、区服名）；没有区服时整块隐藏。
 */
public class GameServerItemHolder extends InflatingItemDelegate<GameServerListVo, GameServerItemHolder.ViewHolder> {

    public GameServerItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameServerListVo data) {
        // Rows from the previous bind are removed because the holder is reused.
        holder.container.removeAllViews();
        boolean empty = data.getServerlist() == null || data.getServerlist().isEmpty();
        // Visibility is set on every bind, so a reused holder shows again when the next item has
        // servers.
        holder.itemView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) return;
        // 4dp of row padding becomes 8px at density 2.0.
        float density = context.getResources().getDisplayMetrics().density;
        for (ServerListVo.DataBean server : data.getServerlist()) {
            TextView row = new TextView(context);
            // Multiplying by 1000L computes the time in long arithmetic, so a large begin time
            // cannot overflow int. Four spaces separate the time from the server name.
            row.setText(TimeUtils.formatTime(server.getBegintime() * 1000L, "MM-dd HH:mm") + "    " + server.getServername());
            row.setTextSize(13);
            row.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            row.setPadding(0, (int) (4 * density), 0, (int) (4 * density));
            holder.container.addView(row);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_game_detail_server;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = findView(R.id.ll_server_container);
        }
    }
}
