/*
 * Adds an onResult hook with an empty default to the core pay callback.
 */
package com.bytedance.bdtracker;

public interface PayCallback extends com.sy277.app.core.pay.PayCallback {
    /**
     * 支付结果回调函数
     */
    default void onResult() {
    }
}
