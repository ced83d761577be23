/*
 * Wraps one WeChat SDK BaseResp in an immutable object so it can be handed on as a single event.
 */
package com.bytedance.bdtracker;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat's answer to a share request.
 */
public class WxRespEvent {

    private final BaseResp resp;

    public WxRespEvent(BaseResp resp) {
        this.resp = resp;
    }

    public BaseResp getResp() {
        return resp;
    }
}
