/*
 * Holds, under data, a status int, the user's VIP info and a list of named question groups, each a
 * list of question-and-answer pairs. Any level can be null, so a reader walks data, then list,
 * then each group's list, checking each step.
 */
package com.sy277.app.core.data.model.kefu;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The kefu helper's question groups, the kefu status and the user's VIP level.
 */
public class KefuQuestionInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Its values are not named here, so callers compare the raw int.
         */
        private int status;
        private VipInfoBean vipinfo;
        private List<ListItemBean> list;

        public int getStatus() {
            return status;
        }

        public VipInfoBean getVipinfo() {
            return vipinfo;
        }

        public List<ListItemBean> getList() {
            return list;
        }
    }

    /**
     * Only the level is kept, and vipinfo may be null, in which case no level can be read.
     */
    public static class VipInfoBean {

        private int level;

        public int getLevel() {
            return level;
        }
    }

    /**
     * A group of questions.
     */
    public static class ListItemBean {

        private String name;
        private List<ItemBean> list;

        public String getName() {
            return name;
        }

        public List<ItemBean> getList() {
            return list;
        }
    }

    /**
     * A question and its answer.
     */
    public static class ItemBean {

        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
