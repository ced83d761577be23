/*
 * Forwards a single request, with only a callback, to the repository's y method. When no
 * repository is set, nothing happens.
 */
package com.sy277.app.appstore.audit.vm.kefu;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.pl;
import com.mvvm.base.AbsViewModel;

public class KefuCenterViewModel extends AbsViewModel<pl> {

    public KefuCenterViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadKefuCenter(eo callback) {
        if (mRepository != null) {
            mRepository.y(callback);
        }
    }
}
