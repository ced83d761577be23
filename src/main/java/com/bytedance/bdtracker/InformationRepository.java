/*
 * Requests one page of news by passing a form map to post. The handler parses the returned string
 * as InformationListVo and passes it to the callback as a BaseVo.
 */
package com.bytedance.bdtracker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sy277.app.appstore.audit.data.model.recommended.InformationListVo;
import com.sy277.app.core.data.model.BaseVo;

import java.lang.reflect.Type;
import java.util.TreeMap;

public class InformationRepository extends VerificationCodeApi {

    public void getNewsList(int page, int pageCount, eo callback) {

        TreeMap<String, String> formMap = new TreeMap<>();
        formMap.put("api", "market_game_news_qq");//接口名称
        formMap.put("tf_type", "android");
        // page and pagecount are sent as strings, so page 2 with pageCount 20 sends "2" and "20".
        formMap.put("page", String.valueOf(page));
        formMap.put("pagecount", String.valueOf(pageCount));

        post(formMap, callback, new ResponseHandler() {
            @Override
            protected void handle(String s) {
                // With a null callback the response string is never parsed.
                if (callback != null) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<InformationListVo>() {
                    }.getType();
                    callback.c((BaseVo) gson.fromJson(s, type));
                }
            }
        });
    }


}
