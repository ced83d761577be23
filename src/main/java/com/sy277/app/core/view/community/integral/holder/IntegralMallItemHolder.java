/*
 * Renders one points-mall goods row. It inflates item_integral_mall only for its layout_container,
 * then builds the visible content in the ViewHolder constructor. That content is a white padded
 * column holding a picture, name, points and stock text. bindItem shows or hides the picture by
 * goods type and formats the points and remaining stock, so every view it touches already exists
 * once a holder is created.
 */
package com.sy277.app.core.view.community.integral.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.integral.IntegralMallListVo;
import com.sy277.app.glide.GlideLoader;

/**
 * 积分商城的一件商品（代金券或实物）：图片、名称、所需积分、剩余数量。
 * 内容放在 layout_container 里，商城页点击时截下它放进兑换对话框。
 */
public class IntegralMallItemHolder extends InflatingItemDelegate<IntegralMallListVo.CouponInfoVo, IntegralMallItemHolder.ViewHolder> {

    public IntegralMallItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull IntegralMallListVo.CouponInfoVo item) {
        // 3、4 为实物/礼品，显示商品图；1、2 为代金券
        if (item.getGoods_type() == 3 || item.getGoods_type() == 4) {
            holder.picImage.setVisibility(View.VISIBLE);
            // The last argument is the placeholder image, given as a raw resource id.
            GlideLoader.loadPlaceholder(context, item.getGoods_pic(), holder.picImage, 2131624194);
        } else {
            holder.picImage.setVisibility(View.GONE);
        }
        holder.nameText.setText(item.getCoupon_name());
        // Type 4 shows no points. Other types show the points value followed by a string resource
        // looked up by its raw id.
        holder.integralText.setText(item.getGoods_type() == 4 ? "" : item.getIntegral() + getStringById(2131821041));
        // Remaining stock is total minus already taken; for example, 100 - 37 shows 63. A total of
        // 0 shows nothing.
        holder.stockText.setText(item.getTotal_count() == 0 ? "" : String.valueOf(item.getTotal_count() - item.getGet_count()));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_integral_mall;
    }

    public class ViewHolder extends AbsHolder {
        private final ImageView picImage;
        private final TextView nameText;
        private final TextView integralText;
        private final TextView stockText;

        public ViewHolder(View itemView) {
            super(itemView);
            // ViewHolder is an inner class, so it uses the delegate's context. The sizes below are
            // dp values converted with the screen density.
            FrameLayout container = findView(R.id.layout_container);
            float density = context.getResources().getDisplayMetrics().density;
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.setBackgroundColor(Color.WHITE);
            // 10 dp of padding on every side; at density 2.0 that is 20 px.
            int pad = (int) (10 * density);
            content.setPadding(pad, pad, pad, pad);
            picImage = new ImageView(context);
            picImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture spans the full width at 90 dp tall. Setting it to GONE in bindItem
            // collapses this space for coupon types.
            content.addView(picImage, new LinearLayout.LayoutParams(-1, (int) (90 * density)));
            nameText = new TextView(context);
            nameText.setTextSize(14);
            nameText.setTextColor(ContextCompat.getColor(context, R.color.c_222222));
            content.addView(nameText);
            integralText = new TextView(context);
            integralText.setTextSize(13);
            integralText.setTextColor(ContextCompat.getColor(context, R.color.main_theme_color));
            content.addView(integralText);
            stockText = new TextView(context);
            stockText.setTextSize(11);
            stockText.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
            content.addView(stockText);
            // -1 and -2 give full width and wrapped height inside the inflated container.
            container.addView(content, new FrameLayout.LayoutParams(-1, -2));
        }
    }
}
