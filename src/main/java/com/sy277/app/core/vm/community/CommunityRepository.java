/*
 * Builds request parameters for the community endpoints: a user's profile, footprint and played
 * games; integral exchange, balance and mall; and activity-value and integral-detail history. Each
 * method fills a fresh TreeMap with an api name plus its own arguments as strings. It then passes
 * the map, the expected response class and the callback to request.
 */
package com.sy277.app.core.vm.community;

import com.bytedance.bdtracker.eo;
import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.data.model.community.UserIntegralVo;
import com.sy277.app.core.data.model.community.integral.ActValueListVo;
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.core.data.model.community.integral.IntegralMallListVo;
import com.sy277.app.core.data.model.game.GameListVo;

import java.util.TreeMap;

/**
 * 社区仓库：用户主页、足迹、玩过的游戏、积分商城、积分与活跃值记录
 */
public class CommunityRepository extends BaseRepository {

    /**
     * 社区用户主页
     */
    public void getCommunityUserInfo(int userId, eo<CommunityUserVo> call) {
        // user_id is sent as the decimal string of userId, so 42 becomes "42".
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "community_user_info");
        params.put("user_id", String.valueOf(userId));
        request(params, CommunityUserVo.class, call);
    }

    /**
     * 游戏足迹
     */
    public void getGameFootPrintList(int userId, int page, int pageCount, eo<GameListVo> call) {
        // Paged calls send page and pagecount exactly as given. No range check is made here, so a
        // value such as 0 reaches the request unchanged.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_game_footprint");
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, GameListVo.class, call);
    }

    /**
     * 玩过的游戏
     */
    public void getUserPlayGameList(int userId, int page, int pageCount, eo<GameListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_play_game_list");
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, GameListVo.class, call);
    }

    /**
     * 积分兑换优惠券
     */
    public void exchangeIntegralCoupon(int couponId, eo<BaseVo> call) {
        // Only the coupon id is sent, and the response is parsed as a plain BaseVo.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "integral_exchange_coupon");
        params.put("coupon_id", String.valueOf(couponId));
        request(params, BaseVo.class, call);
    }

    /**
     * 我的积分
     */
    public void getUserIntegral(eo<UserIntegralVo> call) {
        // The map holds nothing besides the api name, so it carries no user identifier.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_integral");
        request(params, UserIntegralVo.class, call);
    }

    /**
     * 积分商城
     */
    public void getIntegralMallList(eo<IntegralMallListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "integral_mall_list");
        request(params, IntegralMallListVo.class, call);
    }

    /**
     * 活跃值记录
     */
    public void getActValueList(int page, int pageCount, eo<ActValueListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "act_value_list");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, ActValueListVo.class, call);
    }

    /**
     * 积分明细
     */
    public void getIntegralDetailList(int type, int page, int pageCount, eo<IntegralDetailListVo> call) {
        // type is sent as a string alongside the paging values; its meaning comes from the caller.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "integral_detail_list");
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, IntegralDetailListVo.class, call);
    }
}
