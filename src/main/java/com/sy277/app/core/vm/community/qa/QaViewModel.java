/*
 * Exposes the question-and-answer community operations to the UI layer. Each public method
 * forwards its arguments unchanged to one method of the km repository held in the inherited
 * mRepository. Every method is void and passes the caller's eo callback through, so results arrive
 * only through that callback, whenever the repository invokes it. When mRepository is null the
 * call is silently dropped and the callback is never invoked, so a caller waiting for a response
 * gets none.
 */
package com.sy277.app.core.vm.community.qa;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.km;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * 问答社区ViewModel
 */
public class QaViewModel extends BaseViewModel<km> {

    public QaViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 加载问答列表
     *
     * @param sort     排序方式
     * @param page     页码
     * @param pageSize 每页数量
     * @param callback 回调
     */
    public void loadQuestionList(int sort, int page, int pageSize, eo callback) {
        // sort, page and pageSize reach u in the same order. There is no range check here, so a
        // page of 0 or a negative size is passed on as is.
        if (null != mRepository) {
            ((km) mRepository).u(sort, page, pageSize, callback);
        }
    }

    /**
     * 加载回答列表
     *
     * @param sort     排序方式
     * @param page     页码
     * @param pageSize 每页数量
     * @param callback 回调
     */
    public void loadAnswerList(int sort, int page, int pageSize, eo callback) {
        // This has the same argument shape as loadQuestionList but goes to v instead of u, so the
        // two differ only in which repository method they call.
        if (null != mRepository) {
            ((km) mRepository).v(sort, page, pageSize, callback);
        }
    }

    /**
     * 加载用户问答中心
     *
     * @param postId   用户ID
     * @param callback 回调
     */
    public void getUserQaCenterInfo(int postId, eo callback) {
        // getUserQaCenterInfo and getUserQaCanAnswerInfo both take (int, eo) and differ only in
        // calling w versus x.
        if (null != mRepository) {
            ((km) mRepository).w(postId, callback);
        }
    }

    /**
     * 加载用户可回答的问题
     *
     * @param postId   用户ID
     * @param callback 回调
     */
    public void getUserQaCanAnswerInfo(int postId, eo callback) {
        if (null != mRepository) {
            ((km) mRepository).x(postId, callback);
        }
    }

    /**
     * 加载回复列表
     *
     * @param postId   帖子ID
     * @param sort     排序方式
     * @param page     页码
     * @param pageSize 每页数量
     * @param callback 回调
     */
    public void loadReplyList(int postId, int sort, int page, int pageSize, eo callback) {
        // postId comes first here, ahead of the sort and paging arguments that y receives in the
        // same order.
        if (null != mRepository) {
            ((km) mRepository).y(postId, sort, page, pageSize, callback);
        }
    }

    /**
     * 删除问题
     *
     * @param postId   问题ID
     * @param callback 回调
     */
    public void deleteQuestion(int postId, eo callback) {
        if (null != mRepository) {
            ((km) mRepository).z(postId, callback);
        }
    }

    /**
     * 问题举报
     *
     * @param postId   问题ID
     * @param callback 回调
     */
    public void reportQuestion(int postId, eo callback) {
        // deleteQuestion and reportQuestion share the (int, eo) shape and differ only in calling z
        // versus A, so swapping their bodies would still compile.
        if (null != mRepository) {
            ((km) mRepository).A(postId, callback);
        }
    }

    /**
     * 提交回答
     *
     * @param postId   问题ID
     * @param content  回答内容
     * @param callback 回调
     */
    public void submitAnswer(int postId, String content, eo callback) {
        // content is forwarded with no trimming and no empty or null check. B and C share this
        // (postId, content, callback) shape, so mixing them up would not be caught by the
        // compiler.
        if (null != mRepository) {
            ((km) mRepository).B(postId, content, callback);
        }
    }

    /**
     * 提交评论
     *
     * @param postId   问题ID
     * @param content  评论内容
     * @param callback 回调
     */
    public void submitComment(int postId, String content, eo callback) {
        if (null != mRepository) {
            ((km) mRepository).C(postId, content, callback);
        }
    }
}
