/*
 * Binds one task row: icon, title, description, an optional outlined tag, and a status button
 * whose colors and label depend on the task status. Taps on the whole row go to the hosting
 * fragment. The constructor reads a screen density once, and bindItem multiplies fixed sizes by it
 * when it builds rounded GradientDrawables in code. createItemHolder wraps each inflated layout in
 * a ViewHolder that finds its child views once, and bindItem then writes one TaskInfoVo into them.
 */
package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bytedance.bdtracker.ScreenUtils;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.task.TaskInfoVo;
import com.sy277.app.core.view.community.task.TaskCenterFragment;

public class TaskItemHolder extends InflatingItemDelegate<TaskInfoVo, TaskItemHolder.ViewHolder> {
    public TaskItemHolder(Context context) {
        super(context);
        // density is read once here and multiplied into every corner radius, stroke and padding
        // below; with density 2.0 the tag corner radius is 3 * 2.0 = 6.
        density = ScreenUtils.getDensity(context);
    }

    private float density;

    @Override
    public int getLayoutRes() {
        return 2131493194;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TaskInfoVo vo) {
        // If setting the icon resource throws, the exception is only printed, so the text, tag and
        // status button below are still bound.
        try {
            holder.iconView.setImageResource(vo.getIconRes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.titleView.setText(vo.getTaskTitle());
        holder.descriptionView.setText(vo.getTaskDescription());

        // The tag is hidden first and shown again only for a non-empty tag, so a holder that was
        // bound earlier to a tagged task does not keep showing that tag.
        holder.tagView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(vo.getTaskTag())) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(vo.getTaskTag());
            holder.tagView.setTextColor(Color.parseColor("#E51C23"));

            // The tag gets a new outlined rounded background on each bind, and its border uses the
            // same color as its text. The casts truncate: with density 1.5 the stroke is (int) 1.5
            // = 1 and the side padding is (int) 6.0 = 6.
            GradientDrawable tagDrawable = new GradientDrawable();
            tagDrawable.setCornerRadius(3 * density);
            int stroke = (int)(1*density);
            tagDrawable.setStroke(stroke, Color.parseColor("#E51C23"));
            holder.tagView.setBackground(tagDrawable);

            int paddingStart = (int)(4*density);
            int topPadding = (int)(1*density);
            holder.tagView.setTextSize(11);
            holder.tagView.setPadding(paddingStart, topPadding, paddingStart, topPadding);
        }

        GradientDrawable btnGradientDrawable = new GradientDrawable();
        btnGradientDrawable.setCornerRadius(48 * density);
        // Each status sets its own background, text color and label: -1 is a left-to-right
        // two-color gradient, 0 is a fill with a border one density unit wide, and 1 is a plain
        // fill. Any other value leaves the button with only its corner radius and keeps the text
        // and text color from the previous bind.
        switch (vo.getTaskStatus()) {
            case -1:
                btnGradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                int startColor = ContextCompat.getColor(context, 2131099854);
                int endColor = ContextCompat.getColor(context, 2131099845);
                btnGradientDrawable.setColors(new int[] {startColor, endColor});
                holder.statusView.setTextColor(ContextCompat.getColor(context, 2131100137));
                holder.statusView.setText(getStringById(2131820658));
                break;
            case 0:
                btnGradientDrawable.setColor(ContextCompat.getColor(context, 2131100137));
                btnGradientDrawable.setStroke((int) (1 * density), ContextCompat.getColor(context, 2131099859));
                holder.statusView.setTextColor(ContextCompat.getColor(context, 2131099870));
                holder.statusView.setText(getStringById(2131821865));
                break;
            case 1:
                btnGradientDrawable.setColor(ContextCompat.getColor(context, 2131099803));
                holder.statusView.setTextColor(ContextCompat.getColor(context, 2131100137));
                holder.statusView.setText(getStringById(2131822064));
                break;
        }
        holder.statusView.setBackground(btnGradientDrawable);

        // The click reaches the fragment only when it is a TaskCenterFragment, and instanceof is
        // false for null, so nothing happens when no fragment is set.
        holder.containerLayout.setOnClickListener(v -> {
            if (fragment != null && fragment instanceof TaskCenterFragment) {
                ((TaskCenterFragment) fragment).onTaskItemClick(vo);
            }
        });
    }

    /**
     * Finds the six child views once, when the holder is created, so each bindItem call only
     * writes into them.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout containerLayout;
        private ImageView iconView;
        private TextView titleView;
        private TextView tagView;
        private TextView descriptionView;
        private TextView statusView;

        public ViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) findView(R.id.layout_container);
            iconView = (ImageView) findView(R.id.icon_img);
            titleView = (TextView) findView(R.id.title_text);
            tagView = (TextView) findView(R.id.tag_text);
            descriptionView = (TextView) findView(R.id.description_text);
            statusView = (TextView) findView(R.id.status_text);
        }
    }
}
