/*
 * Sends a certification request with two text fields to the kn repository's u method, handing
 * along the eo callback. When mRepository is null, nothing is sent and the callback never runs.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.kn;
import com.mvvm.base.AbsViewModel;

public class CertificationViewModel extends AbsViewModel<kn> {
    public CertificationViewModel(@NonNull Application application) {
        super(application);
    }

    public void userCertification(String userDesc, String userMobile, eo call) {
        if (mRepository != null) {
            mRepository.u(userDesc, userMobile, call);
        }
    }
}
