/*
 * Holds a list of AuditCommentVo as its data part, readable but not settable here.
 */
package com.sy277.app.appstore.audit.data.model.comment;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of comments.
 */
public class AuditCommentListVo extends BaseVo {

    private List<AuditCommentVo> data;

    public List<AuditCommentVo> getData() {
        return data;
    }
}
