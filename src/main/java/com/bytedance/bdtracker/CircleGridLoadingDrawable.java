/*
 * Draws a 3x3 grid of circles whose size and opacity pulse on endless animators. createAnimators
 * starts two animators per circle, and each writes into that circle's slot in scales or alphas and
 * then asks for a redraw. onDraw reads the same arrays on every frame to scale and fade each
 * circle. Both arrays are shared state indexed row-major as row * 3 + column.
 */
package com.bytedance.bdtracker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class CircleGridLoadingDrawable extends IndicatorBase {

    int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255, 255};
    float[] scales = new float[]{1, 1, 1, 1, 1, 1, 1, 1, 1};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animatorList = new ArrayList<>();
        // Circle i uses durations[i] and delays[i] for both of its animators, so its scale and
        // alpha stay in step while the nine circles drift apart.
        int[] durations = new int[]{720, 1020, 1280, 1420, 1450, 1180, 870, 1450, 1060};
        int[] delays = new int[]{-60, 250, -170, 480, 310, 30, 460, 780, 450};

        for (int i = 0; i < 9; i++) {

            final int index = i;
            // Scale runs 1 to 0.5 and back to 1 each cycle; a repeat count of -1 is
            // ValueAnimator.INFINITE.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, .5f, 1);
            valueAnimator.setDuration(durations[i]);
            valueAnimator.setRepeatCount(-1);
            valueAnimator.setStartDelay(delays[i]);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            valueAnimator.start();

            // Alpha dips through 255, 210 and 122 and returns to 255 within the same duration as
            // the scale cycle.
            ValueAnimator alphaAnimator = ValueAnimator.ofInt(255, 210, 122, 255);
            alphaAnimator.setDuration(durations[i]);
            alphaAnimator.setRepeatCount(-1);
            alphaAnimator.setStartDelay(delays[i]);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    alphas[index] = (int) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            alphaAnimator.start();

            animatorList.add(valueAnimator);
            animatorList.add(alphaAnimator);
        }

        return animatorList;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        float circleSpace = 4;
        // With spacing 4, a width of 100 gives radius (100 - 16) / 6 = 14.
        float radius = (getWidth() - 4 * circleSpace) / 6;
        // This is the centre of the top-left circle: half the width minus one diameter and one
        // space, so width 100 gives 50 - 32 = 18. startY is also computed from getWidth, so
        // vertical placement follows the width.
        float startX = getWidth() / 2 - (radius * 2 + circleSpace);
        float startY = getWidth() / 2 - (radius * 2 + circleSpace);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                canvas.save();
                float translateX = startX + radius * 2 * j + circleSpace * j;
                float translateY = startY + radius * 2 * i + circleSpace * i;
                canvas.translate(translateX, translateY);

                float scale = scales[i * 3 + j];
                canvas.scale(scale, scale);

                paint.setAlpha(alphas[i * 3 + j]);
                canvas.drawCircle(0, 0, radius, paint);
                canvas.restore();
            }
        }
    }
}
