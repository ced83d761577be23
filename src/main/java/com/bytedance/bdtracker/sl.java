/*
 * Audit home data. News pages go to the inherited getNewsList, and game circle data is parsed
 * straight into ReGameCircleDataVo. The recommend reply is parsed as BaseResponseVo and repacked
 * as an AuditBaseVo whose jsonResult holds the data part turned back into JSON with Gson.
 * Auto-login makes a new AuditLoginRepository on each call.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.sy277.app.appstore.audit.data.model.AuditBaseVo;
import com.sy277.app.appstore.audit.data.model.recommended.ReGameCircleDataVo;
import com.sy277.app.core.data.model.BaseResponseVo;

import java.util.TreeMap;

/**
 * 审核版首页仓库：资讯 (InformationRepository)、推荐、游戏圈分类、自动登录。
 */
public class sl extends InformationRepository {

    /**
     * 资讯列表 (market_game_news_qq)
     */
    public void C(int type, int page, int pageCount, eo callback) {
        getNewsList(page, pageCount, callback);
    }

    /**
     * 游戏圈：游戏类型与分类
     */
    public void D(eo<ReGameCircleDataVo> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_circle");
        request(params, ReGameCircleDataVo.class, callback);
    }

    /**
     * 推荐页：data 原样交给页面解析
     */
    public void E(final eo<AuditBaseVo> callback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "market_recommend");
        // The wrapper passes b, d and e straight to the caller's callback and changes only what c
        // delivers.
        request(params, BaseResponseVo.class, new eo<BaseResponseVo>() {
            @Override
            public void b(String msg) {
                callback.b(msg);
            }

            @Override
            public void c(BaseResponseVo data) {
                // A null reply still reaches callback.c, as an empty AuditBaseVo and never as
                // null.
                AuditBaseVo vo = new AuditBaseVo();
                if (data != null) {
                    vo.setState(data.getState());
                    vo.setMsg(data.getMsg());
                    // Gson writes a null data part as the text null rather than leaving jsonResult
                    // unset.
                    vo.setJsonResult(new Gson().toJson(data.getData()));
                }
                callback.c(vo);
            }

            @Override
            public void d() {
                callback.d();
            }

            @Override
            public void e() {
                callback.e();
            }
        });
    }

    /**
     * 自动登录 (login_by_auth)
     */
    public void z(String username, String auth, eo callback) {
        new AuditLoginRepository().loginByAuth(username, auth, callback);
    }
}
