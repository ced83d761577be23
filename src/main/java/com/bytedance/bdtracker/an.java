/*
 * Requests one page of the server list through BaseRepository.request and hands the answer to the
 * callback as a ServerListVo.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.game.ServerListVo;

import java.util.TreeMap;

/**
 * 开服表仓库
 */
public class an extends BaseRepository {

    public void x(int gameType, String dt, int page, int pageCount, eo<ServerListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "serverlist");
        params.put("game_type", String.valueOf(gameType));
        // A null dt is still sent, as an empty string, not left out.
        params.put("dt", dt == null ? "" : dt);
        params.put("page", String.valueOf(page));
        // Numbers go as decimal text, e.g. page 2 and pageCount 20 become "2" and "20".
        params.put("pagecount", String.valueOf(pageCount));
        request(params, ServerListVo.class, call);
    }
}
