/*
 * Combines payment outcome callbacks with eo<Object>, giving every method an empty default so
 * implementers override only the order responses they handle.
 */
package com.sy277.app.core.pay;

import com.bytedance.bdtracker.eo;
import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

/**
 * Callback of a pay order: the order comes back as SDK pay data (onPayInfo), an H5 pay page
 * (onPayH5Url) or a pay URL (onPayUrl); the payment itself reports through PayListener. It is also
 * the request callback of the order.
 */
public interface PayCallback extends PayListener, eo<Object> {

    default void onPayInfo(PayInfoVo vo) {
    }

    default void onPayH5Url(PayH5UrlVo vo) {
    }

    default void onPayUrl(PayUrlVo vo) {
    }

    /**
     * The eo methods also default to empty, so an implementer that ignores them needs no stub
     * bodies.
     */
    @Override
    default void b(String msg) {
    }

    @Override
    default void c(Object data) {
    }

    @Override
    default void d() {
    }

    @Override
    default void e() {
    }
}
