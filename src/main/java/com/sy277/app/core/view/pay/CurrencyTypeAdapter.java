/*
 * Shows currency names in a list. The row at RechargeFragment's shared selected currency position
 * is marked as chosen by disabling both its text view and the row itself, and every other row is
 * enabled.
 */
package com.sy277.app.core.view.pay;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sy277.app.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CurrencyTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CurrencyTypeAdapter(int i, @NotNull List<String> list, @Nullable RechargeFragment fragment) {
        super(i, list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable String item) {
        if (item == null) {
            return;
        }
        View itemView = helper.itemView;
        if (itemView != null) {
            TextView textView = (TextView) itemView.findViewById(R.id.tv);
            if (textView != null) {
                textView.setText(item);
            }
            TextView textView2 = (TextView) itemView.findViewById(R.id.tv);
            if (textView2 != null) {
                // The state comes from comparing getAdapterPosition with the shared selection, so
                // a row shows a changed selection only when the adapter binds it again.
                textView2.setEnabled(RechargeFragment.Companion.getSelectedCurrencyPosition() != helper.getAdapterPosition());
            }
            itemView.setEnabled(RechargeFragment.Companion.getSelectedCurrencyPosition() != helper.getAdapterPosition());
        }
    }
}
