/*
 * Forwards each coin call from the UI to the CoinRepository held in mRepository. When mRepository
 * is null, the call is dropped without error and the callback never runs.
 */
package com.sy277.app.appstore.coin;

import android.app.Application;

import com.bytedance.bdtracker.eo;
import kotlin.jvm.internal.Intrinsics;
import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;
import com.sy277.app.core.vm.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CoinViewModel extends BaseViewModel<CoinRepository> {
    public CoinViewModel(@NotNull Application application) {
        super(application);
        // The check runs after super, so a null application reaches the base constructor before
        // this throws.
        Intrinsics.checkParameterIsNotNull(application, "application");
    }

    public final void loadSignInfo(@Nullable eo<TaskSignInfoVo> apiCallback) {
        // mRepository is read as a BaseRepository and cast to CoinRepository, so any other
        // repository type would throw ClassCastException.
        BaseRepository repository = this.mRepository;
        if (repository != null) {
            ((CoinRepository) repository).fetchSignInfo(apiCallback);
        }
    }

    public final void signIn(@Nullable eo<BaseVo> apiCallback) {
        BaseRepository repository = this.mRepository;
        if (repository != null) {
            ((CoinRepository) repository).requestSign(apiCallback);
        }
    }

    public final void loadIntegralDetails(int curPage, int pageSize, int pageType, @NotNull eo<IntegralDetailListVo> apiCallback) {
        // Unlike the two sign calls, a null callback throws here, even when mRepository is null.
        Intrinsics.checkParameterIsNotNull(apiCallback, "onBaseCallback");
        BaseRepository repository = this.mRepository;
        if (repository != null) {
            ((CoinRepository) repository).fetchIntegralDetails(curPage, pageSize, pageType, apiCallback);
        }
    }
}
