/*
 * Coupon-center requests: u claims one coupon by id, and v fetches one page of the list. Both send
 * an "api" action through the inherited request.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.coupon.CouponListVo;

import java.util.TreeMap;

/**
 * 领券中心仓库
 */
public class mm extends BaseRepository {

    /**
     * 领取优惠券
     */
    public void u(String couponId, eo<BaseVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "get_coupon");
        params.put("coupon_id", couponId);
        request(params, BaseVo.class, call);
    }

    /**
     * 优惠券列表
     */
    public void v(int page, eo<CouponListVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "coupon_list");
        // Only the page is sent, with no page size, unlike most list calls in this package.
        params.put("page", String.valueOf(page));
        request(params, CouponListVo.class, call);
    }
}
