/*
 * Sends feedback and loads feedback history through the qm repository, passing each caller's eo
 * callback through. Both calls do nothing when mRepository is null.
 */
package com.sy277.app.core.vm.kefu;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.qm;
import com.mvvm.base.AbsViewModel;

/**
 * 意见反馈ViewModel
 */
public class FeedBackViewModel extends AbsViewModel<qm> {

    public FeedBackViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 提交意见反馈
     *
     * @param content 反馈内容
     * @param contact 联系方式
     * @param type    反馈类型
     * @param callback 回调
     */
    public void submitFeedback(String content, String contact, String type, eo callback) {
        // The arguments reach u in the order content, contact, type. All three are Strings, so
        // swapping two of them compiles but changes what is sent. None is checked for null or
        // empty here.
        if (null != mRepository) {
            ((qm) mRepository).u(content, contact, type, callback);
        }
    }

    /**
     * 加载反馈历史列表
     *
     * @param callback 回调
     */
    public void loadFeedbackList(eo callback) {
        if (null != mRepository) {
            ((qm) mRepository).v(callback);
        }
    }
}
