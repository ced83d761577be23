/*
 * Binds the search bar row at the top of a game list. The hint shows the item's search text or a
 * default string. Tapping the bar opens GameSearchFragment, and tapping the classify icon opens
 * GameClassificationFragment for the item's game type. Each tap also calls ks with the game type
 * and a code chosen by type. The rounded background does not depend on the item, so the ViewHolder
 * constructor sets it once.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameSearchVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.classification.GameClassificationFragment;
import com.sy277.app.core.view.game.GameSearchFragment;

/**
 * 游戏列表数据项
 */
public class GameSearchItemHolder extends InflatingItemDelegate<GameSearchVo, GameSearchItemHolder.ViewHolder> {

    public GameSearchItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493127;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameSearchVo item) {
        // 设置搜索文本
        if (!TextUtils.isEmpty(item.getGameSearch())) {
            holder.searchText.setText(item.getGameSearch());
        } else {
            holder.searchText.setText(getStringById(2131821658));
        }

        // 搜索容器点击事件
        holder.searchContainer.setOnClickListener(v -> {
            if (this.fragment != null) {
                FragmentHolderActivity.start(this.fragment.getActivity(), new GameSearchFragment());
            }
            int game_type = item.getGame_type();
            switch (game_type) {
                case 1:
                    ks.c().a(1, 1);
                    break;
                case 2:
                    ks.c().a(2, 19);
                    break;
                case 3:
                    ks.c().a(3, 38);
                    break;
                case 4:
                    ks.c().a(4, 56);
                    break;
            }
        });

        // 分类按钮点击事件
        holder.classifyButton.setOnClickListener(v -> {
            if (this.fragment != null) {
                FragmentHolderActivity.start(this.fragment.getActivity(),
                        GameClassificationFragment.newInstance(String.valueOf(item.getGame_type())));
            }

            int game_type = item.getGame_type();
            switch (game_type) {
                case 1:
                    ks.c().a(1, 2);
                    break;
                case 2:
                    ks.c().a(2, 20);
                    break;
                case 3:
                    ks.c().a(3, 39);
                    break;
                case 4:
                    ks.c().a(4, 57);
                    break;
            }
        });
    }

    public class ViewHolder extends AbsHolder {
        private FrameLayout searchContainer;
        private ImageView classifyButton;
        private TextView searchText;

        public ViewHolder(View itemView) {
            super(itemView);
            searchContainer = (FrameLayout) findView(R.id.fl_search_container);
            classifyButton = (ImageView) findView(R.id.iv_classify);
            searchText = (TextView) findView(R.id.tv_search_hint);

            // The corner radius is 5 times the value from to.c, and the fill comes from a colour
            // resource.
            float density = to.c(context);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(density * 5);
            int color = ContextCompat.getColor(context, 2131099823);
            drawable.setColor(color);
            searchContainer.setBackground(drawable);
        }
    }
}
