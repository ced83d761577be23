/*
 * Binds one row of the trade record list. The goods picture, title, game name, price and
 * paid-total line are filled on every bind. goods_status then picks the status label and decides
 * whether the fail reason or the time line is shown. Both optional views are hidden first on every
 * bind, so each status shows only what its own case turns back on.
 */
package com.sy277.app.appstore.audit.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;

/**
 * 交易记录一行：状态（审核失败时附原因）、商品图、标题、游戏名、价格、累计充值；
 * 点击进入商品详情（由记录列表处理），撤回/下架等操作在详情页。
 */
public class AuditTradeRecordItemHolder extends InflatingItemDelegate<AuditTradeGoodInfoVo, AuditTradeRecordItemHolder.ViewHolder> {

    public AuditTradeRecordItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_trade_record_simple;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditTradeGoodInfoVo item) {
        GlideLoader.loadRoundedPlaceholder(context, item.getGoods_pic(), holder.goodsImage, R.mipmap.img_default);
        holder.titleText.setText(item.getGoods_title());
        holder.gameNameText.setText(item.getGamename());
        holder.priceText.setText(item.getGoods_price());
        // The total reads as a prefix string, then the amount from TimeUtils.formatAmount, then a
        // unit string.
        holder.totalText.setText(getStringById(R.string.my_balance_amount_txt) + TimeUtils.formatAmount(item.getXh_pay_total()) + getStringById(R.string.kb_unit_txt));
        // Rows are recycled, so without hiding both views here a row reused from a -1, 5 or 10
        // item would keep its reason or time.
        holder.failReasonText.setVisibility(View.GONE);
        holder.timeText.setVisibility(View.GONE);
        // Stays empty for any code the switch doesn't list, such as 0 or 6, which leaves the
        // status line blank.
        String status = "";
        switch (item.getGoods_status()) {
            case -2:
                status = getStringById(R.string.txt_expired_status);
                break;
            // -1 is the only case that shows fail_reason.
            case -1:
                status = getStringById(R.string.txt_rollin_fail_status);
                holder.failReasonText.setVisibility(View.VISIBLE);
                holder.failReasonText.setText(item.getFail_reason());
                break;
            case 1:
                status = getStringById(R.string.txt_wait_onshelf_status);
                break;
            case 2:
                status = getStringById(R.string.onshelf_status);
                break;
            case 3:
                status = getStringById(R.string.txt_sold_status);
                break;
            case 4:
                status = getStringById(R.string.txt_frozen_status);
                break;
            // Codes 5 and 10 also show show_time, converted from seconds to milliseconds and
            // printed as month, day and time in parentheses; 120 seconds becomes 120000 before
            // formatting.
            case 5:
                status = getStringById(R.string.txt_rollout_status);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(TimeUtils.formatTime(item.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                break;
            case 10:
                status = getStringById(R.string.txt_withdrawn_status);
                holder.timeText.setVisibility(View.VISIBLE);
                holder.timeText.setText(TimeUtils.formatTime(item.getShow_time() * 1000L, "（MM-dd HH:mm）"));
                break;
        }
        holder.statusText.setText(status);
    }

    public class ViewHolder extends AbsHolder {
        private TextView statusText;
        private TextView timeText;
        private TextView failReasonText;
        private ClipRoundImageView goodsImage;
        private TextView titleText;
        private TextView gameNameText;
        private TextView priceText;
        private TextView totalText;

        /**
         * Views are found once with findView when the holder is created; bindItem only changes
         * their text and visibility.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            statusText = (TextView) findView(R.id.trade_record_status_tv);
            timeText = (TextView) findView(R.id.trade_record_time_tv);
            failReasonText = (TextView) findView(R.id.trade_record_reason_tv);
            goodsImage = (ClipRoundImageView) findView(R.id.trade_record_goods_image);
            titleText = (TextView) findView(R.id.trade_record_title_tv);
            gameNameText = (TextView) findView(R.id.trade_record_game_name_tv);
            priceText = (TextView) findView(R.id.trade_record_price_tv);
            totalText = (TextView) findView(R.id.trade_item_total_tv);
        }
    }
}
