/*
 * Binds one coupon row. Amount, use condition, range and expiry are set as text, and the status
 * code sets the receive button's label, enabled state and colour. A tap on the button passes the
 * coupon id to the hosting fragment, cast to GameCouponListFragment.
 */
package com.sy277.app.core.view.game.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.allen.library.SuperButton;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.game.GameCouponListVo;
import com.sy277.app.core.view.game.GameCouponListFragment;

public class GameCouponItemHolder extends InflatingItemDelegate<GameCouponListVo.DataBean, GameCouponItemHolder.ViewHolder> {

    public GameCouponItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull GameCouponListVo.DataBean data) {
        // getAmount goes through String.valueOf, so a number is shown as text rather than read as
        // a resource id.
        holder.amountText.setText(String.valueOf(data.getAmount()));
        holder.conditionText.setText(data.getUse_cdt());
        holder.rangeText.setText(data.getRange());
        holder.expiryText.setText(data.getExpiry());
        // Status 1 enables the button with one colour. Status 10 and -1 disable it with a second,
        // shared colour and differ only in label. Any other status sets none of these, so the
        // recycled button keeps the label, colour and enabled state from the item last bound to
        // it.
        if (data.getStatus() == 1) {
            holder.actionButton.setText(getStringById(2131821172));
            holder.actionButton.setEnabled(true);
            SuperButton superButton = (SuperButton) holder.actionButton;
            @ColorInt int colorValue;
            // ContextCompat.getColor turns the resource id into the ARGB int that the @ColorInt
            // annotation marks.
            colorValue = ContextCompat.getColor(context, 2131099846);
            superButton.e(colorValue);
            superButton.f();
        } else if (data.getStatus() == 10) {
            holder.actionButton.setText(getStringById(2131822045));
            holder.actionButton.setEnabled(false);
            SuperButton superButton = (SuperButton) holder.actionButton;
            @ColorInt int colorValue;
            colorValue = ContextCompat.getColor(context, 2131099794);
            superButton.e(colorValue);
            superButton.f();
        } else if (data.getStatus() == -1) {
            holder.actionButton.setText(getStringById(2131822046));
            holder.actionButton.setEnabled(false);
            SuperButton superButton = (SuperButton) holder.actionButton;
            @ColorInt int colorValue;
            colorValue = ContextCompat.getColor(context, 2131099794);
            superButton.e(colorValue);
            superButton.f();
        }
        // The listener is set for every status, but a disabled view delivers no clicks, so rows
        // disabled by status 10 or -1 never reach receiveCoupon.
        holder.actionButton.setOnClickListener(v -> {
            if (fragment != null) {
                ((GameCouponListFragment) fragment).receiveCoupon(data.getCoupon_id());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return 2131493106;
    }

    /**
     * Views are found in the constructor. conditionText and actionButton are typed SuperButton, so
     * the layout must use that class for conditionText and receiveButton, or the implicit cast in
     * the assignment throws ClassCastException.
     */
    public class ViewHolder extends AbsHolder {
        private TextView amountText;
        private SuperButton conditionText;
        private TextView rangeText;
        private TextView expiryText;
        private SuperButton actionButton;

        public ViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.amountText);
            conditionText = itemView.findViewById(R.id.conditionText);
            rangeText = itemView.findViewById(R.id.rangeText);
            expiryText = itemView.findViewById(R.id.expiryText);
            actionButton = itemView.findViewById(R.id.receiveButton);
        }
    }


}
