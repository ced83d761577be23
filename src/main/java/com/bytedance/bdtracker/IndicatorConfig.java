/*
 * Holds package-visible settings for indicators: colors, size, stroke, radius, gap, margin,
 * padding and alpha, plus the registered listeners and the selected one; only height, width,
 * margin and padding have public getters.
 */
package com.bytedance.bdtracker;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class IndicatorConfig {

    @ColorInt
    int color;
    @ColorInt
    int colors[] = null;

    int width;
    int height;

    int strokeWidth;
    int radius;
    int gap;

    boolean fixedSize;

    int margin = 0;

    int padding = 0;

    int alpha;

    final List<IndicatorListener> listeners = new ArrayList<>();

    IndicatorListener selected;

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return padding;
    }

    public int getMargin() {
        return margin;
    }

    public int getWidth() {
        return width;
    }
}
