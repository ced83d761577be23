/*
 * Handles account actions: verification codes, password login, registration by phone or email, and
 * password reset. Each forwards to the tm repository with the caller's callback. After a
 * successful login, saveLoginUser persists the result in three steps, in a fixed order: it hands
 * the account to vr, writes a UserBean locally, then gives uid, token and username to the
 * repository. Only that last step needs mRepository, so the local steps still run when the
 * repository is absent.
 */
package com.sy277.app.core.vm.login;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.tm;
import com.bytedance.bdtracker.vr;
import com.mvvm.base.AbsViewModel;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.sdk.db.UserBean;
import com.sy277.sdk.db.UserDbManager;

public class LoginViewModel extends AbsViewModel<tm> {

    public LoginViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 保存用户账号信息到数据库
     */
    private void saveUserAccount(String username, String password) {
        // Stores a UserBean built from the username, the password and the current time in
        // milliseconds through UserDbManager's singleton, with a fixed string as the second
        // argument. It is called only from saveLoginUser.
        UserDbManager.getInstance().saveUser(new UserBean(username, password, System.currentTimeMillis()), "quanquan");
    }

    /**
     * 获取短信验证码
     * 
     * @param phone 手机号码
     * @param code 验证码
     * @param callback 回调
     */
    public void getVerificationCode(String phone, int code, eo callback) {
        // code is an int here, while resetPassword takes its code as a String.
        if (null != mRepository) {
            ((tm) mRepository).j(phone, code, callback);
        }
    }

    /**
     * 调用密码登录接口
     * 
     * @param account 账号/手机号
     * @param password 密码
     * @param callback 回调
     */
    public void loginWithPassword(String account, String password, eo callback) {
        if (null != mRepository) {
            ((tm) mRepository).u(account, password, callback);
        }
    }

    /**
     * 调用注册接口
     * 
     * @param account 账号
     * @param password 密码
     * @param phone 手机号码
     * @param callback 回调
     */
    public void registerAccount(String account, String password, String phone, eo callback) {
        if (null != mRepository) {
            ((tm) mRepository).v(account, password, phone, callback);
        }
    }

    /**
     * 调用找回密码接口
     * 
     * @param account 手机号码
     * @param password 新密码
     * @param code 验证码
     * @param callback 回调
     */
    public void resetPassword(String account, String password, String code, eo callback) {
        // account, password and code are all Strings passed to w in that order, so a swapped pair
        // compiles silently.
        if (null != mRepository) {
            ((tm) mRepository).w(account, password, code, callback);
        }
    }

    /**
     * 登录成功后保存用户数据
     *
     * @param account  登录账号
     * @param userData 用户信息对象
     */
    public void saveLoginUser(String account, UserInfoVo.DataBean userData) {
        // A null userData leaves everything untouched: there is no call to vr, no database write
        // and no repository update.
        if (userData == null) {
            return;
        }

        // This runs before the database write and the repository update, and it does not depend on
        // mRepository being set.
        vr.b().k(account);
        // The stored password comes from userData, not from anything the user typed. The account
        // name comes from the caller.
        saveUserAccount(account, userData.getPassword());

        // Only this last step needs the repository. If it is null, the first two steps have
        // already happened, so the local record and the repository can disagree.
        if (null != mRepository) {
            ((tm) mRepository).l(
                    userData.getUid(),
                    userData.getToken(),
                    userData.getUsername()
            );
        }
    }

    /**
     * 邮箱注册
     * 
     * @param phone 邮箱
     * @param code 密码
     * @param callback 回调
     */
    public void registerByEmail(String phone, String code, eo callback) {
        // Both strings go to x as they are. The (String, String, eo) shape matches
        // loginWithPassword, so argument order is the only guard against mixing them up.
        if (null != mRepository) {
            ((tm) mRepository).x(phone, code, callback);
        }
    }
}
