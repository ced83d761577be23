/*
 * Forwards phone binding, verification-code requests and rebinding to the jn repository, each with
 * the caller's eo callback. Every call is skipped entirely when mRepository is null.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.jn;
import com.mvvm.base.AbsViewModel;

public class BindPhoneViewModel extends AbsViewModel<jn> {
    public BindPhoneViewModel(@NonNull Application application) {
        super(application);
    }

    public void bindPhone(String phone, String code, eo call) {
        if (mRepository != null) {
            mRepository.u(phone, code, call);
        }
    }

    /**
     * verifyCodeType is passed to j as an unchanged int; this method does not choose which code
     * type applies.
     */
    public void getCode(String phone, int verifyCodeType, eo call) {
        if (mRepository != null) {
            mRepository.j(phone, verifyCodeType, call);
        }
    }

    public void unbindPhone(String oldCode, String newPhone, eo call) {
        if (mRepository != null) {
            mRepository.v(oldCode, newPhone, call);
        }
    }
}
