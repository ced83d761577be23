package com.sy277.app.appstore.audit.vm.comment;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ml;
import com.mvvm.base.AbsViewModel;

/**
 * Routes comment list, reply paging, comment posting and liking for a game to the repository.
 */
public class CommentViewModel extends AbsViewModel<ml> {

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    public void getCommentInfo(String game, eo callback) {
        // Calls are silently ignored while no repository is attached, so the callback is not
        // invoked.
        if (mRepository != null) {
            mRepository.y(game, callback);
        }
    }

    public void getReplyList(String game, int page, int pageSize, eo callback) {
        if (mRepository != null) {
            mRepository.z(game, page, pageSize, callback);
        }
    }

    /**
     * Replies to a comment, or to one of its replies when the second argument is set.
     */
    public void replyComment(String content, String star, String game, eo callback) {
        if (mRepository != null) {
            mRepository.A(content, star, game, callback);
        }
    }

    public void likeComment(String cid, eo callback) {
        if (mRepository != null) {
            mRepository.B(cid, callback);
        }
    }
}
