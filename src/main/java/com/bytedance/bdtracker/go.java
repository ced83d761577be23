/*
 * One-method callback receiving the UserInfoVo answer of a session check.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.user.UserInfoVo;

/**
 * Answer of a session check (re-login by uid and token).
 */
public interface go {
    void a(UserInfoVo result);
}
