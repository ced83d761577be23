package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common): analytics is a service that can't
 * be had here, and the served jar fails the JVM's bytecode verifier, so events and errors only go
 * to the log.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + ": " + label);
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "error", error);
    }
}
