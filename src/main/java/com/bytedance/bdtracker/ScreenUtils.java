/*
 * Reads density and height in pixels from the context's resources on each call.
 */
package com.bytedance.bdtracker;

import android.content.Context;

/**
 * Screen density and size from the context's display metrics.
 */
public class ScreenUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * Pixels of one dp; callers multiply it by their dp values.
     */
    public static float dp2px(Context context) {
        // Returns the factor itself, e.g. 3.0 on an xxhdpi screen, so 16 dp multiplied by it gives
        // 48 px.
        return getDensity(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
