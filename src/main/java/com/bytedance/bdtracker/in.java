/*
 * Try-play task requests. Each method puts an api name and its arguments into a sorted TreeMap and
 * sends it through BaseRepository.request, and the parsed answer goes to the eo callback. Tasks
 * are identified by tid, and the list methods page with page and pagecount sent as decimal text.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.tryplay.TryGameInfoVo;
import com.sy277.app.core.data.model.tryplay.TryGameListVo;
import com.sy277.app.core.data.model.tryplay.TryGameRewardListVo;

import java.util.List;
import java.util.TreeMap;

/**
 * 试玩仓库
 */
public class in extends BaseRepository {

    /**
     * 试玩任务详情
     */
    public void u(int tid, eo<TryGameInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trygame_info");
        // tid goes as decimal text, e.g. 42 becomes "42".
        params.put("tid", String.valueOf(tid));
        request(params, TryGameInfoVo.class, call);
    }

    /**
     * 试玩任务列表
     */
    public void v(int page, int pageCount, eo<TryGameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        // Same paging form and answer model as the personal list y, only the api name differs.
        params.put("api", "trygame_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, TryGameListVo.class, call);
    }

    /**
     * 最新的领奖记录
     */
    public void x(eo<TryGameRewardListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        // Only the api name is sent; the answer carries the latest rewards as TryGameRewardListVo.
        params.put("api", "trygame_reward_notice");
        request(params, TryGameRewardListVo.class, call);
    }

    /**
     * 我的试玩
     */
    public void y(int page, int pageCount, eo<TryGameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trygame_mylist");
        params.put("page", String.valueOf(page));
        // page and pagecount are sent unchecked, so zero or negative values reach the server as
        // given.
        params.put("pagecount", String.valueOf(pageCount));
        request(params, TryGameListVo.class, call);
    }

    /**
     * 领取试玩奖励
     */
    public void w(int tid, List<Integer> ttids, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trygame_get_reward");
        params.put("tid", String.valueOf(tid));
        // ttids are joined with commas: [3, 7, 9] becomes "3,7,9", an empty list becomes an empty
        // string, and a null list throws.
        params.put("ttids", TextUtils.join(",", ttids));
        // Only success or failure comes back, parsed as a plain BaseVo.
        request(params, BaseVo.class, call);
    }
}
