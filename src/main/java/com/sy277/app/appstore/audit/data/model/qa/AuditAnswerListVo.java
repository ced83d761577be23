/*
 * Holds a list of AuditAnswerInfoVo as its data part, with a getter and no setter.
 */
package com.sy277.app.appstore.audit.data.model.qa;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of answers.
 */
public class AuditAnswerListVo extends BaseVo {

    private List<AuditAnswerInfoVo> data;

    public List<AuditAnswerInfoVo> getData() {
        return data;
    }
}
