/*
 * Holds one answer as plain data rather than a BaseVo response, and serves as the element type of
 * the answer lists in QaDetailInfoVo and QuestionInfoVo. Only like_count and me_like have setters;
 * the id, author, text, time and reward stay as received.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.community.CommunityInfoVo;

/**
 * An answer to a question; add_time is in seconds.
 */
public class AnswerInfoVo {

    private int aid;
    private int uid;
    private String content;
    private long add_time;
    private int like_count;
    private int me_like;
    private int reward_integral;
    private CommunityInfoVo community_info;

    public int getAid() {
        return aid;
    }

    public int getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getMe_like() {
        return me_like;
    }

    public void setMe_like(int me_like) {
        this.me_like = me_like;
    }

    public int getReward_integral() {
        return reward_integral;
    }

    public CommunityInfoVo getCommunity_info() {
        return community_info;
    }
}
