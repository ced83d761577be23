/*
 * Floating bitmap button that can be dragged within its parent. onTouchEvent records where the
 * finger and the view were on down. Movement past the system touch slop counts as a drag, and the
 * view follows the finger's offset, clamped to the parent. On up, a drag snaps to the nearer side
 * and a tap calls performClick. The view is sized to the bitmap and the bitmap is stretched over
 * it.
 */
package com.sy277.app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A floating button showing a bitmap: it can be dragged within its parent, a tap clicks it, and
 * attachToEdge moves it to the nearer side edge.
 */
public class DragView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    private final int touchSlop;
    private Bitmap bitmap;
    private float downX, downY, startX, startY;
    private boolean dragging;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a bitmap the wanted size is 0, so the view collapses unless the measure spec is
        // EXACTLY.
        int w = bitmap == null ? 0 : bitmap.getWidth();
        int h = bitmap == null ? 0 : bitmap.getHeight();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            dst.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves during the drag,
                // and view-relative coordinates would shift with it.
                downX = event.getRawX();
                downY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 16 px, dx 10 and dy 10 give about 14.1, still a tap. dx 12 and dy
                // 12 give about 17, so dragging starts and stays on until up.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) dragging = true;
                if (dragging) moveTo(startX + dx, startY + dy);
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    attachToEdge();
                } else {
                    performClick();
                }
                return true;
            // A cancelled gesture neither clicks nor snaps; the view stays where the last move put
            // it.
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void moveTo(float x, float y) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            // Keeps the view fully inside the parent. If the view is wider than the parent, the
            // upper bound goes negative and x becomes 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    /** 贴边: to the nearer of the parent's left and right edges */
    public void attachToEdge() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        // Parent 1080 wide, view 120 wide at x 700: the centre 760 is right of 540, so the view
        // animates to x 960.
        float center = getX() + getWidth() / 2f;
        float target = center < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
        animate().x(target).setDuration(200).start();
    }
}
