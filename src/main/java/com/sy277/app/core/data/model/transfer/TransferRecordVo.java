/*
 * Holds one transfer application's detail under data as read-only fields: the sub-account, server
 * and role, the pay total, the reward and how it is given, and the timing texts. Most values are
 * strings. Only reward_type is an int and endtime a long. Any string can be null when absent.
 */
package com.sy277.app.core.data.model.transfer;

import com.sy277.app.core.data.model.BaseVo;

/**
 * A transfer application's detail; endtime is in seconds, reward_type 2 a gift card.
 */
public class TransferRecordVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String xh_username;
        private String servername;
        private String rolename;
        private String role_id;
        private String pay_total;
        private String reward_content;
        private String reward_provide;
        /**
         * A second provide text kept apart from reward_provide; both are read as they stand.
         */
        private String reward_provide2;
        /**
         * An int that is 0 when absent, so a missing value is never the gift card type 2.
         */
        private int reward_type;
        private String card_id;
        private String cardusage;
        private String ex_more;
        private String time_between;
        /**
         * Time texts are kept as sent and are not parsed, unlike endtime.
         */
        private String time_tip;
        /**
         * Seconds; multiply by 1000 for ms, so 30 becomes 30000.
         */
        private long endtime;

        public String getXh_username() {
            return xh_username;
        }

        public String getServername() {
            return servername;
        }

        public String getRolename() {
            return rolename;
        }

        public String getRole_id() {
            return role_id;
        }

        public String getPay_total() {
            return pay_total;
        }

        public String getReward_content() {
            return reward_content;
        }

        public String getReward_provide() {
            return reward_provide;
        }

        public String getReward_provide2() {
            return reward_provide2;
        }

        public int getReward_type() {
            return reward_type;
        }

        public String getCard_id() {
            return card_id;
        }

        public String getCardusage() {
            return cardusage;
        }

        public String getEx_more() {
            return ex_more;
        }

        public String getTime_between() {
            return time_between;
        }

        public String getTime_tip() {
            return time_tip;
        }

        public long getEndtime() {
            return endtime;
        }
    }
}
