/*
 * Forwards coupon claiming and coupon-list paging to the mm repository with typed callbacks:
 * eo<BaseVo> for a claim and eo<CouponListVo> for a page of the list.
 */
package com.sy277.app.core.vm.coupon;

import android.app.Application;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.mm;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.vm.BaseViewModel;

import org.jetbrains.annotations.NotNull;

public final class CouponViewModel extends BaseViewModel<mm> {
   public CouponViewModel(@NotNull Application application) {
      super(application);
   }

   public final void receiveCoupon(@NotNull String couponId, @NotNull eo<BaseVo> callback) {
      // mRepository is read once into a local, so the null check and the call use the same
      // reference even if the field changes in between.
      mm repository = (mm)this.mRepository;
      if (null != repository) {
         repository.u(couponId, callback);
      }

   }

   public final void loadCouponList(int page, @NotNull eo<CouponListVo> callback) {
      mm repository = (mm)this.mRepository;
      if (null != repository) {
         // page goes to v as is, with no lower bound checked here.
         repository.v(page, callback);
      }

   }
}
