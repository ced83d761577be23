/*
 * Binds rows of a try-play game list: icon, name, genre, a points total and a currency reward
 * derived from that total. It also shows a status line that counts down live for statuses 2 and 4.
 * A running CountdownTimer is kept on each ViewHolder and cancelled before rebinding, on recycle
 * and on detach. onViewAttached starts it again from the current time, using the row data that
 * bindItem stored as a tag on statusText.
 */
package com.sy277.app.core.view.tryplay.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.iwgang.countdownview.CountdownView;

import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.CountdownTimer;

/**
 * 试玩游戏item
 */
public class TryAllGameItemHolder extends InflatingItemDelegate<TryGameItemVo.DataBean, TryAllGameItemHolder.ViewHolder> {
    /**
     * Read once from the context; it multiplies the 48 corner radius in bindItem.
     */
    private float scale;
    public TryAllGameItemHolder(Context context) {
        super(context);
        this.scale=to.c(this.context);
    }

    /**
     * Clearing the reference means repeated calls do nothing after the first one.
     */
    private void cancelTimer(@NonNull TryAllGameItemHolder.ViewHolder holder) {
        if (holder.countdownTimer != null) {
            holder.countdownTimer.cancel();
            holder.countdownTimer = null;
        }
    }


    /**
     * Cancels any existing timer first, so one holder never drives two timers. It reads the row
     * from the statusText tag, so bindItem must set that tag before this runs. Statuses 1, 3 and 5
     * get fixed text; 2 and 4 tick every 1000 ms; any other status leaves the text as it was.
     */
    private void bindCountdown(@NonNull TryAllGameItemHolder.ViewHolder holder) {
        cancelTimer(holder);
        TryGameItemVo.DataBean data = (TryGameItemVo.DataBean) holder.statusText.getTag(R.id.tag_key_data);
        if (data.getStatus() == 1) {
            holder.statusText.setText(getStringById(R.string.try_game_status_free));
        } else if (data.getStatus() == 2) {
            // getEndTime is compared with currentTimeMillis, so both are milliseconds; the text is
            // set right away rather than waiting for a tick.
            holder.statusText.setText(getStringById(R.string.try_game_status_countdown) + formatCountdown(data.getEndTime() - System.currentTimeMillis()));
            CountdownTimer timer = new CountdownTimer(data.getEndTime() - System.currentTimeMillis(), 1000) {

                @Override
                public void onFinish() {
                    // The end text uses getEndtime, a separate getter from the getEndTime used for
                    // the countdown.
                    holder.statusText.setText(getStringById(R.string.try_game_status_end) + data.getEndtime() + getStringById(R.string.text_rp_refresh));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    holder.statusText.setText(getStringById(R.string.try_game_status_countdown) + formatCountdown(millisUntilFinished));
                }
            };
            timer.start();
            holder.countdownTimer = timer;
        } else if (data.getStatus() == 3) {
            holder.statusText.setText(getStringById(R.string.try_game_status_end) + data.getEndtime() + getStringById(R.string.text_rp_refresh));
        } else if (data.getStatus() == 4) {
            holder.statusText.setText(getStringById(R.string.try_game_status_countdown_next) + formatCountdown(data.getEndTime() - System.currentTimeMillis()));
            CountdownTimer timer = new CountdownTimer(data.getEndTime() - System.currentTimeMillis(), 1000) {

                @Override
                public void onFinish() {
                    holder.statusText.setText(getStringById(R.string.try_game_status_end_time_2));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    holder.statusText.setText(getStringById(R.string.try_game_status_countdown_next) + formatCountdown(millisUntilFinished));
                }
            };
            timer.start();
            holder.countdownTimer = timer;
        } else if (data.getStatus() == 5) {
            holder.statusText.setText(getStringById(R.string.try_game_status_end_time_2));
        }

        // Stores the current timer, or null for the fixed-text statuses, as a second tag on
        // statusText beside the row data.
        holder.statusText.setTag(2131297508, holder.countdownTimer);
    }

    /**
     * Formats milliseconds as HH:MM:SS, padding each field below 10 with a leading zero. Hours are
     * what remains after whole 48-hour blocks are taken into day, which is not printed.
     */
    private String formatCountdown(Long millis) {

        Integer ONE_SECOND = 1000;
        Integer SECONDS = 60;
        Integer MINUTES = 60;
        Integer HOURS = 24 * 2;
        // Worked example: 3,723,000 ms gives day 0, hour 1, minute 2 and second 3, which prints as
        // "01:02:03".
        Long day = millis / (HOURS * MINUTES * SECONDS * ONE_SECOND);
        Long hour = (millis - day * HOURS * MINUTES * SECONDS * ONE_SECOND) / (
                MINUTES * SECONDS * ONE_SECOND
        );
        Long minute = (millis -
                day * HOURS * MINUTES * SECONDS * ONE_SECOND -
                hour * MINUTES * SECONDS * ONE_SECOND) / (
                SECONDS * ONE_SECOND
        );
        Long second = (millis -
                day * HOURS * MINUTES * SECONDS * ONE_SECOND -
                hour * MINUTES * SECONDS * ONE_SECOND -
                minute * SECONDS * ONE_SECOND) / ONE_SECOND;

        StringBuffer str = new StringBuffer();

        if (hour < 10) {
            str.append("0");
        }
        str.append(String.valueOf(hour));
        str.append(":");

        if (minute < 10) {
            str.append("0");
        }
        str.append(String.valueOf(minute));
        str.append(":");

        if (second < 10) {
            str.append("0");
        }
        str.append(String.valueOf(second));


        return str.toString();
    }

    @Override
    public void onViewRecycled(@NonNull TryAllGameItemHolder.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops a recycled holder from ticking text for the row it used to show.
        cancelTimer(holder);
    }


    @Override
    public TryAllGameItemHolder.ViewHolder createItemHolder(View view) {
        return new TryAllGameItemHolder.ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull TryAllGameItemHolder.ViewHolder holder, @NonNull TryGameItemVo.DataBean data) {
        GlideLoader.loadRounded(context, data.getGameicon(), holder.gameIcon);
        holder.nameText.setText(data.getGamename());
        holder.genreText.setText(data.getGenre_str());
        holder.totalText.setText("+" + data.getTotal() + getStringById(R.string.sy_score));
        // The total divided by 100 as a float, with a trailing ".0" removed: 500 gives "5.0" and
        // then "5", while 250 stays "2.5".
        String reward = String.valueOf(data.getTotal() / 100f);
        if (reward.endsWith(".0")) {
            reward = reward.substring(0, reward.length() - 2);
        } else if (reward.endsWith(".00")) {
            reward = reward.substring(0, reward.length() - 3);
        }
        holder.rewardText.setText(getStringById(R.string.try_game_reward) + reward + getStringById(R.string.rmb));

        GradientDrawable background = new GradientDrawable();
        float corner = 48 * scale;
        // The radii pairs run top-left, top-right, bottom-right and bottom-left, so only the
        // right-hand corners are rounded.
        background.setCornerRadii(new float[]{
                0, 0, corner, corner,
                corner, corner, 0, 0
        });
        background.setColor(ContextCompat.getColor(context, R.color.color_fafbfc));
        holder.background.setBackground(background);

        // The status text carries the countdown, so this widget stays hidden.
        holder.countdownView.setVisibility(View.GONE);
        holder.statusText.setTag(R.id.tag_key_data, data);

        //取消之前的计时器
        bindCountdown(holder);
        // Detaching the row stops its timer; onViewAttached starts a new one when it returns.
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cancelTimer(holder);
            }
        });
    }

    @Override
    public void onViewAttached(@NonNull TryAllGameItemHolder.ViewHolder holder) {
        super.onViewAttached(holder);
        // Restarting from the current time keeps the remaining time correct after the row has been
        // off screen.
        bindCountdown(holder);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.rv_item_try_game;
    }

    public class ViewHolder extends AbsHolder {
        private TextView statusText;
        private ImageView gameIcon;
        private TextView nameText;
        private TextView genreText;
        private TextView totalText;
        private TextView rewardText;
        private LinearLayout background;
        private CountdownView countdownView;
        /**
         * Owned by this holder and null whenever no countdown is running.
         */
        CountdownTimer countdownTimer;
        public ViewHolder(View itemView) {
            super(itemView);
            this.statusText = (TextView) findViewById(R.id.statusText);
            this.gameIcon = (ImageView) findViewById(R.id.gameIcon);
            this.nameText = (TextView) findViewById(2131298069);
            this.genreText = (TextView) findViewById(R.id.genreText);
            this.totalText = (TextView) findViewById(R.id.totalText);
            this.rewardText = (TextView) findViewById(R.id.rewardText);
            this.background = (LinearLayout) findViewById(R.id.background);
            this.countdownView = (CountdownView) findViewById(R.id.countdownView);
        }
    }
}
