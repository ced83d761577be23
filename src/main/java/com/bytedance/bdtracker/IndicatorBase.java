/*
 * Keeps a weak link to the view it draws on and forwards size queries and redraws to that view.
 */
package com.bytedance.bdtracker;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A loading animation drawn on a target view: subclasses make the animators and draw each frame
 * (draw, or one of the steps it hands on to: onDraw, drawDots, drawStroke).
 */
public abstract class IndicatorBase {

    private WeakReference<View> target;

    public void setTarget(View target) {
        this.target = new WeakReference<>(target);
    }

    public View getTarget() {
        // Null both before setTarget is called and after the view has been collected.
        return target == null ? null : target.get();
    }

    public int getWidth() {
        View view = getTarget();
        // With no view the size reads as 0, so drawing code sees a 0×0 area.
        return view == null ? 0 : view.getWidth();
    }

    public int getHeight() {
        View view = getTarget();
        return view == null ? 0 : view.getHeight();
    }

    public void postInvalidate() {
        View view = getTarget();
        if (view != null) {
            // postInvalidate may be called from any thread, and refresh takes this route.
            // invalidate, used by invalidateView, has to run on the UI thread.
            view.postInvalidate();
        }
    }

    public void invalidate() {
        View view = getTarget();
        if (view != null) {
            view.invalidate();
        }
    }

    public void invalidateView() {
        invalidate();
    }

    public void refresh() {
        postInvalidate();
    }

    public abstract List<Animator> createAnimators();

    public void draw(Canvas canvas, Paint paint) {
        // Each draw step only calls the next one, ending in an empty drawStroke, so a subclass
        // overrides the one level it needs. Overriding a higher level skips the lower ones unless
        // it calls super.
        onDraw(canvas, paint);
    }

    public void onDraw(Canvas canvas, Paint paint) {
        drawDots(canvas, paint);
    }

    public void drawDots(Canvas canvas, Paint paint) {
        drawStroke(canvas, paint);
    }

    public void drawStroke(Canvas canvas, Paint paint) {
    }
}
