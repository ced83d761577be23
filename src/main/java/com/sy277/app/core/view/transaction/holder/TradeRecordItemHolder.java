/*
 * Binds one trade record (TradeGoodInfoVo) into a list row. It fills in the goods image, title,
 * game name, price and an amount line, then switches on the goods status code to choose the status
 * label, its colour, and which of two action buttons appear and what they do. Button clicks go
 * through a TransactionDialogHelper built on each bind, and most helper callbacks end in
 * refreshRecordList, which asks the hosting record list fragment to reload. Most colour lookups
 * use the activity field, which is only set in bindFragment. For buyer-side frozen records a
 * countdown is started, and it is stopped when the row is detached.
 */
package com.sy277.app.core.view.transaction.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.iwgang.countdownview.CountdownView;

import com.bytedance.bdtracker.TransactionDialogHelper;
import com.bytedance.bdtracker.to;
import com.sy277.app.App;
import com.sy277.app.R;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.view.transaction.buy.TransactionBuyFragment;
import com.sy277.app.core.view.transaction.record.TransactionRecordListFragment;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.widget.imageview.ClipRoundImageView;
import com.tencent.mmkv.MMKV;

/**
 * Adapter delegate that inflates item_trade_record_simple and binds TradeGoodInfoVo items into its
 * ViewHolder.
 */
public class TradeRecordItemHolder extends InflatingItemDelegate<TradeGoodInfoVo, TradeRecordItemHolder.ViewHolder> {

    /**
     * Host activity taken from the fragment in bindFragment. It is the Context for most status
     * colours, so it stays null until bindFragment has run with a fragment present.
     */
    private Activity activity;
    /**
     * Factor from to.c, set once in the constructor. It scales corner radii and stroke widths, and
     * every ViewHolder reads it after it is set.
     */
    private float density;
    /**
     * Fragment read from the bound view's parentFragment tag. refreshRecordList reloads it only
     * when it is a TransactionRecordListFragment.
     */
    private BaseFragment parentFragment;

    /**
     * Row views are looked up once per inflated row and reused across binds. That is why bindItem
     * resets visibility, colours and listeners every time.
     */
    public class ViewHolder extends AbsHolder {
        private TextView statusText;
        private TextView timeText;
        private TextView primaryButton;
        private TextView secondaryButton;
        private TextView failReasonText;
        private ClipRoundImageView goodsImage;
        private TextView titleText;
        private TextView gameNameText;
        private TextView priceText;
        private TextView totalText;
        private CountdownView countdownView;

        /**
         * The amount label gets the same rounded tinted background and text colour for every item,
         * so these are set once here rather than on each bind. This inner class reads the outer
         * density, which the outer constructor has already set.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) findView(R.id.trade_record_status_tv);
            timeText = (TextView) findView(R.id.trade_record_time_tv);
            primaryButton = (TextView) findView(R.id.trade_record_primary_btn);
            secondaryButton = (TextView) findView(R.id.trade_record_secondary_btn);
            failReasonText = (TextView) findView(R.id.trade_record_reason_tv);
            goodsImage = (ClipRoundImageView) findView(R.id.trade_record_goods_image);
            titleText = (TextView) findView(R.id.trade_record_title_tv);
            gameNameText = (TextView) findView(R.id.trade_record_game_name_tv);
            priceText = (TextView) findView(R.id.trade_record_price_tv);
            findView(R.id.content_ll);
            countdownView = (CountdownView) findView(R.id.cv_countdownView_small);
            totalText = (TextView) findView(R.id.trade_item_total_tv);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(4 * density);
            gradientDrawable.setColor(Color.parseColor("#21F5BE43"));
            totalText.setBackground(gradientDrawable);
            totalText.setTextColor(ContextCompat.getColor(context, R.color.color_5D5F78));
        }

        /**
         * A positive remaining time shows and starts the countdown. A zero or negative remaining
         * time hides it and reloads the list at once, so a record whose end time has passed is
         * refreshed instead of keeping a timer.
         */
        public void startCountdown(long millisInFuture) {
            if (millisInFuture > 0) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.start(millisInFuture);
                // When a running countdown ends, the view is only hidden. Unlike the non-positive
                // branch, this does not reload the list.
                countdownView.setOnCountdownEndListener(cv -> countdownView.setVisibility(View.GONE));
            } else {
                countdownView.setVisibility(View.GONE);
                refreshRecordList();
            }
        }
    }

    public TradeRecordItemHolder(Context context) {
        super(context);
        // Computed before any holder exists, so the ViewHolder constructor and bindItem can scale
        // by it.
        density = to.c(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_trade_record_simple;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Used as the callback after dialog actions and when a countdown has already expired. It does
     * nothing when the parent fragment is null or of any other type.
     */
    private void refreshRecordList() {
        if (parentFragment instanceof TransactionRecordListFragment) {
            ((TransactionRecordListFragment) parentFragment).reloadList();
        }
    }

    /**
     * Passes the record gid and the fixed value 1876 to the helper's openSellFragment. The primary
     * button uses it in statuses -2, -1 and 1.
     */
    private void handleConfirm(TransactionDialogHelper helper, String gid) {
        helper.openSellFragment(gid, 1876);
    }

    /**
     * Ignores the record and only opens the helper's instructions. Status 5 binds it to its
     * primary button.
     */
    private void handleRetry(TransactionDialogHelper helper) {
        helper.openInstructions();
    }

    /**
     * Hands the gid and refreshRecordList to confirmCancel, so the list reloads once the helper
     * runs the callback. Used by the secondary button in statuses -2, -1, 5 and 10.
     */
    private void handleCancel(TransactionDialogHelper helper, String gid) {
        helper.confirmCancel(gid, this::refreshRecordList);
    }

    /**
     * Reached from the relist button in status 1, from status 2 when the game is closed, and from
     * the seller side of status 4. It goes through confirmDelist with a reload callback.
     */
    private void handleRelist(TransactionDialogHelper helper, String gid) {
        helper.confirmDelist(gid, this::refreshRecordList);
    }

    /**
     * Only reached from the secondary button of a buyer-side status 4 record, where it calls
     * confirmRefund with a reload callback.
     */
    private void handleRemind(TransactionDialogHelper helper, String gid) {
        helper.confirmRefund(gid, this::refreshRecordList);
    }

    /**
     * Only reached from the secondary button in status 3, through confirmWithdraw with a reload
     * callback.
     */
    private void handleDispute(TransactionDialogHelper helper, String gid) {
        helper.confirmWithdraw(gid, this::refreshRecordList);
    }

    /**
     * Used by the primary button in status 3. showAmountDialog takes gameid first, then gid and
     * price, which is a different order from this method's parameters.
     */
    private void handleRenew(TransactionDialogHelper helper, String gid, String price, String gameid) {
        helper.showAmountDialog(gameid, gid, price, this::refreshRecordList);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TradeGoodInfoVo item) {
        // A new helper is created on every bind around the current fragment. Each click lambda
        // below captures this instance together with the item.
        final TransactionDialogHelper helper = new TransactionDialogHelper(fragment);

        GlideLoader.loadRoundedPlaceholder(context, item.getGoods_pic(), holder.goodsImage, R.mipmap.img_default);
        holder.titleText.setText(item.getGoods_title());
        holder.gameNameText.setText(item.getGamename());
        // The price string is shown as received, without formatting.
        holder.priceText.setText(item.getGoods_price());

        // Holders are recycled, so every optional view is hidden here and each status branch shows
        // only what it needs. A status not listed in the switch ends with no buttons and an empty
        // label.
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.failReasonText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        holder.countdownView.setVisibility(View.GONE);

        // setFlags replaces the whole flag set, so this clears any underline left by an earlier
        // status -1 bind and keeps anti-aliasing. The default colour and the null click listener
        // undo that branch's changes for the same reason.
        TextPaint paint = holder.statusText.getPaint();
        paint.setFlags(TextPaint.ANTI_ALIAS_FLAG);
        holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_8F92B6));
        holder.statusText.setOnClickListener(null);

        String statusText = "";
        // When IS_STORE_APP is on (true if never stored), the amount is derived and cached per
        // goods id instead of being read from the record.
        if (MMKV.defaultMMKV().decodeBool("IS_STORE_APP", true)) {
            // A value of -1 means nothing is cached yet. For a non-negative price the stored value
            // is never negative, so once it is written the same number is reused on every later
            // bind of that gid.
            int proportion = MMKV.defaultMMKV().decodeInt("MMKVKEYS" + item.getGid(), -1);
            if (proportion < 0) {
                // The price string is parsed and truncated, and a non-numeric string makes
                // parseDouble throw out of the bind. Example: price "12.8" gives 12, and a random
                // factor of 2.5 gives a stored amount of 30. Because the factor lies in [1, 4), a
                // price of 12 yields a value from 12 to 47.
                int tempNum = (int) Double.parseDouble(item.getGoods_price());
                proportion = (int) (tempNum * (((Math.random() * 3 + 1))));
                MMKV.defaultMMKV().encode("MMKVKEYS" + item.getGid(), proportion);
            }
            // Joins the balance label resource, the formatted amount and the unit resource into
            // one string.
            holder.totalText.setText(App.getStringById(R.string.my_balance_amount_txt) + com.sy277.app.utils.TimeUtils.formatAmount(proportion) + App.getStringById(R.string.kb_unit_txt));
        } else {
            // Otherwise the amount comes directly from the record's xh_pay_total.
            holder.totalText.setText(App.getStringById(R.string.my_balance_amount_txt) + com.sy277.app.utils.TimeUtils.formatAmount(item.getXh_pay_total()) + App.getStringById(R.string.kb_unit_txt));
        }
        // Handles statuses -2, -1, 1, 2, 3, 4, 5 and 10. In 1, 2, 3 and the seller side of 4, a
        // game_is_close value of 1 switches the label to the off-shelf text in a warning colour
        // and changes the buttons.
        switch (item.getGoods_status()) {
            case -2:
                statusText = getStringById(R.string.txt_expired_status);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_1CC947));
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText(getStringById(R.string.btn_confirm_txt));
                holder.primaryButton.setOnClickListener(v -> handleConfirm(helper, item.getGid()));
                GradientDrawable gradientDrawable1 = new GradientDrawable();
                // Button shapes use a radius of 32 and a stroke of 0.5, both multiplied by
                // density, and the stroke is truncated to whole pixels. Example: a density of 3
                // gives radius 96 and stroke 1, and a density of 1 gives stroke 0.
                gradientDrawable1.setCornerRadius(32 * density);
                gradientDrawable1.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                holder.primaryButton.setBackground(gradientDrawable1);
                holder.primaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(getStringById(R.string.btn_cancel_txt));
                holder.secondaryButton.setOnClickListener(v -> handleCancel(helper, item.getGid()));

                GradientDrawable gradientDrawable2 = new GradientDrawable();
                gradientDrawable2.setCornerRadius(32 * density);
                gradientDrawable2.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_3C3E57));
                holder.secondaryButton.setBackground(gradientDrawable2);
                holder.secondaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_3C3E57));
                break;
            case -1:
                statusText = getStringById(R.string.txt_rollin_fail_status);
                // Replaces the anti-alias flag set above with underline alone. A click on the
                // label goes to the fragment's onFailStatusClick.
                paint.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
                holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_666666));
                holder.statusText.setOnClickListener(v -> fragment.onFailStatusClick());
                holder.failReasonText.setVisibility(View.VISIBLE);
                // Shows the server-provided failure reason under the status.
                holder.failReasonText.setText(item.getFail_reason());
                holder.failReasonText.setTextColor(ContextCompat.getColor(activity, R.color.color_8F92B6));
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText(getStringById(R.string.btn_confirm_txt));
                holder.primaryButton.setOnClickListener(v -> handleConfirm(helper, item.getGid()));
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(getStringById(R.string.btn_cancel_txt));
                holder.secondaryButton.setOnClickListener(v -> handleCancel(helper, item.getGid()));
                GradientDrawable primaryButtonBackground = new GradientDrawable();
                primaryButtonBackground.setCornerRadius(32 * density);
                primaryButtonBackground.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                holder.primaryButton.setBackground(primaryButtonBackground);
                holder.primaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));

                GradientDrawable secondaryButtonBackground = new GradientDrawable();
                secondaryButtonBackground.setCornerRadius(32 * density);
                secondaryButtonBackground.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_3C3E57));
                holder.secondaryButton.setBackground(secondaryButtonBackground);
                holder.secondaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_3C3E57));
                break;
            case 1:
                statusText = getStringById(R.string.txt_wait_onshelf_status);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText(getStringById(R.string.btn_confirm_txt));
                holder.primaryButton.setOnClickListener(v -> handleConfirm(helper, item.getGid()));
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(getStringById(R.string.txt_wait_relist_btn));
                holder.secondaryButton.setOnClickListener(v -> handleRelist(helper, item.getGid()));
                // A closed game keeps the relist button but hides the confirm button, and the
                // label becomes the off-shelf text.
                if (item.getGame_is_close() == 1) {
                    statusText = getStringById(R.string.off_shelf_text);
                    holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_FF836F));
                    holder.primaryButton.setVisibility(View.GONE);
                }
                GradientDrawable primaryButtonBackground1 = new GradientDrawable();
                primaryButtonBackground1.setCornerRadius(32 * density);
                primaryButtonBackground1.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                holder.primaryButton.setBackground(primaryButtonBackground1);
                holder.primaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));

                GradientDrawable secondaryButtonBackground1 = new GradientDrawable();
                secondaryButtonBackground1.setCornerRadius(32 * density);
                secondaryButtonBackground1.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                holder.secondaryButton.setBackground(secondaryButtonBackground1);
                holder.secondaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));
                break;
            case 2:
                // By default the on-shelf status shows no buttons. Only a closed game adds a
                // relist button as the primary button.
                statusText = getStringById(R.string.onshelf_status);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_1CC947));
                if (item.getGame_is_close() == 1) {
                    statusText = getStringById(R.string.off_shelf_text);
                    holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_FF836F));
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(getStringById(R.string.txt_wait_relist_btn));
                    holder.primaryButton.setOnClickListener(v -> handleRelist(helper, item.getGid()));
                    GradientDrawable primaryButtonBackground2 = new GradientDrawable();
                    primaryButtonBackground2.setCornerRadius(32 * density);
                    primaryButtonBackground2.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                    holder.primaryButton.setBackground(primaryButtonBackground2);
                    holder.primaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));
                }
                break;
            case 3:
                statusText = getStringById(R.string.txt_sold_status);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText(getStringById(R.string.txt_restock_btn));
                // Renew sends the record's current price, game id and gid to the amount dialog.
                holder.primaryButton.setOnClickListener(v -> handleRenew(helper, item.getGid(), item.getGoods_price(), item.getGameid()));
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(getStringById(R.string.txt_wait_relist_btn));
                holder.secondaryButton.setOnClickListener(v -> handleDispute(helper, item.getGid()));
                // A closed game hides the renew button and leaves only the secondary button.
                if (item.getGame_is_close() == 1) {
                    statusText = getStringById(R.string.off_shelf_text);
                    holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_FF836F));
                    holder.primaryButton.setVisibility(View.GONE);
                }
                GradientDrawable primaryButtonBackground3 = new GradientDrawable();
                primaryButtonBackground3.setCornerRadius(32 * density);
                primaryButtonBackground3.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                holder.primaryButton.setBackground(primaryButtonBackground3);
                holder.primaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));

                GradientDrawable secondaryButtonBackground3 = new GradientDrawable();
                secondaryButtonBackground3.setCornerRadius(32 * density);
                secondaryButtonBackground3.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                holder.secondaryButton.setBackground(secondaryButtonBackground3);
                holder.secondaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));
                break;
            case 4:
                statusText = getStringById(R.string.txt_frozen_status);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_FEBB47));
                // Buyer side (is_seller other than 1): buy again, cancel through confirmRefund, a
                // description line, and a countdown to the record's end time.
                if (item.getIs_seller() != 1) {
                    holder.primaryButton.setVisibility(View.VISIBLE);
                    holder.primaryButton.setText(getStringById(R.string.txt_try_buyagain_btn));
                    holder.primaryButton.setOnClickListener(v -> {
                        String gid = item.getGid();
                        String goods_pic = item.getGoods_pic();
                        String goods_title = item.getGoods_title();
                        String gamename = item.getGamename();
                        String goods_price = item.getGoods_price();
                        String gameid = item.getGameid();
                        String game_type = item.getGame_type();
                        // The fragment is checked again at click time, because the lambda may run
                        // long after binding. 1908 is passed as the request code.
                        if (fragment != null)
                            fragment.startForResult(TransactionBuyFragment.newInstanceWithBuyAgain(gid, goods_pic, goods_title, gamename, goods_price, gameid, game_type, 1), 1908);
                    });
                    GradientDrawable primaryButtonBackground4 = new GradientDrawable();
                    primaryButtonBackground4.setCornerRadius(32 * density);
                    primaryButtonBackground4.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                    holder.primaryButton.setBackground(primaryButtonBackground4);
                    holder.primaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));
                    holder.secondaryButton.setVisibility(View.VISIBLE);
                    holder.secondaryButton.setText(getStringById(R.string.btn_cancel_txt));
                    holder.secondaryButton.setOnClickListener(v -> handleRemind(helper, item.getGid()));
                    GradientDrawable secondaryButtonBackground4 = new GradientDrawable();
                    secondaryButtonBackground4.setCornerRadius(32 * density);
                    secondaryButtonBackground4.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_3C3E57));
                    holder.secondaryButton.setBackground(secondaryButtonBackground4);
                    holder.secondaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_3C3E57));
                    holder.timeText.setVisibility(View.VISIBLE);
                    holder.timeText.setText(getStringById(R.string.txt_frozen_desc));
                    // Shown first, then startCountdown hides it again if the end time has already
                    // passed.
                    holder.countdownView.setVisibility(View.VISIBLE);
                    // Remaining time is the end time minus the current clock in milliseconds. An
                    // end time 90000 ms ahead starts a 90-second countdown, and a past end time
                    // reloads the list.
                    holder.startCountdown(item.getEndTime() - System.currentTimeMillis());
                } else {
                    // The seller side shows nothing extra unless the game is closed, in which case
                    // only a relist button appears.
                    if (item.getGame_is_close() == 1) {
                        statusText = getStringById(R.string.off_shelf_text);
                        holder.statusText.setTextColor(ContextCompat.getColor(activity, R.color.color_FF836F));
                        holder.primaryButton.setVisibility(View.VISIBLE);
                        holder.primaryButton.setText(getStringById(R.string.txt_wait_relist_btn));
                        holder.primaryButton.setOnClickListener(v -> handleRelist(helper, item.getGid()));
                        GradientDrawable gradientDrawable4 = new GradientDrawable();
                        gradientDrawable4.setCornerRadius(32 * density);
                        gradientDrawable4.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                        holder.primaryButton.setBackground(gradientDrawable4);
                        holder.primaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));
                        holder.timeText.setVisibility(View.GONE);
                    }
                }
                break;
            case 5:
                statusText = getStringById(R.string.txt_rollout_status);
                holder.primaryButton.setVisibility(View.VISIBLE);
                holder.primaryButton.setText(getStringById(R.string.btn_instructions_txt));
                // The instructions button does not depend on the record; only cancel uses the gid.
                holder.primaryButton.setOnClickListener(v -> handleRetry(helper));
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(getStringById(R.string.btn_cancel_txt));
                holder.secondaryButton.setOnClickListener(v -> handleCancel(helper, item.getGid()));
                GradientDrawable primaryButtonBackground5 = new GradientDrawable();
                primaryButtonBackground5.setCornerRadius(32 * density);
                primaryButtonBackground5.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_5D5F78));
                holder.primaryButton.setBackground(primaryButtonBackground5);
                holder.primaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_5D5F78));
                GradientDrawable secondaryButtonBackground5 = new GradientDrawable();
                secondaryButtonBackground5.setCornerRadius(32 * density);
                secondaryButtonBackground5.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_3C3E57));
                holder.secondaryButton.setBackground(secondaryButtonBackground5);
                holder.secondaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_3C3E57));
                holder.timeText.setVisibility(View.VISIBLE);
                // show_time is multiplied by 1000, treating it as seconds, before it is formatted
                // with the bracketed month-day hour:minute pattern.
                holder.timeText.setText(com.sy277.app.utils.TimeUtils.formatTime(item.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                break;
            case 10:
                // A withdrawn record offers only the cancel action, plus the formatted show time.
                statusText = getStringById(R.string.txt_withdrawn_status);
                holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                holder.secondaryButton.setVisibility(View.VISIBLE);
                holder.secondaryButton.setText(getStringById(R.string.btn_cancel_txt));
                holder.secondaryButton.setOnClickListener(v -> handleCancel(helper, item.getGid()));
                GradientDrawable secondaryButtonBackground6 = new GradientDrawable();
                secondaryButtonBackground6.setCornerRadius(32 * density);
                secondaryButtonBackground6.setStroke((int) (0.5 * density), ContextCompat.getColor(activity, R.color.color_3C3E57));
                holder.secondaryButton.setBackground(secondaryButtonBackground6);
                holder.secondaryButton.setTextColor(ContextCompat.getColor(activity, R.color.color_3C3E57));
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(com.sy277.app.utils.TimeUtils.formatTime(item.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                break;
        }

        // Set after the switch so that the off-shelf overrides made inside branches take effect.
        holder.statusText.setText(statusText);
    }

    @Override
    protected void bindFragment(View view) {
        super.bindFragment(view);
        if (fragment != null) {
            activity = fragment.getActivity();
            parentFragment = (BaseFragment) view.getTag(R.id.parentFragment);
        }
    }

    @Override
    public void onViewDetached(@NonNull TradeRecordItemHolder.ViewHolder holder) {
        super.onViewDetached(holder);
        holder.countdownView.stop();
    }
}
