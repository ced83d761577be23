/*
 * Bundles a list of notices with the game_type of the list it sits in, where both are fixed at
 * construction and neither is checked for null or range.
 */
package com.sy277.app.core.data.model.gonggao;

import com.sy277.app.core.data.model.mainpage.LunBoGongGao;

import java.util.List;

/**
 * The notice row of a home page list.
 */
public class LunBoGongGaoListVo {

    private List<LunBoGongGao> data;
    private int game_type;

    public LunBoGongGaoListVo(List<LunBoGongGao> data, int game_type) {
        this.data = data;
        this.game_type = game_type;
    }

    public List<LunBoGongGao> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }
}
