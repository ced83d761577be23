/*
 * Wraps a list of DataBean records, each a remark, an int amount and a long time. It mirrors
 * IntegralDetailListVo field for field, except that the amount is act_value rather than integral.
 */
package com.sy277.app.core.data.model.community.integral;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of activity value (活跃值) records; add_time is in seconds.
 */
public class ActValueListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String remark;
        private int act_value;
        private long add_time;

        public String getRemark() {
            return remark;
        }

        public int getAct_value() {
            return act_value;
        }

        public long getAdd_time() {
            return add_time;
        }
    }
}
