/*
 * Renders one coupon record as a list row and opens detail dialogs from it. bindItem restyles the
 * row from the coupon's status on every bind, fills the texts from the record, and wires a click
 * on the container to showCouponDialog. When the coupon's game id is 0, that dialog builds a
 * clickable span that opens showRuleDialog. Every corner radius is scaled by the density value
 * read once in the constructor. The inner ViewHolder keeps the looked-up views that bindItem
 * writes to.
 */
package com.sy277.app.core.view.user.welfare.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.jp;
import com.bytedance.bdtracker.to;
import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.welfare.MyCouponsListVo;

import yyydjk.com.library.CouponView;

public class CouponsItemHolder extends InflatingItemDelegate<MyCouponsListVo.DataBean, CouponsItemHolder.ViewHolder> {

    /**
     * Multiplier read from to.c(context) when the delegate is built and never changed afterwards.
     * Each corner radius in bindItem is 5 times this value.
     */
    private float density;

    public CouponsItemHolder(Context context) {
        super(context);
        density = to.c(context);
    }

    /**
     * Status 0 gets the first style set. Any other status gets a single shared colour on the texts
     * and the left half, plus a stamp image picked by status 1 or 2. Both branches write the same
     * set of properties, so a row that was bound earlier with a different status does not keep its
     * old colours, dividers or stamp.
     */
    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull final MyCouponsListVo.DataBean vo) {
        if (vo.getStatus() == 0) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, 2131099740));//优惠券名称
            holder.expiryText.setTextColor(ContextCompat.getColor(context, 2131099786));//有效期
            holder.expiryDateText.setTextColor(ContextCompat.getColor(context, 2131099786));//有效期时间
            holder.rangeText.setTextColor(ContextCompat.getColor(context, 2131099786));//使用范围
            holder.unitText.setTextColor(ContextCompat.getColor(context, 2131099746));//元
            holder.leftDivider.setBackgroundResource(2131230874);
            holder.rightDivider.setBackgroundResource(2131230874);
            holder.statusIcon.setImageResource(2131624045);
            GradientDrawable drawable = new GradientDrawable();
            float radius = 5f * density;
            // The corner radii come as x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the left corners are rounded. With a density of 3, each rounded
            // corner gets a radius of 15.
            drawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
            drawable.setColor(ContextCompat.getColor(context, 2131099870));
            holder.leftCoupon.setBackground(drawable);
            // A status-0 coupon never shows a stamp, so a stamp left over from an earlier bind is
            // hidden here.
            holder.stampIcon.setVisibility(View.GONE);
        } else {
            // Same left-rounded shape as the status-0 branch, filled with the colour that is also
            // applied to every text below.
            GradientDrawable drawable = new GradientDrawable();
            float radius = 5f * density;
            drawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
            drawable.setColor(ContextCompat.getColor(context, 2131099810));
            holder.leftCoupon.setBackground(drawable);
            holder.nameText.setTextColor(ContextCompat.getColor(context, 2131099810));//优惠券名称
            holder.expiryText.setTextColor(ContextCompat.getColor(context, 2131099810));//有效期
            holder.expiryDateText.setTextColor(ContextCompat.getColor(context, 2131099810));//有效期时间
            holder.rangeText.setTextColor(ContextCompat.getColor(context, 2131099810));//使用范围
            holder.unitText.setTextColor(ContextCompat.getColor(context, 2131099810));//元
            holder.leftDivider.setBackgroundResource(2131230876);
            holder.rightDivider.setBackgroundResource(2131230876);
            holder.statusIcon.setImageResource(2131624041);
            holder.stampIcon.setVisibility(View.VISIBLE);
            // The stamp is made visible first and then given an image for status 1 or 2. Any other
            // non-zero value, such as 3, hides it again.
            if (vo.getStatus() == 1) {
                holder.stampIcon.setImageResource(2131624044);
            } else if (vo.getStatus() == 2) {
                holder.stampIcon.setImageResource(2131624042);
            } else {
                holder.stampIcon.setVisibility(View.GONE);
            }
        }
        // The right half gets the same styling for every status. Only its top-right and
        // bottom-right corners are rounded, mirroring the left half, which is rounded on the
        // opposite side.
        GradientDrawable drawable = new GradientDrawable();

        drawable.setCornerRadii(new float[]{
                0,
                0,
                5f * density,
                5f * density,
                5f * density,
                5f * density,
                0,
                0
        });
        drawable.setColor(ContextCompat.getColor(context, 2131100137));
        holder.rightCoupon.setBackground(drawable);

        holder.nameText.setText(vo.getCoupon_name());//优惠券名称
        // String.valueOf turns the numeric amount into text, so what is displayed follows that
        // number's own string form.
        holder.amountText.setText(String.valueOf(vo.getAmount()));//优惠券数额
        holder.expiryDateText.setText(vo.getExpiry());//有效期时间
        holder.useConditionText.setText(vo.getUse_cdt());//使用条件
        holder.rangeText.setText(vo.getRange());//使用范围
        // Each bind sets a new listener that captures this bind's record. A click therefore always
        // opens the dialog for the coupon the row is currently showing.
        holder.layoutContainer.setOnClickListener(v -> showCouponDialog(vo));
    }

    /**
     * Layout inflated for each row. Every id that ViewHolder looks up must exist in it.
     */
    @Override
    public int getLayoutRes() {
        return 2131493094;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * 优惠券说明dialog
     */
    private void showCouponDialog(MyCouponsListVo.DataBean vo) {
        // Each call builds a new jp from a freshly inflated layout: full width, wrapped height,
        // centred. Nothing is kept between calls.
        jp dialog = new jp(context,
                LayoutInflater.from(context).inflate(2131493248, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        TextView titleText = dialog.findViewById(R.id.tvTitle);
        TextView infoText = dialog.findViewById(R.id.tvInfo);
        TextView closeText = dialog.findViewById(R.id.tvCancel);//关闭
        TextView availableText = dialog.findViewById(R.id.tv_available);//可用游戏
        LinearLayout lastTimeLayout = dialog.findViewById(R.id.lastTimeLayout);
        TextView noteText = dialog.findViewById(2131298086);
        TextView expiryText = dialog.findViewById(R.id.expiryText);//有效期时间
        View viewInfoDivider = dialog.findViewById(R.id.info_divider);//分割线
        TextView useCdtText = dialog.findViewById(R.id.tv_use_cdt);//使用条件

        // The dismiss is guarded by isShowing, so tapping close on a dialog that is no longer
        // showing does nothing.
        closeText.setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        titleText.setText(getStringById(2131821622));
        expiryText.setText(vo.getExpiry());//有效期时间
        useCdtText.setText(vo.getUse_cdt());//使用条件

        //可用游戏
        availableText.setOnClickListener(v -> {
            // The dialog closes before any navigation. Navigation only happens when the delegate
            // has a fragment; otherwise the tap just closes the dialog.
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
            //跳转到对应的游戏详情
            if (fragment != null) {
                fragment.goGameDetail(vo.getGameid(), vo.getGame_type());
            }
        });
        // Game id 0 takes the all-games path. The available-games entry and its divider are
        // hidden, and the range text gets a tappable suffix instead.
        if (vo.getGameid() == 0) {//全部游戏
            //不可点击查看详情
            availableText.setVisibility(View.GONE);
            viewInfoDivider.setVisibility(View.GONE);
            String detailText = vo.getRange();
            String infoString = detailText+getStringById(2131821957);
            SpannableString spannableString = new SpannableString(infoString);

            // The span starts one character past the range text and stops one character short of
            // the end. For example, a range of length 4 plus an appended string of length 6 gives
            // a total of 10, so start is 5, end is 9, and characters 5 to 8 are styled.
            int start = detailText.length() + 1;
            int end = infoString.length() - 1;
            // Tapping the styled part opens showRuleDialog on top of the coupon dialog, which
            // stays open.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    showRuleDialog();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint tp) {
                    tp.setColor(ContextCompat.getColor(context, 2131099841));
                    super.updateDrawState(tp);
                }
            };
            spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131099841)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is what passes taps on the TextView to the ClickableSpan. Without
            // it the span would still be coloured but would not respond.
            infoText.setMovementMethod(LinkMovementMethod.getInstance());
            infoText.setText(spannableString);
        } else {//指定游戏
            // Specific-game path: the range is shown as plain text, and the available-games entry
            // stays visible so it can open that game's detail.
            availableText.setVisibility(View.VISIBLE);
            viewInfoDivider.setVisibility(View.VISIBLE);
            infoText.setText(vo.getRange());
        }

        dialog.show();
    }

    /**
     * 规则dialog
     */
    private void showRuleDialog() {
        // Builds a new jp that fills both width and height, centred, from its own layout. The
        // close view dismisses it only while it is showing.
        jp dialog = new jp(context,
                LayoutInflater.from(context).inflate(2131493279, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        ImageView closeViewTV = dialog.findViewById(R.id.closeView);
        TextView gotoPlayTV = dialog.findViewById(R.id.gotoPlay);
        closeViewTV.setOnClickListener(v -> {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Looks up the row's views once per holder, so bindItem can write to them directly. The fields
     * are private but the outer class can still reach them, because ViewHolder is an inner class.
     */
    public class ViewHolder extends AbsHolder {

        private LinearLayout layoutContainer;
        private CouponView leftCoupon;
        private TextView amountText;
        private TextView useConditionText;
        private CouponView rightCoupon;
        private TextView nameText;
        private View leftDivider;
        private TextView expiryText;
        private TextView expiryDateText;
        private View rightDivider;
        private TextView rangeText;
        private TextView unitText;
        private ImageView statusIcon;
        private ImageView stampIcon;

        public ViewHolder(View view) {
            super(view);
            layoutContainer = findViewById(R.id.layoutContainer);
            leftCoupon = findViewById(R.id.leftCoupon);
            LinearLayout contentLayout = findViewById(2131297124);
            amountText = findViewById(R.id.amountText);
            useConditionText = findViewById(R.id.useConditionText);
            rightCoupon = findViewById(R.id.rightCoupon);
            nameText = findViewById(R.id.nameText);
            leftDivider = findViewById(R.id.left_divider);
            expiryText = findViewById(R.id.expiryText);
            expiryDateText = findViewById(R.id.expiryDateText);
            rightDivider = findViewById(R.id.right_divider);
            rangeText = findViewById(R.id.rangeText);
            unitText = findViewById(2131297798);
            statusIcon = findViewById(R.id.status_icon);
            stampIcon = findViewById(R.id.stamp_icon);
        }
    }
}
