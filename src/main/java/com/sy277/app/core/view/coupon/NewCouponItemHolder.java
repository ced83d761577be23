/*
 * Binds one coupon entry into a list row and keeps a per-row enabled map that the row's two click
 * listeners consult. Each bind first hides every optional widget, then shows a subset chosen by
 * status. Status -1 shows the over marker. Status 1 shows either a claim progress arc with a get
 * button, or, before the start time, a countdown and the start date. Status 10 shows an empty arc
 * and a relabelled button. The listeners share this delegate and read both the enabled map and the
 * fragment captured in bindFragment.
 */
package com.sy277.app.core.view.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import kotlin.jvm.internal.Intrinsics;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.widget.arc_progress.ArcProgress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NewCouponItemHolder extends InflatingItemDelegate<CouponListVo.DataBean, NewCouponItemHolder.ViewHolder> {
    @NotNull
    private Context context2;
    /**
     * Set only by bindFragment and null until then, so every reader null-checks it.
     */
    private CouponListFragment fragment3;
    /**
     * Keyed by layout position. An entry is true only for status 10, or for a status 1 coupon
     * whose start time has passed. Entries are overwritten on each bind and never removed.
     */
    private TreeMap<Integer, Boolean> enabledStates;

    public NewCouponItemHolder(@NotNull Context context) {
        super(context);
        this.enabledStates = new TreeMap();
        this.context2 = context;
    }

    // Accessors used by the coupon click listeners.
    public static final CouponListFragment getFragment(NewCouponItemHolder holder) {
        return holder.fragment3;
    }

    /**
     * Returns the live map itself, so listeners see values written by later binds.
     */
    public static final TreeMap getEnabledStates(NewCouponItemHolder holder) {
        return holder.enabledStates;
    }

    /**
     * If the tag is missing or holds another type, the previously captured fragment is kept rather
     * than cleared.
     */
    @Override
    protected void bindFragment(@Nullable View view) {
        super.bindFragment(view);
        Object fragment = view != null ? view.getTag(R.id.tag_fragment) : null;
        if (fragment != null && fragment instanceof CouponListFragment) {
            this.fragment3 = (CouponListFragment) fragment;
        }

    }

    /**
     * Ignores the passed view and inflates a fresh one with no parent. With no parent the root's
     * layout params are not applied, so match-parent width and wrap-content height are set by
     * hand.
     */
    @Override
    @NotNull
    public ViewHolder createItemHolder(@Nullable View view) {
        view = LayoutInflater.from(this.context2).inflate(this.getLayoutRes(), null, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutRes() {
        return 2131493093;
    }

    /**
     * Rows are reused, so all optional widgets are hidden before the status switch. Without that
     * step, a recycled row could keep a button or countdown from an earlier item.
     */
    @Override
    protected void bindItem(@NotNull ViewHolder holder, @NotNull CouponListVo.DataBean item) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(item, "item");
        View itemView = holder.getItemView();
        if (itemView != null) {
            // Writing false first means an unmatched status, or any branch that does not enable
            // the row, leaves it disabled.
            this.enabledStates.put(holder.getLayoutPosition(), false);
            TextView textView = (TextView) itemView.findViewById(R.id.tvCouponTitle);
            if (textView != null) {
                ((TextView) textView).setText((CharSequence) item.getCoupon_name());
            }

            textView = (TextView) itemView.findViewById(R.id.tvCouponPrice);
            if (textView != null) {
                ((TextView) textView).setText((CharSequence) (item.getAmount() + ""));
            }

            textView = (TextView) itemView.findViewById(R.id.tvCouponCondition);
            if (textView != null) {
                ((TextView) textView).setText((CharSequence) ("(" + item.getUse_cdt() + ")"));
            }

            textView = (TextView) itemView.findViewById(R.id.tvCouponInfo);
            if (textView != null) {
                ((TextView) textView).setText((CharSequence) ("·" + item.getRange()));
            }

            View nullView = itemView.findViewById(R.id.vNull);
            if (nullView != null) {
                nullView.setVisibility(8);
            }
            View overView = itemView.findViewById(R.id.ivCouponOver);
            if (overView != null) {
                overView.setVisibility(8);
            }
            ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setVisibility(8);
            ((TextView) itemView.findViewById(R.id.tvProgress)).setVisibility(8);
            ((Button) itemView.findViewById(R.id.btnCouponGet)).setVisibility(8);
            ((TextView) itemView.findViewById(R.id.tvNU1)).setVisibility(8);
            ((CountdownView) itemView.findViewById(R.id.tvCountDownTime)).setVisibility(8);
            TextView couponTime = (TextView) itemView.findViewById(R.id.tvCouponTime);
            if (couponTime != null) {
                couponTime.setVisibility(8);
            }
            // Only -1, 1 and 10 get special layouts; any other status keeps everything hidden and
            // stays disabled.
            switch (item.getStatus()) {
                case -1:
                    itemView.findViewById(R.id.ivCouponOver).setVisibility(0);
                    this.enabledStates.put(holder.getLayoutPosition(), false);
                    break;
                case 1:
                    // The begin time is in seconds and is scaled to milliseconds, so l is how long
                    // ago the coupon opened. For begintime 100 and a clock of 160000 ms, l is
                    // 60000 and the claim UI shows. At 40000 ms, l is -60000 and the countdown
                    // runs for 60000 ms. An l of exactly 0 takes the countdown branch.
                    long distance = (long) item.getBegintime();
                    long l = (System.currentTimeMillis() - distance * (long) 1000);
                    if (l > 0L) {
                        ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setVisibility(0);
                        ((TextView) itemView.findViewById(R.id.tvProgress)).setVisibility(0);
                        // The percentage uses integer division, so 3 claimed of 8 gives 300 / 8 =
                        // 37. A zero total would divide by zero, so a fixed 1% and progress 1 of
                        // 100 are shown instead.
                        if (item.getTotal_count() != 0) {
                            ((TextView) itemView.findViewById(R.id.tvProgress)).setText(this.getStringById(2131822052)
                                    + "\n" + (item.getGet_count() * 100 / item.getTotal_count()) + "%");
                            ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setMax(item.getTotal_count());
                            ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setProgress(item.getGet_count());
                        } else {
                            ((TextView) itemView.findViewById(R.id.tvProgress)).setText(this.getStringById(2131822052)
                                    + "\n1%");
                            ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setMax(100);
                            ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setProgress(1);
                        }

                        itemView.findViewById(R.id.vNull).setVisibility(0);
                        ((Button) itemView.findViewById(R.id.btnCouponGet)).setVisibility(0);
                        this.enabledStates.put(holder.getLayoutPosition(), true);
                    } else {
                        // Not yet open, so the row stays disabled and the countdown gets the
                        // remaining time as a positive millisecond count.
                        this.enabledStates.put(holder.getLayoutPosition(), false);
                        ((TextView) itemView.findViewById(R.id.tvNU1)).setVisibility(0);
                        ((CountdownView) itemView.findViewById(R.id.tvCountDownTime)).start(-l);
                        ((CountdownView) itemView.findViewById(R.id.tvCountDownTime)).setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                            @Override
                            public final void onEnd(CountdownView it) {
                                // When the countdown ends, the list fragment, if one is attached,
                                // is asked to refresh via onRefresh. Without a fragment, nothing
                                // happens.
                                CouponListFragment fragment = NewCouponItemHolder.this.fragment3;
                                if (fragment != null) {
                                    fragment.onRefresh();
                                }

                            }
                        });
                        ((CountdownView) itemView.findViewById(R.id.tvCountDownTime)).setVisibility(0);
                        // The start date text uses a pattern from a string resource with the
                        // Chinese locale, and the same seconds-to-milliseconds scaling.
                        SimpleDateFormat dateFormat = new SimpleDateFormat(this.getStringById(2131822158), Locale.CHINA);
                        Date beginDate = new Date((long) item.getBegintime() * (long) 1000);
                        String dateStr = dateFormat.format(beginDate);
                        TextView timeText = (TextView) itemView.findViewById(R.id.tvCouponTime);
                        if (timeText != null) {
                            timeText.setText((CharSequence) dateStr);
                        }
                        timeText = (TextView) itemView.findViewById(R.id.tvCouponTime);
                        if (timeText != null) {
                            timeText.setVisibility(0);
                        }
                    }
                    break;
                // Shows an empty arc of 0 out of 100 and relabels the get button, then enables the
                // row so a tap opens the welfare page.
                case 10:
                    ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setMax(100);
                    ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setProgress(0);
                    ((ArcProgress) itemView.findViewById(R.id.arcProgressBar)).setVisibility(0);
                    ((TextView) itemView.findViewById(R.id.tvProgress)).setVisibility(0);
                    ((TextView) itemView.findViewById(R.id.tvProgress)).setText(this.getStringById(2131822045));
                    itemView.findViewById(R.id.vNull).setVisibility(0);
                    ((Button) itemView.findViewById(R.id.btnCouponGet)).setVisibility(0);
                    ((Button) itemView.findViewById(R.id.btnCouponGet)).setText(this.getStringById(2131821897));
                    this.enabledStates.put(holder.getLayoutPosition(), true);
                    break;
                default:
                    this.enabledStates.put(holder.getLayoutPosition(), false);
            }

            Button getButton = (Button) itemView.findViewById(R.id.btnCouponGet);
            if (getButton != null) {
                // Fresh listeners are attached on every bind, replacing those of any previous
                // item. Each captures this delegate and the holder, so its enabled check uses the
                // row's position at tap time.
                getButton.setOnClickListener(new CouponButtonListener(itemView, this, holder, item));
            }

            View couponView = itemView.findViewById(R.id.vCoupon);
            if (couponView != null) {
                couponView.setOnClickListener(new CouponItemClickListener(itemView, this, holder, item));
            }

        }
    }

    /**
     * Keeps its own reference to the row view for bindItem. A null view makes bindItem skip the
     * row entirely, leaving its enabled entry untouched.
     */
    public static final class ViewHolder extends AbsHolder {
        @Nullable
        private View itemView;

        @Nullable
        public final View getItemView() {
            return this.itemView;
        }

        public ViewHolder(@Nullable View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }
}
