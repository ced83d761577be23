/*
 * Offers two calls to the ln repository: one sends a verification code, and one submits the phone,
 * code and new password. This class enforces no order between them, and both do nothing without a
 * repository.
 */
package com.sy277.app.core.vm.user;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ln;
import com.mvvm.base.AbsViewModel;

public class ModifyPasswordViewModel extends AbsViewModel<ln> {
    public ModifyPasswordViewModel(@NonNull Application application) {
        super(application);
    }

    public void sendVerificationCode(String phone, int verifyCodeType, eo call) {
        if (mRepository != null) {
            mRepository.j(phone, verifyCodeType, call);
        }
    }

    public void modifyPassword(String phone, String smsCode, String newPassword, eo call) {
        if (mRepository != null) {
            mRepository.w(phone, smsCode, newPassword, call);
        }
    }
}
