/*
 * Wraps one game's transfer offer. data holds the game info, the user's points as an int and a
 * list of TransferRewardVo entries. All members are read-only, and objects and strings may be null
 * when absent. The reward conditions c1, c2_more and ex_more stay as text, so any numeric compare
 * needs a parse.
 */
package com.sy277.app.core.data.model.transfer;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameInfoVo;

import java.util.List;

/**
 * A game's transfer rewards and the user's points.
 */
public class TransferGameItemVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private GameInfoVo gameinfo;
        /**
         * An int, so a missing value reads as 0.
         */
        private int user_points;
        /**
         * Null when absent; check it before iterating.
         */
        private List<TransferRewardVo> transfer_reward_list;

        public GameInfoVo getGameinfo() {
            return gameinfo;
        }

        public int getUser_points() {
            return user_points;
        }

        public List<TransferRewardVo> getTransfer_reward_list() {
            return transfer_reward_list;
        }
    }

    /**
     * A reward: what it takes (c1, c2_more), what it gives, and rewark_able 1 when it can be applied for.
     */
    public static class TransferRewardVo {

        private String index_id;
        private String c1;
        private String c2_more;
        private String ex_more;
        private String reward_content;
        /**
         * Name kept as it stands. An int that is 0 when absent, so a missing value is not the 1
         * that allows applying.
         */
        private int rewark_able;

        public String getIndex_id() {
            return index_id;
        }

        public String getC1() {
            return c1;
        }

        public String getC2_more() {
            return c2_more;
        }

        public String getEx_more() {
            return ex_more;
        }

        public String getReward_content() {
            return reward_content;
        }

        public int getRewark_able() {
            return rewark_able;
        }
    }
}
