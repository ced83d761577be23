package com.sy277.app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.g;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.h;
import com.bumptech.glide.load.m;
import com.bytedance.bdtracker.n5;
import com.bytedance.bdtracker.p0;
import com.bytedance.bdtracker.r5;
import com.bytedance.bdtracker.y3;

import java.io.File;

/**
 * Overrides only narrow return types so chained calls stay GlideRequestBuilder; behaviour is the
 * parent's.
 */
public class GlideRequestBuilder<TranscodeType> extends i<TranscodeType> implements Cloneable {
    GlideRequestBuilder(@NonNull com.bumptech.glide.c glide, @NonNull j requestManager,
                        @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> a(@NonNull n5<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> e(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.e(resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> f(@NonNull p0 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> g(@NonNull y3 diskCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>) super.g(diskCacheStrategy);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> h(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.h(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> i(@NonNull com.bumptech.glide.load.b decodeFormat) {
        return (GlideRequestBuilder<TranscodeType>) super.i(decodeFormat);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> t0(@Nullable File file) {
        super.t0(file);
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> u0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.u0(resourceId);
    }

    /**
     * The parent's result is dropped and this returned, so callers keep this builder.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> v0(@Nullable Object model) {
        super.v0(model);
        return this;
    }

    /**
     * The parent's result is dropped and this returned, so callers keep this builder.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> w0(@Nullable String string) {
        super.w0(string);
        return this;
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequestBuilder<TranscodeType> M() {
        return (GlideRequestBuilder<TranscodeType>) super.M();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> N() {
        return (GlideRequestBuilder<TranscodeType>) super.N();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> O() {
        return (GlideRequestBuilder<TranscodeType>) super.O();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> R(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.R(width, height);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> S(@DrawableRes int resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.S(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> T(@NonNull g priority) {
        return (GlideRequestBuilder<TranscodeType>) super.T(priority);
    }

    @NonNull
    @CheckResult
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> X(@NonNull h<Y> option, @NonNull Y y) {
        return (GlideRequestBuilder<TranscodeType>) super.X(option, y);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> Y(@NonNull com.bumptech.glide.load.g transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.Y(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> Z(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.Z(sizeMultiplier);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> a0(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(skipMemoryCache);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> b0(@NonNull m<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(transformation);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> f0(boolean isTransformationRequired) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(isTransformationRequired);
    }

    /**
     * The listener is applied by the parent and this builder is returned for chaining.
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<TranscodeType> g0(@Nullable r5<TranscodeType> requestListener) {
        super.g0(requestListener);
        return this;
    }

}
