package com.bytedance.bdtracker;

import android.content.Context;

/**
 * Returns the current display width in pixels, read from the context's resources.
 */
public class ep {
    /** 屏幕宽度 (px) */
    public static int a(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
