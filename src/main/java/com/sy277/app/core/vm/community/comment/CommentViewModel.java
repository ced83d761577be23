package com.sy277.app.core.vm.community.comment;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.sy277.app.core.vm.BaseViewModel;

import java.io.File;
import java.util.List;

/**
 * 评论ViewModel
 */
public class CommentViewModel extends BaseViewModel<CommentRepository> {

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 评论详情，带第 page 页回复
     */
    public void getCommentDetail(int commentId, int page, int pageSize, eo callback) {
        if (null != mRepository) {
            mRepository.getCommentDetail(commentId, page, pageSize, callback);
        }
    }

    /**
     * 评论详情（编辑评论时回填）
     */
    public void getCommentDetail(String commentId, eo callback) {
        if (null != mRepository) {
            mRepository.getCommentDetail(Integer.parseInt(commentId), 1, 1, callback);
        }
    }

    public void getCommentReplyList(int commentId, int page, int pageSize, eo callback) {
        if (null != mRepository) {
            mRepository.getCommentReplyList(commentId, page, pageSize, callback);
        }
    }

    /**
     * 回复评论；replyId 不为 0 时回复该条回复
     */
    public void replyComment(int commentId, String content, int replyId, eo callback) {
        if (null != mRepository) {
            mRepository.replyComment(commentId, content, replyId, callback);
        }
    }

    public void commentReplyLike(int replyId, eo callback) {
        if (null != mRepository) {
            mRepository.commentReplyLike(replyId, callback);
        }
    }

    public void commentLike(int commentId, eo callback) {
        if (null != mRepository) {
            mRepository.commentLike(commentId, callback);
        }
    }

    /**
     * 发表评论；commentId 不为空时修改该条评论
     */
    public void submitComment(String gameId, String content, String commentId, List<File> pics, eo callback) {
        if (null != mRepository) {
            mRepository.submitComment(gameId, content, commentId, pics, callback);
        }
    }

    public void getUserCommentInfo(int userId, int page, int pageSize, eo callback) {
        if (null != mRepository) {
            mRepository.getUserCommentInfo(userId, page, pageSize, callback);
        }
    }

    /**
     * 修改评论时删除一张已上传的图片
     */
    public void deleteCommentPic(String commentId, String picId, eo callback) {
        if (null != mRepository) {
            mRepository.deleteCommentPic(commentId, picId, callback);
        }
    }
}
