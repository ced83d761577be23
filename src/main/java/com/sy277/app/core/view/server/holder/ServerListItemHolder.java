/*
 * Binds one ServerListVo.DataBean to a server-list row and opens the game detail page when the
 * icon or the name column is tapped. bindItem fills the row each time it is bound and creates a
 * fresh listener that captures that item's game id and game type. ViewHolder looks up the five
 * views once for each inflated row.
 */
package com.sy277.app.core.view.server.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.ServerListVo;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

/**
 * 开服表的一行：游戏图标、名称、类型、区服名和开服时间；点击打开游戏详情。
 */
public class ServerListItemHolder extends InflatingItemDelegate<ServerListVo.DataBean, ServerListItemHolder.ViewHolder> {

    public ServerListItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(ViewHolder holder, ServerListVo.DataBean item) {
        GlideLoader.loadRoundedPlaceholder(context, item.getGameicon(), holder.iconImage, 2131624194);
        holder.nameText.setText(item.getGamename());
        holder.genreText.setText(item.getGenre_str());
        holder.serverText.setText(item.getServername());
        // begintime is in seconds; multiplying by 1000L gives milliseconds in long arithmetic, so
        // 90 becomes 90000. The result is formatted as month-day hour:minute.
        holder.timeText.setText(TimeUtils.formatTime(item.getBegintime() * 1000L, "MM-dd HH:mm"));
        View.OnClickListener open = v -> {
            // When fragment is null, taps on the icon or name column do nothing.
            if (fragment != null) {
                fragment.goGameDetail(item.getGameid(), item.getGame_type());
            }
        };
        // 行本身的点击由 BaseRecyclerAdapter 设置（覆盖这里的），所以由图标和文字列接收点击
        holder.iconImage.setOnClickListener(open);
        ((View) holder.nameText.getParent()).setOnClickListener(open);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_audit_server_list;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView iconImage;
        private TextView nameText;
        private TextView genreText;
        private TextView serverText;
        private TextView timeText;

        public ViewHolder(View v) {
            super(v);
            iconImage = findViewById(R.id.iv_game_icon);
            nameText = findViewById(R.id.tv_game_name);
            genreText = findViewById(R.id.tv_game_genre);
            serverText = findViewById(R.id.tv_server_name);
            timeText = findViewById(R.id.tv_server_time);
        }
    }
}
