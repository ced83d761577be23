/*
 * Binds one row of the server list from AuditServerListVo.DataBean: it loads the rounded game icon
 * with a placeholder and fills the name, genre, server name and open time. It then wires the
 * full-row layout to openGameDetail from AuditGameBaseHolder with the row's gameid and game_type.
 * The ViewHolder finds its views once, when it is created. bindItem refills every view and the
 * click listener for each item, so a reused row never keeps the previous game's target.
 */
package com.sy277.app.appstore.audit.view.server.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.game.AuditServerListVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;

/**
 * 开服表一行：游戏图标、名称、题材、区服名和开服时间，点击进入游戏详情。
 */
public class AuditServerListHolder extends AuditGameBaseHolder<AuditServerListVo.DataBean, AuditServerListHolder.ViewHolder> {

    public AuditServerListHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditServerListVo.DataBean item) {
        GlideLoader.loadRoundedPlaceholder(context, item.getGameicon(), holder.iconImage, 2131624194);
        holder.nameText.setText(item.getGamename());
        holder.genreText.setText(item.getGenre_str());
        holder.serverText.setText(item.getServername());
        // begintime is in seconds and is scaled to milliseconds. The 1000L makes the product a
        // long, so 3,000,000 seconds gives 3,000,000,000 instead of wrapping past the int limit of
        // 2,147,483,647.
        holder.timeText.setText(TimeUtils.formatTime(item.getBegintime() * 1000L, "MM-dd HH:mm"));
        // 整行可点（itemView 的点击归 adapter 的 item 点击，这里用铺满整行的 ll_server_item）
        holder.itemLayout.setOnClickListener(v -> openGameDetail(item.getGameid(), item.getGame_type()));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_audit_server_list;
    }

    public class ViewHolder extends AbsHolder {
        private View itemLayout;
        private ImageView iconImage;
        private TextView nameText;
        private TextView genreText;
        private TextView serverText;
        private TextView timeText;

        /**
         * Looks up all six views once; bindItem only sets their content.
         */
        public ViewHolder(View v) {
            super(v);
            itemLayout = findViewById(R.id.ll_server_item);
            iconImage = findViewById(R.id.iv_game_icon);
            nameText = findViewById(R.id.tv_game_name);
            genreText = findViewById(R.id.tv_game_genre);
            serverText = findViewById(R.id.tv_server_name);
            timeText = findViewById(R.id.tv_server_time);
        }
    }
}
