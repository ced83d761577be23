/*
 * Wraps a list of reward entries under data. Each entry is a username with an int points count;
 * the list is null and the counts 0 when absent.
 */
package com.sy277.app.core.data.model.tryplay;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * The latest trial rewards: who got how many points.
 */
public class TryGameRewardListVo extends BaseVo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String username;
        private int reward_integral;

        public String getUsername() {
            return username;
        }

        public int getReward_integral() {
            return reward_integral;
        }
    }
}
