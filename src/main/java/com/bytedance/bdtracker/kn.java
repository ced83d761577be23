/*
 * Exposes the inherited addCert as u, passing the name, ID number and callback through unchanged.
 */
package com.bytedance.bdtracker;





/**
 * 实名认证仓库 (CertAddTask cert_add)
 */
public class kn extends CertAddTask {

    public void u(String realName, String idCard, eo call) {
        addCert(realName, idCard, call);
    }
}
