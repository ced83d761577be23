/*
 * Groups one game's recyclable sub-accounts: the game's id, name and icon, its recycle_ratio as a
 * string, and the XhRecycleItemVo list, which is null when absent.
 */
package com.sy277.app.core.data.model.recycle;

import java.util.List;

/**
 * A game with the user's sub-accounts (小号) that can be recycled.
 */
public class XhGameRecycleVo {

    private int gameid;
    private String gamename;
    private String gameicon;
    private String recycle_ratio;
    private List<XhRecycleItemVo> xh_list;

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public String getGameicon() {
        return gameicon;
    }

    public String getRecycle_ratio() {
        return recycle_ratio;
    }

    public List<XhRecycleItemVo> getXh_list() {
        return xh_list;
    }
}
