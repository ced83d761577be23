/*
 * Models one question's detail. The outer object wraps a DataBean with uid and CommunityInfoVo,
 * the game fields, the text and time, a_count, int status flags and a list of AnswerInfoVo
 * entries. Nothing in the class sets a value, so missing flags read as 0 and missing objects or
 * lists as null.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A question's detail with a page of answers; add_time is in seconds.
 */
public class QaDetailInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int uid;
        private int gameid;
        private String gamename;
        private int game_type;
        private int play_count;
        private String content;
        private long add_time;
        /**
         * a_count is separate from answerlist, which holds one page, so answerlist.size() can be
         * smaller than a_count.
         */
        private int a_count;
        private int status;
        /**
         * can_answer, can_question and can_solve stay ints; nothing here turns them into booleans,
         * so callers compare the values themselves.
         */
        private int can_answer;
        private int can_question;
        private int can_solve;
        private CommunityInfoVo community_info;
        private List<AnswerInfoVo> answerlist;

        public int getUid() {
            return uid;
        }

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }

        public int getGame_type() {
            return game_type;
        }

        public int getPlay_count() {
            return play_count;
        }

        public String getContent() {
            return content;
        }

        public long getAdd_time() {
            return add_time;
        }

        public int getA_count() {
            return a_count;
        }

        public int getStatus() {
            return status;
        }

        public int getCan_answer() {
            return can_answer;
        }

        public int getCan_question() {
            return can_question;
        }

        public int getCan_solve() {
            return can_solve;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public List<AnswerInfoVo> getAnswerlist() {
            return answerlist;
        }
    }
}
