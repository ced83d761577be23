/*
 * Process-wide singleton that forwards login, registration and purchase events to two channels,
 * the GameReportHelper event calls and an HTTP GET activation request. Both flags start false, so
 * every report method does nothing until a flag is switched on. For the HTTP channel,
 * sendActivateEvent builds its URL through buildActivateUrl, which runs buildQuery twice: once to
 * produce the text that is hashed into the signature, then again for the final URL.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.bytedance.applog.GameReportHelper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sy277.app.core.BaseApplication;
import com.sy277.app.utils.DeviceUtils;

import java.util.TreeMap;

public class AdTrackManager {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built object to other
     * threads.
     */
    private static volatile AdTrackManager instance;
    private boolean adTrackEnabled = false;
    private boolean gameReportEnabled = false;

    private AdTrackManager() {
    }

    // Appends each entry as key={value}& and drops the trailing separator
    private String buildQuery(String baseUrl, TreeMap<String, String> params) {
        StringBuilder url = new StringBuilder(baseUrl);
        if (params == null || params.size() == 0) {
            return url.toString();
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            url.append(key);
            url.append("=");
            url.append("{");
            url.append(value);
            url.append("}");
            url.append("&");
        }
        // Example: base "x?" with {a=1, b=2} gives "x?a={1}&b={2}"; TreeMap iterates keys in
        // sorted order, so equal params always yield the same string.
        return url.toString().substring(0, url.length() - 1);
    }

    public static AdTrackManager getInstance() {
        if (instance == null) {
            synchronized (AdTrackManager.class) {
                if (instance == null) {
                    instance = new AdTrackManager();
                }
            }
        }
        return instance;
    }

    private String buildActivateUrl(int eventType, String source) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("callback", "");
        params.put("muid", HashUtils.hash(DeviceUtils.getDeviceId(BaseApplication.getAppContext())));
        params.put("os", "0");
        params.put("source", source);
        // Milliseconds at call time, so repeated calls produce different URLs and signatures.
        params.put("conv_time", String.valueOf(System.currentTimeMillis()));
        params.put("event_type", String.valueOf(eventType));
        // The signature is hashed from the query built before the signature key exists, plus a
        // fixed suffix; only after this put does it join the map, sorting between "os" and
        // "source".
        params.put("signature", HashUtils.hash(buildQuery("http://ad.toutiao.com/track/activate/?", params) + "YOUR_SIGNATURE_SECRET"));
        return buildQuery("http://ad.toutiao.com/track/activate/?", params);
    }

    public boolean isAdTrackEnabled() {
        return this.adTrackEnabled;
    }

    public boolean isGameReportEnabled() {
        return this.gameReportEnabled;
    }

    public void initTracker(Context context) {
        isGameReportEnabled();
    }

    public void startTracker(Context context) {
        isGameReportEnabled();
    }

    public void sendActivateEvent(int type, String source) {
        if (isAdTrackEnabled()) {
            // The request runs asynchronously through OkGo; only onSuccess is overridden, and the
            // body is read without further use.
            OkGo.get(buildActivateUrl(type, source)).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    response.body();
                }
            });
        }
    }

    public void setAdTrackEnabled(boolean enabled) {
        this.adTrackEnabled = enabled;
    }

    public void reportLogin() {
        if (isGameReportEnabled()) {
            GameReportHelper.onEventLogin("mobile", true);
        }
    }

    public void reportPurchase(String order_id) {
        if (isGameReportEnabled()) {
            GameReportHelper.onEventPurchase(null, null, null, 1, order_id, null, true, 1);
        }
        if (isAdTrackEnabled()) {
            // Purchases send event type 2 with the order id as the source parameter; registration
            // below sends type 1 with an empty source.
            sendActivateEvent(2, order_id);
        }
    }

    public void reportRegister() {
        if (isGameReportEnabled()) {
            GameReportHelper.onEventRegister("mobile", true);
        }
        if (isAdTrackEnabled()) {
            sendActivateEvent(1, "");
        }
    }
}
