package com.sy277.app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.j;
import com.bumptech.glide.manager.h;
import com.bumptech.glide.manager.l;
import com.bytedance.bdtracker.s5;

/**
 * Produces GlideRequestBuilder instances so the narrowed builder types reach callers.
 */
public class GlideRequestManager extends j {
    public GlideRequestManager(@NonNull com.bumptech.glide.c glide, @NonNull h connectivityMonitorFactory, @NonNull l treeNode, @NonNull Context context) {
        super(glide, connectivityMonitorFactory, treeNode, context);
    }

    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> i(@NonNull Class<ResourceType> resourceClass) {
        // Passing this request manager ties each builder's lifecycle to it.
        return new GlideRequestBuilder<>(a, this, resourceClass, b);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Bitmap> j() {
        return (GlideRequestBuilder<Bitmap>) super.j();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> p(@Nullable String path) {
        return (GlideRequestBuilder<Drawable>) super.p(path);
    }

    /**
     * Stored options are always GlideRequestOptions; other types are copied into one, so the casts
     * in those options stay valid.
     */
    @Override
    protected void u(@NonNull s5 toSet) {
        if (toSet instanceof GlideRequestOptions) {
            super.u(toSet);
        } else {
            // 其他类型的选项包装为 GlideRequestOptions 再设置
            super.u(new GlideRequestOptions().a(toSet));
        }
    }

    @NonNull
    @Override
    public synchronized GlideRequestManager h(@NonNull s5 options) {
        super.h(options);
        return this;
    }
}
