/*
 * Holds the contact details under data: a nested QQ block plus a phone number and an e-mail
 * address. All values are strings and are shown as given, without format checks.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The kefu (客服) contacts: QQ, QQ group, phone and e-mail.
 */
public class KefuInfoDataVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This may be null when no QQ contact is sent, and getJy_kf returns it as is.
         */
        private JyKfBean jy_kf;
        private String kefu_phone;
        private String ts_email;

        public JyKfBean getJy_kf() {
            return jy_kf;
        }

        public String getKefu_phone() {
            return kefu_phone;
        }

        public String getTs_email() {
            return ts_email;
        }
    }

    /**
     * The QQ contact; is_yinxiao 1 opens yinxiao_url instead.
     */
    public static class JyKfBean {

        private String qq_num;
        private String qq_qun;
        private String qq_qun_key;
        /**
         * Only 1 has a meaning here, so 0 or any other value leaves the QQ numbers in use.
         */
        private int is_yinxiao;
        private String yinxiao_url;

        public String getQq_num() {
            return qq_num;
        }

        public String getQq_qun() {
            return qq_qun;
        }

        public String getQq_qun_key() {
            return qq_qun_key;
        }

        public int getIs_yinxiao() {
            return is_yinxiao;
        }

        public String getYinxiao_url() {
            return yinxiao_url;
        }
    }
}
