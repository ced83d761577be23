/*
 * Renders one AmwayWallVo section by filling a LinearLayout container with one inflated card per
 * entry in its data list, in list order. bindItem clears the container and then calls
 * createItemView for each DataBean. Each card gets a size derived from to.e and to.c, a rounded
 * background, the entry's icon and texts, and a click handler that passes the game id and game
 * type to openGameDetail from the base holder.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.recommended.AmwayWallVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;

public class AmwayWallItemHolder extends AuditGameBaseHolder<AmwayWallVo, AmwayWallItemHolder.ViewHolder> {

    public AmwayWallItemHolder(Context context) {
        super(context);
    }

    /**
     * Builds one standalone card. It is inflated without a parent, so the
     * LinearLayout.LayoutParams set below decide its size inside the container. Worked example: if
     * to.e returns 1080, itemWidth is (int) 575.96 = 575 and the height is (int) (0.74 * 575) =
     * 425.
     */
    private View createItemView(AmwayWallVo.DataBean dataBean){
        float density = to.c(context);
        View layout_layout = LayoutInflater.from(context).inflate(2131493191, null);
        LinearLayout ll_1 = layout_layout.findViewById(R.id.ll_1);
        ImageView iw_1 = layout_layout.findViewById(R.id.iw_1);
        TextView tw_1 = layout_layout.findViewById(R.id.tw_1);
        TextView tw_2 = layout_layout.findViewById(R.id.tw_2);
        TextView tw_3 = layout_layout.findViewById(R.id.tw_3);
        int itemWidth = (int)(0.5333 * to.e(context));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, ( int ) (0.74 * itemWidth));
        params.rightMargin = ( int ) (10 * density);
        layout_layout.setLayoutParams(params);

        GlideLoader.loadRounded(context, dataBean.getGameicon(),iw_1);
        tw_1.setText(dataBean.getGamename());
        tw_2.setText(dataBean.getGenre_name_str());
        tw_3.setText(dataBean.getContent());

        // Each card gets its own GradientDrawable, so the corner radius of 4 times density and the
        // color apply to this card's ll_1 only.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(density * 4);
        gradientDrawable.setColor(ContextCompat.getColor(context,2131099831));
        ll_1.setBackground(gradientDrawable);

        // The listener sits on ll_1, so only taps on that inner view open the game detail.
        ll_1.setOnClickListener(view -> {
            openGameDetail(dataBean.getGameid(),dataBean.getGame_type());
        });

        return layout_layout;
    }

    @Override
    public int getLayoutRes() {
        return 2131493055;
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AmwayWallVo item) {
        // Clearing first matters because holders are reused. Without it, cards from an earlier
        // bind would stay and the row would grow on every rebind. An empty data list leaves the
        // container empty.
        holder.itemContainer.removeAllViews();
        for (int i = 0; i < item.getData().size(); i++) {
            holder.itemContainer.addView(createItemView(item.getData().get(i)));
        }
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout itemContainer;
        public ViewHolder(View v) {
            super(v);
            itemContainer = findView(R.id.ll_container);
        }
    }
}
