/*
 * The constructor fixes the search row's game_type, and the suggested text is set later by the
 * caller, so gameSearch stays null until then.
 */
package com.sy277.app.core.data.model.game;

/**
 * The search bar row of a home page list, with the suggested search text.
 */
public class GameSearchVo {

    private int game_type;
    private String gameSearch;

    public GameSearchVo(int game_type) {
        this.game_type = game_type;
    }

    public int getGame_type() {
        return game_type;
    }

    public String getGameSearch() {
        return gameSearch;
    }

    public void setGameSearch(String gameSearch) {
        this.gameSearch = gameSearch;
    }
}
