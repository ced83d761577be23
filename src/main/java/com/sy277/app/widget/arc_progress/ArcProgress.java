/*
 * Draws a grey 270-degree track, an orange arc over it whose sweep follows progress over max, and
 * the whole-number percentage centred in the view. The setters clamp their values and invalidate,
 * so each change is followed by a redraw.
 */
package com.sy277.app.widget.arc_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An arc (270 degrees) filled in proportion to progress / max, with the percentage in the middle.
 */
public class ArcProgress extends View {
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float stroke;
    private int max = 100;
    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // A stroke width of 3 dp; the drawing rect is inset by half of it below.
        stroke = 3 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.parseColor("#FF6B4A"));
    }

    public void setMax(int max) {
        // A max of zero or less becomes 1, so the divisions in onDraw never divide by zero.
        this.max = max > 0 ? max : 1;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, e.g. 150 with max 100 stores 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = stroke / 2;
        // Inset by half the stroke, so the stroke, which is centred on the path, is not clipped at
        // the edges.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        arcPaint.setColor(Color.parseColor("#EEEEEE"));
        // Angles run clockwise from three o'clock, so starting at 135 degrees (lower left) and
        // sweeping 270 leaves a 90-degree gap at the bottom.
        canvas.drawArc(rect, 135, 270, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#FF6B4A"));
        // Progress 30 of 100 sweeps 270 × 30 / 100 = 81 degrees.
        canvas.drawArc(rect, 135, 270f * progress / max, false, arcPaint);
        // Shifting the centre by half of descent plus ascent centres the text vertically, rather
        // than sitting its baseline on the middle line.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // Integer division rounds down: 1 of 3 shows 33%.
        canvas.drawText(progress * 100 / max + "%", getWidth() / 2f, y, textPaint);
    }
}
