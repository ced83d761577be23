/*
 * Fills each payment-type row with the item's icon and name. Null items are skipped, which leaves
 * the row as it was. This adapter keeps no selection state and sets no click handling, unlike
 * StoreTypeAdapter.
 */
package com.sy277.app.core.view.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sy277.app.R;
import com.sy277.app.core.data.model.pay.PayTypeBean;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PayTypeAdapter extends BaseQuickAdapter<PayTypeBean, BaseViewHolder> {

    public PayTypeAdapter(int i, @NotNull List<PayTypeBean> list, @Nullable RechargeFragment fragment) {
        super(i, list);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable PayTypeBean item) {
        if (item == null) {
            return;
        }
        View itemView = helper.itemView;
        if (itemView != null) {
            ImageView imageView = (ImageView) itemView.findViewById(R.id.iv);
            if (imageView != null) {
                // getIcon() goes straight to setImageResource, so it must hold a drawable resource
                // id.
                imageView.setImageResource(item.getIcon());
            }

            TextView imageView2 = (TextView) itemView.findViewById(R.id.tv);
            if (imageView2 != null) {
                imageView2.setText(item.getName());
            }
        }
    }
}
