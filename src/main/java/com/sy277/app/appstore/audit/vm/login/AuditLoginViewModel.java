/*
 * Forwards SMS-code, login, register and password-reset requests to the repository. Every method
 * is skipped silently when mRepository is null.
 */
package com.sy277.app.appstore.audit.vm.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ql;
import com.mvvm.base.AbsViewModel;

/**
 * 审核登录页ViewModel
 */
public class AuditLoginViewModel extends AbsViewModel<ql> {

    public AuditLoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取验证码
     */
    public void sendSmsCode(String mobile, int type, eo callback) {
        if (mRepository != null) {
            // The mobile and type are passed unchanged, with no format check here.
            mRepository.j(mobile, type, callback);
        }
    }

    /**
     * 登录
     */
    public void login(String username, String password, eo callback) {
        if (mRepository != null) {
            mRepository.y(username, password, callback);
        }
    }

    /**
     * 注册
     */
    public void register(String username, String password, eo callback) {
        if (mRepository != null) {
            mRepository.A(username, password, callback);
        }
    }

    /**
     * 重置密码
     */
    public void resetPassword(String mobile, String newPassword, String code, eo callback) {
        if (mRepository != null) {
            // The code is passed before the new password, which is the reverse of this method's
            // parameter order.
            mRepository.B(mobile, code, newPassword, callback);
        }
    }
}
