/*
 * Models the points mall screen: the outer object wraps one DataBean holding the user's current
 * integral and a list of CouponInfoVo entries. Each coupon carries its own integral price and its
 * stock counts, so a caller can compare the user's integral with a coupon's before offering the
 * exchange.
 */
package com.sy277.app.core.data.model.community.integral;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The points mall (积分商城): the user's points and the coupons to exchange.
 */
public class IntegralMallListVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int integral;
        private List<CouponInfoVo> coupon_list;

        public int getIntegral() {
            return integral;
        }

        public List<CouponInfoVo> getCoupon_list() {
            return coupon_list;
        }
    }

    /**
     * A coupon of the points mall; goods_type 4 costs no points.
     */
    public static class CouponInfoVo {

        private int coupon_id;
        private String coupon_name;
        private String goods_pic;
        private int goods_type;
        private int integral;
        /**
         * range, use_cdt and expiry are free-form strings, not parsed or checked here.
         */
        private String range;
        private String use_cdt;
        private String expiry;
        private int total_count;
        /**
         * No check here keeps get_count at or below total_count, so a caller computing their
         * difference must handle a negative result.
         */
        private int get_count;
        private int user_limit_count;

        public int getCoupon_id() {
            return coupon_id;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public int getGoods_type() {
            return goods_type;
        }

        public int getIntegral() {
            return integral;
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

        public int getTotal_count() {
            return total_count;
        }

        public int getGet_count() {
            return get_count;
        }

        public int getUser_limit_count() {
            return user_limit_count;
        }
    }
}
