/*
 * Glide module that fetches network images through an OkHttp client limited to HTTP/1.1, and sets
 * the caches, bitmap pool and default decode format. Glide calls applyOptions while its builder is
 * configured and registerComponents once the instance exists.
 */
package com.sy277.app.glide;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.bdtracker.zl;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * 负责配置Glide, 比如图片加载格式, 缓存方式,
 * 并替换网络请求实现方案为OkHttp
 */
public class GlideModuleConfig extends AppGlideModule {

    /**
     * 获取缓存目录
     */
    public static File getDiskCacheDir(Context context) {
        // Same folder name as the disk cache factory in applyOptions, so this points at that cache
        // when it lives on external storage.
        return new File(context.getExternalCacheDir(), "Glide_cache");
    }

    /**
     * 创建请求网络的OkHttpClient
     * 主要配置HTTP协议版本为HTTP1.1
     */
    private OkHttpClient createHttpClient() {
        try {
            OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
            mBuilder.protocols(Arrays.asList(Protocol.HTTP_1_1));
            return mBuilder.build();
        } catch (Exception e) {
            // Rethrows any builder failure unchecked, so module setup stops instead of going on
            // without the OkHttp loader.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void registerComponents(Context context, Glide glide,
                  Registry registry) {
        //使用自己实现的okHttp发起请求
        registry.replace(GlideUrl.class,
                InputStream.class, new OkHttpUrlLoader.Factory(createHttpClient()));
        //在主线程中设置内存类别为NORMAL
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.setMemoryCategory(MemoryCategory.NORMAL);
        }
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 1024 * 1024 * 250));
        //设置内存缓存大小
        builder.setMemoryCache(new LruResourceCache(zl.b));
        builder.setBitmapPool(new LruBitmapPool(zl.b));
        //设置默认格式改为565
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));
        //设置手机永久缓存大小
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "Glide_cache", 1024 * 1024 * 1024));
    }

    /**
     * 清单解析开关, 如果为true, Glide会解析mainfest文件
     * 这里用代码的方式注册module, 不开启清单解析
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
