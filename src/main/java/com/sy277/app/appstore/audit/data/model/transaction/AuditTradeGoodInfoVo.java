/*
 * Holds one trade good as shown in lists: ids, names, title, picture, price, paid total, show_time
 * in seconds, a goods_status code and fail_reason, all read-only. isSelled is the only field with
 * a setter. AuditTradeItemHolder picks its time format from isSelled, and
 * AuditTradeRecordItemHolder picks its label from goods_status.
 */
package com.sy277.app.appstore.audit.data.model.transaction;

/**
 * A trade good (account for sale) in a list; show_time is in seconds.
 */
public class AuditTradeGoodInfoVo {

    private String gid;
    private String gameid;
    private String gamename;
    private String goods_title;
    private String goods_pic;
    private String goods_price;
    private String xh_pay_total;
    private long show_time;
    /**
     * AuditTradeRecordItemHolder labels -2, -1, 1 to 5 and 10, and shows fail_reason only for -1.
     */
    private int goods_status;
    private String fail_reason;

    public String getGid() {
        return gid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getXh_pay_total() {
        return xh_pay_total;
    }

    public long getShow_time() {
        return show_time;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    /** Client side: 1 listed for sale, 2 sold (成交动态). */
    private int isSelled;

    /**
     * Stays 0 until set; AuditTradeItemHolder treats any value other than 2, including this 0,
     * like a listed good.
     */
    public int getIsSelled() {
        return isSelled;
    }

    public void setIsSelled(int isSelled) {
        this.isSelled = isSelled;
    }
}
