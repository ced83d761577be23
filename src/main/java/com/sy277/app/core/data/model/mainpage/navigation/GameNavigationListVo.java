/*
 * Wraps the navigation tags as one row object of a home list; the constructor takes only the list,
 * so game_type stays 0 until setGame_type is called, as in BoutiqueGameListVo.
 */
package com.sy277.app.core.data.model.mainpage.navigation;

import com.sy277.app.core.data.model.game.GameNavigationVo;

import java.util.List;

/**
 * The navigation tags (genres) row of a home page list.
 */
public class GameNavigationListVo {

    private List<GameNavigationVo> data;
    private int game_type;

    public GameNavigationListVo(List<GameNavigationVo> data) {
        this.data = data;
    }

    public List<GameNavigationVo> getData() {
        return data;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }
}
