package com.bytedance.bdtracker;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    /**
     * Returns whether messages of the given level are logged.
     */
    public static boolean isLoggable(int logVerboseLevel) {
        // Log.VERBOSE is 2, so every standard level from VERBOSE up passes. Only values below 2
        // are dropped.
        if (logVerboseLevel >= 2) {
            return true;
        }
        return false;
    }

    /**
     * Easy way to log something.
     */
    public static void log(int logLevel, String TAG, String message) {
        logWithThrowable(logLevel, TAG, message, null);
    }

    /**
     * Easy way to log something together with a throwable.
     */
    public static void logWithThrowable(int logLevel, String TAG, String message, Throwable tr) {
        if (isLoggable(logLevel)) {
            switch (logLevel) {
                case Log.VERBOSE:
                    // Everything is logged under the one LogUtil tag, with the caller's tag used
                    // as a prefix in the message.
                    Log.v(LogUtil.TAG, TAG + ": " + message, tr);
                    break;
                case Log.DEBUG:
                    Log.d(LogUtil.TAG, TAG + ": " + message, tr);
                    break;
                case Log.INFO:
                    Log.i(LogUtil.TAG, TAG + ": " + message, tr);
                    break;
                case Log.WARN:
                    Log.w(LogUtil.TAG, TAG + ": " + message, tr);
                    break;
                case Log.ERROR:
                    Log.e(LogUtil.TAG, TAG + ": " + message, tr);
                    break;
                // ASSERT and any unknown level above ERROR are logged as errors.
                default:
                    Log.e(LogUtil.TAG, TAG + ": " + message, tr);
                    break;
            }
        }
    }

    /**
     * Easy way to log an info.
     */
    public static void info(String tag, String logString) {
        log(android.util.Log.INFO, tag, logString);
    }

    /**
     * Easy way to log an error.
     */
    public static void error(String tag, String logString) {
        log(android.util.Log.ERROR, tag, logString);
    }
}
