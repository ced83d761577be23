/*
 * Old top-up flow: u asks the server for payment info for a pay type and amount, and loadTopUpInfo
 * hands uid, token and username to nn.C.
 */
package com.bytedance.bdtracker;

import com.mvvm.base.BaseRepository;
import com.sy277.app.core.data.model.user.PayInfoVo;

import java.util.TreeMap;

/**
 * 充值（旧版）仓库
 */
public class mn extends BaseRepository {

    /**
     * 下单，取支付宝 / 微信支付信息
     */
    public void u(String payType, String amount, eo<PayInfoVo> call) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "pay_info");
        params.put("pay_type", payType);
        // amount is a String sent as given, with no format or range check here.
        params.put("amount", amount);
        request(params, PayInfoVo.class, call);
    }

    /**
     * 刷新当前用户信息
     */
    public void loadTopUpInfo(int uid, String token, String username) {
        new nn().C(uid, token, username);
    }
}
