/*
 * Pulse animation for a three-circle indicator. Each circle gets a repeating scale animator from 0
 * to 1 and an alpha animator from 0 to 255, both 1000 ms long. The update listeners write into the
 * inherited scales and alphas slots for that circle and call refresh. drawStroke switches the
 * paint to a 3-pixel outline before the superclass draws. The animators are started inside
 * createAnimators and are also returned in the list.
 */
package com.bytedance.bdtracker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class PulseLoadingIndicator extends TripleCircleIndicator {

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();

        // Scale start offsets in ms for circles 0, 1 and 2, staggering the three pulses by a fifth
        // of the 1000 ms cycle.
        long[] DELAYS = {0, 200, 400};

        for (int i = 0; i < 3; i++) {
            // A final copy of i, so each listener writes its own circle's slot, 0 to 2.
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(0f, 1f);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    refresh();
                }
            });
            scaleAnim.setStartDelay(DELAYS[i]);
            scaleAnim.start();

            ValueAnimator alphaAnim = ValueAnimator.ofInt(0, 255);
            scaleAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    refresh();
                }
            });
            scaleAnim.setStartDelay(DELAYS[i]);
            alphaAnim.start();

            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    @Override
    public void drawStroke(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        super.drawStroke(canvas, paint);
    }
}
