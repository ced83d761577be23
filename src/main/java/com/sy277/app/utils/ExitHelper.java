/*
 * Finishes every activity ActivityStackManager tracks, then its own activity too, so the calling
 * screen closes even if it was never recorded.
 */
package com.sy277.app.utils;

import android.app.Activity;

/**
 * Leaves the app from a screen that has no way on (the splash when the privacy terms are refused).
 */
public class ExitHelper {

    private final Activity activity;

    public ExitHelper(Activity activity) {
        this.activity = activity;
    }

    public void exit() {
        ActivityStackManager.getInstance().exitApp();
        activity.finish();
    }
}
