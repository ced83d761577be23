/*
 * Row delegate for type 2 announcement lists. It binds an icon, a title and a publish time that
 * includes hours and minutes behind a string-resource prefix. The ViewHolder finds the views by id
 * once, and bindItem fills them for each item.
 */
package com.sy277.app.core.view.activity.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.activity.ActivityInfoListVo;
import com.sy277.app.utils.TimeUtils;

public class AnnouncementListItemHolder extends InflatingItemDelegate<ActivityInfoListVo.DataBean, AnnouncementListItemHolder.ViewHolder> {

    public AnnouncementListItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getLayoutRes() {
        return 2131493160;
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull ActivityInfoListVo.DataBean data) {
        // The image comes from getIcon, not getPic as in the activity delegates, with its own
        // placeholder drawable.
        Glide.with(context)
                .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .asBitmap()
                .load(data.getIcon())
                .centerCrop()
                .placeholder(2131624194)
                .into(holder.iconView);

        // The title is set outside the try, so it still shows when the timestamp cannot be parsed.
        holder.titleView.setText(data.getTitle());
        try {
            long time = Long.parseLong(data.getFabutime()) * 1000;
            // Seconds are multiplied by 1000, formatted as "yyyy-MM-dd HH:mm" and appended to the
            // prefix string. A parse failure is only logged, and the date view keeps its previous
            // text.
            holder.dateView.setText(getStringById(2131820824) + TimeUtils.formatTime(time, "yyyy-MM-dd HH:mm"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends AbsHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView dateView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(2131296750);
            titleView = (TextView) itemView.findViewById(2131297717);
            dateView = (TextView) itemView.findViewById(2131297718);
            ImageView arrowView = (ImageView) itemView.findViewById(2131296869);
        }
    }
}
