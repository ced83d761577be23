/*
 * Extends PayInfoVo.DataBean and adds only pay_url, so one answer carries out_trade_no, pay_str
 * and version plus the browser link.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.user.PayInfoVo;

/**
 * Answer of a trade good's pay order: for Alipay / WeChat the pay string, for the browser the pay_url.
 */
public class PayBeanVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends PayInfoVo.DataBean {

        private String pay_url;

        public String getPay_url() {
            return pay_url;
        }
    }
}
