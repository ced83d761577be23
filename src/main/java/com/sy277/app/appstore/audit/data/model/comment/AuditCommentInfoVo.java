/*
 * Holds one AuditCommentVo as its data; the class offers a getter but no setter for it.
 */
package com.sy277.app.appstore.audit.data.model.comment;

import com.sy277.app.core.data.model.BaseVo;

/**
 * Answer of a comment's detail.
 */
public class AuditCommentInfoVo extends BaseVo {

    private AuditCommentVo data;

    public AuditCommentVo getData() {
        return data;
    }
}
