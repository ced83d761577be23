/*
 * Holds one sub-account's login name, display name, recharge total and recycle gold, all as parsed
 * strings, so the amounts need converting before any arithmetic.
 */
package com.sy277.app.core.data.model.recycle;

/**
 * A sub-account (小号) that can be recycled and what it brings.
 */
public class XhRecycleItemVo {

    private String xh_username;
    private String xh_showname;
    private String rmb_total;
    private String recycle_gold;

    public String getXh_username() {
        return xh_username;
    }

    public String getXh_showname() {
        return xh_showname;
    }

    public String getRmb_total() {
        return rmb_total;
    }

    public String getRecycle_gold() {
        return recycle_gold;
    }
}
