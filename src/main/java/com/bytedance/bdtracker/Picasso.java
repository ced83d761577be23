/*
 * Keeps the application context, so the loader does not hold an activity, along with the indicator
 * flag set through setIndicatorsEnabled.
 */
package com.bytedance.bdtracker;

import android.content.Context;

/**
 * The image loader that actions report to; indicatorsEnabled marks each image with where it came from.
 */
public class Picasso extends BitmapLoader {

    final Context context;

    boolean indicatorsEnabled;

    Picasso(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setIndicatorsEnabled(boolean enabled) {
        indicatorsEnabled = enabled;
    }
}
