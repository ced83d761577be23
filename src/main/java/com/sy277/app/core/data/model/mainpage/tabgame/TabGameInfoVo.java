/*
 * Bundles the hot list, the newest list and max_gameid into one row object; the constructor sets
 * all three once and they are only read afterwards. game_type is the one mutable field: it starts
 * at 0 and changes only through setGame_type.
 */
package com.sy277.app.core.data.model.mainpage.tabgame;

import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * The hot (热门) / new (最新) tabs row of a home page list.
 */
public class TabGameInfoVo {

    private List<GameInfoVo> remen_list;
    private List<GameInfoVo> zuixin_list;
    private int max_gameid;
    private int game_type;

    /**
     * The lists are stored as given, so later changes to them show through this row.
     */
    public TabGameInfoVo(List<GameInfoVo> remen_list, List<GameInfoVo> zuixin_list, int max_gameid) {
        this.remen_list = remen_list;
        this.zuixin_list = zuixin_list;
        this.max_gameid = max_gameid;
    }

    public List<GameInfoVo> getRemen_list() {
        return remen_list;
    }

    public List<GameInfoVo> getZuixin_list() {
        return zuixin_list;
    }

    public int getMax_gameid() {
        return max_gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }
}
