/*
 * Builds the coupon-list and redeem-code requests, each a sorted map with its endpoint under api,
 * and has the inherited request parse the reply into the given class.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.welfare.MyCouponsListVo;

import java.util.TreeMap;

/**
 * 我的优惠券仓库
 */
public class on extends BaseRepository {

    /**
     * 我的优惠券
     */
    public void x(String status, eo<MyCouponsListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "user_coupon_list");
        // status is put as given, with no check for null or empty; TreeMap accepts a null value
        // here.
        params.put("status", status);
        request(params, MyCouponsListVo.class, call);
    }

    /**
     * 兑换码兑换
     */
    public void y(String code, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "coupon_exchange");
        params.put("code", code);
        request(params, BaseVo.class, call);
    }
}
