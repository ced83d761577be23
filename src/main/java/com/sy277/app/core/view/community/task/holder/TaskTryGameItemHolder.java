/*
 * Binds one trial-game row in the task center: a rounded game icon loaded through GlideLoader, a
 * title built from a string resource, the game name and ">>", and a total line with a colored
 * segment. Tapping the row passes the bean and this delegate's viewType to a hosting
 * TaskCenterFragment.
 */
package com.sy277.app.core.view.community.task.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.community.task.TaskCenterFragment;
import com.sy277.app.glide.GlideLoader;

public class TaskTryGameItemHolder extends InflatingItemDelegate<TryGameItemVo.DataBean, TaskTryGameItemHolder.ViewHolder> {

    public TaskTryGameItemHolder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return 2131493197;
    }

    @Override
    public ViewHolder createItemHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TryGameItemVo.DataBean bean) {

        //加载图片
        GlideLoader.loadRounded(context, bean.getGameicon(), holder.iconView);

        // The title joins a string resource, the game name and a literal ">>" with no separator
        // added between them.
        holder.titleView.setText(getStringById(2131821620) + bean.getGamename() + ">>");

        // The colored span starts at the fixed index 2 and covers totalStr.length() + 4
        // characters; it does not measure the prefix string. A total of 12 gives span [2, 8).
        String totalStr = String.valueOf(bean.getTotal());
        String totalContent = getStringById(2131822278) + bean.getTotal() + getStringById(2131821049);
        SpannableString spannableString = new SpannableString(totalContent);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, 2131099844)),
                2, totalStr.length() + 4 + 2, 17);

        holder.totalView.setText(spannableString);

        // viewType is passed along with the bean, and onTryGameItemClick decides what it means.
        holder.containerLayout.setOnClickListener(v -> {
            if (fragment != null && fragment instanceof TaskCenterFragment) {
                ((TaskCenterFragment) fragment).onTryGameItemClick(bean, viewType);
            }
        });
    }

    /**
     * Finds the four views once per holder, two by named ids and two by raw id values.
     */
    public class ViewHolder extends AbsHolder {
        private LinearLayout containerLayout;
        private ImageView iconView;
        private TextView titleView;
        private TextView totalView;

        public ViewHolder(View itemView) {
            super(itemView);
            containerLayout = (LinearLayout) findView(R.id.layout_container);
            iconView = (ImageView) findView(2131296975);
            titleView = (TextView) findView(2131298069);
            totalView = (TextView) findView(R.id.total_text);
        }
    }
}
