/*
 * Triggers the splash load through the cn_2 repository's C method. It takes no callback and does
 * nothing when mRepository is null.
 */
package com.sy277.app.core.vm.splash;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.cn_2;
import com.mvvm.base.AbsViewModel;

public class SplashViewModel extends AbsViewModel<cn_2> {
    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadSplash() {
        if (mRepository != null) {
            mRepository.C();
        }
    }
}
