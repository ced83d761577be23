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
        if (null != mRepository) {
            ((pm) mRepository).u(page);
        }
    }

    /**
     * 绑定游戏邀请码
     *
     * @param inviteCode 游戏邀请码
     */
    public void bindInviteCode(String inviteCode) {
        if (null != mRepository) {
            ((pm) mRepository).k(inviteCode);
        }
    }
}
