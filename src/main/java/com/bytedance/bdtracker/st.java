/*
 * Hands out named folders, style, download, image and draft, under the app's external files
 * folder, or its internal files folder when getExternalFilesDir returns null, as when external
 * storage is not mounted. Each call creates the folder if it is missing.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.sy277.app.App;

import java.io.File;

/**
 * The app's folders, under its external files folder (its internal one when there is none).
 */
public class st {
    private static final st instance = new st();

    public static st d() {
        return instance;
    }

    private static File dir(Context context, String name) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        File dir = new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** 样式缓存目录 */
    public static File b(Context context) {
        return dir(context, "style");
    }

    /** 下载目录 */
    public File a() {
        // a() and c() use the application context, b and f the caller's; either way the folder
        // lands under the same app root.
        return dir(App.getInstance(), "download");
    }

    /** 图片目录 */
    public File c() {
        return dir(App.getInstance(), "image");
    }

    /** 草稿目录 */
    public File f(Context context) {
        return dir(context, "draft");
    }
}
