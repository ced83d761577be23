/*
 * Sends a real name and ID card number to the cert_add endpoint and hands the typed reply to the
 * caller. The parameters are signed and then sent on the io scheduler with the stored token. An
 * ApiSubscriber caches the pair locally when the reply is OK and converts every reply to
 * UserCertVo for the callback.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.user.UserCertVo;

import java.util.TreeMap;

import io.reactivex.Observable;

public class CertAddTask extends BaseApi {
    public void addCert(final String realName, final String idCard, final eo callback) {
        // TreeMap keeps the parameters sorted by key, so buildSign and buildUrl see them in a
        // fixed order.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "cert_add");
        params.put("real_name", realName);
        params.put("idcard", idCard);
        String sign = buildSign(params);
        Observable apiObservable = ApiService.request(ApiUrls.buildUrl(params), sign, getToken()).subscribeOn(SchedulerProvider.io());
        ApiSubscriber<BaseResponseVo> subscriber = new ApiSubscriber<BaseResponseVo>(params) {
            @Override
            public void onSuccess(BaseResponseVo baseVo) {
                // The pair is saved only on an OK state, but the callback below runs either way.
                if (baseVo != null && baseVo.isStateOK()) {
                    vr.b().saveCert(realName, idCard);
                }
                Gson gson = new Gson();
                String json = Codec.decode(gson.toJson(baseVo));
                java.lang.reflect.Type type = new TypeToken<UserCertVo>() {
                }.getType();
                UserCertVo resultVo = gson.fromJson(json, type);

                if (callback != null)
                    callback.c(resultVo);
            }

            @Override
            public void onFailure(String error) {
            }
        };
        subscriber.setCallback(callback);
        apiObservable.subscribe(subscriber);
        execute(subscriber);
    }
}
