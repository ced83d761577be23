/*
 * Binds the transfer count item. It shows the count as text and opens a new
 * TransferRecordListFragment when the record area is tapped. Nothing happens on a tap when the
 * holder has no fragment.
 */
package com.sy277.app.core.view.transfer.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.game277.btgame.R;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.InflatingItemDelegate;
import com.sy277.app.core.data.model.transfer.TransferCountVo;
import com.sy277.app.core.view.transfer.TransferRecordListFragment;

public class TransferCountHolder extends InflatingItemDelegate<TransferCountVo, TransferCountHolder.ViewHolder> {
    public TransferCountHolder(Context context) {
        super(context);
    }

    @Override
    public ViewHolder createItemHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull ViewHolder holder, @NonNull TransferCountVo item) {
        holder.countText.setText(String.valueOf(item.getTransferCount()));
        // A new list fragment is created on every tap, and the tap is ignored while fragment is
        // null.
        holder.recordLayout.setOnClickListener(v -> {
            if (null != fragment) {
                fragment.start(new TransferRecordListFragment());
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_transfer_count;
    }

    public class ViewHolder extends AbsHolder{
        private TextView countText;
        private LinearLayout recordLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // countText is looked up on itemView, while recordLayout uses the findViewById
            // inherited from AbsHolder.
            this.countText = itemView.findViewById(R.id.count_text);
            this.recordLayout = findViewById(R.id.record_layout);

        }
    }
}
