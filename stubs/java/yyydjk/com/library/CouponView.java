package yyydjk.com.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for CouponView (yyydjk.com.library): a LinearLayout drawn as a coupon ticket, its
 * left and right edges cut by a column of small semicircles.
 */
public class CouponView extends LinearLayout {

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Radius and gap are fixed at 4 dp, and only LinearLayout attributes in attrs take effect,
        // while the library's CouponView sets them from its own XML attributes.
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 4 * density;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.draw(canvas);
        int count = (int) ((getHeight() - gap) / (2 * radius + gap));
        float start = (getHeight() - count * (2 * radius + gap) + gap) / 2f + radius;
        for (int i = 0; i < count; i++) {
            float y = start + i * (2 * radius + gap);
            canvas.drawCircle(0, y, radius, clearPaint);
            canvas.drawCircle(getWidth(), y, radius, clearPaint);
        }
        canvas.restoreToCount(save);
    }
}
