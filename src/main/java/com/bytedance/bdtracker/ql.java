/*
 * Forwards each login-screen call, whether verification code, login, registration or password
 * reset by mobile, to the matching inherited AuditLoginRepository method with its arguments
 * unchanged.
 */
package com.bytedance.bdtracker;

/**
 * 审核版登录仓库：即 AuditLoginRepository 的请求。
 */
public class ql extends AuditLoginRepository {

    public void j(String mobile, int isCheck, eo callback) {
        requestVerificationCode(mobile, isCheck, callback);
    }

    public void y(String username, String password, eo callback) {
        login(username, password, callback);
    }

    public void A(String username, String password, eo callback) {
        register(username, password, callback);
    }

    public void B(String mobile, String code, String newPassword, eo callback) {
        resetPasswordByMobile(mobile, code, newPassword, callback);
    }
}
