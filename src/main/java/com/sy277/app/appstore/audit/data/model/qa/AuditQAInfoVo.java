/*
 * Wraps a game's questions page under data: the game name and icon, the play, question and answer
 * counts, a can_question flag, and the list of AuditQuestionInfoVo entries, all read-only.
 */
package com.sy277.app.appstore.audit.data.model.qa;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The questions page of a game.
 */
public class AuditQAInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String gamename;
        private String gameicon;
        private int game_play_count;
        private int question_count;
        private int answer_count;
        /**
         * An int passed through as sent; nothing here gives its values a meaning, so callers must
         * agree on them.
         */
        private int can_question;
        private List<AuditQuestionInfoVo> question_list;

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public int getGame_play_count() {
            return game_play_count;
        }

        public int getQuestion_count() {
            return question_count;
        }

        public int getAnswer_count() {
            return answer_count;
        }

        public int getCan_question() {
            return can_question;
        }

        public List<AuditQuestionInfoVo> getQuestion_list() {
            return question_list;
        }
    }
}
