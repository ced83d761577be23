/*
 * Binds one reward row of a transfer game. Its shapes are drawn in code: a bordered rounded
 * background and a status pill whose style depends on getRewark_able(). The row shows title, sub,
 * content and extra text, hiding the optional parts when they are empty. Tapping the status either
 * passes the item to TransferGameListFragment.onRewardClicked or calls vo.e with str244, and it
 * does nothing when the fragment is another type.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ScreenUtils;
import com.bytedance.bdtracker.vo;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.transfer.TransferGameItemVo;
import com.sy277.app.core.view.transfer.TransferGameListFragment;

public class TransferItemHolder extends InflatingItemDelegate<TransferGameItemVo.TransferRewardVo, TransferItemHolder.ViewHolder> {

    /**
     * Screen density read once in the constructor. It turns the dp sizes below into pixels.
     */
    private float density;

    public TransferItemHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(this.context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TransferGameItemVo.TransferRewardVo item) {
        // A new background is built on each bind: reward_item_bg fill, a 1dp theme-colored border
        // and 5dp corners.
        GradientDrawable layoutShape = new GradientDrawable();
        layoutShape.setColor(ContextCompat.getColor(context, R.color.reward_item_bg));
        // The stroke width is truncated to whole pixels. For example, density 2.75 gives a 2 px
        // border.
        layoutShape.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.colorPrimaryTheme));
        layoutShape.setCornerRadius(5F * density);
        holder.rewardLayout.setBackground(layoutShape);

        int rewardAble = item.getRewark_able();

        GradientDrawable statusShape = new GradientDrawable();
        // A value of 1 draws an outlined pill with white fill and yellow border and text. Any
        // other value draws a filled theme-colored pill with white text and no border.
        if (rewardAble == 1) {
            statusShape.setStroke((int) (1 * density), ContextCompat.getColor(context, R.color.yellow_ffae0a));
            statusShape.setColor(ContextCompat.getColor(context, R.color.white));
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.yellow_ffae0a));
        } else {
            statusShape.setStroke(0, ContextCompat.getColor(context, R.color.yellow_ffae0a));
            statusShape.setColor(ContextCompat.getColor(context, R.color.colorPrimaryTheme));
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.white));
        }
        statusShape.setCornerRadius(12F * density);
        holder.statusText.setBackground(statusShape);


        holder.titleText.setText(getStringById(R.string.str130) + item.getC1());
        // An empty sub text is set to INVISIBLE rather than GONE, so the row keeps its space and
        // the layout does not shift.
        if (!TextUtils.isEmpty(item.getC2_more())) {
            holder.subText.setVisibility(View.VISIBLE);
            holder.subText.setText(item.getC2_more());
        } else {
            holder.subText.setVisibility(View.INVISIBLE);
        }
        holder.contentText.setText(getStringById(R.string.str6) + item.getReward_content());

        // The extra text is made visible again before the check, because a recycled view may still
        // be hidden from an earlier item.
        holder.extraText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getEx_more())) {
            holder.extraText.setText(getStringById(R.string.str168) + item.getEx_more());
        } else {
            holder.extraText.setVisibility(View.GONE);
        }

        // The click reads getRewark_able() again at click time rather than the value captured for
        // styling. Only TransferGameListFragment hosts handle the tap.
        holder.statusText.setOnClickListener(v -> {
            if (null != fragment) {
                if (fragment instanceof TransferGameListFragment) {
                    if (item.getRewark_able() == 1) {
                        ((TransferGameListFragment) fragment).onRewardClicked(item);
                    } else {
                        vo.e(context, getStringById(R.string.str244));
                    }

                }
            }

        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_transfer_reward;
    }

    public class ViewHolder extends AbsHolder {
        private LinearLayout rewardLayout;
        private TextView titleText;
        private TextView subText;
        private TextView statusText;
        private TextView contentText;
        private TextView extraText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rewardLayout = itemView.findViewById(R.id.root_layout);
            this.titleText = itemView.findViewById(R.id.title_text);
            this.subText = itemView.findViewById(R.id.sub_text);
            this.statusText = itemView.findViewById(R.id.status_text);
            this.contentText = itemView.findViewById(R.id.reward_desc_text);
            this.extraText = itemView.findViewById(R.id.reward_extra_text);
        }
    }
}
