/*
 * Requests one page of the user's gift cards. It signs the parameters, sends the request on the io
 * scheduler, and turns a successful response into a MyGiftCardListVo passed to callback.c. Status
 * markers under USER_CARD are posted at start, on success and on failure.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.welfare.MyGiftCardListVo;

import java.util.TreeMap;

import io.reactivex.Observable;

public class GiftCardApi extends BaseApi {

    public void requestGiftCardList(int page, int pageCount, final eo callback) {
        // TreeMap orders keys as api, page, pagecount, so buildSign and buildUrl walk the same
        // fixed order.
        TreeMap params = new TreeMap();
        params.put("api", "user_card");
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));

        String sign = buildSign(params);
        Observable observable = apiService.request(ApiUrls.buildUrl(params), sign, getToken())
                .subscribeOn(SchedulerProvider.io());
        ApiSubscriber<BaseResponseVo> s = new ApiSubscriber<BaseResponseVo>(params) {
            @Override
            protected void onStart() {
                super.onStart();
                postData(AuditPageKeys.USER_CARD, "1");
            }

            @Override
            public void onSuccess(BaseResponseVo baseResponseVo) {
                MyGiftCardListVo vo = null;
                Gson gson = new Gson();
                // The response is serialized back to JSON, passed through JsonUtils.sanitize, and
                // then re-parsed into the typed list model.
                String json = gson.toJson(baseResponseVo);
                json = JsonUtils.sanitize(json);
                vo = gson.fromJson(json, new TypeToken<MyGiftCardListVo>() {}.getType());
                if (callback != null) {
                    callback.c(vo);
                }
                // This marker is posted even when callback is null.
                postData(AuditPageKeys.USER_CARD, "4");
            }

            @Override
            public void onFailure(String error) {
                postData(AuditPageKeys.USER_CARD, "2");
            }
        };
        s.setCallback(callback);
        observable.subscribe(s);
        execute(s);
    }

}
