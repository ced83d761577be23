/*
 * Binds one row of the transfer record list. It shows the time, the points colored by sign, the
 * balance and the game name. Tapping the name either opens TransferRecordFragment for type 2
 * records, passing apply_id and game name, or shows the remark in a tips popup anchored to the
 * name.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.transfer.TransferRecordListVo;
import com.sy277.app.core.view.transfer.TransferRecordFragment;
import com.sy277.app.utils.TimeUtils;

public class TransferRecordItemHolder extends InflatingItemDelegate<TransferRecordListVo.DataBean, TransferRecordItemHolder.ViewHolder> {
    public TransferRecordItemHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TransferRecordListVo.DataBean item) {
        // add_time is in seconds and is scaled to milliseconds. The "\n" in the pattern puts the
        // date and the time on two lines.
        String time = TimeUtils.formatTime(item.getAdd_time() * 1000L, "yyyy-MM-dd\nHH:mm");
        holder.dateText.setText(time);
        // Positive points are shown in red. Zero and negative points are shown in green.
        if(item.getPoints()>0){
            holder.pointsText.setTextColor(ContextCompat.getColor(context,R.color.red_ff6363));
        }else{
            holder.pointsText.setTextColor(ContextCompat.getColor(context,R.color.green_53b95b));
        }
        holder.pointsText.setText(String.valueOf((int) item.getPoints()));
        holder.balanceText.setText(item.getBalance());
        holder.nameText.setText(item.getGamename());
        // Type 2 records open the detail page, with apply_id becoming that page's index_id
        // argument. Every other type shows getRemark() in a popup instead.
        holder.nameText.setOnClickListener(v->{
            if (item.getType() == 2) {
                fragment.start(TransferRecordFragment.newInstance(item.getApply_id(), item.getGamename()));
            }else{
                fragment.showTipsPopup(item.getRemark(),holder.nameText);
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_transfer_record;
    }

    public class ViewHolder extends AbsHolder {
        private TextView dateText;
        private TextView pointsText;
        private TextView balanceText;
        private TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.dateText = itemView.findViewById(R.id.time_text);
            this.pointsText = itemView.findViewById(R.id.piont_text);
            this.balanceText = itemView.findViewById(R.id.balance_text);
            this.nameText = itemView.findViewById(R.id.game_name_text);
        }
    }
}
