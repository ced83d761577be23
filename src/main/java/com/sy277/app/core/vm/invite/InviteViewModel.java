/*
 * Provides invite-record paging and invite-data loading through the pm repository. Neither method
 * takes a callback, so results are delivered outside these calls.
 */
package com.sy277.app.core.vm.invite;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.pm;
import com.mvvm.base.AbsViewModel;

/**
 * 游戏邀请码ViewModel
 */
public class InviteViewModel extends AbsViewModel<pm> {

    public InviteViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 加载游戏邀请码记录
     *
     * @param page 页码
     */
    public void loadInviteRecords(int page) {
        // u receives only the page number. No callback is passed, so this method gives the caller
        // nothing back.
        if (null != mRepository) {
            ((pm) mRepository).u(page);
        }
    }

    /**
     * 获取邀请数据，结果发到 inviteCode 这个事件 key
     *
     * @param inviteCode 事件 key
     */
    public void getInviteData(String inviteCode) {
        // The string goes to k unchanged as its only argument. A null string is not filtered out.
        if (null != mRepository) {
            ((pm) mRepository).k(inviteCode);
        }
    }
}
