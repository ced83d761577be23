/*
 * Both data and its mob have setters, so an instance can be built and filled in code. data stays
 * null until set.
 */
package com.sy277.app.core.data.model.user;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of binding a phone number, with the number bound.
 */
public class BindPhoneTempVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String mob;

        public void setMob(String mob) {
            this.mob = mob;
        }
    }
}
