/*
 * Handles a tap on the body of a coupon row, with the same routing as the get button. Status 1
 * asks the list fragment held by the row's delegate, when one is attached, to exchange the coupon
 * by id. Status 10 opens a welfare page inside a holder activity. Other statuses do nothing.
 */
package com.sy277.app.core.view.coupon;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;

final class CouponItemClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        // The enabled flag is looked up by the row's layout position at tap time. An absent entry
        // is null and does not equal true, so nothing happens.
        if (Intrinsics.areEqual(NewCouponItemHolder.getEnabledStates(this.holder).get(this.viewHolder.getLayoutPosition()), true)) {
            CouponListFragment fragment;
            switch (this.item.getStatus()) {
                case 1:
                    fragment = NewCouponItemHolder.getFragment(this.holder);
                    if (fragment != null) {
                        fragment.exchangeCoupon(this.item.getCoupon_id());
                    }
                    break;
                case 10:
                    FragmentHolderActivity.startFragmentInActivity(this.view.getContext(), GameWelfareFragment.newInstance(2));
            }

        }
    }

    CouponItemClickListener(View view, NewCouponItemHolder holder, NewCouponItemHolder.ViewHolder viewHolder, CouponListVo.DataBean item) {
        this.view = view;
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    final View view;
    final NewCouponItemHolder holder;
    final NewCouponItemHolder.ViewHolder viewHolder;
    final CouponListVo.DataBean item;
}
