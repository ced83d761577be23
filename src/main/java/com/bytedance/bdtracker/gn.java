/*
 * Trade requests for browsing, buying, pricing, withdrawing and selling 小号 goods. Each method puts
 * an api name and its arguments into a sorted TreeMap and hands it to the inherited request along
 * with the answer model class. The parsed answer reaches the eo callback. List and search methods
 * merge a caller-supplied map after the api name; selling also uploads files.
 */
package com.bytedance.bdtracker;

import com.sy277.app.appstore.audit.data.model.transaction.AuditTradeGoodDetailInfoVo;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.game.GameListVo;
import com.sy277.app.core.data.model.transaction.GameXhInfoVo;
import com.sy277.app.core.data.model.transaction.PayBeanVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradePayDataVo;

import java.io.File;
import java.util.TreeMap;

/**
 * 交易仓库：商品列表、购买、下单支付、改价、下架、取回、出售
 */
public class gn extends VerificationCodeApi {

    /**
     * 购买商品下单
     */
    public void u(String gid, int payType, eo<PayBeanVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_pay");
        params.put("gid", gid);
        // payType is sent as decimal text; gid goes as given, and a TreeMap accepts a null value,
        // so a null gid is not rejected here.
        params.put("pay_type", String.valueOf(payType));
        request(params, PayBeanVo.class, call);
    }

    /**
     * 商品详情
     */
    public void v(String gid, eo<AuditTradeGoodDetailInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_detail");
        params.put("gid", gid);
        // The answer is parsed as the audit detail model AuditTradeGoodDetailInfoVo, not
        // TradeGoodInfoListVo.
        request(params, AuditTradeGoodDetailInfoVo.class, call);
    }

    /**
     * 交易须知
     */
    public void x(eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_notice_list");
        // Only the api name is sent, and the answer is read only as a plain BaseVo.
        request(params, BaseVo.class, call);
    }

    /**
     * 下架商品
     */
    public void y(String gid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_offline");
        params.put("gid", gid);
        request(params, BaseVo.class, call);
    }

    /**
     * 修改价格（含收款账号）
     */
    public void z(String gid, int price, String alipay, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_change_price");
        params.put("gid", gid);
        // The price goes under the key gold as decimal text, e.g. 100 becomes "100"; the alipay
        // account is sent in the same request.
        params.put("gold", String.valueOf(price));
        params.put("alipay", alipay);
        request(params, BaseVo.class, call);
    }

    /**
     * 购买页的支付方式
     */
    public void A(eo<TradePayDataVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_pay_page");
        // Takes no arguments; the answer lists the payment methods as TradePayDataVo.
        request(params, TradePayDataVo.class, call);
    }

    /**
     * 取消订单
     */
    public void B(String gid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_order_cancel");
        params.put("gid", gid);
        request(params, BaseVo.class, call);
    }

    /**
     * 确认交易
     */
    public void C(String gid, String remark, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_confirm");
        params.put("gid", gid);
        // The remark is sent as given, including null or empty.
        params.put("remark", remark);
        request(params, BaseVo.class, call);
    }

    /**
     * 商品列表 / 交易动态（scene, orderby, gameid, page, pagecount, r_time）
     */
    public void D(TreeMap<String, String> map, eo<TradeGoodInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_list");
        // Caller keys are added after api, so a map holding its own api key replaces the endpoint;
        // a null map sends only the api name.
        if (map != null) params.putAll(map);
        request(params, TradeGoodInfoListVo.class, call);
    }

    /**
     * 我的交易记录（scene, page, pagecount）
     */
    public void E(TreeMap<String, String> map, eo<TradeGoodInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_record_list");
        // Same merge rule as D: caller keys can override api, and a null map is skipped.
        if (map != null) params.putAll(map);
        request(params, TradeGoodInfoListVo.class, call);
    }

    /**
     * 可出售小号的游戏
     */
    public void F(eo<GameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_choose_game_list");
        // Needs no arguments; the games come back as GameListVo.
        request(params, GameListVo.class, call);
    }

    /**
     * 商品信息
     */
    public void G(String gid, eo<TradeGoodInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_info");
        params.put("gid", gid);
        // Takes the same gid as the detail call but parses the answer as TradeGoodInfoListVo.
        request(params, TradeGoodInfoListVo.class, call);
    }

    /**
     * 取回小号
     */
    public void H(String gid, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_back");
        params.put("gid", gid);
        request(params, BaseVo.class, call);
    }

    /**
     * 按关键词搜索游戏（kw, page, pagecount）
     */
    public void I(TreeMap<String, String> map, eo<GameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "gamelist_v3");
        // The keys kw, page and pagecount come only from the caller's map; nothing is added here
        // except the api name.
        if (map != null) params.putAll(map);
        request(params, GameListVo.class, call);
    }

    /**
     * 查询订单（支付后回到页面）
     */
    public void w(String outTradeNo, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_order_query");
        // out_trade_no is the only key besides api, and it is sent as given.
        params.put("out_trade_no", outTradeNo);
        request(params, BaseVo.class, call);
    }

    /**
     * 出售小号：表单与截图
     */
    public void J(TreeMap<String, String> map, TreeMap<String, File> files, final eo<BaseVo> call) {
        // The form map is copied first, so the caller's map is left unchanged. api is set after
        // the copy, so it always wins over a caller api key. A null map throws
        // NullPointerException in the TreeMap constructor.
        TreeMap<String, String> params = new TreeMap<>(map);
        params.put("api", "trade_goods_add");
        // Uses the request overload that also carries the file map alongside the text fields.
        request(params, files, BaseVo.class, call);
    }

    /**
     * 某游戏下可出售的小号（出售时选择小号）
     */
    public void K(String gameid, eo<GameXhInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_xh_list");
        // gameid is sent as the caller's string, unconverted.
        params.put("gameid", gameid);
        request(params, GameXhInfoVo.class, call);
    }
}
