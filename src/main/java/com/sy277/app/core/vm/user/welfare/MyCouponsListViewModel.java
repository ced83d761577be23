/*
 * Lists and exchanges coupons through the on repository. Both methods take a status string and an
 * eo callback, and forward them only when mRepository is set.
 */
package com.sy277.app.core.vm.user.welfare;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.on;
import com.mvvm.base.AbsViewModel;

public class MyCouponsListViewModel extends AbsViewModel<on> {
    public MyCouponsListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * status is passed to x unparsed; this class defines no allowed values for it.
     */
    public void getCouponList(String status, eo call) {
        if (mRepository != null) {
            mRepository.x(status, call);
        }
    }

    /**
     * Redeems a coupon code.
     */
    public void exchangeCoupon(String status, eo call) {
        if (mRepository != null) {
            mRepository.y(status, call);
        }
    }
}
