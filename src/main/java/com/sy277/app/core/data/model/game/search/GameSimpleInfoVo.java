/*
 * A slim game record, built either by GameInfoVo.getGameSimpleVo or directly, with its four
 * identifying fields fixed at construction.
 */
package com.sy277.app.core.data.model.game.search;

/**
 * A game in the search suggestions, with the text that was searched.
 */
public class GameSimpleInfoVo {

    private int gameid;
    private String gamename;
    private String gameicon;
    private int game_type;
    /**
     * This is the only mutable field and is not set by the constructor, so it stays null until
     * setSearchValue is called.
     */
    private String searchValue;

    public GameSimpleInfoVo(int gameid, String gamename, String gameicon, int game_type) {
        this.gameid = gameid;
        this.gamename = gamename;
        this.gameicon = gameicon;
        this.game_type = game_type;
    }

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

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }
}
