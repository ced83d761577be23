/*
 * Binds one currency log entry into a row with three text views for time, amount and remark. The
 * entry time, given in seconds, is converted to milliseconds and printed as date and time on two
 * lines. The amount is coloured and prefixed by its sign. When the entry has content, the remark
 * gets a trailing icon and a tap that shows the content in a popup through the fragment.
 */
package com.sy277.app.core.view.currency.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sy277.app.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.user.CurrencyListVo;
import com.sy277.app.utils.TimeUtils;

public class CurrencyItemHolder extends InflatingItemDelegate<CurrencyListVo.DataBean, CurrencyItemHolder.ViewHolder> {

    public CurrencyItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull CurrencyListVo.DataBean data) {
        try{
            // Multiplying by 1000L makes the product a long, so a seconds value like 2,000,000,000
            // becomes 2,000,000,000,000 ms without int overflow.
            long logTime = data.getLogtime() * 1000L;
            viewHolder.timeText.setText(TimeUtils.formatTime(logTime,"yyyy-MM-dd\nHH:mm:ss"));
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            float f = data.getJiapingtaibi();
            // Only positive values get the "+" and the first colour: 5f shows "+5.0", while 0f
            // shows "0.0" and -3f shows "-3.0", both in the second colour.
            if(f>0){
                viewHolder.amountText.setTextColor(ContextCompat.getColor(context,2131099737));
                viewHolder.amountText.setText("+".concat(String.valueOf(f)));
            }else{
                viewHolder.amountText.setTextColor(ContextCompat.getColor(context,2131099754));
                viewHolder.amountText.setText(String.valueOf(f));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        viewHolder.remarkText.setText(data.getRemark());
        // Both branches set the icon and the listener, because rows are reused; a row without
        // content has to clear the icon and the tap left over from an earlier entry.
        if(!TextUtils.isEmpty(data.getContent())){
            viewHolder.remarkText.setCompoundDrawablesWithIntrinsicBounds(null,null,context.getResources().getDrawable(2131624297),null);
            viewHolder.remarkText.setOnClickListener(v->{
                // When no fragment is set, the tap does nothing.
                if(fragment!=null){
                    fragment.showTipsPopup(data.getContent(),viewHolder.remarkText);
                }
            });
        }else{
            viewHolder.remarkText.setOnClickListener(null);
            viewHolder.remarkText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }

    @Override
    public int getLayoutRes() {
        return 2131493213;
    }

    /**
     * Looks up the three text views once for each row view, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends AbsHolder {
        private TextView timeText;
        private TextView amountText;
        private TextView remarkText;
        public ViewHolder(View itemView) {
            super(itemView);
            timeText=(TextView) findView(R.id.curren_time);
            amountText=(TextView) findView(R.id.curren_amount);
            remarkText=(TextView) findView(R.id.curren_remark);
        }
    }
}
