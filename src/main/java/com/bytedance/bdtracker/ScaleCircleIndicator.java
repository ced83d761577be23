/*
 * Animates three dots that each shrink to 75% scale and fade from alpha 255 to 51 and back over
 * 700 ms, forever, with the middle dot leading and the outer two delayed 350 ms. Update listeners
 * write into the shared scales and alphas arrays and request a redraw; draw reads those arrays to
 * paint each dot.
 */
package com.bytedance.bdtracker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class ScaleCircleIndicator extends IndicatorBase {

    private float scales[] = {1.0F, 1.0F, 1.0F};
    int alphas[] = new int[]{255, 255, 255};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Delays are per dot index: the middle one starts at once, the outer pair together 350 ms
        // later, half a cycle out of phase.
        int[] delays = new int[]{350, 0, 350};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0F, 0.75F, 1.0F);
            scaleAnim.setDuration(700);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (Float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            scaleAnim.start();

            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 51, 255);
            alphaAnim.setDuration(700);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (Integer) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnim.start();

            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The radius leaves two 4-pixel gaps, so three diameters plus 8 fill the width. For width
        // 68, radius is 10, size 34, sx 10, and centers land at 10, 34 and 58.
        final float circleRadiis = (getWidth() - 4 * 2) / 6f;
        final float size = getWidth() / 2;
        final float s = circleRadiis * 2;
        float sx = size - (circleRadiis * 2 + 4);
        final float sy = getHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            float cx = sx + s * i + 4 * i;
            canvas.translate(cx, sy);
            // Scaling after translating shrinks each dot about its own center.
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0f, 0f, circleRadiis, paint);
            canvas.restore();
        }
    }
}
