/*
 * Shows one entry of a text list in a single ellipsized TextView and, while scrolling is on,
 * advances to the next entry on a timer and slides it in over 300 ms. A main-thread Handler
 * carries the timer: startScroll posts the next Runnable, and each run reposts itself after
 * INTERVAL. The scrolling flag and index are shared by all methods: setDatas resets the index and
 * restarts a running timer, stopScroll clears both flag and callback, and attach or detach only
 * cancels or re-posts the pending callback.
 */
package com.sy277.app.widget.textbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * One line of text that turns to the next entry every 3 seconds while scrolling, sliding in from
 * below (or from the right when the direction is not set).
 */
public class TextBannerView extends FrameLayout {
    private static final long INTERVAL = 3000L;

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CharSequence> datas = new ArrayList<>();
    private boolean vertical;
    private boolean scrolling;
    private int index;

    /**
     * Each tick moves the index cyclically, so with 3 entries it shows 0, 1, 2, 0. The text view
     * is first placed a full height (or width) outside the view and then animated back to 0, so it
     * slides into place. Reposting itself is what keeps the cycle going until removeCallbacks.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the cycle on an empty list while scrolling stays
            // true, so a later setDatas with entries restarts it.
            if (datas.isEmpty()) return;
            index = (index + 1) % datas.size();
            show();
            if (vertical) {
                textView.setTranslationY(getHeight());
                textView.animate().translationY(0).setDuration(300).start();
            } else {
                textView.setTranslationX(getWidth());
                textView.animate().translationX(0).setDuration(300).start();
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setTextSize(int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /** true: 上下滚动 */
    public void setHasSetDirection(boolean vertical) {
        this.vertical = vertical;
    }

    public void setDatas(List<CharSequence> list) {
        datas.clear();
        if (list != null) datas.addAll(list);
        // The index is reset before show() because the old index could point past the end of a
        // shorter new list.
        index = 0;
        show();
        // Stopping first clears the flag, so startScroll does not return early. It also restarts
        // the 3 second wait, so the new first entry is shown for a full interval.
        if (scrolling) {
            stopScroll();
            startScroll();
        }
    }

    private void show() {
        // An empty list shows empty text instead of reading datas at the index.
        textView.setText(datas.isEmpty() ? "" : datas.get(index));
    }

    public void startScroll() {
        // This guard keeps a second call from posting a duplicate callback, which would advance
        // the text twice per interval.
        if (scrolling) return;
        scrolling = true;
        handler.postDelayed(next, INTERVAL);
    }

    public void stopScroll() {
        scrolling = false;
        handler.removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            // The callback is removed before posting, so an attach while a callback is still
            // queued leaves only one tick pending.
            handler.removeCallbacks(next);
            handler.postDelayed(next, INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the callback is removed and scrolling stays true, so onAttachedToWindow resumes the
        // cycle when the view comes back.
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
