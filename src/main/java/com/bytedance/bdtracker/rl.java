package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;

import java.util.TreeMap;

/**
 * 审核版用户中心仓库：绑定手机、修改密码、实名
 */
public class rl extends BindPhoneApi {

    /**
     * 向账号绑定的手机发验证码
     */
    public void z(String username, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_code_by_username");
        params.put("username", username);
        request(params, BaseVo.class, call);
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
        params.put("repassword", password);
        request(params, BaseVo.class, call);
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
        bindPhone(mobile, code, call);
    }

    /**
     * 验证原手机 (bound_mobile 解绑)
     */
    public void B(String mobile, String code, eo call) {
        unbindPhone(mobile, code, call);
    }

    /**
     * 实名认证 (cert_add)
     */
    public void C(String realName, String idCard, eo call) {
        new CertAddTask().addCert(realName, idCard, call);
    }
}
