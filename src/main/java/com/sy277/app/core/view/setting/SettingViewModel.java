/*
 * A thin view model that forwards the settings screen's version and wx pay plugin requests, with
 * the caller's callback, to repository methods u and v. It does nothing when no repository is set.
 */
package com.sy277.app.core.view.setting;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.fm;
import com.mvvm.base.AbsViewModel;

public class SettingViewModel extends AbsViewModel<fm> {
    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    public void requestVersion(eo callback) {
        if (mRepository != null) {
            mRepository.u(callback);
        }
    }

    public void requestWxPayPlug(eo callback) {
        if (mRepository != null) {
            mRepository.v(callback);
        }
    }
}
