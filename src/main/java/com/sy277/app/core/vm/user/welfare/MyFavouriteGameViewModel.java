/*
 * Pages through favourite games and removes one by game id via the pn repository. With no
 * repository set, neither call runs and the eo callback is never invoked.
 */
package com.sy277.app.core.vm.user.welfare;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.pn;
import com.mvvm.base.AbsViewModel;

public class MyFavouriteGameViewModel extends AbsViewModel<pn> {
    public MyFavouriteGameViewModel(@NonNull Application application) {
        super(application);
    }

    public void getFavouriteGameList(int pageNum, int pageSize, eo call) {
        if (mRepository != null) {
            mRepository.x(pageNum, pageSize, call);
        }
    }

    public void removeFavouriteGame(int gameId, eo call) {
        if (mRepository != null) {
            mRepository.y(gameId, call);
        }
    }
}
