/*
 * Sends game searches as gamelist_v3 requests and forwards hot-word requests to the inherited
 * requestBestGames.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.game.GameListVo;

import java.util.TreeMap;

/**
 * 搜索仓库
 */
public class om extends BestGameSearchRequest {

    /**
     * 搜索游戏（kw, page, pagecount, list_type, more）
     */
    public void y(TreeMap<String, String> map, eo<GameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "gamelist_v3");
        // The caller's keys are copied after api, so a key named api in the map replaces
        // gamelist_v3; a null map sends api alone.
        if (map != null) params.putAll(map);
        request(params, GameListVo.class, call);
    }

    /**
     * 热搜与推荐词 (game_s_best)
     */
    public void A(eo callback) {
        requestBestGames(callback);
    }
}
