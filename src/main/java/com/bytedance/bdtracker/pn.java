/*
 * Builds the favourite-game requests, a paged list and a cancel by game id, as sorted maps with
 * the endpoint under api, sent through the inherited request.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.welfare.MyFavouriteGameListVo;

import java.util.TreeMap;

/**
 * 我的收藏仓库
 */
public class pn extends GameApi {

    /**
     * 收藏的游戏
     */
    public void x(int page, int pageCount, eo<MyFavouriteGameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_favorite_list");
        // page and pagecount go out as decimal text, e.g. 2 and 20 become "2" and "20".
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, MyFavouriteGameListVo.class, call);
    }

    /**
     * 取消收藏 (game_favorite_cancel)
     */
    public void y(int gameId, eo call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_favorite_cancel");
        params.put("gameid", String.valueOf(gameId));
        // call is a raw type, so it receives the BaseVo with no typed check at compile time.
        request(params, BaseVo.class, call);
    }
}
