/*
 * Passes game list, detail, comment, delete, info, search, trade-goods and favorite requests
 * straight to the repository methods y to G. Results arrive only through the supplied callback.
 */
package com.sy277.app.appstore.audit.vm.game;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.nl;
import com.mvvm.base.AbsViewModel;

import java.util.TreeMap;

public class AuditGameViewModel extends AbsViewModel<nl> {

    public AuditGameViewModel(@NonNull Application application) {
        super(application);
    }

    public void loadGames(int page, int pageSize, eo callback) {
        // Every method here does nothing when mRepository is null, so the callback is never called
        // in that case.
        if (mRepository != null) {
            mRepository.y(page, pageSize, callback);
        }
    }


    public void loadGameDetail(int page, int pageSize, int gameId, eo callback) {
        if (mRepository != null) {
            // Page and page size go first and the game id last, in the same order as this method's
            // parameters.
            mRepository.z(page, pageSize, gameId, callback);
        }
    }

    public void getCommentList(int page, int pageSize, int gameId, eo callback) {
        if (mRepository != null) {
            mRepository.A(page, pageSize, gameId, callback);
        }
    }

    public void deleteGame(int gameId, eo callback) {
        if (mRepository != null) {
            mRepository.B(gameId, callback);
        }
    }

    public void gameInfoDetail(int gameId, eo callback) {
        if (mRepository != null) {
            mRepository.C(gameId, callback);
        }
    }

    public void searchGames(TreeMap<String, String> treeMap, eo callback) {
        if (mRepository != null) {
            // The sorted map is passed through as is, so its keys reach D in ascending order.
            mRepository.D(treeMap, callback);
        }
    }

    /**
     * Page and page size are forwarded unchanged; no range is checked here.
     */
    public void getTradeGoodsList(int gameId, int status, int tagId, eo callback) {
        if (mRepository != null) {
            // The arguments reach E in the order game id, status, tag id, without any range check.
            mRepository.E(gameId, status, tagId, callback);
        }
    }

    public void addGameFavorite(int gameId, int type, eo callback) {
        if (mRepository != null) {
            // The type value goes through unchanged; no check is made on it here.
            mRepository.F(gameId, type, callback);
        }
    }

    public void removeGameFavorite(int gameId, eo callback) {
        if (mRepository != null) {
            mRepository.G(gameId, callback);
        }
    }
}
