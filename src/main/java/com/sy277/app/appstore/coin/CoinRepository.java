/*
 * Sends three coin requests: the sign page data, the sign action, and the paged coin records. The
 * first two each build a one-entry map, sign it, turn it into a URL, and run the service call on
 * the io scheduler through a subscriber that is also handed to execute. The records request
 * instead passes its map and result class to the inherited request helper.
 */
package com.sy277.app.appstore.coin;

import com.bytedance.bdtracker.eo;
import com.bytedance.bdtracker.ApiSubscriber;
import com.bytedance.bdtracker.ApiTask;
import com.bytedance.bdtracker.ApiUrls;
import com.bytedance.bdtracker.BaseApi;
import com.bytedance.bdtracker.SchedulerProvider;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.integral.IntegralDetailListVo;
import com.sy277.app.core.data.model.community.task.TaskSignInfoVo;

import java.util.TreeMap;

import io.reactivex.Observable;

import org.jetbrains.annotations.Nullable;

/**
 * Each request builds a key-sorted parameter map. The same map is signed and used for the URL, so
 * keys must be added before buildSign runs.
 */
public final class CoinRepository extends BaseApi {
    /**
     * The reply is parsed as TaskSignInfoVo by SignInfoCallback, which skips the hand-off when the
     * callback is null.
     */
    public final void fetchSignInfo(@Nullable eo<TaskSignInfoVo> apiCallback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "community_sign_page");
        TreeMap<String, String> params = treeMap;
        String sign = this.buildSign(params);
        Observable subscribeOn = apiService.request(ApiUrls.buildUrl(params), sign, this.getToken()).subscribeOn(SchedulerProvider.io());
        ApiSubscriber subscriber = new SignInfoCallback(apiCallback, params, params);
        // The callback is attached before the subscribe on the next line, so it is set when the
        // subscription starts.
        subscriber.setCallback(apiCallback);
        subscribeOn.subscribe(subscriber);
        this.execute((ApiTask) subscriber);
    }

    /**
     * Follows the same steps as fetchSignInfo, but with api=community_sign, and SignCallback
     * parses the reply as BaseVo.
     */
    public final void requestSign(@Nullable eo<BaseVo> apiCallback) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("api", "community_sign");
        TreeMap<String, String> params = treeMap;
        String sign = this.buildSign(params);
        Observable subscribeOn = apiService.request(ApiUrls.buildUrl(params), sign, this.getToken()).subscribeOn(SchedulerProvider.io());
        ApiSubscriber subscriber = new SignCallback(apiCallback, params, params);
        subscriber.setCallback(apiCallback);
        subscribeOn.subscribe(subscriber);
        this.execute((ApiTask) subscriber);
    }

    /** The user's coin records (integral_detail_list): type 1 income, 2 expense, paged. */
    public final void fetchIntegralDetails(int page, int pageCount, int type, @Nullable eo<IntegralDetailListVo> apiCallback) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api", "integral_detail_list");
        // Example: page 2, pageCount 20 and type 1 give the sorted map api, page=2, pagecount=20,
        // type=1, since page sorts before pagecount.
        params.put("type", String.valueOf(type));
        params.put("page", String.valueOf(page));
        params.put("pagecount", String.valueOf(pageCount));
        request(params, IntegralDetailListVo.class, apiCallback);
    }
}
