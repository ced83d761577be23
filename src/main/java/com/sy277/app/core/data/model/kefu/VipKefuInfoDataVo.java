/*
 * The fields have no setters, so only reflective parsing such as JSON fills them, and data stays
 * null when the answer carries none.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The VIP kefu (客服) entry: shown or not, and the VIP QQ for level 2.
 */
public class VipKefuInfoDataVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A boolean field, so it reads false when the answer leaves it out.
         */
        private boolean showVipKefu;
        private int level;
        private String vip_qq;

        public boolean isShowVipKefu() {
            return showVipKefu;
        }

        public int getLevel() {
            return level;
        }

        public String getVip_qq() {
            return vip_qq;
        }
    }
}
