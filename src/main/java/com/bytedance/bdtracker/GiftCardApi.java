package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.welfare.MyGiftCardListVo;

import java.util.TreeMap;

public class GiftCardApi extends BaseApi {

    public void requestGiftCardList(int page, int pageCount, final ApiCallback callback) {
        TreeMap params = new TreeMap();
        params.put("api", "user_card");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));

        String sign = signParams(params);
        Observable observable = apiService.request(ApiUrls.buildUrl(params), sign, getHeaders())
                .subscribeOn(SchedulerProvider.io());
        ApiSubscriber<BaseResponseVo> s = new ApiSubscriber<BaseResponseVo>(params) {
            @Override
            protected void onStart() {
                super.onStart();
                reportStatus(AuditPageKeys.USER_CARD, "1");
            }

            @Override
            public void onSuccess(BaseResponseVo baseResponseVo) {
                MyGiftCardListVo vo = null;
                Gson gson = new Gson();
                String json = gson.toJson(baseResponseVo);
                json = JsonUtils.sanitize(json);
                vo = gson.fromJson(json, new TypeToken<MyGiftCardListVo>() {}.getType());
                if (callback != null) {
                    callback.onSuccess(vo);
                }
                reportStatus(AuditPageKeys.USER_CARD, "4");
            }

            @Override
            public void onFailure(String error) {
                reportStatus(AuditPageKeys.USER_CARD, "2");
            }
        };
        s.setCallback(callback);
        observable.subscribe(s);
        addTask(s);
    }

}
