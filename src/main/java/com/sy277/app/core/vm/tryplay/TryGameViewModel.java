/*
 * Routes try-play requests to the in repository through BaseViewModel rather than AbsViewModel.
 * Each method forwards only when mRepository is set; otherwise the eo callback is never called.
 */
package com.sy277.app.core.vm.tryplay;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.in;
import com.sy277.app.core.vm.BaseViewModel;

import java.util.List;

public class TryGameViewModel extends BaseViewModel<in> {
    public TryGameViewModel(@NonNull Application application) {
        super(application);
    }

    public void getTryGameInfo(int page, eo call) {
        if (mRepository != null) {
            mRepository.u(page, call);
        }
    }

    public void submitTryGame(int userId, int gameId, eo call) {
        if (mRepository != null) {
            mRepository.v(userId, gameId, call);
        }
    }

    /**
     * The same List reference is passed to w; this method makes no copy of gameIds.
     */
    public void claimTryGameRewards(int userId, List<Integer> gameIds, eo call) {
        if (mRepository != null) {
            mRepository.w(userId, gameIds, call);
        }
    }

    public void loadTryGameList(eo call) {
        if (mRepository != null) {
            mRepository.x(call);
        }
    }

    public void getMyTryGameList(int gameId, int type, eo call) {
        if (mRepository != null) {
            mRepository.y(gameId, type, call);
        }
    }
}
