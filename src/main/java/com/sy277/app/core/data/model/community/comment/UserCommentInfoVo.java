/*
 * Pairs one user's CommunityInfoVo with a list of comments, reusing CommentInfoVo.DataBean so each
 * entry has the same fields as a single-comment page. Both getters return null when the value was
 * absent.
 */
package com.sy277.app.core.data.model.community.comment;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

/**
 * A user's comments page: the user and a page of comments.
 */
public class UserCommentInfoVo extends BaseVo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private CommunityInfoVo community_info;
        private List<CommentInfoVo.DataBean> list;

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public List<CommentInfoVo.DataBean> getList() {
            return list;
        }
    }
}
