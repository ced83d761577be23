/*
 * Exposes three inherited phone calls under short names: j requests a verification code, u binds a
 * mobile number and v unbinds it. Each passes its arguments and callback through unchanged.
 */
package com.bytedance.bdtracker;





/**
 * 绑定手机仓库 (BindPhoneApi bound_mobile, get_code)
 */
public class jn extends BindPhoneApi {

    public void j(String mobile, int isCheck, eo call) {
        requestVerificationCode(mobile, isCheck, call);
    }

    public void u(String mobile, String code, eo call) {
        bindPhone(mobile, code, call);
    }

    public void v(String mobile, String code, eo call) {
        unbindPhone(mobile, code, call);
    }
}
