/*
 * Binds one activity-value history row from ActValueListVo.DataBean into three text views that the
 * ViewHolder constructor looks up once.
 */
package com.sy277.app.core.view.community.integral.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.utils.TimeUtils;

/**
 * 活跃值明细的一行：来源说明、变动值（带正负号）、时间。
 */
public class ActValueItemHolder extends InflatingItemDelegate<ActValueListVo.DataBean, ActValueItemHolder.ViewHolder> {

    public ActValueItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull ActValueListVo.DataBean item) {
        holder.descriptionText.setText(item.getRemark());
        // Only positive values get an explicit plus sign. Negatives already print their minus, and
        // zero prints bare: 5 gives "+5", -3 gives "-3", 0 gives "0".
        holder.valueText.setText((item.getAct_value() > 0 ? "+" : "") + item.getAct_value());
        // add_time is in seconds. Multiplying by 1000L yields milliseconds as a long, so 3,000,000
        // seconds becomes 3,000,000,000 ms without int overflow.
        holder.timeText.setText(TimeUtils.formatTime(item.getAdd_time() * 1000L, "yyyy-MM-dd HH:mm"));
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_act_value;
    }

    public class ViewHolder extends AbsHolder {
        private TextView descriptionText;
        private TextView valueText;
        private TextView timeText;

        public ViewHolder(View itemView) {
            super(itemView);
            descriptionText = findView(R.id.tv_description);
            valueText = findView(R.id.tv_value);
            timeText = findView(R.id.tv_time);
        }
    }
}
