/*
 * Delivers a loaded bitmap or an error to the ImageView in this.target, then notifies an optional
 * Callback. onSuccess sets the bitmap through CrossFadeDrawable, using picasso's context and
 * indicator flag. onError shows errorResId, or else errorDrawable. Both return early when
 * target.get() is null, and cancel clears the listener so later results notify no one.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class ImageViewAction extends BaseAction<ImageView>{

    Callback listener;

    ImageViewAction(Picasso picasso, ImageView imageView, Request data, int memoryPolicy,int networkPolicy,
                    int errorResId, Drawable errorDrawable, String key, Object tag, Callback callback, boolean noFade) {
        super(picasso, imageView, data, memoryPolicy, networkPolicy, errorResId, errorDrawable, key, tag, noFade);
        this.listener = callback;
    }

    @Override
    void cancel() {
        super.cancel();
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public void onSuccess(Bitmap result, Picasso.LoadedFrom from) {
        // A null bitmap fails with an AssertionError that includes this action's string form.
        if (result == null) {
            throw new AssertionError(
                    String.format("Attempted to complete action with no result!\n%s", this));
        }

        ImageView target = this.target.get();
        if (target == null) {
            return;
        }

        Context context = picasso.context;
        boolean indicatorsEnabled = picasso.indicatorsEnabled;
        CrossFadeDrawable.setImageWithFade(target,context, result, from, noFade, indicatorsEnabled);

        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public void onError() {
        ImageView target = this.target.get();
        if (target == null) {
            return;
        }
        // errorResId takes priority over errorDrawable; with neither set, the view is left
        // unchanged.
        if (errorResId != 0) {
            target.setImageResource(errorResId);
        } else if (errorDrawable != null) {
            target.setImageDrawable(errorDrawable);
        }

        if (listener != null) {
            listener.onError();
        }
    }
}
