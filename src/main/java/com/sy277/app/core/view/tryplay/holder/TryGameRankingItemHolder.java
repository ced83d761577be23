/*
 * Binds ranking-list rows showing role name, server name and level. It reuses the same ranking row
 * layout as the impact holder. The rank badge comes from the inherited viewType field: 0 to 2 show
 * icons, and any other value shows viewType + 1 as text.
 */
package com.sy277.app.core.view.tryplay.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;

/**
 * 试玩详情排行榜item
 */
public class TryGameRankingItemHolder extends InflatingItemDelegate<TryGameInfoVo.RankingListVo.DataBean, TryGameRankingItemHolder.ViewHolder> {

    public TryGameRankingItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new TryGameRankingItemHolder.ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull TryGameRankingItemHolder.ViewHolder holder, @NonNull TryGameInfoVo.RankingListVo.DataBean data) {
        // Reset on every bind so a reused row does not keep the previous row's icon or text
        // visibility.
        holder.rankIcon.setVisibility(View.VISIBLE);
        holder.rankText.setVisibility(View.GONE);
        if (viewType == 0){
            holder.rankIcon.setImageResource(2131624288);
        }else if (viewType == 1){
            holder.rankIcon.setImageResource(2131624289);
        }else if (viewType == 2){
            holder.rankIcon.setImageResource(2131624290);
        }else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            // For example, a viewType of 3 shows "4".
            holder.rankText.setText(String.valueOf(viewType + 1));
        }

        holder.roleText.setText(data.getRole_name());
        holder.serverText.setText(data.getServername());
        holder.levelText.setText(data.getLevel_name());
    }

    @Override
    public int getLayoutRes() {
        return R.layout.rv_item_try_game_ranking;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView rankIcon;
        private TextView rankText;
        private TextView roleText;
        private TextView serverText;
        private TextView levelText;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rankIcon = (ImageView) findViewById(R.id.rankIcon);
            this.rankText = (TextView) findViewById(R.id.rankText);
            // The layout is shared with the impact holder, so views with score, name and time ids
            // hold role, server and level here.
            this.roleText = (TextView) findViewById(R.id.scoreText);
            this.serverText = (TextView) findViewById(R.id.nameText);
            this.levelText = (TextView) findViewById(R.id.timeText);
        }
    }

}
