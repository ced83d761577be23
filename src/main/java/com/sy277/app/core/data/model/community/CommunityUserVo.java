/*
 * Holds a user's community page as plain data. The outer object wraps one DataBean, which bundles
 * the profile (CommunityInfoVo), a CommunityStatBean of counts and a list of GameTrackListBean
 * entries. No field has a setter or is assigned in this class. Each value therefore stays at its
 * Java default (null for objects and lists, 0 for ints) unless it is filled from outside.
 */
package com.sy277.app.core.data.model.community;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A community user's page: the user, the stats and the games played.
 */
public class CommunityUserVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CommunityInfoVo community_info;
        private CommunityStatBean community_stat;
        /**
         * Kept apart from game_track_list, and nothing here ties the two together, so it need not
         * equal that list's size.
         */
        private int game_track_count;
        private List<GameTrackListBean> game_track_list;

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public CommunityStatBean getCommunity_stat() {
            return community_stat;
        }

        public int getGame_track_count() {
            return game_track_count;
        }

        public List<GameTrackListBean> getGame_track_list() {
            return game_track_list;
        }
    }

    public static class CommunityStatBean {

        private int comment_verify_count;
        private int answer_verify_count;
        private int be_praised_count;

        public int getComment_verify_count() {
            return comment_verify_count;
        }

        public int getAnswer_verify_count() {
            return answer_verify_count;
        }

        public int getBe_praised_count() {
            return be_praised_count;
        }
    }

    public static class GameTrackListBean {

        private int gameid;
        private String gameicon;
        private int game_type;

        public int getGameid() {
            return gameid;
        }

        public String getGameicon() {
            return gameicon;
        }

        public int getGame_type() {
            return game_type;
        }
    }
}
