/*
 * Models the sign-in screen. The outer object wraps a DataBean with day counts, the user's
 * integral, sign_integral, a list of SignListBean days and a TaskAppJumpInfoBean picture.
 * SignListBean.create makes placeholder days. TaskAppJumpInfoBean is reused by TaskStatusVo for
 * its center picture, so a change to it alters both screens.
 */
package com.sy277.app.core.data.model.community.task;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

import java.util.List;

/**
 * The sign-in (签到) page: days signed, points and the week's sign list.
 */
public class TaskSignInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * continued_days and signed_days are independent ints; nothing here keeps continued_days
         * at or below signed_days.
         */
        private int continued_days;
        private int signed_days;
        private int integral;
        private int sign_integral;
        private List<SignListBean> sign_list;
        private TaskAppJumpInfoBean sign_illustration;

        public int getContinued_days() {
            return continued_days;
        }

        public int getSigned_days() {
            return signed_days;
        }

        public int getIntegral() {
            return integral;
        }

        public int getSign_integral() {
            return sign_integral;
        }

        public List<SignListBean> getSign_list() {
            return sign_list;
        }

        public TaskAppJumpInfoBean getSign_illustration() {
            return sign_illustration;
        }
    }

    /**
     * A day of the sign list: is_sign 1 signed, 0 not signed, -1 made up later; is_today 1 today.
     */
    public static class SignListBean {

        private String day_time;
        private int integral;
        private int is_sign;
        private int is_today;

        public String getDay_time() {
            return day_time;
        }

        public int getIntegral() {
            return integral;
        }

        public int getIs_sign() {
            return is_sign;
        }

        public int getIs_today() {
            return is_today;
        }

        /**
         * Only the exact value 1 counts as today; 0 and any other value return false.
         */
        public boolean isToday() {
            return is_today == 1;
        }

        /** An empty entry for day number day, shown until the list arrives. */
        public static SignListBean create(int day) {
            // Only day_time is set, e.g. create(3) gives day_time "3". integral, is_sign and
            // is_today stay 0, so a placeholder is neither signed nor today.
            SignListBean bean = new SignListBean();
            bean.day_time = String.valueOf(day);
            return bean;
        }
    }

    /**
     * An ad picture with where it leads.
     */
    public static class TaskAppJumpInfoBean extends AppBaseJumpInfoBean {

        private String ad_pic;
        private String title;
        private String title2;

        public String getAd_pic() {
            return ad_pic;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }
    }
}
