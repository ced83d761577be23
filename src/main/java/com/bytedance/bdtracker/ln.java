/*
 * Password reset by SMS code: j requests the code through the inherited call, and w sends the
 * mobile number, the code and the new password.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;

import java.util.TreeMap;

/**
 * 修改密码仓库
 */
public class ln extends BaseApi {

    /**
     * 短信验证后修改密码
     */
    public void w(String mobile, String code, String password, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_pwd_by_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        // repassword always equals password here, so any check of a confirmation field has to
        // happen before w is called.
        params.put("repassword", password);
        request(params, BaseVo.class, call);
    }

    /**
     * 验证码 (get_code)
     */
    public void j(String mobile, int isCheck, eo call) {
        requestVerificationCode(mobile, isCheck, call);
    }
}
