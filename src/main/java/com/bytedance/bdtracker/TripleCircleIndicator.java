/*
 * Draws a loading indicator of three circles centred in the view, each growing from nothing to
 * full size while fading from opaque to transparent once per second. createAnimators starts two
 * endless animators per circle that write into the scales and alphas arrays and request a redraw,
 * and onDraw reads those arrays on every frame.
 */
package com.bytedance.bdtracker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class TripleCircleIndicator extends IndicatorBase {
    /**
     * These starting values of full size and full opacity are what circles 2 and 3 show during
     * their 200 and 400 ms start delays, before their first update.
     */
    float[] scales = {1.0f, 1.0f, 1.0f};
    int[] alphas = {255, 255, 255};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> li = new ArrayList<>();
        // Staggered starts keep the three pulses 200 ms apart within each 1000 ms cycle.
        long[] delaies = {0, 200, 400};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
            scaleAnim.setInterpolator(new LinearInterpolator());
            scaleAnim.setDuration(1000L);
            // -1 is ValueAnimator.INFINITE, so the animators run until cancelled.
            scaleAnim.setRepeatCount(-1);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    TripleCircleIndicator.this.scales[index] = (Float) valueAnimator.getAnimatedValue();
                    TripleCircleIndicator.this.invalidateView();
                }
            });
            scaleAnim.setStartDelay(delaies[i]);
            scaleAnim.start();
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 0);
            alphaAnim.setInterpolator(new LinearInterpolator());
            alphaAnim.setDuration(1000L);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    TripleCircleIndicator.this.alphas[index] = (Integer) valueAnimator.getAnimatedValue();
                    TripleCircleIndicator.this.invalidateView();
                }
            });
            alphaAnim.setStartDelay(delaies[i]);
            alphaAnim.start();
            li.add(scaleAnim);
            li.add(alphaAnim);
        }
        return li;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        for (int i = 0; i < 3; i++) {
            paint.setAlpha(this.alphas[i]);
            float[] fArr = this.scales;
            canvas.save();
            // Scaling about the centre keeps the circles concentric; save and restore stop one
            // circle's scale from affecting the next.
            canvas.scale(fArr[i], fArr[i], getWidth() / 2, getHeight() / 2);
            // The radius is half the width minus 4, so at scale 1 the circle sits 4 px inside the
            // left and right edges.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getWidth() / 2) - 4, paint);
            canvas.restore();
        }
    }
}
