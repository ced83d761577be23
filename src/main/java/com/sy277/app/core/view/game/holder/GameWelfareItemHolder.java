/*
 * Puts a game's benefit text into one TextView after reducing its paragraph tags to line breaks.
 * Tapping the text opens coupons, but only when the host is GameDetailInfoFragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.view.game.GameDetailInfoFragment;

/**
 * 游戏详情的福利说明。
 */
public class GameWelfareItemHolder extends InflatingItemDelegate<GameWelfareVo, GameWelfareItemHolder.ViewHolder> {

    public GameWelfareItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameWelfareVo data) {
        // Null content becomes an empty string, so the replace calls always have a string to work
        // on.
        String content = data.getBenefit_content() == null ? "" : data.getBenefit_content();
        // 简单处理 HTML 段落：去掉 <p>，</p> 换行
        content = content.replace("<p>", "").replace("</p>", "\n").trim();
        // Example: "<p>a</p><p>b</p>" becomes "a\nb\n", and trim leaves "a\nb".
        holder.contentText.setText(content);
        holder.contentText.setOnClickListener(v -> {
            // Under any other host fragment the tap does nothing.
            if (fragment instanceof GameDetailInfoFragment) ((GameDetailInfoFragment) fragment).openGameCoupons();
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_game_detail_welfare;
    }

    public class ViewHolder extends AbsHolder {
        private TextView contentText;

        public ViewHolder(View itemView) {
            super(itemView);
            contentText = findView(R.id.tv_welfare_content);
        }
    }
}
