/*
 * Models a user's Q&A hub. The outer object wraps a DataBean with the user's CommunityInfoVo, a
 * list of GameInfoVo games, an int more_answer_game_list and a list of QaCenterQuestionVo entries.
 * QaCenterQuestionVo is also the element type of QaCenterQuestionListVo, so entries here and those
 * loaded page by page share one shape.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * A user's Q&A (问答) page: the user, the games to answer about and the questions answered.
 */
public class UserQaCenterInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CommunityInfoVo community_info;
        private List<GameInfoVo> can_answer_game_list;
        /**
         * Held as an int beside the game list and not derived from that list's size; use the value
         * as received.
         */
        private int more_answer_game_list;
        private List<QaCenterQuestionVo> user_answer_question_list;

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public List<GameInfoVo> getCan_answer_game_list() {
            return can_answer_game_list;
        }

        public int getMore_answer_game_list() {
            return more_answer_game_list;
        }

        public List<QaCenterQuestionVo> getUser_answer_question_list() {
            return user_answer_question_list;
        }
    }

    /**
     * A question with the user's answer state; times are in seconds.
     */
    public static class QaCenterQuestionVo {

        private int qid;
        private String gamename;
        private String gameicon;
        private String content;
        private int a_count;
        private long add_time;
        /**
         * last_answer_time and add_time are separate longs; nothing here orders them, so a caller
         * should not assume which is later.
         */
        private long last_answer_time;
        private int reward_integral;
        private int verify_status;

        public int getQid() {
            return qid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public String getContent() {
            return content;
        }

        public int getA_count() {
            return a_count;
        }

        public long getAdd_time() {
            return add_time;
        }

        public long getLast_answer_time() {
            return last_answer_time;
        }

        public int getReward_integral() {
            return reward_integral;
        }

        public int getVerify_status() {
            return verify_status;
        }
    }
}
