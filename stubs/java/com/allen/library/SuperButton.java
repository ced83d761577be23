package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for SuperButton (com.allen.library): a Button drawn as a rounded shape. e sets the
 * shape's fill colour and f applies the shape as the background.
 */
public class SuperButton extends AppCompatButton {

    private int solidColor;
    private final float cornerRadius;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is fixed at 5dp, whereas the library's SuperButton reads its shape
        // settings from XML attributes.
        cornerRadius = 5 * getResources().getDisplayMetrics().density;
    }

    public SuperButton e(int color) {
        solidColor = color;
        return this;
    }

    public void f() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(cornerRadius);
        shape.setColor(solidColor);
        setBackground(shape);
    }
}
