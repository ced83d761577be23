/*
 * Builds request parameters for four account actions (reset password by mobile and code, register,
 * password login, and login by auth) and passes each to the inherited post together with b and a
 * ResponseHandler. Each handler parses the string it receives with Gson, into BaseVo for the reset
 * and into LhhUserInfoVo for the other three, and passes the result to b.c. When b is null, the
 * response is not parsed at all.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.appstore.audit.data.model.user.LhhUserInfoVo;
import com.sy277.app.core.data.model.BaseVo;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class AuditLoginRepository extends VerificationCodeApi {

    /**
     * The mobile, code and new password go out as given, with no check for null or empty values.
     */
    public void resetPasswordByMobile(String mobile,
                                      String code, String newPwd,
                                      final eo b) {
        // TreeMap keeps keys in ascending order, so the entries are walked as api, code, mobile,
        // password whatever the insertion order.
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_pwd_by_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", newPwd);
        post(params, b, new ResponseHandler() {
            @Override
            protected void handle(String data) {
                // With b null the handler parses nothing, so the response string is simply
                // dropped.
                if (b != null) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass captures BaseVo as a Type; for this
                    // non-generic class it is equivalent to BaseVo.class.
                    Type type = new TypeToken<BaseVo>() {
                    }.getType();
                    // Gson returns null for a null string and throws JsonSyntaxException on
                    // malformed JSON, so b.c may receive null.
                    BaseVo vo = gson.fromJson(data, type);
                    b.c(vo);
                }
            }
        });
    }

    public void register(String username, String password,
                         final eo b) {
        // Keys sort as api, password, repassword, username.
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "register");
        params.put("username", username);
        params.put("password", password);
        // repassword repeats password, so the confirmation sent with the request always matches.
        params.put("repassword", password);
        post(params, b, new ResponseHandler() {
            @Override
            protected void handle(String data) {
                if (b != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<LhhUserInfoVo>() {
                    }.getType();
                    LhhUserInfoVo vo1 = gson.fromJson(data, type);
                    b.c(vo1);
                }
            }
        });
    }

    public void login(String username, String password,
                      final eo b) {
        final TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "login");
        params.put("username", username);
        params.put("password", password);
        post(params, b, new ResponseHandler() {
            @Override
            protected void handle(String data) {
                if (b != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<LhhUserInfoVo>() {
                    }.getType();
                    LhhUserInfoVo vo = gson.fromJson(data, type);
                    b.c(vo);
                }
            }
        });
    }

    public void loginByAuth(String username, String auth, final eo b) {
        final TreeMap<String, String> params = new TreeMap<>();
        // Keys sort as api, auth, username; no password is sent on this path.
        params.put("api", "login_by_auth");
        params.put("username", username);
        params.put("auth", auth);
        post(params, b, new ResponseHandler() {
            @Override
            protected void handle(String data) {
                if (b != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<LhhUserInfoVo>() {
                    }.getType();
                    LhhUserInfoVo vo = gson.fromJson(data, type);
                    b.c(vo);
                }
            }
        });
    }
}
