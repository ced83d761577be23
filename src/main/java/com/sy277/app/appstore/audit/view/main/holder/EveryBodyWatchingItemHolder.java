/*
 * Renders an EveryBodyWatchingVo section as a row of cards added to a LinearLayout container, one
 * per DataBean, in list order. Each card shows a rounded picture and the game name. It also holds
 * one pill-shaped TextView per genre string, built in code inside ll_1. Tapping anywhere on a card
 * passes the entry's page type and param to jumpWithParam from the base holder. bindItem clears
 * the container before every rebuild, since the ViewHolder is reused.
 */
package com.sy277.app.appstore.audit.view.main.holder;

import android.content.Context;
import android.graphics.Color;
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
import com.sy277.app.appstore.audit.data.model.recommended.EveryBodyWatchingVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;

/**
 * 首页大家都在玩
 */
public class EveryBodyWatchingItemHolder extends AuditGameBaseHolder<EveryBodyWatchingVo, EveryBodyWatchingItemHolder.ViewHolder> {

    public EveryBodyWatchingItemHolder(Context context) {
        super(context);
    }

    /**
     * The card width is 0.5333 of to.e(context) and its height is half that width. For example,
     * 1080 gives 575 by 287. The card is inflated without a parent, so these params decide its
     * size in the container.
     */
    private View createItemView(EveryBodyWatchingVo.DataBean dataBean){
        float density = to.c(context);
        View layout_layout = LayoutInflater.from(context).inflate(2131493192, null);
        ImageView iw_1 = layout_layout.findViewById(2131296908);
        LinearLayout ll_1 = layout_layout.findViewById(2131297147);
        TextView tw_1 = layout_layout.findViewById(R.id.tw_1);
        TextView tw_2 = layout_layout.findViewById(2131297844);
        int itemWidth = (int)(0.5333 * to.e(context));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, (int)(0.5 * itemWidth));
        params.rightMargin = ( int ) (10 * density);
        layout_layout.setLayoutParams(params);

        GlideLoader.loadRounded(context,dataBean.getPic(),iw_1);

        tw_1.setText(dataBean.getGamename());
        // A null genre list skips the loop and leaves the tag row empty.
        ll_1.removeAllViews();
        if(dataBean.getGenre_list() != null){
            for (int i = 0; i < dataBean.getGenre_list().size(); i++) {
                String text = dataBean.getGenre_list().get(i);
                TextView textView = new TextView(context);
                textView.setText(text);
                textView.setTextColor(ContextCompat.getColor(context,2131100137));
                textView.setTextSize(11f);
                textView.setIncludeFontPadding(false);
                // With density 3, the padding is 18 px left and right and 6 px top and bottom. The
                // same 18 px also serves as the right margin between neighbouring tags.
                int paddingLeftRight = (int) (6*density);
                int paddingTopBottom = (int) (2*density);
                textView.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom); // padding

                GradientDrawable backgroundDrawable = new GradientDrawable(); //创建一个 GradientDrawable 对象
                backgroundDrawable.setColor(Color.parseColor("#FF5B02")); // 设置背景颜色
                backgroundDrawable.setCornerRadius(24 * density); // 设置圆角半径
                textView.setBackground(backgroundDrawable); // 设置背景

                // 设置TextView的布局参数
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // 设置TextView之间的间距
                layoutParams.setMargins(0, 0, paddingLeftRight,0);

                ll_1.addView(textView, layoutParams);

            }
        }

        // The listener is attached to the whole inflated card, not to an inner view.
        layout_layout.setOnClickListener(view -> {
            jumpWithParam(dataBean.getPage_type(),dataBean.getParam());
        });

        return layout_layout;
    }

    @Override
    public int getLayoutRes() {
        return 2131493095;
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull EveryBodyWatchingVo item) {
        // All cards are rebuilt from scratch on each bind. The views are not recycled
        // individually.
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
