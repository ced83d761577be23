/*
 * Thin forwarding layer over a tl repository. Each of the five methods passes its arguments
 * unchanged, in the same order, plus the eo callback to one repository method. When mRepository is
 * null the call is skipped and the callback is never invoked.
 */
package com.sy277.app.appstore.audit.vm.qa;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.tl;
import com.mvvm.base.AbsViewModel;

public class QAViewModel extends AbsViewModel<tl> {
    public QAViewModel(@NonNull Application application) {super(application);}

    /**
     * Paging arguments go through as given with no range check here, so page and pageCount must
     * already be valid for the repository.
     */
    public void getQAInfo(int gameId, int page, int pageCount, eo callback) {
        if (mRepository != null) mRepository.y(gameId, page, pageCount, callback);
    }

    public void getAnswerList(String id, int page, int type, eo callback) {
        if (mRepository != null) mRepository.z(id, page, type, callback);
    }

    public void getQuestionList(int gameId, int page, int pageCount, eo callback) {
        if (mRepository != null) mRepository.A(gameId, page, pageCount, callback);
    }

    public void getQuestionDetail(String id, int page, int type, eo callback) {
        if (mRepository != null) mRepository.B(id, page, type, callback);
    }

    public void userAskQuestion(int gameId, String content, eo callback) {
        if (mRepository != null) mRepository.C(gameId, content, callback);
    }
}
