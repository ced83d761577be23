/*
 * Fetches paged home-page game data, picking the server api by game type. The search-box
 * suggestion request is passed straight to the BestGameSearchRequest base class.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.mainpage.HomeGameIndexVo;

import java.util.TreeMap;

/**
 * 首页游戏列表仓库；搜索框推荐词即 BestGameSearchRequest 的请求。
 */
public class um extends BestGameSearchRequest {

    /**
     * 搜索框推荐词 (game_s_best)
     */
    public void x(eo listener) {
        requestBestGames(listener);
    }

    /**
     * 首页分页数据：1 BT，2 折扣，3 H5，4 单机
     */
    public void y(int type, int page, eo<HomeGameIndexVo> listener) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("page", String.valueOf(page));
        // Types 2, 3 and 4 each pick their own api. Type 1 and any other value, such as 0 or 5,
        // fall through to the BT page.
        switch (type) {
            case 4:
                params.put("api", "dj_index_page_v3");
                break;
            case 3:
                params.put("api", "h5_index_page_v3");
                break;
            case 2:
                params.put("api", "zk_index_page_v3");
                break;
            default:
                params.put("api", "bt_index_page_v3");
                break;
        }
        // All four apis share HomeGameIndexVo as the answer type, with page sent alongside.
        request(params, HomeGameIndexVo.class, listener);
    }
}
