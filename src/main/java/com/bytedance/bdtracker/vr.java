/*
 * Holds the main app's logged-in user as a lazily created singleton backed by one
 * SharedPreferences store through SpHelper. The constructor restores the user from the JSON saved
 * by i, so after a restart g() reports logged in until j() or i(null) runs. Edits to the mobile
 * number or identity data change the in-memory bean and then rewrite its JSON through i. k keeps
 * the last account and a latest-first list of accounts separately, and logging out does not clear
 * them.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.App;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录用户. The user and the accounts used to log in are kept in SharedPreferences, so a
 * login outlives a restart.
 */
public class vr {
    private static final String SP_NAME = "SP_USER_INFO_MODEL";
    private static final String KEY_USER_INFO = "KEY_USER_INFO";
    private static final String KEY_LAST_LOGIN_ACCOUNT = "KEY_LAST_LOGIN_ACCOUNT";
    private static final String KEY_LOGIN_ACCOUNTS = "KEY_LOGIN_ACCOUNTS";

    private static vr instance;

    private final SpHelper sp;
    private UserInfoVo.DataBean userInfo;

    private vr() {
        sp = new SpHelper(App.getInstance(), SP_NAME);
        String json = sp.getString(KEY_USER_INFO);
        if (!TextUtils.isEmpty(json)) {
            // Gson rebuilds a new bean from the JSON; a missing or empty string leaves userInfo
            // null, meaning logged out.
            userInfo = new Gson().fromJson(json, UserInfoVo.DataBean.class);
        }
    }

    /**
     * synchronized ensures two threads calling b() at once cannot create two instances.
     */
    public static synchronized vr b() {
        if (instance == null) {
            instance = new vr();
        }
        return instance;
    }

    /** 当前用户, null when nobody is logged in */
    public UserInfoVo.DataBean e() {
        return userInfo;
    }

    /** 是否已登录 */
    public boolean g() {
        return userInfo != null;
    }

    /** 用户检查 (logged in) */
    public boolean f() {
        return g();
    }

    /** 是否当前登录用户 */
    public boolean a(int uid) {
        // Returns false whenever nobody is logged in, whatever the uid.
        return userInfo != null && userInfo.getUid() == uid;
    }

    /** 保存登录用户; null logs out */
    public void i(UserInfoVo.DataBean data) {
        userInfo = data;
        if (data == null) {
            sp.remove(KEY_USER_INFO);
        } else {
            // The whole bean is stored as one JSON string, so any field change must go through i
            // again to be persisted.
            sp.putString(KEY_USER_INFO, new Gson().toJson(data));
        }
    }

    /** 退出登录 */
    public void j() {
        i(null);
    }

    /** 上一次登录的账号 */
    public String c() {
        return sp.getString(KEY_LAST_LOGIN_ACCOUNT);
    }

    /** 登录过的账号, latest first */
    public List<String> d() {
        String json = sp.getString(KEY_LOGIN_ACCOUNTS);
        // A missing or empty value gives a new empty list, so k can always add to the result.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /** 记录登录账号 */
    public void k(String account) {
        if (TextUtils.isEmpty(account)) return;
        sp.putString(KEY_LAST_LOGIN_ACCOUNT, account);
        List<String> accounts = d();
        // Removing and then inserting at 0 moves a repeated account to the front without
        // duplicating it: ["a","b"] plus "b" gives ["b","a"].
        accounts.remove(account);
        accounts.add(0, account);
        // The list is rewritten in full on every call, with no cap on its length.
        sp.putString(KEY_LOGIN_ACCOUNTS, new Gson().toJson(accounts));
    }

    public void updateMobile(String mobile) {
        // When logged out nothing changes and nothing is written.
        if (userInfo == null) return;
        userInfo.setMobile(mobile);
        i(userInfo);
    }

    public void clearMobile() {
        // Clearing stores an empty string, not null.
        updateMobile("");
    }

    /** 实名认证信息 */
    public void saveCert(String realName, String idCard) {
        if (userInfo == null) return;
        userInfo.setReal_name(realName);
        userInfo.setIdcard(idCard);
        // Both fields are set before the single rewrite through i.
        i(userInfo);
    }

    /** 显示用户等级 */
    public static void o(String level, ImageView levelIcon, TextView levelText) {
        if (levelText != null) {
            levelText.setText(level);
        }
        // Only all-digit text sets the icon level: "12" sets level 12, while "v2" or null leaves
        // the icon unchanged, although "v2" still appears as text.
        if (levelIcon != null && level != null && level.matches("\\d+")) {
            levelIcon.setImageLevel(Integer.parseInt(level));
        }
    }
}
