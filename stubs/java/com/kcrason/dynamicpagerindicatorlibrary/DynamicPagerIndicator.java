package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for DynamicPagerIndicator (com.kcrason.dynamicpagerindicatorlibrary): a row of tab
 * titles for a ViewPager with a line under the current tab that follows the paging. Fields set by
 * callers: g = tab text colour, h = selected tab text colour, n / o = the line's start and end
 * colours, e / f = tab and selected tab text size (px), k / l = the line's height and width (px),
 * m = the line's corner radius, p = the line's gap to the bottom, b = the indicator mode (kept as
 * set); o() applies them.
 */
public class DynamicPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    public int g = Color.GRAY;
    public int h = Color.BLACK;
    public int n = Color.BLACK;
    public int o = Color.BLACK;
    public int b;
    public float e;
    public float f;
    public int k;
    public int l;
    public float m;
    public int p;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private ViewPager viewPager;
    private int position;
    private float positionOffset;

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        k = (int) (3 * density);
        l = (int) (20 * density);
        m = k / 2f;
        e = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        f = e;
        setMinimumHeight((int) (40 * density));
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        position = viewPager.getCurrentItem();
        positionOffset = 0;
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        o();
    }

    /**
     * Applies the colour fields to the tabs and the line.
     */
    public void o() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? h : g);
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, i == position ? f : e);
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) return;
        View current = getChildAt(Math.min(position, getChildCount() - 1));
        float center = (current.getLeft() + current.getRight()) / 2f;
        if (positionOffset > 0 && position + 1 < getChildCount()) {
            View next = getChildAt(position + 1);
            center += ((next.getLeft() + next.getRight()) / 2f - center) * positionOffset;
        }
        lineRect.set(center - l / 2f, getHeight() - p - k, center + l / 2f, getHeight() - p);
        linePaint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, n, o, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(lineRect, m, m, linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        o();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
