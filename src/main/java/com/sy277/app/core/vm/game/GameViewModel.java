/*
 * Collects game browsing, search, rating and subscription operations and forwards each to one
 * method of the nm repository in mRepository. Most methods pass an eo callback through for the
 * result. favoriteGame and recordGameSearch take none, so they fire and forget. Arguments are
 * never validated or transformed here. Every call is dropped when mRepository is null, leaving any
 * callback uninvoked.
 */
package com.sy277.app.core.vm.game;

import android.app.Application;

import androidx.annotation.NonNull;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.nm;
import com.sy277.app.core.vm.BaseViewModel;

/**
 * 游戏相关ViewModel
 */
public class GameViewModel extends BaseViewModel<nm> {

    public GameViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 收藏游戏
     *
     * @param gameId 游戏ID
     */
    public void favoriteGame(int gameId) {
        // u receives only the game id and no callback, so success or failure is not reported to
        // the caller through this method.
        if (null != mRepository) {
            ((nm) mRepository).u(gameId);
        }
    }

    /**
     * 游戏搜索
     *
     * @param keyword  搜索关键词
     * @param callback 回调
     */
    public void searchGames(String keyword, eo callback) {
        // The keyword is forwarded untrimmed and unchecked. An empty or null string reaches E as
        // is.
        if (null != mRepository) {
            ((nm) mRepository).E(keyword, callback);
        }
    }

    /**
     * 加载游戏列表
     *
     * @param isHot    是否热门游戏
     * @param page     页码
     * @param pageSize 每页数量
     * @param callback 回调
     */
    public void loadGameList(boolean isHot, int page, int pageSize, eo callback) {
        // isHot, page and pageSize reach F in that order. For example, loadGameList(true, 1, 20,
        // cb) becomes F(true, 1, 20, cb).
        if (null != mRepository) {
            ((nm) mRepository).F(isHot, page, pageSize, callback);
        }
    }

    /**
     * 加载游戏标签游戏
     *
     * @param tagId    标签ID
     * @param page     页码
     * @param callback 回调
     */
    public void loadGamesByTag(int tagId, int page, eo callback) {
        if (null != mRepository) {
            ((nm) mRepository).G(tagId, page, callback);
        }
    }

    /**
     * 加载游戏礼包列表
     *
     * @param gameId   游戏ID
     * @param page     页码
     * @param pageSize 每页数量
     * @param callback 回调
     */
    public void loadGameGifts(int gameId, int page, int pageSize, eo callback) {
        // gameId comes before the paging pair here, unlike loadGameList, where a boolean leads.
        if (null != mRepository) {
            ((nm) mRepository).H(gameId, page, pageSize, callback);
        }
    }

    /**
     * 加载游戏评论
     *
     * @param gameId   游戏ID
     * @param callback 回调
     */
    public void loadGameComments(int gameId, eo callback) {
        if (null != mRepository) {
            ((nm) mRepository).I(gameId, callback);
        }
    }

    /**
     * 加载游戏合集
     *
     * @param gameId   合集ID
     * @param callback 回调
     */
    public void getGameCollection(int gameId, eo callback) {
        if (null != mRepository) {
            ((nm) mRepository).J(gameId, callback);
        }
    }

    /**
     * 加载游戏版本信息
     *
     * @param gameId   游戏ID
     * @param callback 回调
     */
    public void loadGameVersions(int gameId, eo callback) {
        if (null != mRepository) {
            ((nm) mRepository).K(gameId, callback);
        }
    }

    /**
     * 加载游戏榜单
     *
     * @param type     榜单类型
     * @param callback 回调
     */
    public void loadGameRanking(int type, eo callback) {
        if (null != mRepository) {
            ((nm) mRepository).L(type, callback);
        }
    }

    /**
     * 记录游戏搜索
     *
     * @param keyword 搜索关键词
     */
    public void recordGameSearch(String keyword) {
        // k is lower-case and takes no callback, unlike the upper-case methods used elsewhere in
        // this class, so the recorded keyword produces no result for the caller.
        if (null != mRepository) {
            ((nm) mRepository).k(keyword);
        }
    }

    /**
     * 加载游戏分类
     *
     * @param categoryId 分类ID
     * @param page       页码
     * @param callback   回调
     */
    public void loadGameCategory(int categoryId, int page, eo callback) {
        if (null != mRepository) {
            ((nm) mRepository).M(categoryId, page, callback);
        }
    }

    /**
     * 加载游戏推荐
     *
     * @param gameId   游戏ID
     * @param action   推荐动作
     * @param limit    推荐数量
     * @param callback 回调
     */
    public void loadGameRecommend(int gameId, int action, int limit, eo callback) {
        // gameId, action and limit are all ints passed to N in this order, so a swapped argument
        // compiles without complaint.
        if (null != mRepository) {
            ((nm) mRepository).N(gameId, action, limit, callback);
        }
    }

    /**
     * 加载游戏横幅
     *
     * @param page     页码
     * @param callback 回调
     */
    public void loadGameBanner(int page, eo callback) {
        if (null != mRepository) {
            ((nm) mRepository).O(page, callback);
        }
    }

    /**
     * 游戏评分
     *
     * @param gameId    游戏ID
     * @param rate      评分
     * @param comment   评论内容
     * @param callback  回调
     */
    public void rateGame(int gameId, String rate, String comment, eo callback) {
        // Both rate and comment are Strings passed to P in that order. A rating is not parsed or
        // range-checked here, so a non-numeric value is forwarded untouched.
        if (null != mRepository) {
            ((nm) mRepository).P(gameId, rate, comment, callback);
        }
    }

    /**
     * 游戏预约
     *
     * @param gameId    游戏ID
     * @param subscribe 预约状态
     * @param callback  回调
     */
    public void subscribeGame(int gameId, int subscribe, eo callback) {
        // subscribe is an int handed to Q unchanged. This method does not restrict which values
        // mean subscribed or unsubscribed.
        if (null != mRepository) {
            ((nm) mRepository).Q(gameId, subscribe, callback);
        }
    }

    /**
     * 加载游戏附件信息
     *
     * @param gameId   游戏ID
     * @param callback 回调
     */
    public void loadGameAttachments(int gameId, eo callback) {
        if (null != mRepository) {
            ((nm) mRepository).R(gameId, callback);
        }
    }
}
