/*
 * Binds one row of a newbie task list: an icon looked up by name, the task name, the description,
 * a finished/total counter with a colored part, a reward pill, and an action button styled by task
 * status. Taps on the action area go to a hosting NewbieTaskListFragment along with the row's
 * bean. Density, read once in the constructor, scales the corner radii and strokes of the
 * backgrounds built in code. All binding except the divider and the click listener sits in one try
 * block, so an exception there stops the rest of that row's styling while the listener is still
 * attached.
 */
package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ResUtils;
import com.bytedance.bdtracker.ScreenUtils;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.task.TaskItemVo;
import com.sy277.app.core.view.community.task.NewbieTaskListFragment;

public class TaskListItemHolder extends InflatingItemDelegate<TaskItemVo.DataBean, TaskListItemHolder.ViewHolder> {
    /**
     * Screen density read in the constructor; it multiplies the 12-unit corner radii and the
     * 1-unit strokes built in bindItem.
     */
    private float density;

    public TaskListItemHolder(Context context) {
        super(context);
        density = ScreenUtils.getDensity(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493195;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    /**
     * Finds the row's views once per holder; bindItem uses only the fields, and the other lookups
     * stay as locals.
     */
    public class ViewHolder extends AbsHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView descriptionView;
        private TextView progressView;
        private TextView actionText;
        private FrameLayout actionContainer;
        private TextView rewardText;
        private FrameLayout rewardContainer;
        private View divider;

        public ViewHolder(View view) {
            super(view);
            LinearLayout containerLayout = (LinearLayout) findView(2131297134);
            iconView = (ImageView) findView(R.id.icon_img);
            nameView = (TextView) findView(R.id.task_name_text);
            progressView = (TextView) findView(R.id.task_progress_text);
            TextView taskProgressTitleText = (TextView) findView(R.id.task_progress_title_text);
            descriptionView = (TextView) findView(R.id.task_description_text);
            actionContainer = (FrameLayout) findView(R.id.task_action_layout);
            actionText = (TextView) findView(2131298020);
            TextView titleText = (TextView) findView(R.id.reward_title_text);
            rewardContainer = (FrameLayout) findView(R.id.reward_container);
            TextView rewardUnitText = (TextView) findView(R.id.reward_unit_text);
            rewardText = (TextView) findView(R.id.reward_value_text);
            divider = (View) findView(R.id.separate_view);
        }
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TaskItemVo.DataBean bean) {
        // the last item has no divider
        if (viewType == itemCount - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches so a holder bound again does not keep the divider
            // state of an earlier row.
            holder.divider.setVisibility(View.VISIBLE);
        }

        try {
            // The icon is resolved from the bean's drawable name at bind time. A result of 0 skips
            // setImageResource and leaves whatever image the view already shows.
            int resId = ResUtils.getResourceId(context, "drawable", bean.getTask_icon());
            if (resId != 0) {
                holder.iconView.setImageResource(resId);
            }

            holder.nameView.setText(bean.getTask_name());
            holder.descriptionView.setText(bean.getDescription());

            // Builds "(finished/total)" and colors only the finished count: the span starts after
            // "(" at index 1 and ends at countText.length() + 1. Finished 3 and total 10 give
            // "(3/10)" with span [1, 2) over "3"; finished 12 gives span [1, 3).
            String countText = String.valueOf(bean.getFinished_count());
            String countText2 = String.valueOf(bean.getTask_count());
            SpannableString progressSpan = new SpannableString("(" + countText + "/" + countText2 + ")");
            progressSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0005")), 1, countText.length() + 1, 0x11);
            holder.progressView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.progressView.setText(progressSpan);

            // The reward pill gets a new rounded background on each bind and shows the integral
            // with a leading plus, so 50 becomes "+50".
            GradientDrawable rewardDrawable = new GradientDrawable();
            rewardDrawable.setCornerRadius(12 * density);
            rewardDrawable.setColor(ContextCompat.getColor(context, 2131099868));
            holder.rewardContainer.setBackground(rewardDrawable);
            holder.rewardText.setText("+" + bean.getReward_integral());


            // The action button follows task_status. 0 is an outlined button with primary-colored
            // text and no icon, 1 is a filled primary button with a left icon, and 10 is a filled
            // button with only a left icon and empty text. Any other status leaves the background
            // uncolored and keeps the previous bind's text and icon.
            GradientDrawable bgDrawable = new GradientDrawable();
            bgDrawable.setCornerRadius(12 * density);
            int primaryColor = ContextCompat.getColor(context, 2131099870);
            if (bean.getTask_status() == 0) {
                bgDrawable.setColor(ContextCompat.getColor(context, 2131100137));
                bgDrawable.setStroke((int) (1 * density), primaryColor);
                holder.actionText.setTextColor(primaryColor);
                holder.actionText.setText(getStringById(2131821075));
                holder.actionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else if (bean.getTask_status() == 1) {
                bgDrawable.setColor(primaryColor);
                // (int) (0 * density) is always 0, so this stroke draws no border.
                bgDrawable.setStroke((int) (0 * density), primaryColor);
                holder.actionText.setTextColor(ContextCompat.getColor(context, 2131100137));
                holder.actionText.setText(getStringById(2131821172));
                Drawable drawable = context.getResources().getDrawable(2131624242);
                holder.actionText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else if (bean.getTask_status() == 10) {
                // Status 10 sets no text color, so the action text keeps its color from the last
                // bind; the text itself is empty here.
                bgDrawable.setColor(ContextCompat.getColor(context, 2131100135));
                holder.actionText.setText("");
                Drawable drawable = context.getResources().getDrawable(2131624243);
                holder.actionText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
            holder.actionContainer.setBackground(bgDrawable);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Attached after the try block so the action area stays clickable even when binding above
        // threw; only a NewbieTaskListFragment host receives the bean.
        holder.actionContainer.setOnClickListener(v -> {
            if (fragment != null && fragment instanceof NewbieTaskListFragment) {
                ((NewbieTaskListFragment) fragment).onActionClick(bean);
            }
        });
    }
}
