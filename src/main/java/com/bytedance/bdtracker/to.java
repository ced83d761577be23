/*
 * Reads the given context's display metrics to convert dp to px and to report density, screen
 * width in pixels and status-bar height.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;

/**
 * Screen measures.
 */
public class to {
    /** dp to px */
    public static int a(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28 rather than a truncated 27.
        return (int) (dp * c(context) + 0.5f);
    }

    public static float b(Context context) {
        return c(context);
    }

    /** 屏幕密度 */
    public static float c(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** 屏幕宽度 (px) */
    public static int e(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** 状态栏高度 (px) */
    public static int f(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and the height is then reported as
        // 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
