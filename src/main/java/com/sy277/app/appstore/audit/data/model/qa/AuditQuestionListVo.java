/*
 * Wraps one page of AuditQuestionInfoVo in data, beside the response state inherited from BaseVo;
 * data stays null until filled.
 */
package com.sy277.app.appstore.audit.data.model.qa;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of questions.
 */
public class AuditQuestionListVo extends BaseVo {

    private List<AuditQuestionInfoVo> data;

    public List<AuditQuestionInfoVo> getData() {
        return data;
    }
}
