/*
 * Fills one news list row. bindItem sets the title, converts the news time string into a formatted
 * date, and loads the cover image through GlideLoader with a placeholder. The time is read as
 * whole seconds and multiplied by 1000 before formatting, and any other string shows a fixed text
 * instead.
 */
package com.sy277.app.appstore.audit.view.news;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sy277.app.R;
import com.sy277.app.appstore.audit.data.model.news.AuditNewsVo;
import com.sy277.app.appstore.audit.view.game.AuditGameBaseHolder;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.glide.GlideLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

public class AuditNewsItemHolder extends AuditGameBaseHolder<AuditNewsVo, AuditNewsItemHolder.ViewHolder> {

    public AuditNewsItemHolder(SupportActivity context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder vh, @NonNull AuditNewsVo data) {
        vh.titleView.setText(data.getTitle());

        String s = data.getNewstime();
        // Only a non-empty all-digit string is parsed, so Long.parseLong never sees a sign or
        // letter; a digit string too long for a long would still throw.
        if (!TextUtils.isEmpty(s) && TextUtils.isDigitsOnly(s)) {
            // Seconds become milliseconds for Date, e.g. "1574900000" becomes 1574900000000.
            String result = formatTime(Long.parseLong(s) * 1000);
            vh.timeView.setText(result);
        } else {
            vh.timeView.setText("2019-11-28 12:28");
        }

        // img_weikong_icon is passed as the placeholder image for the cover.
        GlideLoader.loadPlaceholder(context, data.getTitlepic(), vh.coverView, R.drawable.img_weikong_icon);
    }

    /**
     * A fresh SimpleDateFormat is made per call, so no formatter instance is shared; output is
     * year-month-day then 24-hour hour:minute in the device's default time zone.
     */
    private String formatTime(long time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return df.format(new Date(time));
    }

    public class ViewHolder extends AbsHolder {
        private TextView titleView; //标题
        private TextView timeView; //日期
        private ImageView coverView; //封面图

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = findViewById(R.id.ntx_title);
            timeView = findViewById(R.id.ntx_date);
            coverView = findViewById(R.id.nimg_cover);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.audit_item_news;
    }
}
