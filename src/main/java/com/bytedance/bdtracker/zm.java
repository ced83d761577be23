/*
 * Sends the account-recycling operations to the server. Each method fills a TreeMap with the
 * operation name under "api" plus its arguments, then hands it to the inherited request() with the
 * response class and callback. request() adds the session and channel fields and the sign to that
 * same map and posts it, so these methods only choose the name, the keys and the response type.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.recycle.XhRecycleListVo;
import com.sy277.app.core.data.model.recycle.XhRecycleRecordListVo;

import java.util.TreeMap;

/**
 * 小号回收仓库
 */
public class zm extends BaseRepository {

    /**
     * 可回收的小号
     */
    public void u(int page, eo<XhRecycleListVo> call) {
        // request() takes a TreeMap, whose keys iterate in sorted order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "xh_recycle_list");
        params.put("page", String.valueOf(page));
        request(params, XhRecycleListVo.class, call);
    }

    /**
     * 取消回收
     */
    public void v(int rid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "xh_recycle_cancel");
        params.put("rid", String.valueOf(rid));
        request(params, BaseVo.class, call);
    }

    /**
     * 回收记录
     */
    public void w(int page, int pageCount, eo<XhRecycleRecordListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "xh_recycle_record_list");
        params.put("page", String.valueOf(page));
        // The page size goes under the key "pagecount", next to "page".
        params.put("pagecount", String.valueOf(pageCount));
        request(params, XhRecycleRecordListVo.class, call);
    }

    /**
     * 提交回收小号
     */
    public void x(String gameid, String xhUsername, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "xh_recycle_submit");
        params.put("gameid", gameid);
        params.put("xh_username", xhUsername);
        request(params, BaseVo.class, call);
    }

    /**
     * 回收小号换金
     */
    public void y(String rid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "xh_recycle");
        // Here rid is already text and goes in unchanged, whereas v() takes an int rid and
        // converts it with String.valueOf.
        params.put("rid", rid);
        request(params, BaseVo.class, call);
    }

    /**
     * 赎回小号
     */
    public void z(String xhUsername, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "xh_ransom");
        params.put("xh_username", xhUsername);
        request(params, BaseVo.class, call);
    }
}
