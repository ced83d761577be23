/*
 * Holds a parsed page of rebate applications; each DataBean names the game, the sub-account, the
 * usable total, the day and the status.
 */
package com.sy277.app.core.data.model.rebate;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of rebate (返利) applications; status is the application's state.
 */
public class RebateRecordListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A string, unlike the int ids in other records, so it is kept and passed on as text.
         */
        private String apply_id;
        private String gamename;
        private String gameicon;
        private String xh_showname;
        private String usable_total;
        private String day_time;
        /**
         * An int code that reads 0 when the answer leaves it out.
         */
        private int status;

        public String getApply_id() {
            return apply_id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getXh_showname() {
            return xh_showname;
        }

        public String getUsable_total() {
            return usable_total;
        }

        public String getDay_time() {
            return day_time;
        }

        public int getStatus() {
            return status;
        }
    }
}
