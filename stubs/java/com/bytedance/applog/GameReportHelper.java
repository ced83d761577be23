package com.bytedance.applog;

import android.util.Log;

/**
 * Stand-in for the AppLog analytics SDK's game events: the events are written to the log, nothing is sent.
 */
public final class GameReportHelper {

    private static final String TAG = "GameReportHelper";

    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean success) {
        Log.i(TAG, "register method=" + method + " success=" + success);
    }

    public static void onEventLogin(String method, boolean success) {
        Log.i(TAG, "login method=" + method + " success=" + success);
    }

    /**
     * contentType, contentName, contentNumber and currency are accepted but left out of the log
     * line.
     */
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean success, int currencyAmount) {
        Log.i(TAG, "purchase id=" + contentId + " channel=" + paymentChannel + " success=" + success
                + " amount=" + currencyAmount);
    }
}
