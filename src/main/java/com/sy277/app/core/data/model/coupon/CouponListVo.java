/*
 * Models a coupon list two levels deep: data is a DataListBean whose coupon_list holds DataBean
 * entries, so a caller must null-check data before reaching the list. Each coupon carries its id
 * and amount as Strings rather than numbers, plus stock counts and a status int.
 */
package com.sy277.app.core.data.model.coupon;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The coupons (代金券) to take; begintime is in seconds.
 */
public class CouponListVo extends BaseVo {

    private DataListBean data;

    public DataListBean getData() {
        return data;
    }

    public static class DataListBean {

        private List<DataBean> coupon_list;

        public List<DataBean> getCoupon_list() {
            return coupon_list;
        }
    }

    public static class DataBean {

        private String coupon_id;
        private String coupon_name;
        /**
         * Held as a String, so callers must parse it before arithmetic and handle a malformed or
         * null value.
         */
        private String amount;
        private String range;
        private String use_cdt;
        private long begintime;
        private int total_count;
        private int get_count;
        private int status;

        public String getCoupon_id() {
            return coupon_id;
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

        public long getBegintime() {
            return begintime;
        }

        public int getTotal_count() {
            return total_count;
        }

        public int getGet_count() {
            return get_count;
        }

        public int getStatus() {
            return status;
        }
    }
}
