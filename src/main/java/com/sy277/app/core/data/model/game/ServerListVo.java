/*
 * Lists game servers, where each entry names its game by id, name, icon, type and genre, plus the
 * server name and its begin time. The same DataBean also backs the detail page's server view.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * Opening servers (开服表): one entry per game server.
 */
public class ServerListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * This class is shared with GameInfoVo.serverlist and GameServerListVo, so a field added here
     * reaches both.
     */
    public static class DataBean {
        private int gameid;
        private String gamename;
        private String gameicon;
        private int game_type;
        private String genre_str;
        private String servername;
        /**
         * This is a long whose unit is neither converted nor checked here.
         */
        private long begintime;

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

        public String getGenre_str() {
            return genre_str;
        }

        public String getServername() {
            return servername;
        }

        public long getBegintime() {
            return begintime;
        }
    }
}
