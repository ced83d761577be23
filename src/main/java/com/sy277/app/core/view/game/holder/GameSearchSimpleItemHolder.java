/*
 * Binds a search result as a rounded icon plus the game name, with the search term coloured in the
 * name. The icon and the name share one listener that opens game detail through the delegate's
 * fragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.search.GameSimpleInfoVo;
import com.sy277.app.glide.GlideLoader;

/**
 * 搜索结果（简洁样式）：图标和游戏名，名字里的搜索词高亮，点击进入游戏详情。
 */
public class GameSearchSimpleItemHolder extends InflatingItemDelegate<GameSimpleInfoVo, GameSearchSimpleItemHolder.ViewHolder> {

    public GameSearchSimpleItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameSimpleInfoVo item) {
        GlideLoader.loadRoundedPlaceholder(context, item.getGameicon(), holder.iconImage, 2131624194);
        // A null name becomes an empty string, so SpannableString and indexOf always receive a
        // string.
        String name = item.getGamename() == null ? "" : item.getGamename();
        SpannableString text = new SpannableString(name);
        String key = item.getSearchValue();
        // An empty or null key gives -1, so no span is added. Only the first case-sensitive match
        // is coloured. Example: for "Dragon Legend" with key "Legend", start is 7 and the span
        // covers 7 to 13.
        int start = TextUtils.isEmpty(key) ? -1 : name.indexOf(key);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_theme_color)),
                    start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.nameText.setText(text);
        View.OnClickListener open = v -> {
            // Clicks while the delegate has no fragment do nothing.
            if (fragment != null) fragment.openGameDetail(item.getGameid(), item.getGame_type());
        };
        holder.iconImage.setOnClickListener(open);
        holder.nameText.setOnClickListener(open);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_game_search_simple;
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
