/*
 * Wraps a question's detail under data: the question itself, the asker in UserInfoBean, the game
 * in GameInfoBean, and its answers. Every field is read through getters only.
 */
package com.sy277.app.appstore.audit.data.model.qa;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A question with its asker, game and a page of answers.
 */
public class AuditQADetailInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private AuditQuestionInfoVo question_info;
        private UserInfoBean userinfo;
        private GameInfoBean gameinfo;
        /**
         * Answers here are the same AuditAnswerInfoVo type that AuditAnswerListVo pages hold.
         */
        private List<AuditAnswerInfoVo> answer_list;

        public AuditQuestionInfoVo getQuestion_info() {
            return question_info;
        }

        public UserInfoBean getUserinfo() {
            return userinfo;
        }

        public GameInfoBean getGameinfo() {
            return gameinfo;
        }

        public List<AuditAnswerInfoVo> getAnswer_list() {
            return answer_list;
        }
    }

    /**
     * UserInfoBean and GameInfoBean are static nested types, so they can be built without an outer
     * instance.
     */
    public static class UserInfoBean {

        private String user_icon;
        private String user_nickname;

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }
    }

    public static class GameInfoBean {

        private int gameid;
        private String gamename;

        public int getGameid() {
            return gameid;
        }

        public String getGamename() {
            return gamename;
        }
    }
}
