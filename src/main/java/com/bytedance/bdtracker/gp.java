package com.bytedance.bdtracker;

import android.content.Context;

/**
 * Converts dp to px, rounding by adding 0.5 before truncation: 3dp at density 1.5 gives 5.
 */
public class gp {
    /** dp 转 px */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
