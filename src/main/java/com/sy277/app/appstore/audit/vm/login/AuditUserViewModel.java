/*
 * Forwards password change, code sending, user loading, phone binding, code checking and profile
 * update to the repository methods y, j and z to C. Each call is skipped silently when mRepository
 * is null, and the callback then never runs.
 */
package com.sy277.app.appstore.audit.vm.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.rl;
import com.mvvm.base.AbsViewModel;

/**
 * 审核用户ViewModel
 */
public class AuditUserViewModel extends AbsViewModel<rl> {

    public AuditUserViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 修改密码
     */
    public void changePassword(String oldPassword, String newPassword, eo callback) {
        if (mRepository != null) {
            mRepository.y(oldPassword, newPassword, callback);
        }
    }

    /**
     * 发送验证码
     */
    public void sendCode(String mobile, int type, eo callback) {
        if (mRepository != null) {
            // Uses the same repository method name j, with the same arguments, as the login view
            // model's sendSmsCode.
            mRepository.j(mobile, type, callback);
        }
    }

    /**
     * 获取用户信息
     */
    public void loadUser(String userId, eo callback) {
        if (mRepository != null) {
            mRepository.z(userId, callback);
        }
    }

    /**
     * 绑定手机号
     */
    public void bindPhone(String userId, String phone, String smsCode, eo callback) {
        if (mRepository != null) {
            // User id, phone and SMS code reach A in the order they are received.
            mRepository.A(userId, phone, smsCode, callback);
        }
    }

    public void verifyCode(String userId, String list, eo callback) {
        if (mRepository != null) {
            // The second argument is a single string despite its name, and it is passed on
            // unchanged.
            mRepository.B(userId, list, callback);
        }
    }

    public void updateProfile(String userId, String name, eo callback) {
        if (mRepository != null) {
            // The new name is forwarded without trimming or checking for empty values.
            mRepository.C(userId, name, callback);
        }
    }
}
