/*
 * Renders one reward-task row of a try-play list by turning a TryGameInfoVo.TaskListVo.DataBean
 * into three texts. The stock line shows the total stock and then the remaining count in a colored
 * span; the remaining count is the stock minus the claimed count, floored at zero. The condition
 * line is built per task_type 1, 2 or 3 and gains a colored suffix once nothing remains. The
 * action button shows the points reward and takes its colors, shape and enabled state from the
 * item's status. A click hands the bound item to exchangeSingle, but only when the holder's
 * fragment passes checkLogin and is a RewardListFragment.
 */
package com.sy277.app.core.view.tryplay.holder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ScreenUtils;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.view.tryplay.chlid.RewardListFragment;

public class TryGameRewardItemHolder extends InflatingItemDelegate<TryGameInfoVo.TaskListVo.DataBean, TryGameRewardItemHolder.ViewHolder> {

    private final float density;

    public TryGameRewardItemHolder(Context context) {
        super(context);
        // Density is read once here and reused by every bindItem call to scale the status-2 corner
        // radius; for example, at density 3.0 the 48f radius becomes 144 px.
        density = ScreenUtils.getDensity(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493210;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TryGameInfoVo.TaskListVo.DataBean vo) {

        int task_stock = vo.getTask_stock();
        int task_got_num = vo.getTask_got_num();//已领取数量

        // Remaining stock is the total minus the claimed count, clamped at zero; for example,
        // stock 10 with 12 claimed shows 0, and zero is what selects the suffixed condition text
        // below.
        int stock = task_stock - task_got_num;
        if (stock < 0) {
            stock = 0;
        }

        StringBuilder stockSb = new StringBuilder();
        stockSb.append(getStringById(2131822276))
                .append(task_stock)
                .append(" / ")
                .append(getStringById(2131821578));

        // The index is taken before the count is appended so the color span covers exactly its
        // digits; for example, with a 20-character prefix, a remaining count of 7 is colored over
        // [20, 21).
        int startIndex_ = stockSb.length();
        String stock_ = String.valueOf(stock);
        stockSb.append(stock_);

        SpannableString spannableString = new SpannableString(stockSb);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(context, 2131099844));
        spannableString.setSpan(blueSpan, startIndex_, startIndex_ + stock_.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        holder.tvStock.setText(spannableString);

        // For a task_type other than 1, 2 or 3 no branch runs, so tvCondition keeps whatever text
        // it had before this bind.
        StringBuilder conditionSb;
        // Type 2 shows a prefix followed by task_level, or by task_val when task_level is empty.
        if (vo.getTask_type() == 2) {
            conditionSb = new StringBuilder();

            conditionSb.append(getStringById(2131821100))
                    .append(TextUtils.isEmpty(vo.getTask_level()) ? vo.getTask_val() : vo.getTask_level());

            // The colored span starts at the suffix and is a fixed five characters long, so the
            // suffix string must be at least five characters or setSpan throws.
            if (stock == 0) {
                int startIndex = conditionSb.length();
                conditionSb.append(getStringById(2131822053));
                SpannableString spannableString2 = new SpannableString(conditionSb);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, 2131099772));
                spannableString2.setSpan(redSpan, startIndex, startIndex + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                holder.tvCondition.setText(spannableString2);
            } else {
                holder.tvCondition.setText(conditionSb);
            }

        } else if (vo.getTask_type() == 1) {
            conditionSb = new StringBuilder();

            conditionSb.append(getStringById(2131821091))
                    .append(TextUtils.isEmpty(vo.getTask_level()) ? (vo.getTask_val() + context.getString(2131821000)) : vo.getTask_level());

            if (stock == 0) {
                int startIndex = conditionSb.length();
                conditionSb.append(getStringById(2131822053));
                SpannableString spannableString2 = new SpannableString(conditionSb);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, 2131099772));
                spannableString2.setSpan(redSpan, startIndex, startIndex + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                holder.tvCondition.setText(spannableString2);
            } else {
                holder.tvCondition.setText(conditionSb);
            }
        } else if (vo.getTask_type() == 3) {
            // Type 3 shows a prefix, then a middle part chosen by task_level "1" or "2" (any other
            // value adds nothing), then task_val between two fixed strings.
            conditionSb = new StringBuilder();

            conditionSb.append(getStringById(2131822122));

            if ("1".equals(vo.getTask_level()))
                conditionSb.append(getStringById(2131820746));
            else if ("2".equals(vo.getTask_level()))
                conditionSb.append(getStringById(2131821144));

            conditionSb.append(getStringById(2131820691));
            conditionSb.append(String.valueOf(vo.getTask_val()));
            conditionSb.append(getStringById(2131822145));

            if (stock == 0) {
                int startIndex = conditionSb.length();
                conditionSb.append(getStringById(2131822053));
                SpannableString spannableString2 = new SpannableString(conditionSb);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, 2131099772));
                spannableString2.setSpan(redSpan, startIndex, startIndex + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                holder.tvCondition.setText(spannableString2);
            } else {
                holder.tvCondition.setText(conditionSb);
            }
        }

        int task_integral = vo.getTask_integral();
        // The action text is "+", the points and a suffix; for example, task_integral 50 gives
        // "+50" plus that suffix, and status 3 adds a second line.
        StringBuilder actionSb = new StringBuilder();
        actionSb.append("+")
                .append(String.valueOf(task_integral))
                .append(getStringById(2131821041));

        // A new drawable is made on each bind and only status 2 gives it rounded corners; the
        // other statuses leave it square.
        GradientDrawable gradientDrawable = new GradientDrawable();

        // Statuses 1 to 4 each set text color, fill and enabled state, and status 3 disables the
        // button so its click is ignored; any other status keeps the previous text color and
        // enabled state and gets an unfilled background.
        switch (vo.getStatus()) {
            case 4:
            {
                holder.tvAction.setTextColor(ContextCompat.getColor(context, 2131099803));
                gradientDrawable.setColor(ContextCompat.getColor(context, 2131100135));
                holder.tvAction.setEnabled(true);
            }
            break;
            case 3:
            {
                actionSb.append("\n")
                        .append(getStringById(2131822045));
                holder.tvAction.setTextColor(ContextCompat.getColor(context, 2131099803));
                gradientDrawable.setColor(ContextCompat.getColor(context, 2131100135));
                holder.tvAction.setEnabled(false);
            }
            break;
            case 2:
            {
                holder.tvAction.setTextColor(ContextCompat.getColor(context, 2131100137));
                gradientDrawable.setColor(ContextCompat.getColor(context, 2131099870));
                gradientDrawable.setCornerRadius(48f * density);
                holder.tvAction.setEnabled(true);
            }
            break;
            case 1:
            {
                holder.tvAction.setTextColor(ContextCompat.getColor(context, 2131099870));
                gradientDrawable.setColor(ContextCompat.getColor(context, 2131100135));
                holder.tvAction.setEnabled(true);
                break;
            }
            default:
                break;
        }

        holder.tvAction.setBackground(gradientDrawable);
        holder.tvAction.setText(actionSb);

        // The listener captures this bind's vo and is replaced on every bind; it does nothing
        // unless fragment is non-null, checkLogin returns true and fragment is a
        // RewardListFragment.
        holder.tvAction.setOnClickListener(v -> {
            if (fragment != null && fragment.checkLogin())
                if (fragment instanceof RewardListFragment)
                    ((RewardListFragment) fragment).exchangeSingle(vo);
        });

    }

    /**
     * Looks up the three TextViews once per inflated view; bindItem can read the private fields
     * because the class is nested inside the holder.
     */
    public class ViewHolder extends AbsHolder {
        private TextView tvCondition;
        private TextView tvStock;
        private TextView tvAction;

        public ViewHolder(View view) {
            super(view);

            tvCondition = findView(R.id.tv_condition);
            tvStock = findView(R.id.tv_stock);
            tvAction = findView(R.id.tv_action);
        }
    }
}
