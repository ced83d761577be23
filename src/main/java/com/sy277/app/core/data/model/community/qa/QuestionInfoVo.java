/*
 * Holds one question as plain data rather than a BaseVo, with a CommunityInfoVo and a list of
 * AnswerInfoVo. a_count is kept apart from answerlist, so the list may be shorter than the count.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A question about a game with its first answers; add_time is in seconds.
 */
public class QuestionInfoVo {

    private int qid;
    private String content;
    private long add_time;
    private int a_count;
    private CommunityInfoVo community_info;
    private List<AnswerInfoVo> answerlist;

    public int getQid() {
        return qid;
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

    public CommunityInfoVo getCommunity_info() {
        return community_info;
    }

    public List<AnswerInfoVo> getAnswerlist() {
        return answerlist;
    }
}
