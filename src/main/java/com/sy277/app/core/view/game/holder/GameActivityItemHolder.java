/*
 * Renders an item's activities as plain text rows built in code, one row per entry of getActivity,
 * inside a single container. Clicking a row opens that entry's URL in BrowserActivity with the
 * delegate's fragment's activity.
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
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.view.browser.BrowserActivity;

/**
 * 游戏详情的活动列表：每条活动一行标题，点击在浏览器中打开活动页。
 */
public class GameActivityItemHolder extends InflatingItemDelegate<GameActivityVo, GameActivityItemHolder.ViewHolder> {

    public GameActivityItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameActivityVo data) {
        // The holder is reused across binds, so old rows are removed first; otherwise titles from
        // a previous item would remain.
        holder.container.removeAllViews();
        // With no activities the container stays empty, but the item itself stays visible.
        if (data.getActivity() == null) return;
        // Density converts dp to pixels; for example, 6dp of padding is 12px at density 2.0.
        float density = context.getResources().getDisplayMetrics().density;
        for (ActivityInfoListVo.DataBean bean : data.getActivity()) {
            TextView titleView = new TextView(context);
            titleView.setText(bean.getTitle());
            titleView.setTextSize(14);
            titleView.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
            titleView.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            titleView.setOnClickListener(v -> {
                // Clicks while the delegate has no fragment are ignored.
                if (fragment != null) {
                    BrowserActivity.startUrl(fragment.getActivity(), bean.getUrl());
                }
            });
            holder.container.addView(titleView);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_game_detail_activity;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout container;

        public ViewHolder(View itemView) {
            super(itemView);
            container = findView(R.id.ll_activity_container);
        }
    }
}
