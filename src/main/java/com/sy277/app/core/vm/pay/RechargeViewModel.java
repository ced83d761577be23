/*
 * Final view model that forwards store-item queries, recharge submissions and a user refresh to
 * its repository's u, v and w. Each method first runs Kotlin's Intrinsics null checks on its
 * object parameters, which throw before anything is forwarded. After that it calls the repository
 * only when one exists, with no result or error otherwise.
 */
package com.sy277.app.core.vm.pay;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.fo;
import com.bytedance.bdtracker.xm;
import com.sy277.app.core.data.model.pay.StoreDataVo;
import com.sy277.app.core.vm.BaseViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * 描述：充值ViewModel
 */
public final class RechargeViewModel extends BaseViewModel<xm> {

    public RechargeViewModel(@NotNull Application application) {
        super(application);
        // super runs first, so a null application reaches the base constructor before this check
        // can throw.
        Intrinsics.checkNotNullParameter(application, "application");
    }

    /**
     * 获取商店项目
     *
     * @param listener 接口回调对象
     */
    public final void fetchStoreItems(@NotNull eo<StoreDataVo> listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        if (this.mRepository != null) {
            this.mRepository.u(listener);
        }
    }

    /**
     * 提交充值请求
     *
     * @param amount         充值金额
     * @param mCurrency      货币类型
     * @param callback       接口回调对象
     */
    public final void submitRecharge(@NotNull String wx,
                                     @NotNull String ali,
                                     int mCurrentPage,
                                     int storeId,
                                     @NotNull String amount,
                                     @NotNull String mCurrency,
                                     @NotNull fo callback) {
        // Only the String and callback parameters are checked. The two ints need no check and go
        // with the rest, in declared order, to v.
        Intrinsics.checkNotNullParameter(wx, "wx");
        Intrinsics.checkNotNullParameter(ali, "ali");
        Intrinsics.checkNotNullParameter(amount, "amount");
        Intrinsics.checkNotNullParameter(mCurrency, "mCurrency");
        Intrinsics.checkNotNullParameter(callback, "callback");
        if (this.mRepository != null) {
            this.mRepository.v(wx, ali, mCurrentPage, storeId, amount, mCurrency, callback);
        }
    }

    /**
     * 刷新当前用户信息（结果发到 zl.o）
     */
    public final void refreshUserData() {
        // There are no parameters to check, and without a repository no refresh is requested.
        if (this.mRepository != null) {
            this.mRepository.w();
        }
    }
}
