/*
 * Holds the audit-mode user session. The user bean lives only in memory. Saving a user writes its
 * username and token to prefs, and logging out removes them. The last account and the account list
 * are kept under separate keys, as vr does. Each prefs access builds a new SpHelper on the current
 * App instance. Changes made through j, k and l touch only the in-memory bean and are never
 * persisted.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.App;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录用户 of the audit (store) mode. The user is held in memory; its username and auth are
 * kept in "LHH_SP_USER_INFO_MODEL" so that the next start logs in again by them (AuditMainViewModel).
 */
public class wl {
    private static final String SP_NAME = "LHH_SP_USER_INFO_MODEL";
    private static final String KEY_USERNAME = "LHH_KEY_USER_LAST_LOGIN_USERNAME";
    private static final String KEY_AUTH = "LHH_KEY_USER_LAST_LOGIN_AUTH";
    private static final String KEY_LAST_ACCOUNT = "LHH_KEY_USER_LAST_ACCOUNT";
    private static final String KEY_ACCOUNTS = "LHH_KEY_USER_ACCOUNTS";

    private static wl instance;

    private LhhUserInfoVo.DataBean userInfo;

    private wl() {
    }

    /** The store of the running app (read afresh: the Application may be a new one, as in tests). */
    private static SpHelper sp() {
        // A new SpHelper is created on every call, so it always uses whatever App.getInstance()
        // returns at that moment.
        return new SpHelper(App.getInstance(), SP_NAME);
    }

    public static synchronized wl a() {
        if (instance == null) {
            instance = new wl();
        }
        return instance;
    }

    public LhhUserInfoVo.DataBean d() {
        return userInfo;
    }

    public boolean f() {
        return userInfo != null;
    }

    /** 保存登录用户 */
    public void g(LhhUserInfoVo.DataBean data) {
        userInfo = data;
        // Saving null sets userInfo to null but keeps the stored username and auth, unlike h,
        // which removes both.
        if (data != null) {
            sp().putString(KEY_USERNAME, data.getUsername());
            // The token is stored under the auth key.
            sp().putString(KEY_AUTH, data.getToken());
        }
    }

    /** 退出登录 */
    public void h() {
        userInfo = null;
        // The account list and the last account survive logout.
        sp().remove(KEY_USERNAME);
        sp().remove(KEY_AUTH);
    }

    /** 上一次登录的账号 */
    public String b() {
        return sp().getString(KEY_LAST_ACCOUNT);
    }

    /** 登录过的账号, latest first */
    public List<String> c() {
        String json = sp().getString(KEY_ACCOUNTS);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /** 记录登录账号 */
    public void i(String account) {
        if (TextUtils.isEmpty(account)) return;
        sp().putString(KEY_LAST_ACCOUNT, account);
        List<String> accounts = c();
        // Removing and then inserting at 0 moves a repeated account to the front: ["a","b"] plus
        // "b" gives ["b","a"].
        accounts.remove(account);
        accounts.add(0, account);
        sp().putString(KEY_ACCOUNTS, new Gson().toJson(accounts));
    }

    /** 绑定手机 */
    public void j(String mobile) {
        // Only the in-memory bean changes; when logged out the call does nothing.
        if (userInfo != null) userInfo.setMobile(mobile);
    }

    /** 实名认证 */
    public void k(String realName, String idCard) {
        if (userInfo == null) return;
        userInfo.setReal_name(realName);
        userInfo.setIdcard(idCard);
    }

    /** 解绑手机 */
    public void l() {
        // Unbinding stores an empty string, not null.
        j("");
    }
}
