/*
 * Calls onStart on the caller's thread, then compresses on a new thread and posts onSuccess or
 * onError to the main looper. compressOne reads the bounds first and picks a power-of-two sample
 * size: a 5000-pixel side gives sample 2, because 5000/4 falls below 1280. It then scales down to
 * 1280 if the side is still larger. After that it lowers JPEG quality from 90 in steps of 10, and
 * once quality reaches 10 it shrinks the image by 0.8, until the file fits maxSizeKb or a side
 * reaches 16 pixels.
 */
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AdvancedLuban's Luban (me.shaohui.advancedluban): compresses pictures to JPEG
 * files in the app's cache on a background thread. THIRD_GEAR keeps the longer side within 1280
 * pixels; setMaxSize (KB) lowers the quality, then the size, until the file fits. Whatever fails
 * (an error of the graphics library included) reaches the listener's onError.
 */
public class Luban {

    public static final int FIRST_GEAR = 1;
    public static final int THIRD_GEAR = 3;

    private static final int THIRD_GEAR_MAX_SIDE = 1280;

    private final File cacheDir;
    private final List<File> files;
    private int gear = THIRD_GEAR;
    private int maxSizeKb;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban_disk_cache");
        this.files = files;
    }

    public static Luban compress(Context context, File file) {
        return new Luban(context, Collections.singletonList(file));
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, new ArrayList<>(files));
    }

    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setMaxSize(int maxSizeKb) {
        this.maxSizeKb = maxSizeKb;
        return this;
    }

    public void launch(final OnCompressListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                File result = compressOne(files.get(0), 0);
                mainHandler.post(() -> listener.onSuccess(result));
            } catch (Throwable e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }).start();
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        new Thread(() -> {
            try {
                List<File> results = new ArrayList<>();
                for (int i = 0; i < files.size(); i++) {
                    results.add(compressOne(files.get(i), i));
                }
                mainHandler.post(() -> listener.onSuccess(results));
            } catch (Throwable e) {
                mainHandler.post(() -> listener.onError(e));
            }
        }).start();
    }

    private File compressOne(File source, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a picture: " + source);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        if (gear == THIRD_GEAR) {
            while (longer / (sample * 2) >= THIRD_GEAR_MAX_SIDE) sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode: " + source);
        }
        if (gear == THIRD_GEAR && Math.max(bitmap.getWidth(), bitmap.getHeight()) > THIRD_GEAR_MAX_SIDE) {
            bitmap = scale(bitmap, (float) THIRD_GEAR_MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (maxSizeKb > 0 && out.size() > maxSizeKb * 1024) {
            if (quality > 10) {
                quality -= 10;
            } else if (bitmap.getWidth() > 16 && bitmap.getHeight() > 16) {
                bitmap = scale(bitmap, 0.8f);
            } else {
                break;
            }
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File target = new File(cacheDir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(target)) {
            out.writeTo(fos);
        }
        return target;
    }

    private static Bitmap scale(Bitmap bitmap, float factor) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * factor)),
                Math.max(1, Math.round(bitmap.getHeight() * factor)), true);
    }
}
