/*
 * Declares a bitmap pool: callers fetch non-null bitmaps by width, height and config, hand them
 * back with put, and shrink it on demand.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

public interface BitmapPool {

    void setSizeMultiplier(float sizeMultiplier);

    @NonNull
    Bitmap get(int width, int height, Bitmap.Config config);

    @NonNull
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    void put(Bitmap bitmap);

    void clearMemory();

    void trimMemory(int level);
}
