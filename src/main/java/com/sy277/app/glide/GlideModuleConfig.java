package com.sy277.app.glide;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.h;
import com.bytedance.bdtracker.a2;
import com.bytedance.bdtracker.b2;
import com.bytedance.bdtracker.d5;
import com.bytedance.bdtracker.n2;
import com.bytedance.bdtracker.q1;
import com.bytedance.bdtracker.s5;
import com.bytedance.bdtracker.z1;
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
public class GlideModuleConfig extends d5 {

    /**
     * 获取缓存目录
     */
    public static File getDiskCacheDir(Context context) {
        return new File(context.getExternalCacheDir(), "Glide_cache");
    }

    /**
     * 创建请求网络的OkHttpClient
     * 主要配置HTTP协议版本为HTTP1.1
     */
    private OkHttpClient createHttpClient() {
        // Checked failures while building are rethrown unchecked, aborting Glide setup.
        try {
            OkHttpClient.Builder mBuilder = new OkHttpClient.Builder();
            // Only HTTP/1.1 is offered, so the client never negotiates HTTP/2.
            mBuilder.protocols(Arrays.asList(Protocol.HTTP_1_1));
            return mBuilder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void a(Context context, com.bumptech.glide.c glide,
                  h registry) {
        //使用自己实现的okHttp发起请求
        registry.r(n2.class,
                InputStream.class, new com.bumptech.glide.integration.okhttp3.c.a(createHttpClient()));
        //在主线程中设置内存类别为NORMAL
        if (Looper.myLooper() == Looper.getMainLooper()) {
            glide.q(com.bumptech.glide.f.NORMAL);
        }
    }

    @Override
    public void b(Context context, com.bumptech.glide.d builder) {
        // This 250 MB disk cache is replaced by the 1 GB one set last; only the final call takes
        // effect.
        builder.e(new a2(context, 1024 * 1024 * 250));
        //设置内存缓存大小
        builder.f(new b2(zl.b));
        builder.b(new q1(zl.b));
        //设置默认格式改为565
        builder.d(new s5().i(com.bumptech.glide.load.b.PREFER_RGB_565));
        //设置手机永久缓存大小
        builder.e(new z1(context, "Glide_cache", 1024 * 1024 * 1024));
    }

    /**
     * 清单解析开关, 如果为true, Glide会解析mainfest文件
     * 这里用代码的方式注册module, 不开启清单解析
     */
    @Override
    public boolean c() {
        return false;
    }
}
