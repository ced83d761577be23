/*
 * Renders store amount rows and styles the row at RechargeFragment's shared selected store
 * position as chosen. On that row the row and its button container are disabled and the amount and
 * currency text turn blue and bold. Every other row is enabled, with grey text at normal weight.
 * Both branches set every style because rows are reused and would otherwise keep the look of the
 * last item shown. After styling, transformStr() is called on the item and its amount string is
 * shown next to its currency.
 */
package com.sy277.app.core.view.pay;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.sy277.app.R;
import com.sy277.app.core.data.model.pay.StoreBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StoreAdapter extends BaseQuickAdapter<StoreBean, BaseViewHolder> {

    public StoreAdapter(int i, @NotNull List<StoreBean> list, @Nullable RechargeFragment fragment) {
        super(i, list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable StoreBean item) {
        if (item == null) {
            return;
        }
        View itemView = helper.itemView;

        if (itemView != null) {
            QMUIRoundRelativeLayout qmui = itemView.findViewById(R.id.qmuiTag);
            // The tag view is hidden on every bind, and nothing in this adapter shows it again.
            qmui.setVisibility(View.GONE);
            if (helper.getAdapterPosition() == RechargeFragment.Companion.getSelectedStorePosition()) {
                LinearLayout llBtnStore = itemView.findViewById(R.id.llBtnStore);
                llBtnStore.setEnabled(false);
                itemView.setEnabled(false);
                TextView tvAmount = itemView.findViewById(R.id.tvAmount);
                tvAmount.setTextColor(Color.parseColor("#288DFF"));
                TextPaint textPaint = tvAmount.getPaint();
                // setFakeBoldText changes the TextView's own paint, so the other branch has to
                // turn it off again.
                textPaint.setFakeBoldText(true);

                TextView tvCurrency = itemView.findViewById(R.id.tvCurrency);
                tvCurrency.setTextColor(Color.parseColor("#288DFF"));
                TextPaint textPaint2 = tvCurrency.getPaint();
                textPaint2.setFakeBoldText(true);

            } else {
                LinearLayout llBtnStore = itemView.findViewById(R.id.llBtnStore);
                llBtnStore.setEnabled(true);
                itemView.setEnabled(true);
                TextView tvAmount = itemView.findViewById(R.id.tvAmount);
                tvAmount.setTextColor(Color.parseColor("#8A9099"));
                TextPaint textPaint = tvAmount.getPaint();
                textPaint.setFakeBoldText(false);

                TextView tvCurrency = itemView.findViewById(R.id.tvCurrency);
                tvCurrency.setTextColor(Color.parseColor("#8A9099"));
                TextPaint textPaint2 = tvCurrency.getPaint();
                textPaint2.setFakeBoldText(false);

            }
            // transformStr() is called on every bind, just before getAmountStr() is read for
            // display.
            item.transformStr();
            TextView tvAmount = itemView.findViewById(R.id.tvAmount);
            tvAmount.setText(item.getAmountStr());

            TextView tvCurrency = itemView.findViewById(R.id.tvCurrency);
            tvCurrency.setText(item.getCurrency());

        }

    }
}
