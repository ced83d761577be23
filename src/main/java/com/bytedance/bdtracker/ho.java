/*
 * Detects the soft keyboard from layout changes. On every global layout of the decor view it
 * measures the gap between the view's height and the bottom of the visible window frame. It calls
 * b when that gap first exceeds a fifth of the height, then a once the gap falls back.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's visible area and reports when the soft keyboard shows (b) or hides (a).
 */
public class ho {

    public interface b {
        /** 键盘隐藏 */
        void a(int keyboardHeight);

        /** 键盘显示 */
        void b(int keyboardHeight);
    }

    /**
     * The decor view, whose height and visible frame are compared on each layout.
     */
    private final View root;
    /**
     * 0 means hidden; otherwise it holds the gap recorded when the keyboard showed, which a()
     * receives on hide.
     */
    private int keyboardHeight;

    public ho(Activity activity) {
        root = activity.getWindow().getDecorView();
    }

    public void e(b listener) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int height = root.getHeight() - visible.bottom;
                // Example: 2000 px tall with a visible bottom of 1200 gives 800 > 400, so shown; a
                // 100 px gap stays under 400 and counts as hidden.
                boolean shown = height > root.getHeight() / 5;
                // Only transitions are reported; a height change while already shown calls nothing
                // and keeps the first height.
                if (shown && keyboardHeight == 0) {
                    keyboardHeight = height;
                    listener.b(height);
                } else if (!shown && keyboardHeight != 0) {
                    // The recorded height is saved before the reset so a() receives the value
                    // reported at show time.
                    int last = keyboardHeight;
                    keyboardHeight = 0;
                    listener.a(last);
                }
            }
        });
    }
}
