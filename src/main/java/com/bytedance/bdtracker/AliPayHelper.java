/*
 * Starts Alipay payments and turns each result into one callback. pay2 and payV22 store the
 * caller's callback, run the blocking PayTask call on a new thread and post the raw result to
 * handler. handleMessage wraps the result in PayResult2, and handlePayResult parses it and chooses
 * the callback method by its status code. One helper instance is shared, so the stored callback
 * and the handler are shared by every payment.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.GameReportHelper;

import java.util.Map;
import java.util.TreeMap;

public class AliPayHelper {
    /**
     * Each pay call replaces this, and it is read only when a result arrives. Starting a second
     * payment before the first reports back sends the first result to the second callback.
     */
    private PayCallback callback;

    private AliPayHelper() {
    }

    private static volatile AliPayHelper helper;

    /**
     * Creates the shared instance while none exists, then returns it.
     */
    public static AliPayHelper getInstance() {
        if (helper == null) {
            synchronized (AliPayHelper.class) {
                helper = new AliPayHelper();
            }
        }
        return helper;
    }

    /**
     * Made with the no-argument constructor, so it is bound to the looper of the thread that first
     * builds the helper. A message with what 1 carries the String from PayTask.pay, what 2 carries
     * the Map from payV2, and any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult2 payResult = new PayResult2((String) msg.obj);
                    handlePayResult(payResult);
                    break;
                }
                case 2: {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    PayResult2 payResult = new PayResult2(result);
                    handlePayResult(payResult);
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 9000 calls onSuccess and then sends a purchase event, but only when a callback is set. 8000
     * calls onResult and 6001 calls onCancel. Any other status, including null, goes to onError
     * with the raw status.
     */
    private void handlePayResult(PayResult2 payResult) {
        payResult.parseResult();

        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        Log.i("msp", "resultStatus =" + resultStatus);
        if (TextUtils.equals(resultStatus, "9000")) {
            com.sy277.app.core.pay.PayListener callback = this.callback;
            if (callback != null) {
                callback.onSuccess();
                GameReportHelper.onEventPurchase(null, null, null, 1, "alipay", null, true, 1);
            }
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Log.i("msp", "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
            if (callback != null)
                callback.onResult();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            com.sy277.app.core.pay.PayListener callback = this.callback;
            if (callback != null) {
                callback.onCancel();
            }
        } else {
            com.sy277.app.core.pay.PayListener callback = this.callback;
            if (callback != null) {
                callback.onError(resultStatus);
            }
        }
    }

    /**
     * Builds a PayTask on the given activity only to read its version.
     */
    public String getSdkVersion(Activity activity) {
        com.alipay.sdk.app.PayTask payTask = new com.alipay.sdk.app.PayTask(activity);
        return payTask.getVersion();
    }

    /**
     * Runs PayTask.pay off the calling thread. The raw String result returns through handler, so
     * parsing and the callbacks run on the handler's thread, not on the worker.
     */
    public void pay2(Activity activity, String orderInfo, PayCallback callback) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                com.alipay.sdk.app.PayTask alipay = new com.alipay.sdk.app.PayTask(activity);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        // Stored before the thread starts, so it is in place when the result message is handled.
        this.callback = callback;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Same flow as pay2, but it calls payV2, which returns a Map, logs that Map and posts it as
     * what 2.
     */
    public void payV22(Activity activity, String orderInfo, PayCallback callback) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                com.alipay.sdk.app.PayTask authTask = new com.alipay.sdk.app.PayTask(activity);
                Map<String, String> result = authTask.payV2(orderInfo, true);

                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 2;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        this.callback = callback;
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
