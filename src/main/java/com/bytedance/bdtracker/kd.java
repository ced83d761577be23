/*
 * Small logging helpers that forward to LogUtil. b and d log under the fixed tag "kd" at info and
 * debug level, and c logs under the caller's tag. c turns its message into text, so a null message
 * prints as "null".
 */
package com.bytedance.bdtracker;

/**
 * Short log calls, written through LogUtil.
 */
public class kd {
    private static final String TAG = "kd";

    public static void b(String msg) {
        LogUtil.info(TAG, msg);
    }

    public static void c(String tag, Object msg) {
        LogUtil.info(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        LogUtil.log(android.util.Log.DEBUG, TAG, msg);
    }
}
