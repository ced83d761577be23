/*
 * Default row delegate, used for type 3 and any type other than 1 or 2. It binds a cover picture,
 * a title and the publish date. Its ViewHolder finds views through AbsHolder.findView rather than
 * itemView.findViewById, and bindItem fills them for each item.
 */
package com.sy277.app.core.view.activity.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.utils.TimeUtils;

public class ActivityNewListItemHolder extends InflatingItemDelegate<ActivityInfoListVo.DataBean, ActivityNewListItemHolder.ViewHolder> {
    public ActivityNewListItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131493159;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull ActivityInfoListVo.DataBean data) {
        // Disk caching covers both the original and the transformed bitmap. This delegate uses its
        // own placeholder drawable.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(data.getPic())
                .centerCrop()
                .placeholder(2131624354)
                .into(holder.coverView);
        try {
            // Seconds are turned into milliseconds, so "1600000000" becomes 1600000000000. The
            // title is set after the parse inside the same try, so an unparsable timestamp leaves
            // both the date and the title unset for this row.
            long time = Long.parseLong(data.getFabutime()) * 1000;
            holder.dateView.setText(TimeUtils.formatTime(time, "yyyy-MM-dd"));
            holder.titleView.setText(data.getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends AbsHolder {
        private AppCompatImageView coverView;
        private TextView titleView;
        private TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            coverView = (AppCompatImageView) findView(R.id.iv_cover);
            titleView = (TextView) findView(R.id.tv_title);
            dateView = (TextView) findView(R.id.tv_date);
        }
    }
}
