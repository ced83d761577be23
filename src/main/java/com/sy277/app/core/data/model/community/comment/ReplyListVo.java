/*
 * Wraps a page of replies as a list of CommentInfoVo.ReplyInfoVo, the same type nested in a
 * comment's reply_list.
 */
package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of replies to a comment.
 */
public class ReplyListVo extends BaseVo {

    private List<CommentInfoVo.ReplyInfoVo> data;

    public List<CommentInfoVo.ReplyInfoVo> getData() {
        return data;
    }
}
