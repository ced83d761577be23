/*
 * Game-related requests. Each method fills its own sorted map with an "api" action name plus ids
 * and paging values as decimal strings. It then passes the map and the response class to the
 * inherited request, which reports to the callback. k and u build no map and hand off to vm and nn
 * instead. The methods share no state and can be called in any order.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.comment.CommentListVo;
import com.sy277.app.core.data.model.game.GameAppointmentListVo;
import com.sy277.app.core.data.model.game.GameAppointmentOpVo;
import com.sy277.app.core.data.model.game.GameCollectionVo;
import com.sy277.app.core.data.model.game.GameCouponListVo;
import com.sy277.app.core.data.model.game.GameDataVo;
import com.sy277.app.core.data.model.game.GetCardInfoVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;

import java.util.TreeMap;

/**
 * 游戏仓库：详情、评论、礼包、优惠券、预约、收藏
 */
public class nm extends BaseRepository {

    /**
     * 预约 / 取消预约
     */
    public void E(String gameid, eo<GameAppointmentOpVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_reserve");
        params.put("gameid", gameid);
        // One action serves both reserving and cancelling; this method sends only the game id,
        // with no flag saying which is meant.
        request(params, GameAppointmentOpVo.class, call);
    }

    /**
     * 预约游戏列表
     */
    public void F(boolean isHot, int page, int pageCount, eo<GameAppointmentListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_reserve_list");
        // The boolean is sent as "1" or "0", so true sends is_hot=1.
        params.put("is_hot", String.valueOf(isHot ? 1 : 0));
        params.put("page", String.valueOf(page));
        // page and pagecount are sent as given, with no lower bound checked here.
        params.put("pagecount", String.valueOf(pageCount));
        request(params, GameAppointmentListVo.class, call);
    }

    /**
     * 领取礼包
     */
    public void G(int gameId, int cardId, eo<GetCardInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_card");
        params.put("gameid", String.valueOf(gameId));
        params.put("cardid", String.valueOf(cardId));
        request(params, GetCardInfoVo.class, call);
    }

    /**
     * 游戏评论列表
     */
    public void H(int gameId, int page, int pageCount, eo<CommentListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_list");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        // reply_list is fixed at "1" on every call, and callers cannot change it.
        params.put("reply_list", "1");
        request(params, CommentListVo.class, call);
    }

    /**
     * 领取优惠券
     */
    public void I(int couponId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_coupon");
        // Same get_coupon action as mm.u, but this one takes an int id and converts it, while mm.u
        // takes the id as a String.
        params.put("coupon_id", String.valueOf(couponId));
        request(params, BaseVo.class, call);
    }

    /**
     * 游戏合集
     */
    public void J(int id, eo<GameCollectionVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_container");
        // The collection id goes under the key "id", not "gameid".
        params.put("id", String.valueOf(id));
        request(params, GameCollectionVo.class, call);
    }

    /**
     * 游戏优惠券列表
     */
    public void K(int gameId, eo<GameCouponListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_coupon_list");
        params.put("gameid", String.valueOf(gameId));
        request(params, GameCouponListVo.class, call);
    }

    /**
     * 游戏详情
     */
    public void L(int gameId, eo<GameDataVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        // The action name is "gameinfo", without an underscore.
        params.put("api", "gameinfo");
        params.put("gameid", String.valueOf(gameId));
        request(params, GameDataVo.class, call);
    }

    /**
     * 淘号
     */
    public void M(int gameId, int cardId, eo<GetCardInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        // Takes the same gameid and cardid as G and parses the same GetCardInfoVo; only the action
        // name differs.
        params.put("api", "tao_card");
        params.put("gameid", String.valueOf(gameId));
        params.put("cardid", String.valueOf(cardId));
        request(params, GetCardInfoVo.class, call);
    }

    /**
     * 游戏的交易商品
     */
    public void N(int gameId, int page, int pageCount, eo<TradeGoodInfoListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "trade_goods_list");
        // scene is fixed to "normal" on every call.
        params.put("scene", "normal");
        params.put("gameid", String.valueOf(gameId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, TradeGoodInfoListVo.class, call);
    }

    /**
     * 点赞评论
     */
    public void O(int commentId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_like");
        // The comment id is sent under the key "cid".
        params.put("cid", String.valueOf(commentId));
        request(params, BaseVo.class, call);
    }

    /**
     * 回复评论
     */
    public void P(int commentId, String content, String replyId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "comment_reply");
        params.put("cid", String.valueOf(commentId));
        params.put("content", content);
        // replyId is put in as given: a String, unlike the int comment id. TreeMap allows a null
        // value here.
        params.put("reply_id", replyId);
        request(params, BaseVo.class, call);
    }

    /**
     * 收藏游戏
     */
    public void Q(int gameId, int type, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_favorite_add");
        params.put("gameid", String.valueOf(gameId));
        // type is sent as a decimal string without any range check.
        params.put("type", String.valueOf(type));
        request(params, BaseVo.class, call);
    }

    /**
     * 取消收藏
     */
    public void R(int gameId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "game_favorite_cancel");
        // Cancelling sends no type, only the game id.
        params.put("gameid", String.valueOf(gameId));
        request(params, BaseVo.class, call);
    }

    /**
     * 邀请数据，发到 key
     */
    public void k(final String key) {
        // Same forward as lm.E: a new vm receives the key unchanged.
        new vm().k(key);
    }

    /**
     * 刷新当前用户信息
     */
    public void u(int type) {
        // type is ignored, so every call makes the same nn.A refresh.
        new nn().A();
    }
}
