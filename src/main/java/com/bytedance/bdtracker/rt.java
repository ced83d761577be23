/*
 * Starts a WeChat payment from an order: pay_str is parsed as JSON, its fields fill a PayReq, and
 * the request goes out through an IWXAPI made for that JSON's appid. A null order does nothing,
 * unparsable JSON only prints its stack trace, and a send that fails shows a message through vo.b.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.sy277.app.core.data.model.user.PayInfoVo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付: the order's pay_str is the JSON of the WeChat pay request; the result comes back
 * through the WeChat pay receiver as an event.
 */
public class rt {
    private static final rt instance = new rt();

    public static rt b() {
        return instance;
    }

    public void i(Activity activity, PayInfoVo.DataBean data) {
        if (data == null) return;
        try {
            JSONObject json = new JSONObject(data.getPay_str());
            PayReq req = new PayReq();
            // optString gives an empty string for a missing key instead of throwing, so only
            // unparsable JSON reaches the catch.
            req.appId = json.optString("appid");
            req.partnerId = json.optString("partnerid");
            req.prepayId = json.optString("prepayid");
            req.packageValue = json.optString("package");
            req.nonceStr = json.optString("noncestr");
            req.timeStamp = json.optString("timestamp");
            req.sign = json.optString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, req.appId);
            // The app is registered under the same appid the request carries before sendReq is
            // called.
            api.registerApp(req.appId);
            if (!api.sendReq(req)) {
                vo.b("微信支付启动失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
