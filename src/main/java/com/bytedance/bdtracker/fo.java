package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

/**
 * Answers of a recharge order, by the kind of payment the server chose.
 */
public interface fo {
    /** H5 支付地址 (opened in the browser) */
    void a(PayH5UrlVo result);

    /** SDK 支付信息 (Alipay / WeChat) */
    void f(PayInfoVo result);

    /** 下单失败 */
    void g(String error);

    /** 支付页地址 (opened in the app's browser page) */
    void h(PayUrlVo result);

    /** 请求结束 */
    default void d() {
    }
}
