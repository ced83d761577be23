/*
 * Holds one parsed recycle record: ids, names and amounts as strings, add_time as a long and
 * can_ransom as an int flag.
 */
package com.sy277.app.core.data.model.recycle;

/**
 * A sub-account (小号) recycle record; add_time is in seconds, can_ransom 1 can be bought back.
 */
public class XhRecycleRecordVo {

    private String rid;
    private String gamename;
    private String gameicon;
    private String xh_showname;
    private String xh_username;
    private String rmb_total;
    private String hs_gold_total;
    /**
     * Seconds, so multiply by 1000 for Java millisecond time; for example, 90 becomes 90000.
     */
    private long add_time;
    /**
     * Reads 0 when the answer leaves it out, which is not the value 1 that allows buying back.
     */
    private int can_ransom;

    public String getRid() {
        return rid;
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

    public String getXh_username() {
        return xh_username;
    }

    public String getRmb_total() {
        return rmb_total;
    }

    public String getHs_gold_total() {
        return hs_gold_total;
    }

    public long getAdd_time() {
        return add_time;
    }

    public int getCan_ransom() {
        return can_ransom;
    }
}
