/*
 * Models a page of bookable games. The outer object wraps a list of DataBean entries, each with
 * the game's fields as Strings, a pic_arr list, a reserve_count String, a status int and two
 * LableBean label lists. HeaderBean has no fields and serves only as a distinct type for the
 * header row.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of games open for booking (预约); status 1 booked.
 */
public class GameAppointmentListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String gameid;
        private String gamename;
        private String gameicon;
        private String game_type;
        private String genre_str;
        private ArrayList<String> pic_arr;
        /**
         * Stored as a String with a setter, so a caller changing it must parse the text, adjust
         * the number and write it back, e.g. "12" becomes "13".
         */
        private String reserve_count;
        private int status;
        /**
         * top_labels and top_labels_pre are separate lists of the same LableBean type, and either
         * may be null.
         */
        private List<LableBean> top_labels;
        private List<LableBean> top_labels_pre;

        public String getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getGame_type() {
            return game_type;
        }

        public String getGenre_str() {
            return genre_str;
        }

        public ArrayList<String> getPic_arr() {
            return pic_arr;
        }

        public String getReserve_count() {
            return reserve_count;
        }

        public void setReserve_count(String reserve_count) {
            this.reserve_count = reserve_count;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<LableBean> getTop_labels() {
            return top_labels;
        }

        public List<LableBean> getTop_labels_pre() {
            return top_labels_pre;
        }
    }

    /**
     * The header row of the list.
     */
    public static class HeaderBean {
    }

    public static class LableBean {

        private String label_name;

        public String getLabel_name() {
            return label_name;
        }
    }
}
