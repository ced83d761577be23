/*
 * Runs Alipay SDK payments on a new background thread for each call, keeping the SDK's pay call
 * off the main thread. The result is reduced to a status string, and the listener call is posted
 * to the main looper. One shared instance holds the Handler that every payment uses.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: runs the SDK's pay call off the main thread and reports the result status
 * (9000 paid, 6001 cancelled, anything else failed) on the main thread.
 */
public class ko {
    private static final ko instance = new ko();
    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread whichever worker
     * thread finishes.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ko d() {
        return instance;
    }

    /** SDK 版本 */
    public String c(Activity activity) {
        return new PayTask(activity).getVersion();
    }

    /** v1: pay */
    public void f(Activity activity, String orderInfo, yn listener) {
        new Thread(() -> {
            String result = new PayTask(activity).pay(orderInfo, true);
            deliver(statusOf(result), listener);
        }).start();
    }

    /** v2: payV2 */
    public void g(Activity activity, String orderInfo, yn listener) {
        new Thread(() -> {
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            // A null result map gives a null status, which deliver reports as a failure with an
            // empty message.
            deliver(result == null ? null : result.get("resultStatus"), listener);
        }).start();
    }

    /** "resultStatus={9000};memo={...};result={...}" -> 9000 */
    private static String statusOf(String result) {
        if (result == null) return null;
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                // Strips the braces, so "resultStatus={6001}" becomes "6001". A result with no
                // resultStatus part falls through and returns null.
                return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
        return null;
    }

    private void deliver(String status, yn listener) {
        handler.post(() -> {
            if ("9000".equals(status)) {
                listener.d();
            } else if ("6001".equals(status)) {
                listener.onCancel();
            } else {
                // A null status becomes "", so b never receives null.
                listener.b(status == null ? "" : status);
            }
        });
    }
}
