/*
 * Requests the customer service info, sending only the kefu_info endpoint name and parsing the
 * reply as KefuInfoDataVo.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.kefu.KefuInfoDataVo;

import java.util.TreeMap;

/**
 * 审核版客服中心仓库
 */
public class pl extends BaseRepository {

    /**
     * 客服信息
     */
    public void y(eo<KefuInfoDataVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "kefu_info");
        request(params, KefuInfoDataVo.class, call);
    }
}
