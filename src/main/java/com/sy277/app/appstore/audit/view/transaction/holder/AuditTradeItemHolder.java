/*
 * Binds one trade good row: a time line whose pattern and colour depend on isSelled, the goods
 * picture, the title, the game name, the price, and a paid-total line. The paid-total line joins
 * two strings around the formatted amount. isSelled 2 gives the sold style, with a prefix and no
 * year. Any other value, including the default 0, gives the full date and time.
 */
package com.sy277.app.appstore.audit.view.transaction.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoVo;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;

/**
 * 交易商品一行：上架/成交时间、商品图、标题、游戏名、价格、累计充值（点击由列表页处理）。
 */
public class AuditTradeItemHolder extends InflatingItemDelegate<AuditTradeGoodInfoVo, AuditTradeItemHolder.ViewHolder> {

    public AuditTradeItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull AuditTradeGoodInfoVo data) {
        String pattern;
        // The default colour is set first on every bind, so a recycled row that last showed a sold
        // good doesn't keep the sold colour.
        holder.timeText.setTextColor(ContextCompat.getColor(context, 2131099787));
        if (data.getIsSelled() == 2) {
            // 已成交：前缀文字 + 不带年份的时间
            pattern = getStringById(2131820683) + "\uff1aMM-dd HH:mm:ss";
            holder.timeText.setTextColor(ContextCompat.getColor(context, 2131099753));
        } else {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        // show_time is in seconds and is a long, so multiplying by 1000L gives milliseconds
        // without overflow; 90 seconds becomes 90000.
        holder.timeText.setText(TimeUtils.formatTime(data.getShow_time() * 1000L, pattern));
        GlideLoader.loadRoundedPlaceholder(context, data.getGoods_pic(), holder.picImage, 2131624194);
        holder.titleText.setText(data.getGoods_title());
        holder.gameNameText.setText(data.getGamename());
        holder.priceText.setText(data.getGoods_price());
        // The paid total is passed through TimeUtils.formatPrice and framed by two strings on each
        // bind.
        holder.payTotalText.setText(getStringById(2131821965) + TimeUtils.formatPrice(data.getXh_pay_total()) + getStringById(2131822145));
    }

    @Override
    public int getLayoutRes() {
        return 2131493201;
    }

    public class ViewHolder extends AbsHolder {
        private TextView timeText;
        private ClipRoundImageView picImage;
        private TextView titleText;
        private TextView gameNameText;
        private TextView priceText;
        private TextView payTotalText;

        public ViewHolder(View v) {
            super(v);
            timeText = (TextView) findViewById(2131298048);
            picImage = (ClipRoundImageView) findViewById(2131296970);
            titleText = (TextView) findViewById(2131298049);
            gameNameText = (TextView) findViewById(2131298041);
            priceText = (TextView) findViewById(2131298046);
            payTotalText = (TextView) findViewById(2131298051);
        }
    }
}
