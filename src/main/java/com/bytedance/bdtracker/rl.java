/*
 * Builds the account-security requests, each a sorted map with its endpoint under api, and sends
 * them through the inherited postParsed with the class to parse the reply into. Binding a new
 * phone and checking the old one share boundMobile and differ only in type, 1 or 2, and in the
 * reply class. The code request is forwarded to requestVerificationCode.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.BindPhoneTempVo;

import java.util.TreeMap;

/**
 * 审核版用户中心仓库：绑定手机、修改密码、实名。Signed with the audit-mode user (wl), like
 * AuditLoginRepository: the screens then update wl themselves.
 */
public class rl extends VerificationCodeApi {

    /**
     * 向账号绑定的手机发验证码
     */
    public void z(String username, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_code_by_username");
        params.put("username", username);
        postParsed(params, BaseVo.class, call);
    }

    /**
     * 短信验证后修改密码
     */
    public void A(String mobile, String code, String password, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_pwd_by_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        // The new password is sent as both password and repassword, so the two always agree; any
        // confirm check must happen before this call.
        params.put("repassword", password);
        postParsed(params, BaseVo.class, call);
    }

    /**
     * 验证码 (get_code)
     */
    public void j(String mobile, int isCheck, eo call) {
        requestVerificationCode(mobile, isCheck, call);
    }

    /**
     * 绑定新手机 (bound_mobile)
     */
    public void y(String mobile, String code, eo call) {
        postParsed(boundMobile(mobile, code, "1"), BindPhoneTempVo.class, call);
    }

    /**
     * 验证原手机 (bound_mobile 解绑)
     */
    public void B(String mobile, String code, eo call) {
        // Same map as y, with type 2 instead of 1, and the reply parsed as BaseVo.
        postParsed(boundMobile(mobile, code, "2"), BaseVo.class, call);
    }

    /**
     * 实名认证 (cert_add)
     */
    public void C(String realName, String idCard, eo call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "cert_add");
        params.put("real_name", realName);
        params.put("idcard", idCard);
        postParsed(params, BaseVo.class, call);
    }

    /**
     * Shared by y and B so both send the same keys; only type differs.
     */
    private static TreeMap<String, String> boundMobile(String mobile, String code, String type) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "bound_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("type", type);
        return params;
    }
}
