/*
 * Draws five dots as a loading indicator, two across the top and three across the bottom, sized
 * from the view's width. The indicator spins them endlessly about the X axis.
 */
package com.bytedance.bdtracker;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class DotsLoadingIndicator extends IndicatorBase {

    @Override
    public List<Animator> createAnimators() {
        // One full turn about the X axis every 1500 ms at constant speed; a repeat count of -1 is
        // ValueAnimator.INFINITE, so it never stops on its own.
        PropertyValuesHolder fadeAnim = PropertyValuesHolder.ofFloat("rotationX", 0f, 360f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(getTarget(), fadeAnim);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(-1);
        animator.setDuration(1500);
        // Started here already, so callers receive a running animator.
        animator.start();
        List<Animator> animators = new ArrayList<>();
        animators.add(animator);
        return animators;
    }

    @Override
    public void drawDots(Canvas canvas, Paint paint) {
        // The radius is a tenth of the width. For a 100×100 view it is 10, giving top dots at
        // (25,20) and (75,20) and bottom dots at (10,80), (50,80) and (90,80), so the outer bottom
        // dots touch the side edges.
        float circleWidth = getWidth() / 10;
        // 第一排两个点
        float y = 2 * circleWidth;
        float x1 = getWidth() / 4;
        float x2 = 3 * getWidth() / 4;
        canvas.drawCircle(x1, y, circleWidth, paint);
        canvas.drawCircle(x2, y, circleWidth, paint);

        // 第二排三个点
        float y2 = getHeight() - 2 * circleWidth;
        float x3 = circleWidth;
        float x4 = getWidth() / 2;
        float x5 = getWidth() - circleWidth;
        canvas.drawCircle(x3, y2, circleWidth, paint);
        canvas.drawCircle(x4, y2, circleWidth, paint);
        canvas.drawCircle(x5, y2, circleWidth, paint);
    }

}
