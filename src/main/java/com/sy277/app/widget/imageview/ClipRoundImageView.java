/*
 * Draws the ImageView's usual content through a rounded-rectangle clip with 8 dp corners, and
 * rebuilds the clip path from the current width and height on every draw.
 */
package com.sy277.app.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture is clipped to rounded corners.
 */
public class ClipRoundImageView extends AppCompatImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public ClipRoundImageView(Context context) {
        this(context, null);
    }

    public ClipRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is converted from dp once, using the screen density, so a density of 3.0
        // gives 24 px corners; because the field is final, it keeps this value for the life of the
        // view.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        // The rect is reset to the full view bounds before every draw, so a size change since the
        // last frame is picked up without a layout hook.
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // save and restore bracket the clip so it limits only this view's own drawing and does not
        // stay on the shared canvas for whatever draws next.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
