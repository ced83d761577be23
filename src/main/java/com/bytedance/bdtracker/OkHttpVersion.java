/*
 * Supplies a fixed okhttp user-agent string; nothing is read at runtime.
 */
package com.bytedance.bdtracker;

public final class OkHttpVersion {

    public static String getUserAgent() {
        return "okhttp/2.4.0";
    }
}
