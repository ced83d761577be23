package com.sy277.app.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.g;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.m;
import com.bytedance.bdtracker.n5;
import com.bytedance.bdtracker.p0;
import com.bytedance.bdtracker.s5;
import com.bytedance.bdtracker.y3;

/**
 * Overrides narrow return types so chained calls keep GlideRequestOptions; each cast relies on the
 * superclass returning this same instance or a clone of it.
 */
public final class GlideRequestOptions extends s5 implements Cloneable {

    @Override
    @NonNull
    public GlideRequestOptions L() {
        // Returns this after the parent call rather than the parent's result.
        super.L();
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions M() {
        return (GlideRequestOptions) super.M();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions N() {
        return (GlideRequestOptions) super.N();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions Y(@NonNull g transformation) {
        return (GlideRequestOptions) super.Y(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions Z(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.Z(sizeMultiplier);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a0(boolean skip) {
        return (GlideRequestOptions) super.a0(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions b0(@NonNull m<Bitmap> transformation) {
        return (GlideRequestOptions) super.b0(transformation);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions f0(boolean skip) {
        return (GlideRequestOptions) super.f0(skip);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions R(int width, int height) {
        return (GlideRequestOptions) super.R(width, height);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions S(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.S(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions T(@NonNull com.bumptech.glide.g priority) {
        return (GlideRequestOptions) super.T(priority);
    }

    @Override
    @NonNull
    public GlideRequestOptions b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * The cast holds because the parent clone keeps the runtime class.
     */
    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @NonNull
    @CheckResult
    public <Y> GlideRequestOptions X(@NonNull h<Y> option, @NonNull Y y) {
        return (GlideRequestOptions) super.X(option, y);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions a(@NonNull n5<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions e(@NonNull Class<?> clazz) {
        return (GlideRequestOptions) super.e(clazz);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions f(@NonNull p0 strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions g(@NonNull y3 diskCacheStrategy) {
        return (GlideRequestOptions) super.g(diskCacheStrategy);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions h(@DrawableRes int resourceId) {
        return (GlideRequestOptions) super.h(resourceId);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestOptions i(@NonNull com.bumptech.glide.load.b decodeFormat) {
        return (GlideRequestOptions) super.i(decodeFormat);
    }
}
