/*
 * Shows a horizontal strip of recently played games, one small card per game with a rounded icon
 * and the game's name. Tapping a card opens its detail page through the host fragment, but only
 * when a fragment is attached. Each bind empties the strip first. It then hides the whole section
 * if the model or its game list is null or empty; otherwise it shows the section and adds a new
 * card for each game.
 */
package com.sy277.app.core.view.main.holder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.ep;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.mainpage.H5PlayedVo;
import com.sy277.app.glide.GlideLoader;

/**
 * 描述：我最近玩过的h5游戏 rv holder
 */
public class GameH5PlayedItemHolder extends InflatingItemDelegate<H5PlayedVo, GameH5PlayedItemHolder.ViewHolder> {

    /**
     * Multiplier for the name width limit and for the card margins.
     */
    private float density;

    public GameH5PlayedItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    private View createItemView(GameInfoVo _data) {
        // Inflated without a parent, so the params given to addView control the card's size and
        // gravity.
        View item = LayoutInflater.from(context).inflate(R.layout.sy_item_played_log, null);
        LinearLayout parent = item.findViewById(R.id.item_parent);
        ImageView icon = item.findViewById(R.id.iv_icon);
        TextView describe = item.findViewById(2131297832);

        if (_data != null) {
            GlideLoader.loadRounded(context,_data.getGameicon(),icon);
            // Caps the name at 54 dp so a long name cannot widen the card; for example, at density
            // 2 the cap is 108 px.
            describe.setMaxWidth((int) (54*density));
            describe.setText(_data.getGamename());

            // The click is attached to the inner item_parent view rather than to the whole
            // inflated card.
            parent.setOnClickListener(v -> {
                if (fragment != null) {
                    fragment.goGameDetail(_data.getGameid(), _data.getGame_type());
                }
            });
        }
        return item;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull H5PlayedVo h5PlayedVo) {
        // Runs before the empty check, so a recycled row that now has no games does not keep old
        // cards while its section is hidden.
        holder.itemsContainer.removeAllViews();
        if (h5PlayedVo == null || h5PlayedVo.getData() == null || h5PlayedVo.getData().isEmpty()) {
            holder.sectionLayout.setVisibility(View.GONE);
            return;
        }

        holder.sectionLayout.setVisibility(View.VISIBLE);
        final int width = ep.a(context);
        // The inner row spans at least the screen width; the outer scroll view handles overflow.
        FrameLayout.LayoutParams introLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        holder.itemsContainer.setMinimumWidth(width);
        holder.itemsContainer.setLayoutParams(introLP);

        for (int i = 0; i < h5PlayedVo.getData().size(); i++) {
            GameInfoVo item = h5PlayedVo.getData().get(i);
            LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            itemLP.gravity = Gravity.CENTER;
            // Only the first card gets a 5 dp left margin; every card gets 8 dp on the right and 5
            // dp above and below. For example, at density 3 that is 15 px before the first card
            // and 24 px between cards.
            itemLP.setMargins(0 == i ? (int) (density * 5) : 0, (int) (density * 5), (int) (density * 8), (int) (density * 5));
            holder.itemsContainer.addView(createItemView(item), itemLP);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_frequently_played;
    }

    public class ViewHolder extends AbsHolder {

        private LinearLayout sectionLayout;
        private LinearLayout itemsContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            sectionLayout = findView(R.id.llContainer);
            HorizontalScrollView content = findView(2131296797);
            itemsContainer = findView(R.id.llCopyContainer);
        }
    }

}
