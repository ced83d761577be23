/*
 * Holds a parsed page of recycle records under one DataBean, which carries the two totals as
 * strings next to the XhRecycleRecordVo list.
 */
package com.sy277.app.core.data.model.recycle;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of recycle records with the totals.
 */
public class XhRecycleRecordListVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The totals arrive as text, so they are shown as given and not summed from the list here.
         */
        private String xh_total;
        private String gold_total;
        private List<XhRecycleRecordVo> xh_list;

        public String getXh_total() {
            return xh_total;
        }

        public String getGold_total() {
            return gold_total;
        }

        public List<XhRecycleRecordVo> getXh_list() {
            return xh_list;
        }
    }
}
