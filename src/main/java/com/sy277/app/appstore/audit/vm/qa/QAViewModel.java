package com.sy277.app.appstore.audit.vm.qa;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.tl;
import com.mvvm.base.AbsViewModel;

/**
 * Forwards question and answer calls to the tl repository; with no repository set, each call does
 * nothing and its callback never runs.
 */
public class QAViewModel extends AbsViewModel<tl> {
    public QAViewModel(@NonNull Application application) {super(application);}

    public void loadQuestions(String word, int page, int type, eo callback) {
        if (mRepository != null) mRepository.y(word, page, type, callback);
    }

    public void loadAnswers(int id, int page, int type, eo callback) {
        if (mRepository != null) mRepository.z(id, page, type, callback);
    }

    public void submitQuestion(String word, int type, int serverId, eo callback) {
        if (mRepository != null) mRepository.A(word, type, serverId, callback);
    }

    /**
     * Takes the same arguments as loadAnswers but calls a different repository method.
     */
    public void submitAnswer(int id, int page, int type, eo callback) {
        if (mRepository != null) mRepository.B(id, page, type, callback);
    }

    public void deleteQuestion(int id, String reason, eo callback) {
        if (mRepository != null) mRepository.C(id, reason, callback);
    }
}
