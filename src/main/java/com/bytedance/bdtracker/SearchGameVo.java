/*
 * Row holder for search history, written through its setters and read back by game id and name; id
 * has no accessor here.
 */
package com.bytedance.bdtracker;

/**
 * A search the user made (a game, or a keyword with game id 0), kept in the local `SearchGameVo`
 * table as search history; searchType tells which search page it belongs to.
 */
public class SearchGameVo {

    int id;

    int gameId;

    String gameName;

    int gameType;

    /**
     * Time of the search, in whatever unit the caller stores.
     */
    long addTime;

    int searchType;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameType(int gameType) {
        this.gameType = gameType;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
