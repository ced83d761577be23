/*
 * Wraps a list of DataBean records of remark, integral amount and add_time. It has the same shape
 * as ActValueListVo, so code showing either kind can treat them alike apart from the amount
 * getter. The list is null when absent.
 */
package com.sy277.app.core.data.model.community.integral;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of points (积分) records; add_time is in seconds.
 */
public class IntegralDetailListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String remark;
        private int integral;
        private long add_time;

        public String getRemark() {
            return remark;
        }

        public int getIntegral() {
            return integral;
        }

        public long getAdd_time() {
            return add_time;
        }
    }
}
