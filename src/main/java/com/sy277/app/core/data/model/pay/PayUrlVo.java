/*
 * Holds the parsed pay answer, in the same shape as PayH5UrlVo; data and pay_url are null when the
 * answer leaves them out.
 */
package com.sy277.app.core.data.model.pay;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of a pay order paid on a web page.
 */
public class PayUrlVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String pay_url;

        public String getPay_url() {
            return pay_url;
        }
    }
}
