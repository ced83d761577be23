/*
 * Models the questions offered to one user: the outer object wraps a DataBean with the user's
 * CommunityInfoVo and a list of AnswerInviteInfoVo entries. Each entry names its question by qid
 * and carries the game name and icon directly, so a row can be shown without a separate game
 * lookup.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * The questions a user is invited to answer.
 */
public class UserQaCanAnswerInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CommunityInfoVo community_info;
        private List<AnswerInviteInfoVo> answer_invite_list;

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public List<AnswerInviteInfoVo> getAnswer_invite_list() {
            return answer_invite_list;
        }
    }

    /**
     * A question the user is invited to answer; add_time is in seconds.
     */
    public static class AnswerInviteInfoVo {

        private int qid;
        private String gamename;
        private String gameicon;
        private String content;
        /**
         * Read-only here, so it keeps the received value even after the user answers.
         */
        private int a_count;
        private long add_time;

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
    }
}
