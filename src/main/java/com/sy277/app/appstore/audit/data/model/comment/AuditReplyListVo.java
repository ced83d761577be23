/*
 * Holds a list of AuditReplyInfoVo as its data part; the class has a getter only.
 */
package com.sy277.app.appstore.audit.data.model.comment;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of replies.
 */
public class AuditReplyListVo extends BaseVo {

    private List<AuditReplyInfoVo> data;

    public List<AuditReplyInfoVo> getData() {
        return data;
    }
}
