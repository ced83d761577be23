/*
 * Fills each store payment-type row with an icon and a name, and makes the whole row a tap target.
 * A tap reports the chosen PayTypeBean to the RechargeFragment passed in at construction.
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

public final class StoreTypeAdapter extends BaseQuickAdapter<PayTypeBean, BaseViewHolder> {

    /**
     * May be null, and then taps on rows do nothing.
     */
    @Nullable
    private RechargeFragment fragment;

    public StoreTypeAdapter(int i, @NotNull List<PayTypeBean> list, @Nullable RechargeFragment fragment) {
        super(i, list);
        this.fragment = fragment;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, @Nullable PayTypeBean payType) {
        if (payType == null) {
            return;
        }
        View itemView = helper.itemView;
        if (itemView != null) {
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivIcon);
            if (imageView != null) {
                imageView.setImageResource(payType.getIcon());
            }

            TextView imageView2 = (TextView) itemView.findViewById(R.id.tvName);
            if (imageView2 != null) {
                imageView2.setText(payType.getName());
            }

            // A new listener is set on each bind and replaces the one from the row's previous
            // item. It captures this row's payType rather than looking the item up by position at
            // tap time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    RechargeFragment fragment = getFragment();
                    if (fragment != null) {
                        fragment.onPayTypeSelected(payType);
                    }
                }
            });
        }
    }

    @Nullable
    public final RechargeFragment getFragment() {
        return this.fragment;
    }
}
