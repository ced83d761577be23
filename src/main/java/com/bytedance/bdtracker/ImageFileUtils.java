/*
 * Writes bitmaps to files and asks the media scanner to index them.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture to a folder and tells the gallery about it.
 */
public class ImageFileUtils {

    /**
     * Writes the bitmap as a PNG; returns its path, or "" when it could not be written.
     */
    public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
        File file = new File(dir, fileName);
        // FileOutputStream replaces an existing file of that name and fails when dir does not
        // exist, which ends in "". The stream is closed either way.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void notifyGallery(Activity activity, String path, String fileName) {
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
