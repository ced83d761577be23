/*
 * Carries a page of games as DataBean entries, each with id, name, icon, type, genre text and
 * intro. It also defines PicBean, the picture type that comments reuse for their pictures.
 */
package com.sy277.app.appstore.audit.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of games with their intro.
 */
public class AuditGameItemListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int gameid;
        private String gamename;
        private String gameicon;
        /**
         * An int code passed through as sent; nothing here maps it to a meaning.
         */
        private int game_type;
        private String genre_name_str;
        private String game_intro;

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

        public String getGenre_name_str() {
            return genre_name_str;
        }

        public String getGame_intro() {
            return game_intro;
        }
    }

    /**
     * A picture: its thumbnail and full size.
     */
    public static class PicBean {

        /**
         * pic_path and high_pic_path are separate strings; nothing here falls back from one to the
         * other when one is missing.
         */
        private String pic_path;
        private String high_pic_path;

        public String getPic_path() {
            return pic_path;
        }

        public String getHigh_pic_path() {
            return high_pic_path;
        }
    }
}
