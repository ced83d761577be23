/*
 * Wraps the boutique games as one row object of a home list; the constructor leaves game_type at 0
 * until setGame_type is called.
 */
package com.sy277.app.core.data.model.mainpage.boutique;

import java.util.List;

/**
 * The boutique (精品) games row of a home page list.
 */
public class BoutiqueGameListVo {

    private List<BoutiqueGameVo> data;
    private int game_type;

    public BoutiqueGameListVo(List<BoutiqueGameVo> data) {
        this.data = data;
    }

    public List<BoutiqueGameVo> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }
}
