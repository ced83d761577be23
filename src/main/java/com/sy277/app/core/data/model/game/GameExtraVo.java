/*
 * Copies a game's id, name and package name into a Serializable object so they can be stored with
 * the download task, and GameInfoVo.getGameExtraVo fills it.
 */
package com.sy277.app.core.data.model.game;

import java.io.Serializable;

/**
 * What a download task keeps about its game (OkDownload's extra1).
 */
public class GameExtraVo implements Serializable {

    /**
     * The plain setters let GameInfoVo build this object field by field, and no field is checked
     * for null or zero.
     */
    private int gameid;
    private String gamename;
    private String client_package_name;

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getGamename() {
        return gamename;
    }

    public void setGamename(String gamename) {
        this.gamename = gamename;
    }

    public String getClient_package_name() {
        return client_package_name;
    }

    public void setClient_package_name(String client_package_name) {
        this.client_package_name = client_package_name;
    }
}
