/*
 * Builds the feedback requests: feedback_add sends the text with server name and type, and
 * feedback_type_list fetches the types.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.kefu.FeedBackTypeListVo;

import java.util.TreeMap;

/**
 * 意见反馈仓库
 */
public class qm extends BaseRepository {

    /**
     * 提交反馈
     */
    public void u(String content, String serverName, String type, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "feedback_add");
        // None of the three values is checked, so a null is put into the map as it is.
        params.put("content", content);
        params.put("servername", serverName);
        params.put("type", type);
        request(params, BaseVo.class, call);
    }

    /**
     * 反馈类型
     */
    public void v(eo<FeedBackTypeListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "feedback_type_list");
        request(params, FeedBackTypeListVo.class, call);
    }
}
