/*
 * Holds the coupons of one game, where each entry carries its id, amount, range, use condition,
 * expiry and a status int.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A game's coupons (代金券); status 1 taken.
 */
public class GameCouponListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int coupon_id;
        /**
         * amount, range, use_cdt and expiry arrive as display strings, and none of them is parsed
         * or checked here.
         */
        private String amount;
        private String range;
        private String use_cdt;
        private String expiry;
        /**
         * This is a plain int, and no constant or helper here names its values, so callers compare
         * it directly.
         */
        private int status;

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getAmount() {
            return amount;
        }

        public String getRange() {
            return range;
        }

        public String getUse_cdt() {
            return use_cdt;
        }

        public String getExpiry() {
            return expiry;
        }

        public int getStatus() {
            return status;
        }
    }
}
