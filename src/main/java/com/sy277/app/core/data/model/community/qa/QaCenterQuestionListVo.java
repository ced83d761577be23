/*
 * Wraps a list of UserQaCenterInfoVo.QaCenterQuestionVo, the same entry type used in the user Q&A
 * page's answered list.
 */
package com.sy277.app.core.data.model.community.qa;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of a user's questions / answers.
 */
public class QaCenterQuestionListVo extends BaseVo {

    private List<UserQaCenterInfoVo.QaCenterQuestionVo> data;

    public List<UserQaCenterInfoVo.QaCenterQuestionVo> getData() {
        return data;
    }
}
