/*
 * Binds one RebateInfoVo to a rebate row: icon, game name, a date line, the usable amount with its
 * display name, a remaining-time label and the apply button. Remaining time arrives in seconds.
 * Above two days it is shown as whole days; otherwise a CountDownTimer kept on the ViewHolder
 * updates the label every second, and when it ends it refreshes the hosting RebateListFragment.
 * The apply button opens ApplyRebateFragment for result code 5100, and tapping the icon opens game
 * detail through BaseFragment. Both taps do nothing when fragment is null.
 */
package com.sy277.app.core.view.rebate.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.game277.btgame.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.rebate.RebateInfoVo;
import com.sy277.app.core.view.rebate.ApplyRebateFragment;
import com.sy277.app.core.view.rebate.RebateListFragment;
import com.sy277.app.glide.GlideLoader;

import me.yokeyword.fragmentation.SupportFragment;

public class RebateItemHolder extends InflatingItemDelegate<RebateInfoVo,
        RebateItemHolder.ViewHolder> {
    /**
     * Field initializers run after super(context), so this reads context as the superclass
     * constructor leaves it.
     */
    private float density = to.c(context);

    public RebateItemHolder(Context context) {
        super(context);
    }

    /**
     * Truncating division by one day in milliseconds: 259,200,000 ms gives 3, and 2.9 days gives
     * 2.
     */
    public int toDays(long millis) {
        return (int) (millis / (1000 * 60 * 60 * 24));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindItem(@androidx.annotation.NonNull ViewHolder holder, @androidx.annotation.NonNull RebateInfoVo item) {
        GlideLoader.loadRounded(context, item.getGameicon(), holder.icon);
        holder.nameText.setText(item.getGamename());

        holder.dayTimeText.setText(getStringById(R.string.text_wallet_amount) + item.getDay_time());

        holder.amountText.setText(
                getStringById(R.string.btn_rebate2) + item.getUsable_total() + getStringById(R.string.text_yuan) +
                        " (" + item.getXh_showname() + ") "
        );


        // A rest time of zero or less hides the label.
        if (item.getRest_time() > 0) {
            holder.restTimeText.setVisibility(View.VISIBLE);
            // The threshold is 172,800 seconds, or two days. For example, 200,000 s shows 2 days,
            // because toDays truncates 2.31.
            if (item.getRest_time() > 60 * 60 * 24 * 2) {
                // Rows are recycled, so the timer left by an earlier item is cancelled before this
                // item's label is set.
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                }

                int restTime = toDays(item.getRest_time() * 1000);

                holder.restTimeText.setText(getStringById(R.string.text_remains) + String.valueOf(restTime) + getStringById(R.string.text_day));
            } else {
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                }
                // Counts down rest_time seconds in one-second ticks, formatting each remaining
                // value into the label.
                holder.countDownTimer = new CountDownTimer(item.getRest_time() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        holder.restTimeText.setText(formatCountdown(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // The host must be a RebateListFragment for this cast; the refresh reloads
                        // the list once the time runs out.
                        if (fragment != null) {
                            RebateListFragment fragment1 = (RebateListFragment) fragment;
                            fragment1.onRefresh();
                        }
                        holder.restTimeText.setVisibility(View.INVISIBLE);
                    }
                };
                holder.countDownTimer.start();
            }
        } else {
            holder.restTimeText.setVisibility(View.INVISIBLE);
        }

        holder.applyButton.setOnClickListener(v -> {
            if (fragment != null) {
                SupportFragment f = ApplyRebateFragment.newInstance(item.getGame_type(), item);
                // 5100 is the request code under which the host receives the apply screen's
                // result.
                fragment.startForResult(f, 5100);
            }
        });

        holder.icon.setOnClickListener(v -> {
            //跳转游戏详情界面
            if (fragment != null) {
                BaseFragment fragment1 = (BaseFragment) fragment;
                fragment1.goGameDetail(item.getGameid(), item.getGame_type());
            }
        });
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends AbsHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView dayTimeText;
        private TextView amountText;
        /**
         * Kept per row so that a later bind can cancel it.
         */
        CountDownTimer countDownTimer;
        private TextView applyButton;
        private TextView restTimeText;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) findView(R.id.iv_game_logo);
            nameText = (TextView) findView(R.id.tv_game_name);
            dayTimeText = (TextView) findView(R.id.tv_type_day_time);
            amountText = (TextView) findView(R.id.tv_type_amount);
            applyButton = (TextView) findView(R.id.tv_apply);
            restTimeText = (TextView) findView(R.id.tv_rest_time);

            // The apply button gets an oval outline with a one-density-pixel orange stroke;
            // density and context come from the enclosing holder.
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.OVAL);
            gd.setStroke((int) (density * 1), ContextCompat.getColor(context, R.color.bt_btn_orange));
            applyButton.setBackground(gd);
        }
    }

    /**
     * Splits milliseconds into hours, minutes and seconds as zero-padded HH:MM:SS, and the
     * computed day count is not printed. The largest unit is two days, not one, so hours run from
     * 0 to 47 within the two-day window the timer covers. For example, 3,725,000 ms gives 01:02:05
     * and 172,000,000 ms gives 47:46:40.
     */
    public String formatCountdown(Long time) {
        Long day, hour, min, second;
        Integer dd = 1000;
        Integer dm = dd * 60;
        Integer dh = dm * 60;
        Integer dd2 = dh * 24 * 2;

        day = time / dd2;
        hour = (time - day * dd2) / dh;
        min = (time - day * dd2 - hour * dh) / dm;
        second = (time - day * dd2 - hour * dh - min * dm) / dd;

        StringBuffer sb = new StringBuffer();
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(hour));
        sb.append(":");

        if (min < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(min));
        sb.append(":");

        if (second < 10) {
            sb.append("0");
        }
        sb.append(String.valueOf(second));

        return sb.toString();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.sy_item_rebate_layout;
    }
}
