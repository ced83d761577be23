/*
 * Read-only list of a user's sub-accounts in a game. data is null when absent, and each DataBean
 * gives an int id, a display name and a total.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The user's sub-accounts (小号) of a game that can be sold.
 */
public class GameXhInfoVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String xh_showname;
        /**
         * Kept as a String, so any sum or compare needs a parse first.
         */
        private String total;

        public int getId() {
            return id;
        }

        public String getXh_showname() {
            return xh_showname;
        }

        public String getTotal() {
            return total;
        }
    }
}
