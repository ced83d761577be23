/*
 * Forwards a paged server request to the an repository, along with the caller's eo callback. When
 * no repository is set, the call is dropped and the callback never runs.
 */
package com.sy277.app.core.vm.server;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.an;
import com.bytedance.bdtracker.eo;
import com.mvvm.base.AbsViewModel;

public class ServerViewModel extends AbsViewModel<an> {
    public ServerViewModel(@NonNull Application application) {
        super(application);
    }

    public void submitServerRequest(int condition, String params, int startIndex, int pageSize, eo call) {
        if (mRepository != null) {
            mRepository.x(condition, params, startIndex, pageSize, call);
        }
    }
}
