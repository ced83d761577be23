/*
 * Wraps one page of transfer point records under data. Each entry is a read-only DataBean, and the
 * list is null when the answer has none.
 */
package com.sy277.app.core.data.model.transfer;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of transfer points records; add_time is in seconds.
 */
public class TransferRecordListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String apply_id;
        private String gamename;
        /**
         * An int, so a missing value reads as 0.
         */
        private int type;
        private int points;
        /**
         * Text, while points is an int, so comparing the two needs a parse first.
         */
        private String balance;
        private String remark;
        /**
         * Seconds; multiply by 1000 for ms, so 5 becomes 5000.
         */
        private long add_time;

        public String getApply_id() {
            return apply_id;
        }

        public String getGamename() {
            return gamename;
        }

        public int getType() {
            return type;
        }

        public int getPoints() {
            return points;
        }

        public String getBalance() {
            return balance;
        }

        public String getRemark() {
            return remark;
        }

        public long getAdd_time() {
            return add_time;
        }
    }
}
