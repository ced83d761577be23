/*
 * Fetches the best-games search list. It builds a sorted form map, signs it with buildSign, and
 * sends it through apiService with SchedulerProvider's schedulers applied. The response is then
 * reparsed as GameSearchDataVo and handed to the caller's callback.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.core.data.model.BaseResponseVo;
import com.sy277.app.core.data.model.game.search.GameSearchDataVo;

import java.lang.reflect.Type;
import java.util.TreeMap;

import io.reactivex.Observable;

public class BestGameSearchRequest extends BaseApi {
    public void requestBestGames(final eo callback) {
        // A TreeMap keeps the keys sorted, so buildSign and ApiUrls.getUrl always receive them in
        // alphabetical order.
        final TreeMap<String, String> formMap = new TreeMap<>();
        //接口名称
        formMap.put("api", "game_s_best");
        formMap.put("client_type", String.valueOf(1));
        String sign = buildSign(formMap);
        Observable apiObservable = apiService.request(ApiUrls.getUrl(formMap), sign, getToken())
                .compose(SchedulerProvider.applySchedulers());

        ApiSubscriber apiSubscriber = new ApiSubscriber<BaseResponseVo>(formMap) {

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onSuccess(BaseResponseVo vo) {

                Gson gson = new Gson();
                Type type = new TypeToken<GameSearchDataVo>() {
                }.getType();
                // Serializes the response back to JSON, passes that text through
                // JsonUtils.convert, and parses the result as GameSearchDataVo.
                GameSearchDataVo parsedVo = gson.fromJson(JsonUtils.convert(gson.toJson(vo)), type);

                // A null callback still gets the parse done, but nothing is delivered.
                if (callback != null) {
                    callback.c(parsedVo);
                }

            }
        };
        // The callback is also given to the subscriber through setCallback, apart from the direct
        // call made in onSuccess.
        apiSubscriber.setCallback(callback);
        apiObservable.subscribe(apiSubscriber);
        execute(apiSubscriber);
    }
}
