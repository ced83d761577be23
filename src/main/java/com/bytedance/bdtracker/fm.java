/*
 * Two settings requests through BaseRepository.request: a version check parsed as VersionVo and a
 * WeChat pay plugin query parsed as WxPayPlugVo. Each request sends only its api name.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.setting.WxPayPlugVo;
import com.sy277.app.core.data.model.version.VersionVo;

import java.util.TreeMap;

/**
 * 设置仓库：版本检查、微信支付插件
 */
public class fm extends BaseRepository {

    /**
     * 版本检查
     */
    public void u(eo<VersionVo> call) {
        // A TreeMap keeps the parameters sorted by key, the same form every repository passes to
        // request.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "check_version");
        request(params, VersionVo.class, call);
    }

    /**
     * 微信支付插件
     */
    public void v(eo<WxPayPlugVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "wx_pay_plug");
        request(params, WxPayPlugVo.class, call);
    }
}
