/*
 * Builds recharge requests on top of PayApi. u loads the store data. v places an order and
 * translates PayCallback results into fo methods. w refreshes the current user through nn.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.pay.PayH5UrlVo;
import com.sy277.app.core.data.model.pay.PayUrlVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

/**
 * 充值仓库：即 PayApi 的请求 (pay_gold_page, pay_gold)。
 */
public class xm extends PayApi {

    /**
     * 充值档位与支付方式
     */
    public void u(eo listener) {
        requestStoreData(listener);
    }

    /**
     * 下单，按服务器选择的支付方式回调
     */
    public void v(String wx, String ali, int payType, int payTypeCode, String amount, String currency, final fo callback) {
        // Each result maps one-to-one: onPayInfo to f, onPayH5Url to a, onPayUrl to h, onError to
        // g and d to d. callback must not be null, or the first result throws.
        requestPay(wx, ali, payType, payTypeCode, amount, currency, new PayCallback() {
            @Override
            public void onPayInfo(PayInfoVo vo) {
                callback.f(vo);
            }

            @Override
            public void onPayH5Url(PayH5UrlVo vo) {
                callback.a(vo);
            }

            @Override
            public void onPayUrl(PayUrlVo vo) {
                callback.h(vo);
            }

            @Override
            public void onError(String msg) {
                callback.g(msg);
            }

            @Override
            public void d() {
                callback.d();
            }
        });
    }

    /**
     * 刷新当前用户信息
     */
    public void w() {
        // Each refresh goes through a fresh nn instance.
        new nn().A();
    }
}
