/*
 * Names the three places a bitmap can come from, each with an ARGB debug color: green for memory,
 * blue for disk and red for network.
 */
package com.bytedance.bdtracker;

import android.graphics.Color;

/**
 * Image loading pieces shared by Picasso and its drawables: where a bitmap came from.
 */
class BitmapLoader {

    public enum LoadedFrom {
        MEMORY(Color.GREEN),
        DISK(Color.BLUE),
        NETWORK(Color.RED);

        final int debugColor;

        LoadedFrom(int debugColor) {
            this.debugColor = debugColor;
        }
    }
}
