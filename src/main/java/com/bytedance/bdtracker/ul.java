/*
 * Requests one page of the server list, sending game type, dt, page number and page size to the
 * inherited request with AuditServerListVo as the answer type.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.appstore.audit.data.model.game.AuditServerListVo;

import java.util.TreeMap;

/**
 * 审核版开服表仓库
 */
public class ul extends BaseRepository {

    /**
     * 开服表
     */
    public void y(int gameType, String dt, int page, int pageCount, eo<AuditServerListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "serverlist");
        // Numbers go out as decimal strings because the parameter map holds only strings; game
        // type 2 is sent as "2".
        params.put("game_type", String.valueOf(gameType));
        params.put("dt", dt);
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, AuditServerListVo.class, call);
    }
}
