/*
 * Binds a trade listing row. It shows a time stamp whose pattern and color depend on the sold
 * state, then the goods picture, title, game name, price and a purchase-count line. The
 * constructor stores a float from to.c, and the inner ViewHolder reads it to build a rounded,
 * tinted background for the purchase-count text, once per holder rather than on every bind. The
 * purchase count comes either from getXh_pay_total or from a per-game value cached in the default
 * MMKV store, chosen by a boolean flag in that same store.
 */
package com.sy277.app.core.view.transaction.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.to;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.glide.GlideLoader;
import com.sy277.app.utils.TimeUtils;
import com.sy277.app.widget.imageview.ClipRoundImageView;
import com.tencent.mmkv.MMKV;

public class TradeItemHolder extends InflatingItemDelegate<TradeGoodInfoVo, TradeItemHolder.ViewHolder> {
    /**
     * Set in the constructor, before any inner ViewHolder is created, because each ViewHolder
     * reads it for its corner radius.
     */
    protected float density;

    public TradeItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TradeGoodInfoVo data) {
        String nTime;//时间样式
        // The default color is set before the branch, so each bind starts from the same color
        // whatever an earlier bind left on this view. Only the getIsSelled() == 2 case overrides
        // it.
        holder.timeText.setTextColor(ContextCompat.getColor(context, 2131099787));
        if (data.getIsSelled() == 2) {
            // In that case the pattern becomes a resource prefix plus a separator plus a
            // month-to-second pattern with no year. Every other value uses the full year-to-second
            // pattern.
            nTime = getStringById(2131820683) + "\uff1aMM-dd HH:mm:ss";
            holder.timeText.setTextColor(ContextCompat.getColor(context, 2131099753));
        } else {
            nTime = "yyyy-MM-dd HH:mm:ss";
        }
        // Multiplying show_time by 1000L passes milliseconds to formatTime and keeps the product
        // in long arithmetic.
        holder.timeText.setText(TimeUtils.formatTime(data.getShow_time() * 1000L, nTime));

        //页面加载商品图片,商品标题，游戏名称，商品价格的填充
        GlideLoader.loadRoundedPlaceholder(context, data.getGoods_pic(), holder.picImage, 2131624194);

        holder.titleText.setText(data.getGoods_title());
        holder.gameNameText.setText(data.getGamename());
        holder.priceText.setText(data.getGoods_price());

        //购买人数首次生成后存入缓存，之后沿用缓存值
        if(MMKV.defaultMMKV().decodeBool("IS_STORE_APP",true)){
            int initAddNumber = MMKV.defaultMMKV().decodeInt("MMKVKEYS" + data.getGid(), -1);
            // -1 is the default for a missing key, so a value is computed only on the first bind
            // for a gid. It is the price truncated to an int, times a factor in [1, 4). For
            // example, a price of 25.5 gives 25 and a count between 25 and 99. The result is
            // stored and reused on every later bind for that gid, including a stored 0.
            if (initAddNumber < 0) {
                int price = (int) Double.parseDouble(data.getGoods_price());
                initAddNumber = (int) (price *( 1 + Math.random() * 3));
                MMKV.defaultMMKV().encode("MMKVKEYS" + data.getGid(), initAddNumber);
            }
            holder.payTotalText.setText(getStringById(2131821965) + TimeUtils.formatPrice(initAddNumber) + getStringById(2131822145));
        }else {
            holder.payTotalText.setText(getStringById(2131821965) + TimeUtils.formatPrice(data.getXh_pay_total()) + getStringById(2131822145));
        }

    }

    @Override
    public int getLayoutRes() {
        return 2131493201;
    }

    public class ViewHolder extends AbsHolder {
        private TextView timeText;    //时间的赋值
        private ClipRoundImageView picImage;    //商品图片的赋值
        private TextView titleText;    //商品标题的赋值
        private TextView gameNameText;    //游戏名称的填充
        private TextView priceText;    //商品价格的填充
        private TextView payTotalText;    //购买人数的填充


        /**
         * Runs once per holder, so the background and text color set below stay in place for every
         * row later bound to it.
         */
        public ViewHolder(View v) {
            super(v);
            LinearLayout contentLayout = (LinearLayout) findViewById(2131297405);
            timeText = (TextView) findViewById(2131298048);
            picImage = (ClipRoundImageView) findViewById(2131296970);
            titleText = (TextView) findViewById(2131298049);
            gameNameText = (TextView) findViewById(2131298041);
            priceText = (TextView) findViewById(2131298046);
            payTotalText = (TextView) findViewById(2131298051);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(4 * density); //设置圆角
            gd.setColor(Color.parseColor("#21F5BE43"));
            payTotalText.setBackground(gd);
            payTotalText.setTextColor(ContextCompat.getColor(context, 2131099870));
        }
    }
}
