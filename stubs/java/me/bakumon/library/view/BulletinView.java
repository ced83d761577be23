/*
 * Fills the flipper with one child view per adapter item, and a tap on a child reports that item's
 * index to the listener; with two or more items it moves on every 3000 ms, sliding upward.
 */
package me.bakumon.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.bytedance.bdtracker.pa0;

/**
 * Stand-in for BulletinView (me.bakumon.library.view): a notice board that shows the adapter's
 * items one at a time, scrolling up to the next every few seconds; a tap reports the item shown.
 */
public class BulletinView extends ViewFlipper {

    public interface OnBulletinItemClickListener {
        void onBulletinItemClick(int position);
    }

    private static final int INTERVAL = 3000;
    private static final int DURATION = 500;

    private OnBulletinItemClickListener listener;

    public BulletinView(Context context) {
        this(context, null);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }

    public void setAdapter(pa0<?> adapter) {
        stopFlipping();
        removeAllViews();
        int count = adapter == null ? 0 : adapter.a();
        for (int i = 0; i < count; i++) {
            View item = adapter.c(i);
            final int position = i;
            item.setOnClickListener(v -> {
                if (listener != null) listener.onBulletinItemClick(position);
            });
            addView(item);
        }
        if (count > 1) {
            startFlipping();
        }
    }

    public void setOnBulletinItemClickListener(OnBulletinItemClickListener listener) {
        this.listener = listener;
    }
}
