/*
 * Gathers task-centre and sign-in operations and forwards each to one method of the lm repository
 * in mRepository. Most methods hand the caller's eo callback through for the result.
 * refreshUserInfo and getInviteData take no callback, so their results are not delivered through
 * these methods. With a null repository every call is a silent no-op.
 */
package com.sy277.app.core.vm.community.task;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.lm;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * 任务中心ViewModel
 */
public class TaskViewModel extends BaseViewModel<lm> {

    public TaskViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 加载任务列表
     *
     * @param callback 回调
     */
    public void loadTaskList(eo callback) {
        if (null != mRepository) {
            ((lm) mRepository).u(callback);
        }
    }

    /**
     * 领取任务奖励
     *
     * @param taskId   任务ID
     * @param callback 回调
     */
    public void claimTaskReward(int taskId, eo callback) {
        // taskId is passed to v unchecked. claimTaskReward and completeTask both take (int, eo)
        // and differ only in calling v versus z.
        if (null != mRepository) {
            ((lm) mRepository).v(taskId, callback);
        }
    }

    /**
     * 加载每日任务
     *
     * @param callback 回调
     */
    public void loadDailyTasks(eo callback) {
        if (null != mRepository) {
            ((lm) mRepository).w(callback);
        }
    }

    /**
     * 加载签到状态
     *
     * @param callback 回调
     */
    public void loadSignInStatus(eo callback) {
        if (null != mRepository) {
            ((lm) mRepository).x(callback);
        }
    }

    /**
     * 签到
     *
     * @param callback 回调
     */
    public void signIn(eo callback) {
        // signIn sends only the callback to y. Repeated calls are not guarded here, so any
        // duplicate handling lies beyond this method.
        if (null != mRepository) {
            ((lm) mRepository).y(callback);
        }
    }

    /**
     * 完成任务
     *
     * @param taskId   任务ID
     * @param callback 回调
     */
    public void completeTask(int taskId, eo callback) {
        if (null != mRepository) {
            ((lm) mRepository).z(taskId, callback);
        }
    }

    /**
     * 加载任务状态
     *
     * @param callback 回调
     */
    public void getTaskStatus(eo callback) {
        if (null != mRepository) {
            ((lm) mRepository).A(callback);
        }
    }

    /**
     * 加载任务历史
     *
     * @param callback 回调
     */
    public void loadTaskHistory(eo callback) {
        if (null != mRepository) {
            ((lm) mRepository).B(callback);
        }
    }

    /**
     * 当前用户信息
     */
    public void getUserInfo(eo callback) {
        if (null != mRepository) {
            ((lm) mRepository).C(callback);
        }
    }

    /**
     * 刷新当前用户信息（结果保存并发到 zl.o）
     */
    public void refreshUserInfo() {
        // D gets no arguments at all, and this method returns nothing and accepts no callback, so
        // the caller has no completion signal from it.
        if (null != mRepository) {
            ((lm) mRepository).D();
        }
    }

    /**
     * 邀请数据，发到 key
     */
    public void getInviteData(String key) {
        // The string is the only input to E and no callback is taken. A null key is passed on
        // unchanged.
        if (null != mRepository) {
            ((lm) mRepository).E(key);
        }
    }
}
