package com.bytedance.bdtracker;

/**
 * Result of an Alipay payment (ko).
 */
public interface yn {
    /** 支付失败, with the result status */
    void b(String resultStatus);

    /** 支付成功 */
    void d();

    /** 取消支付 */
    void onCancel();
}
