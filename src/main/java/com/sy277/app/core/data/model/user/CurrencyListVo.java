/*
 * Wraps one page of coin records under data; the list is null when absent. Each DataBean has
 * read-only content, remark, an amount and a time.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of platform coin (平台币) records; logtime is in seconds.
 */
public class CurrencyListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String content;
        private String remark;
        /**
         * A float, so adding many entries can gather rounding error; format it before showing.
         */
        private float jiapingtaibi;
        /**
         * Seconds; multiply by 1000 for ms, so 10 becomes 10000.
         */
        private long logtime;

        public String getContent() {
            return content;
        }

        public String getRemark() {
            return remark;
        }

        public float getJiapingtaibi() {
            return jiapingtaibi;
        }

        public long getLogtime() {
            return logtime;
        }
    }
}
