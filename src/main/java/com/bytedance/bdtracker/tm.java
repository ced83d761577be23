/*
 * Builds login, registration and password-recovery requests and hands them to the inherited
 * request method with the caller's eo callback. Each request is a sorted string map tagged with an
 * "api" name. For login and both registrations, withAccount wraps the callback, so the UserInfoVo
 * the caller receives already carries the account string that was sent. Password recovery passes
 * its callback through unchanged. Verification codes go to the base class, and the full user fetch
 * after login goes to nn.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.UserInfoVo;

import java.util.TreeMap;

/**
 * 登录仓库：密码登录、注册、找回密码
 */
public class tm extends BaseApi {

    /**
     * 密码登录
     */
    public void u(String username, String password, eo<UserInfoVo> call) {
        // A TreeMap keeps the parameters in ascending key order, so the map iterates the same way
        // whatever order the puts run in.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "login");
        params.put("username", username);
        params.put("password", password);
        // The account attached to the answer is the username that was typed, not any name returned
        // by the server.
        request(params, UserInfoVo.class, withAccount(username, call));
    }

    /**
     * The answer handed on with the account that was typed (UserInfoVo.loginAccount: not in the
     * JSON), which the screens save as the last login account.
     */
    private static eo<UserInfoVo> withAccount(final String account, final eo<UserInfoVo> call) {
        // Every callback except c is forwarded untouched, so failure, d and e reach the caller
        // exactly as they would without the wrapper.
        return new eo<UserInfoVo>() {
            @Override
            public void b(String msg) {
                call.b(msg);
            }

            @Override
            public void c(UserInfoVo data) {
                // A null answer is still passed on to call.c; only the account stamping is
                // skipped.
                if (data != null) {
                    data.setLoginAccount(account);
                }
                call.c(data);
            }

            @Override
            public void d() {
                call.d();
            }

            @Override
            public void e() {
                call.e();
            }
        };
    }

    /**
     * 手机号注册
     */
    public void v(String mobile, String code, String password, eo<UserInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "register_by_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        // repassword repeats password, so the confirmation field always equals the password in
        // this request.
        params.put("repassword", password);
        // For mobile registration the mobile number becomes the account attached to the answer.
        request(params, UserInfoVo.class, withAccount(mobile, call));
    }

    /**
     * 找回密码
     */
    public void w(String mobile, String password, String code, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_pwd_by_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("repassword", password);
        // There is no account wrapper here because the answer is a plain BaseVo.
        request(params, BaseVo.class, call);
    }

    /**
     * 邮箱注册
     */
    public void x(String email, String password, eo<UserInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "register_by_email");
        params.put("email", email);
        params.put("password", password);
        params.put("repassword", password);
        // For email registration the email address is the account attached to the answer.
        request(params, UserInfoVo.class, withAccount(email, call));
    }

    /**
     * 验证码 (get_code)
     */
    public void j(String mobile, int isCheck, eo call) {
        requestVerificationCode(mobile, isCheck, call);
    }

    /**
     * 登录成功后从服务器取回完整的用户信息并保存
     */
    public void l(int uid, String token, String username) {
        // A new nn is created for each call, so this class keeps no state between calls.
        new nn().C(uid, token, username);
    }
}
