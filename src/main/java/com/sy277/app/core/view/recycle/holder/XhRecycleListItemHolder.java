/*
 * Binds one game entry of the recycle list: game icon, name, ratio text and a background rounded
 * on its right side. It then adds one inflated child row for each entry in the game's xh_list. A
 * click on a child row passes both the game and that row to
 * XhRecycleMainFragment.onRecycleItemClick, but only when the holder's fragment is that type.
 */
package com.sy277.app.core.view.recycle.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.recycle.XhGameRecycleVo;
import com.sy277.app.core.data.model.recycle.XhRecycleItemVo;
import com.sy277.app.core.view.recycle.XhRecycleMainFragment;
import com.sy277.app.glide.GlideLoader;

/**
 * 回收列表项
 */
public class XhRecycleListItemHolder extends InflatingItemDelegate<XhGameRecycleVo, XhRecycleListItemHolder.ViewHolder> {
    /**
     * Instance initializers run after super(context) returns, so context is already set here. The
     * value sets the background corner radius.
     */
    private float density = to.c(context);

    public XhRecycleListItemHolder(Context context) {
        super(context);
    }

    @Override
    public XhRecycleListItemHolder.ViewHolder createItemHolder(View itemView) {
        return new XhRecycleListItemHolder.ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull XhRecycleListItemHolder.ViewHolder h, @NonNull XhGameRecycleVo item) {
        // Holders are reused across games, so old child rows are removed first. Without this, rows
        // from earlier binds would pile up.
        h.itemsContainer.removeAllViews();
        GlideLoader.loadRounded(context, item.getGameicon(), h.gameIconView);
        h.gameNameView.setText(item.getGamename());
        h.ratioView.setText(getStringById(R.string.string_recycle_ratio) + item.getRecycle_ratio());

        GradientDrawable mAskDrawable = new GradientDrawable();
        mAskDrawable.setColor(ContextCompat.getColor(context, R.color.card_bg));
        // At density 2.0 the radius is 10 px.
        float radius = (5f * density);
        // The radii go in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the right-hand corners are rounded.
        mAskDrawable.setCornerRadii(new float[]{0f, 0f, radius, radius, radius, radius, 0f, 0f});
        h.rootLayout.setBackground(mAskDrawable);

        // A null list leaves the container empty after the clear above.
        if (null != item.getXh_list()) {
            for (int i = 0; i < item.getXh_list().size(); i++) {
                h.itemsContainer.addView(createRecycleItemView(item, item.getXh_list().get(i)));
            }
        }
    }

    private View createRecycleItemView(XhGameRecycleVo item, XhRecycleItemVo itemVo) {
        // Each child row is inflated with a null parent and gets its layout params from the
        // container's addView.
        View itemView = LayoutInflater.from(context).inflate(R.layout.view_item_recycle, null);
        TextView xhNameView = itemView.findViewById(R.id.tv_xh_name);
        TextView rmbValueView = itemView.findViewById(R.id.tv_rmb_value);
        TextView goldValueView = itemView.findViewById(R.id.tv_gold_value);

        xhNameView.setText(itemVo.getXh_showname());
        rmbValueView.setText(getStringById(R.string.string_rmb_x) + itemVo.getRmb_total() + getStringById(R.string.string_yuan));
        goldValueView.setText(itemVo.getRecycle_gold());

        // The listener keeps both the game and this row, so the click handler gets the exact pair
        // that was bound.
        itemView.setOnClickListener(v -> {
            if (null != fragment && fragment instanceof XhRecycleMainFragment) {
                ((XhRecycleMainFragment) fragment).onRecycleItemClick(item, itemVo);
            }
        });
        return itemView;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.view_item_xh_recycle_list;
    }

    public class ViewHolder extends AbsHolder {
        private ImageView gameIconView;
        private TextView gameNameView;
        private TextView ratioView;
        private LinearLayout itemsContainer;
        private RelativeLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            gameIconView = (ImageView) findView(R.id.iv_game_icon);
            gameNameView = (TextView) findView(R.id.tv_game_name);
            ratioView = (TextView) findView(R.id.tv_ratio);
            itemsContainer = (LinearLayout) findView(R.id.llItemsContainer);
            rootLayout = (RelativeLayout) findView(R.id.reRoot);
        }
    }
}
