/*
 * Spins the target view a full turn every 600 ms, repeating forever, while draw paints one fixed
 * arc; the visible motion comes from rotating the view, not from changing the arc.
 */
package com.bytedance.bdtracker;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class ArcRotateIndicator extends IndicatorBase {

    @Override
    public List<Animator> createAnimators() {

        List<Animator> animators = new ArrayList<>();
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(getTarget(), "rotation",
                0, 180, 360);
        rotateAnim.setDuration(600);
        rotateAnim.setRepeatCount(-1);
        rotateAnim.start();
        animators.add(rotateAnim);

        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        final RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // Sweeps 120 degrees starting at -60, an open arc centered on the 3 o'clock direction.
        canvas.drawArc(rect, -60, 120, false, paint);
    }

}
