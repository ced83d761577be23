/*
 * Writes the message to Logcat at error level under the tag EventBusHelper.
 */
package com.bytedance.bdtracker;

import android.util.Log;

/**
 * Reports a failed local data operation to the log.
 */
public final class EventBusHelper {

    private EventBusHelper() {
    }

    public static void logError(String message) {
        Log.e("EventBusHelper", message);
    }
}
