/*
 * Forwards activity and announcement list requests to ActivityRepository, adding only a null check
 * on the repository.
 */
package com.sy277.app.core.vm.activity;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * 活动与公告ViewModel
 */
public class ActivityViewModel extends BaseViewModel<ActivityRepository> {

    public ActivityViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * pageSize is passed on as the repository's pageCount argument.
     */
    public void getActivityList(int type, int page, int pageSize, eo callback) {
        // If the repository is null, the call is dropped and the callback is never handed on.
        if (null != mRepository) {
            mRepository.getActivityList(type, page, pageSize, callback);
        }
    }

    public void getAnnouncementList(int type, int page, int pageSize, eo callback) {
        if (null != mRepository) {
            mRepository.getAnnouncementList(type, page, pageSize, callback);
        }
    }
}
