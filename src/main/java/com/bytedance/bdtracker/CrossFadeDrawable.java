/*
 * A bitmap drawable that fades a newly loaded bitmap in over the drawable it replaces. It can also
 * paint a small coloured corner triangle showing where the bitmap came from. The constructor
 * decides whether to fade at all. During a fade, draw works out progress from elapsed uptime and
 * paints the old drawable underneath the bitmap, which is drawn at a partial alpha until 200 ms
 * have passed. setAlpha, setColorFilter and onBoundsChange are passed on to the old drawable, so
 * both layers match while it is kept.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.widget.ImageView;

final class CrossFadeDrawable extends BitmapDrawable {
    /**
     * Static and shared by all instances, so drawCorner sets its colour before each use.
     */
    private static final Paint cornerPaint = new Paint();
    /**
     * The alpha last set from outside; draw goes back to it after each partial-alpha pass.
     */
    int alpha = 0xFF;
    boolean transitioning;
    Drawable placeholder;
    long startTimeMillis;
    private final boolean showCorner;
    private final float density;
    private final BitmapLoader.LoadedFrom loadedFrom;

    CrossFadeDrawable(Context context, Bitmap bitmap, Drawable placeholder, BitmapLoader.LoadedFrom loadedFrom,
                      boolean noFade, boolean showCorner) {
        super(context.getResources(), bitmap);

        this.showCorner = showCorner;
        this.density = context.getResources().getDisplayMetrics().density;
        this.loadedFrom = loadedFrom;

        // There is no fade for bitmaps loaded from MEMORY or when noFade is set. In that case
        // placeholder stays null and transitioning stays false, so draw paints the bitmap at once.
        boolean fade = loadedFrom != BitmapLoader.LoadedFrom.MEMORY && !noFade;
        if (fade) {
            this.placeholder = placeholder;
            transitioning = true;
            startTimeMillis = SystemClock.uptimeMillis();
        }
    }

    private void drawCorner(Canvas canvas) {
        cornerPaint.setColor(Color.WHITE);
        // A white triangle 16 dp on a side is drawn first, then the debug-coloured one at 15 dp on
        // top of it. This leaves a 1 dp white band along the diagonal.
        canvas.drawPath(createTriangle(new Point(0, 0), (int) (16 * density)), cornerPaint);
        cornerPaint.setColor(loadedFrom.debugColor);
        canvas.drawPath(createTriangle(new Point(0, 0), (int) (15 * density)), cornerPaint);
    }

    /**
     * Builds a right triangle with its right angle at origin and legs of width pixels along x and
     * y. drawPath fills it as a closed shape.
     */
    private static Path createTriangle(Point origin, int width) {
        Point p1 = new Point(origin.x + width, origin.y);
        Point p2 = new Point(origin.x, origin.y + width);
        Path path = new Path();
        path.moveTo(origin.x, origin.y);
        path.lineTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        return path;
    }

    static void setImageWithFade(ImageView imageView, Context context, Bitmap bitmap,
                                 BitmapLoader.LoadedFrom source, boolean noFade,
                                 boolean showCorner) {
        // The view's current drawable becomes the fade's placeholder. An AnimationDrawable is
        // stopped first, so it stays on one frame underneath the fade.
        Drawable target = imageView.getDrawable();
        if (target instanceof AnimationDrawable) {
            ((AnimationDrawable) target).stop();
        }

        CrossFadeDrawable drawable =
                new CrossFadeDrawable(context, bitmap, target, source, noFade, showCorner);
        imageView.setImageDrawable(drawable);
    }

    /**
     * start is called only after the drawable is set on the view, and on whatever getDrawable
     * returns.
     */
    static void setAnimatedDrawable(ImageView imageView, Drawable drawable) {
        imageView.setImageDrawable(drawable);
        if (imageView.getDrawable() instanceof AnimationDrawable) {
            ((AnimationDrawable) imageView.getDrawable()).start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!transitioning) {
            super.draw(canvas);
        } else {
            // Progress is the elapsed time divided by 200 ms. At 50 ms that gives 0.25, so with
            // alpha 255 the bitmap is painted at alpha 63 over the placeholder.
            float normalized = (float) (SystemClock.uptimeMillis() - startTimeMillis)
                    / 200f;
            // Once the fade is complete the placeholder is dropped, and later frames take the
            // plain branch.
            if (normalized >= 1f) {
                transitioning = false;
                placeholder = null;
                super.draw(canvas);
            } else {
                if (placeholder != null) {
                    placeholder.draw(canvas);
                }

                int partialAlpha = (int) (alpha * normalized);
                super.setAlpha(partialAlpha);

                super.draw(canvas);
                // Puts back the stored alpha so the partial value does not outlast this frame.
                super.setAlpha(alpha);

                // Request another frame.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    invalidateSelf();
                }
            }
        }
        // The corner is drawn after the bitmap on every branch, so it stays on top during and
        // after the fade.
        if (showCorner) {
            drawCorner(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Keeps the placeholder the same size as the bitmap while it is still shown.
        if (placeholder != null) {
            placeholder.setBounds(bounds);
        }
        super.onBoundsChange(bounds);
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored so that draw can return to it after painting at partial alpha.
        this.alpha = alpha;
        if (placeholder != null) {
            placeholder.setAlpha(alpha);
        }
        super.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        if (placeholder != null) {
            placeholder.setColorFilter(cf);
        }
        super.setColorFilter(cf);
    }
}
