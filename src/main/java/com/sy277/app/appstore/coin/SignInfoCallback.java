/*
 * Receives the sign-page reply for fetchSignInfo. On success, the BaseResponseVo is serialized
 * with Gson, ResponseUtil.extractData selects the text to parse, and that text is read back as
 * TaskSignInfoVo through SignInfoTypeToken and given to the stored callback.
 */
package com.sy277.app.appstore.coin;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ApiSubscriber;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.ResponseUtil;
import com.google.gson.Gson;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;

import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignInfoCallback extends ApiSubscriber<BaseResponseVo<TaskSignInfoVo>> {
    final eo callback;

    SignInfoCallback(eo apiCallback, TreeMap headers, TreeMap params) {
        super(params);
        this.callback = apiCallback;
    }

    @Override
    public void onSuccess(@Nullable BaseResponseVo<TaskSignInfoVo> baseResponseVo) {
        Gson gson = new Gson();
        String s = ResponseUtil.extractData(gson.toJson(baseResponseVo));
        // Gson returns null for empty or null JSON text, and that null is passed on to the
        // callback unchanged.
        TaskSignInfoVo taskSignInfoVo = (TaskSignInfoVo) gson.fromJson(s, new SignInfoTypeToken().getType());
        eo apiCallbackWrapper = this.callback;
        if (apiCallbackWrapper != null) {
            apiCallbackWrapper.c(taskSignInfoVo);
        }
    }

    @Override
    public void onFailure(@NotNull String errMsg) {
        Intrinsics.checkParameterIsNotNull(errMsg, "msg");
    }
}
