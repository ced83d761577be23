/*
 * Receives the reply to the sign request set up in CoinRepository. On success, the whole
 * BaseResponseVo is written to JSON, ResponseUtil.extractData picks out the text to parse, and
 * Gson reads that text as BaseVo through SignTypeToken before passing it to the stored callback.
 */
package com.sy277.app.appstore.coin;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ApiSubscriber;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.ResponseUtil;
import com.google.gson.Gson;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.BaseVo;

import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignCallback extends ApiSubscriber<BaseResponseVo<BaseVo>> {
    final eo callback;

    SignCallback(eo apiCallback, TreeMap headers, TreeMap params) {
        super(params);
        this.callback = apiCallback;
    }

    @Override
    public void onSuccess(@Nullable BaseResponseVo<BaseVo> baseResponseVo) {
        Gson gson = new Gson();
        String s = ResponseUtil.extractData(gson.toJson(baseResponseVo));
        Object object = gson.fromJson(s, new SignTypeToken().getType());
        BaseVo baseVo =(BaseVo)object;
        eo apiCallbackWrapper = this.callback;
        // With no callback, the parsed value is dropped.
        if (apiCallbackWrapper != null) {
            apiCallbackWrapper.c(baseVo);
        }
    }

    @Override
    public void onFailure(@NotNull String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "msg");
    }
}
