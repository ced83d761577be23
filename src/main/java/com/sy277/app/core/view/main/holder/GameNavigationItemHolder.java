/*
 * Binds a game-category navigation block made of an "all" button and a grid of genre tags, five
 * tags per row. The "all" button opens the classification screen for the block's game type, and
 * each tag opens that screen filtered by its genre. Tag width is derived from the width from ep.a
 * minus the padding and gaps, so five tags and four gaps fill a row. Both kinds of tap also report
 * an event through ks.c(), using ids fixed per game type; tag taps also pass the tag's 1-based
 * position.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.ks;
import com.bytedance.bdtracker.to;
import com.google.android.flexbox.FlexboxLayout;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameNavigationVo;
import com.sy277.app.core.data.model.mainpage.navigation.GameNavigationListVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.classification.GameClassificationFragment;

public class GameNavigationItemHolder extends InflatingItemDelegate<GameNavigationListVo, GameNavigationItemHolder.ViewHolder> {

    /**
     * Multiplier for every corner radius, stroke, margin and tag size in this holder.
     */
    private float density;

    public GameNavigationItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    /**
     * Only calls the parent implementation, so behavior is unchanged.
     */
    @Override
    protected void bindFragment(View view) {
        super.bindFragment(view);
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameNavigationListVo model) {
        // The "all" button gets a new outlined background on each bind, with a 24 dp corner
        // radius.
        GradientDrawable btnAllBackShape = new GradientDrawable();
        btnAllBackShape.setCornerRadius(24 * density);
        btnAllBackShape.setStroke((int) (density * 0.8), ContextCompat.getColor(context, 2131099870));
        holder.titleView.setBackground(btnAllBackShape);

        //点击全部
        holder.titleView.setOnClickListener(v -> {
            // The screen opens only when a fragment is attached, but the event below is reported
            // either way.
            if (fragment != null) {
                GameClassificationFragment tmp_fg = GameClassificationFragment.newInstance(String.valueOf(model.getGame_type()), 1);
                FragmentHolderActivity.startFragmentInActivity(fragment.getActivity(), tmp_fg);
            }
            // Each game type from 1 to 4 reports its own fixed event id; any other type reports
            // nothing.
            switch (model.getGame_type()) {
                case 1:
                    ks.c().a(1, 11);
                    break;
                case 2:
                    ks.c().a(2, 30);
                    break;
                case 3:
                    ks.c().a(3, 48);
                    break;
                case 4:
                    ks.c().a(4, 62);
                    break;
            }
        });

        // Tags are rebuilt on every bind, so the old ones are removed first to keep them from
        // piling up.
        holder.tagsContainer.removeAllViews();
        final float highG = 30;//分类标签 高
        final float widthG = 5;
        final float marginG = 5;
        final float padding = 24;
        //横向标签列表item宽
        final int flow_layout_width = (int) ((ep.a(context) - padding * density - marginG * (widthG - 1) * density) / widthG);
        //横向标签列表item高
        final int flow_layout_height = (int) (highG * density);

        // Null data leaves the grid empty, while the "all" button still works.
        if (model.getData() != null) {
            for (int i = 0; i < model.getData().size(); i++) {
                final GameNavigationVo item = model.getData().get(i);
                TextView flowTag = new TextView(context);
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(4 * density);
                shape.setStroke((int) (density * 1), ContextCompat.getColor(context, R.color.sybase_btn_orange_color));
                flowTag.setBackground(shape);
                flowTag.setGravity(Gravity.CENTER);
                flowTag.setTextColor(ContextCompat.getColor(context, R.color.sybase_btn_orange_color2));
                flowTag.setTextSize(13);
                flowTag.setText(item.getGenre_name());

                FlexboxLayout.LayoutParams p = new FlexboxLayout.LayoutParams(flow_layout_width, flow_layout_height);
                // The right margin is dropped on every fifth tag (i = 4, 9, ...), so five widths
                // and four gaps fit the row exactly; the 5 dp top margin separates the rows.
                p.setMargins(0, (int) (marginG * density), ((i + 1) % 5 == 0 ? 0 : (int) (marginG * density)), 0);
                holder.tagsContainer.addView(flowTag, p);
                //点击分类
                final int _i = i;
                flowTag.setOnClickListener(v -> {
                    GameClassificationFragment tmp_fg = GameClassificationFragment.newInstanceWithGenre(String.valueOf(model.getGame_type()), String.valueOf(item.getGenre_id()));
                    FragmentHolderActivity.startFragmentInActivity(fragment.getActivity(), tmp_fg);
                    // Each game type from 1 to 4 reports its own fixed event id along with the tag
                    // position; any other type reports nothing.
                    switch (model.getGame_type()) {
                        case 1:
                            ks.c().b(1, 12, _i + 1);
                            break;
                        case 2:
                            ks.c().b(2, 31, _i + 1);
                            break;
                        case 3:
                            ks.c().b(3, 49, _i + 1);
                            break;
                        case 4:
                            ks.c().b(4, 63, _i + 1);
                            break;
                    }
                });
            }
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_game_navigation;
    }

    public class ViewHolder extends AbsHolder {

        private TextView titleView;
        private FlexboxLayout tagsContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131297819);
            tagsContainer = itemView.findViewById(R.id.boxGenre);
        }
    }

}
