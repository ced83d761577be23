package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.sy277.app.appstore.audit.data.model.mainpage.AuditGameListVo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodDetailInfoVo;
import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodInfoListVo;
import com.sy277.app.core.data.model.BaseVo;

import java.io.File;
import java.util.TreeMap;

/**
 * 审核版交易仓库
 */
public class vl extends VerificationCodeApi {

    /**
     * 交易记录
     */
    public void y(String scene, int page, eo<AuditTradeGoodInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_record_list");
        params.put("scene", scene);
        params.put("page", String.valueOf(page));
        // y and E both use trade_record_list. y fixes the scene and page, while E takes whatever
        // parameters the caller supplies.
        request(params, AuditTradeGoodInfoListVo.class, call);
    }

    /**
     * 是否可以出售
     */
    public void A(eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_check_sell");
        // Only the api key is sent; the BaseVo answer tells whether selling is allowed.
        request(params, BaseVo.class, call);
    }

    /**
     * 商品信息
     */
    public void B(String gid, eo<AuditTradeGoodInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_info");
        params.put("gid", gid);
        request(params, AuditTradeGoodInfoListVo.class, call);
    }

    /**
     * 商品详情
     */
    public void C(String gid, String type, eo<AuditTradeGoodDetailInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_detail");
        params.put("gid", gid);
        params.put("type", type);
        // type is sent exactly as given, alongside the goods id.
        request(params, AuditTradeGoodDetailInfoVo.class, call);
    }

    /**
     * 商品列表 / 交易动态
     */
    public void D(TreeMap<String, String> map, eo<AuditTradeGoodInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_list");
        // putAll runs after api is set, so caller entries override keys of the same name. A null
        // map sends only the api.
        if (map != null) params.putAll(map);
        request(params, AuditTradeGoodInfoListVo.class, call);
    }

    /**
     * 我的交易记录
     */
    public void E(TreeMap<String, String> map, eo<AuditTradeGoodInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_record_list");
        if (map != null) params.putAll(map);
        request(params, AuditTradeGoodInfoListVo.class, call);
    }

    /**
     * 可出售小号的游戏
     */
    public void F(eo<AuditGameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_choose_game_list");
        // Only the api key is sent; the game list answer uses AuditGameListVo.
        request(params, AuditGameListVo.class, call);
    }

    /**
     * 确认交易
     */
    public void G(String orderId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_confirm");
        // The order id goes out under the key gid, the same key the goods methods use.
        params.put("gid", orderId);
        request(params, BaseVo.class, call);
    }

    /**
     * 下架商品
     */
    public void H(String gid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        // H and z build identical trade_goods_offline requests for the given gid.
        params.put("api", "trade_goods_offline");
        params.put("gid", gid);
        request(params, BaseVo.class, call);
    }

    /**
     * 按关键词搜索游戏
     */
    public void I(TreeMap<String, String> map, eo<AuditGameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "gamelist_v3");
        if (map != null) params.putAll(map);
        // The search words come entirely from the caller's map; gamelist_v3 is sent even when that
        // map is null.
        request(params, AuditGameListVo.class, call);
    }

    /**
     * 取消交易
     */
    public void z(String gid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_offline");
        params.put("gid", gid);
        // z sends the same request as H.
        request(params, BaseVo.class, call);
    }

    /**
     * 出售小号：表单与截图
     */
    public void J(TreeMap<String, String> map, TreeMap<String, File> files, final eo<BaseVo> call) {
        // The copy constructor leaves the caller's form untouched when api is added. A null map
        // throws NullPointerException here, unlike D, E and I.
        TreeMap<String, String> params = new TreeMap<>(map);
        // api is set after the copy, so it overrides any api key in the form.
        params.put("api", "trade_goods_add");
        postWithFiles(params, files, call, new ResponseHandler() {
            @Override
            protected void handle(String body) {
                // A null callback is allowed, and the body is then not parsed at all.
                if (call != null) {
                    // Only c is called from this handler, with the body parsed as a BaseVo by a
                    // new Gson each time.
                    call.c(new Gson().fromJson(body, BaseVo.class));
                }
            }
        });
    }
}
