/*
 * Server reply listing the user's coupons. Each DataBean row carries the coupon's game, name,
 * amount, scope, usage condition, expiry and status.
 */
package com.sy277.app.core.data.model.welfare;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The user's coupons (代金券); status 0 unused, 1 used, 2 expired.
 */
public class MyCouponsListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int gameid;
        private int game_type;
        private String coupon_name;
        /**
         * Amount, range, use condition and expiry are kept as server-formatted strings and are not
         * parsed or validated here.
         */
        private String amount;
        private String range;
        private String use_cdt;
        private String expiry;
        private int status;

        public int getGameid() {
            return gameid;
        }

        public int getGame_type() {
            return game_type;
        }

        public String getCoupon_name() {
            return coupon_name;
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

        /**
         * The only setter in the row, so a caller can change a row's status locally without
         * fetching the list again.
         */
        public void setStatus(int status) {
            this.status = status;
        }
    }
}
