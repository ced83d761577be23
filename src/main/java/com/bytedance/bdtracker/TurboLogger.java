/*
 * Passes tag and message straight to Log.d, with no filtering or formatting.
 */
package com.bytedance.bdtracker;

import android.util.Log;

/**
 * Debug log of the Turbo ad report.
 */
public final class TurboLogger {

    private TurboLogger() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
