/*
 * Binds a single ReGameCircleVo.GenreDataBean to its layout. The icon URL is loaded with rounded
 * corners into iw_1 and the genre name goes into tw_1. No click handling is attached here.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;

public class GameGenreItemHolder extends AuditGameBaseHolder<ReGameCircleVo.GenreDataBean, GameGenreItemHolder.ViewHolder> {

    public GameGenreItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493117;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull ReGameCircleVo.GenreDataBean item) {
        //这里传入的item就是位置i的数据
        GlideLoader.loadRounded(context,item.getIcon(),holder.iconView);
        // Only the icon and the name are set per bind, so these are the only fields that change
        // when a reused holder shows a different genre.
        holder.nameView.setText(item.getGenre_name());

    }

    @Override
    public GameGenreItemHolder.ViewHolder createItemHolder(View v) {
        return new GameGenreItemHolder.ViewHolder(v);
    }

    public class ViewHolder extends AbsHolder {
        private ImageView iconView;
        private TextView nameView;

        /**
         * Views are looked up once per holder and reused across binds.
         */
        public ViewHolder(View v) {
            super(v);
            LinearLayout containerView = findView(2131297405);
            iconView = findView(R.id.iw_1);
            nameView = findView(R.id.tw_1);
        }
    }
}
