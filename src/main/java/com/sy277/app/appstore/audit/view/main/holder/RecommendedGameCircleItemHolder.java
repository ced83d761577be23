/*
 * Renders a ReGameCircleVo section as one FlexboxLayout of quarter-width tiles: first a tile for
 * each game type, then one for each genre, in list order. Game-type tiles pick a fixed icon by key
 * and open AuditGameMainFragment. Genre tiles load their icon URL with a border and open
 * AuditGameItemListFragment with a gamelist_v3 request for that genre. A more view is shown only
 * when the host fragment is an AuditMainFragment with an AuditGameListFragment child. Tapping it
 * asks AuditMainFragment to select its game tab.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.to;
import com.game277.btgame.R;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.appstore.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.appstore.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.appstore.audit.view.game.AuditGameMainFragment;
import com.sy277.app.appstore.audit.view.main.AuditGameListFragment;
import com.sy277.app.appstore.audit.view.main.AuditMainFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.glide.GlideLoader;

import java.util.TreeMap;

import me.yokeyword.fragmentation.SupportFragment;

public class RecommendedGameCircleItemHolder extends InflatingItemDelegate<ReGameCircleVo, RecommendedGameCircleItemHolder.ViewHolder> {

    public RecommendedGameCircleItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493102;
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull RecommendedGameCircleItemHolder.ViewHolder holder, @NonNull ReGameCircleVo item) {

        // Visibility and the listener are changed only when the host is an AuditMainFragment.
        // Under any other host, moreView keeps the state left by the layout or an earlier bind.
        if (holder.moreView != null) {
            SupportFragment baseFragment = this.fragment;
            if(baseFragment != null && baseFragment instanceof AuditMainFragment){
                // The child lookup decides whether a game list is there to switch to. Without that
                // child, the more view is hidden.
                AuditGameListFragment auditGameListFragment = (AuditGameListFragment) baseFragment.findChildFragment(AuditGameListFragment.class);
                if(auditGameListFragment != null){
                    holder.moreView.setVisibility(View.VISIBLE);
                } else {
                    holder.moreView.setVisibility(View.GONE);
                }

                holder.moreView.setOnClickListener(v -> {
                    // The fragment is checked again when tapped, because the listener runs after
                    // this bind.
                    if (fragment != null) {
                        if(fragment instanceof AuditMainFragment){
                            ((AuditMainFragment) fragment).selectGameTab();
                        }
                    }
                });
            }
        }

        if (holder.container != null) {
            // Clearing before adding keeps reused holders from stacking tiles from an earlier
            // bind. Either list may be null, and is then skipped, so a section can hold only
            // types, only genres, or neither.
            holder.container.removeAllViews();

            if (item.getGame_type_data() != null) {
                for (ReGameCircleVo.GameTypeDataBean data : item.getGame_type_data()) {
                    holder.container.addView(createGameTypeView(data));
                }
            }

            if (item.getGenre_data() != null) {
                for (ReGameCircleVo.GenreDataBean data : item.getGenre_data()) {
                    holder.container.addView(createGenreView(data));
                }
            }
        }

    }

    private View createGameTypeView(ReGameCircleVo.GameTypeDataBean gameTypeDataBean) {
        View layout_layout = LayoutInflater.from(context).inflate(2131493193, null);
        ImageView iw_1 = layout_layout.findViewById(R.id.iw_1);
        TextView tw_1 = layout_layout.findViewById(R.id.tw_1);

        tw_1.setText(gameTypeDataBean.getGame_type_name());

        // 未知图标使用默认图
        final int drawableRes;
        // Matches the keys game_type_icon_1 to game_type_icon_4; any other key gets the default
        // drawable. GameTypeItemHolder maps game_type_1 to game_type_4 to the same drawables, so a
        // key that matches in one holder falls to the default in the other.
        switch (gameTypeDataBean.getIcon()) {
            case "game_type_icon_1":
                drawableRes = 2131623960;
                break;
            case "game_type_icon_2":
                drawableRes = 2131623961;
                break;
            case "game_type_icon_3":
                drawableRes = 2131623962;
                break;
            case "game_type_icon_4":
                drawableRes = 2131623963;
                break;
            default:
                drawableRes = 2131624194;
                break;
        }

        iw_1.setImageResource(drawableRes);
        layout_layout.setOnClickListener(view-> {
            if (fragment != null) fragment.start(AuditGameMainFragment.newInstance(gameTypeDataBean.getGame_type()));
        });

        //4个一行
        int itemWidth = to.e(context) / 4;
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layout_layout.setLayoutParams(params);

        return layout_layout;
    }

    private View createGenreView(ReGameCircleVo.GenreDataBean genreDataBean) {
        View layout_layout = LayoutInflater.from(context).inflate(2131493193, null);
        ImageView iw_1 = layout_layout.findViewById(R.id.iw_1);
        TextView tw_1 = layout_layout.findViewById(R.id.tw_1);

        tw_1.setText(genreDataBean.getGenre_name());

        // Genre icons come from a URL rather than the fixed switch used for game types. The
        // drawable passed here is the same resource the game-type switch uses as its fallback.
        GlideLoader.loadWithBorder(context, genreDataBean.getIcon(), iw_1, 2131624194,4,2131099826);
        layout_layout.setOnClickListener(view-> {
            if (fragment != null) {

                // The genre's request parameters are put into a TreeMap, keyed by name. The genre
                // id is read through getGanere_id, as the bean names it.
                TreeMap<String,String> param = new TreeMap<>();
                param.put("api","gamelist_v3");
                param.put("genre_id",genreDataBean.getGanere_id());

                // The genre name and the parameter map are passed to newInstanceWithoutDescription
                // to build the list screen that is started.
                fragment.start(AuditGameItemListFragment.newInstanceWithoutDescription(genreDataBean.getGenre_name(),param));
            }
        });

        //4个一行
        int itemWidth = to.e(context) / 4;
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(itemWidth, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        layout_layout.setLayoutParams(params);

        return layout_layout;
    }

    public class ViewHolder extends AbsHolder {
        private FlexboxLayout container;
        private LinearLayout moreView;

        public ViewHolder(View v) {
            super(v);
            container = findView(2131296729);
            moreView = findView(R.id.ll_more);
        }
    }
}
