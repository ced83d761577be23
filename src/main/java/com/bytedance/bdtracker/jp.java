/*
 * Builds a dialog with no title around one view the caller supplies, then sizes, places and
 * optionally animates its window from the constructor arguments. All setup happens in the
 * constructor, so only show is left for the caller.
 */
package com.bytedance.bdtracker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing the given view, sized (width, height: px or MATCH_PARENT/WRAP_CONTENT) and
 * placed by gravity; optionally with a window animation style.
 */
public class jp extends Dialog {

    public jp(Context context, View view, int width, int height, int gravity) {
        // Passes 0 as the animation style, which the other constructor reads as no window
        // animation.
        this(context, view, width, height, gravity, 0);
    }

    public jp(Context context, View view, int width, int height, int gravity, int animationStyle) {
        super(context);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            // Replaces the default window background, so only the view's own drawing is visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            window.setAttributes(params);
            // A style of 0 is skipped, and the theme's default window animations stay in effect.
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
    }
}
