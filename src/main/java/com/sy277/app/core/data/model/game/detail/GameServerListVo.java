/*
 * Wraps the game's server entries for the detail page, reusing ServerListVo.DataBean, and keeps
 * the list object as given, which may be null.
 */
package com.sy277.app.core.data.model.game.detail;

import com.sy277.app.core.data.model.game.ServerListVo;

import java.util.List;

/**
 * The servers part of the game detail page.
 */
public class GameServerListVo {

    private List<ServerListVo.DataBean> serverlist;

    public GameServerListVo(List<ServerListVo.DataBean> serverlist) {
        this.serverlist = serverlist;
    }

    public List<ServerListVo.DataBean> getServerlist() {
        return serverlist;
    }
}
