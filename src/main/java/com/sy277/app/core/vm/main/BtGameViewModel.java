/*
 * Thin view model that forwards BT game list requests, either whole or paged, to its repository's
 * x and y methods along with the caller's listener.
 */
package com.sy277.app.core.vm.main;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.um;
import com.mvvm.base.AbsViewModel;

/**
 * 描述：BT游戏列表ViewModel
 */
public class BtGameViewModel extends AbsViewModel<um> {
    public BtGameViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 获取BT游戏列表
     *
     * @param listener 接口回调对象
     */
    public void fetchBtGames(eo listener) {
        // When the repository is null, this method and the paged one return without ever calling
        // the listener.
        if (mRepository != null) {
            mRepository.x(listener);
        }
    }

    /**
     * 分页获取BT游戏列表
     *
     * @param page     页码
     * @param pageSize 每页数量
     * @param listener 接口回调对象
     */
    public void fetchBtGamesPage(int page, int pageSize, eo listener) {
        if (mRepository != null) {
            mRepository.y(page, pageSize, listener);
        }
    }
}
