/*
 * Exposes inherited GameApi calls under short names. Each passes its arguments and callback
 * through unchanged, and nothing is added or checked here. D hands the caller's map over as is, so
 * every entry in it goes out without change.
 */
package com.bytedance.bdtracker;

import java.util.TreeMap;

/**
 * 审核版游戏仓库：即 GameApi 的请求，按视图模型的方法名提供。
 */
public class nl extends GameApi {

    public void y(int type, int page, eo callback) {
        getIndexPage(type, page, callback);
    }

    public void z(int gameType, int page, int pageCount, eo callback) {
        getGameList(gameType, page, pageCount, callback);
    }

    public void A(int gameId, int page, int pageCount, eo callback) {
        getCommentList(gameId, page, pageCount, callback);
    }

    public void B(int id, eo callback) {
        getGameCollection(id, callback);
    }

    public void C(int gameId, eo callback) {
        getGameInfo(gameId, callback);
    }

    public void D(TreeMap<String, String> treeMap, eo callback) {
        getGameItemList(treeMap, callback);
    }

    public void E(int gameId, int page, int pageCount, eo callback) {
        getTradeGoodsList(gameId, page, pageCount, callback);
    }

    public void F(int gameId, int type, eo callback) {
        // type goes to addGameFavorite unchanged; this class gives it no meaning.
        addGameFavorite(gameId, type, callback);
    }

    public void G(int gameId, eo callback) {
        cancelGameFavorite(gameId, callback);
    }
}
