/*
 * Holds one rebate-eligible recharge as parsed, with the amount and day kept as strings and the
 * time left as a long. Serializable lets the whole object be put into a Bundle as one value.
 */
package com.sy277.app.core.data.model.rebate;

import java.io.Serializable;

/**
 * A recharge a rebate (返利) can be applied for; rest_time is the seconds left to apply.
 */
public class RebateInfoVo implements Serializable {

    private int gameid;
    private String gamename;
    private String gameicon;
    private int game_type;
    private String xh_showname;
    private String usable_total;
    private String day_time;
    /**
     * A count of seconds, so 3661 is 1 hour, 1 minute and 1 second, and 0 means no time is left.
     */
    private long rest_time;

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getXh_showname() {
        return xh_showname;
    }

    public String getUsable_total() {
        return usable_total;
    }

    public String getDay_time() {
        return day_time;
    }

    public long getRest_time() {
        return rest_time;
    }
}
