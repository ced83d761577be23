/*
 * Holds the transfer page in one TransferVo: the user's points, the games that can be picked, and
 * the applications already made. Both lists use the same DataBean type, so code reading either
 * list uses the same getters. Every member is read-only and may be null or 0 when absent. endtime
 * is a long of seconds that this class does not convert.
 */
package com.sy277.app.core.data.model.transfer;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The transfer (转游) page: the user's points, the games and the applications made.
 */
public class TransferGameListVo extends BaseVo {

    private TransferVo data;

    public TransferVo getData() {
        return data;
    }

    public static class TransferVo {

        private int user_points;
        /**
         * Same element type as apply_log; null when absent.
         */
        private List<DataBean> transfer_reward_list;
        /**
         * Null when absent; check it before iterating.
         */
        private List<DataBean> apply_log;

        public int getUser_points() {
            return user_points;
        }

        public List<DataBean> getTransfer_reward_list() {
            return transfer_reward_list;
        }

        public List<DataBean> getApply_log() {
            return apply_log;
        }
    }

    /**
     * A game to transfer to, or an application made (index_id, endtime in seconds).
     */
    public static class DataBean {

        private int gameid;
        private String gamename;
        private String gameicon;
        private int game_type;
        private String genre_name;
        /**
         * Kept as text, so parse it before any maths.
         */
        private String discount;
        private String index_id;
        /**
         * Seconds as a long; multiply by 1000 for a ms time, so 90 becomes 90000.
         */
        private long endtime;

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

        public String getGenre_name() {
            return genre_name;
        }

        public String getDiscount() {
            return discount;
        }

        public String getIndex_id() {
            return index_id;
        }

        public long getEndtime() {
            return endtime;
        }
    }
}
