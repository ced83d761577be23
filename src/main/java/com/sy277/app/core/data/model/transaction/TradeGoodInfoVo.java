/*
 * Describes one trade good. The server fields have getters only. Two client fields, isSelled and
 * endTime, have setters so they can be filled after loading. Ids, prices and totals stay as
 * strings. show_time is a long and count_down an int, and neither is converted here.
 */
package com.sy277.app.core.data.model.transaction;

/**
 * A trade good (an account for sale); show_time is in seconds, goods_status is the sale state.
 */
public class TradeGoodInfoVo {

    private String gid;
    private String gameid;
    private String gamename;
    private String game_type;
    private String goods_title;
    private String goods_pic;
    /**
     * Text, not a number, so parse it before any compare or sum.
     */
    private String goods_price;
    private String xh_pay_total;
    /**
     * Seconds, so multiply by 1000 before using it as a Java ms time; 60 becomes 60000.
     */
    private long show_time;
    /**
     * The raw count down from the answer; the ms end time derived from it is stored apart in
     * endTime.
     */
    private int count_down;
    private int goods_status;
    private int game_is_close;
    private int is_seller;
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

    public String getGame_type() {
        return game_type;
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

    public int getCount_down() {
        return count_down;
    }

    public int getGoods_status() {
        return goods_status;
    }

    public int getGame_is_close() {
        return game_is_close;
    }

    public int getIs_seller() {
        return is_seller;
    }

    public String getFail_reason() {
        return fail_reason;
    }

    /** Client side: 1 listed for sale, 2 sold (成交动态). */
    private int isSelled;
    /** Client side: when the count down ends, in ms, computed from count_down. */
    private long endTime;

    /**
     * 0 until setIsSelled runs, which matches neither 1 nor 2.
     */
    public int getIsSelled() {
        return isSelled;
    }

    public void setIsSelled(int isSelled) {
        this.isSelled = isSelled;
    }

    /**
     * 0 until setEndTime runs; nothing here derives it from count_down.
     */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
