/*
 * Holds everything a single image load needs: the Picasso instance, the request, the caching
 * policies, the error image, a cache key and a tag. Subclasses deliver the result in onSuccess or
 * onError.
 */
package com.bytedance.bdtracker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

/**
 * One image load into a target, held weakly so that a gone target is not kept alive.
 */
abstract class BaseAction<T> {

    final Picasso picasso;
    final Request request;
    final WeakReference<T> target;
    final boolean noFade;
    final int memoryPolicy;
    final int networkPolicy;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final Object tag;

    boolean cancelled;

    BaseAction(Picasso picasso, T target, Request request, int memoryPolicy, int networkPolicy,
               int errorResId, Drawable errorDrawable, String key, Object tag, boolean noFade) {
        this.picasso = picasso;
        this.request = request;
        // A null target leaves the reference itself null, so readers have to check it before
        // calling get().
        this.target = target == null ? null : new WeakReference<>(target);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.noFade = noFade;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // Without a tag the action tags itself, so every untagged action has a tag of its own.
        this.tag = tag != null ? tag : this;
    }

    abstract void onSuccess(Bitmap result, Picasso.LoadedFrom from);

    abstract void onError();

    void cancel() {
        // Only sets the flag; stopping work or skipping delivery is left to whoever reads
        // cancelled.
        cancelled = true;
    }
}
