/*
 * Holds one RequestOptions, built when the class loads and shared by every load that applies it;
 * the class itself cannot be instantiated.
 */
package com.bytedance.bdtracker;

import com.bumptech.glide.request.RequestOptions;
import com.sy277.app.R;

/**
 * The image options every game icon starts from: the default picture while loading and on failure.
 */
public final class ImageDefaults {

    public static final RequestOptions DEFAULT = new RequestOptions()
            .placeholder(R.mipmap.img_default)
            .error(R.mipmap.img_default);

    private ImageDefaults() {
    }
}
