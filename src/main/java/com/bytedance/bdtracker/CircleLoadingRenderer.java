/*
 * Draws eight dots evenly spaced around a circle and pulses each dot's size and opacity with its
 * own looping animators. The start times are staggered, so the pulse travels around the ring.
 * createAnimators starts two animators per dot. They write into the shared scales and alphas
 * arrays and ask for a redraw on every frame. draw reads those arrays to scale and fade each dot.
 */
package com.bytedance.bdtracker;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class CircleLoadingRenderer extends IndicatorBase {

    /**
     * Per-dot scale factors indexed by dot position 0 to 7. The scale animators write them and
     * draw reads them; every dot starts at full size.
     */
    float[] scales = new float[]{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};
    /**
     * Per-dot paint alpha in the range 0 to 255, written by the alpha animators.
     */
    int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<Animator>();
        // Dot i uses delays[i] as its start offset, so dot 3 first starts shrinking after 360 ms.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};

        for (int i = 0; i < 8; i++) {
            // Copied into a final local so the listeners below can capture which array slot they
            // update.
            final int index = i;

            // Each cycle shrinks the dot to 40% and back over 1000 ms, and a repeat count of -1
            // repeats it forever.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1.0f, 0.4f, 1.0f);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float scale = (float) animation.getAnimatedValue();
                    scales[index] = scale;
                    CircleLoadingRenderer.this.invalidate();
                }
            });
            scaleAnim.start();

            // Alpha follows the same 1000 ms timing, from 255 down to 77 and back, so a dot is
            // dimmest when it is smallest.
            ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(-1);
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer alpha = (Integer) animation.getAnimatedValue();
                    alphas[index] = alpha;
                    CircleLoadingRenderer.this.invalidate();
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
        // The dot radius is a tenth of the width and the ring radius is half the width minus that,
        // so a full-size dot touches the edge. For width and height 100: radius 10, ring radius
        // 40, and dot 2 (angle pi/2) is centred at (50, 90).
        int radius = getWidth() / 10;

        for (int i = 0; i < 8; i++) {
            // save and restore keep each dot's translate and scale from adding onto the next
            // dot's.
            canvas.save();
            Coordinate point = getCirclePoint(getWidth(), getHeight(), getWidth() / 2 - radius, (Math.PI / 4 * i));
            canvas.translate(point.x, point.y);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    /**
     * Returns the point at the given angle, in radians, on a circle of the given radius centred in
     * a w by h area. w / 2 and h / 2 are integer divisions.
     */
    Coordinate getCirclePoint(int w, int h, float radius, double angle) {
        float x = (float) (w / 2 + radius * Math.cos(angle));
        float y = (float) (h / 2 + radius * Math.sin(angle));
        return new Coordinate(x, y);
    }

    final class Coordinate {
        public float x;
        public float y;

        public Coordinate(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

}
