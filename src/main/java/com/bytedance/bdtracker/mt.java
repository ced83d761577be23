/*
 * Static helpers for a cache folder: a empties it recursively, b adds up file sizes recursively,
 * and c formats a byte count as text.
 */
package com.bytedance.bdtracker;

import java.io.File;
import java.util.Locale;

/**
 * 缓存目录: clear, size and size text.
 */
public class mt {

    /** 清空目录 (the folder itself stays); true when everything was deleted */
    public static boolean a(File dir) {
        boolean ok = true;
        File[] files = dir == null ? null : dir.listFiles();
        // A null or unreadable folder returns true, as if nothing was left to delete.
        if (files == null) return ok;
        for (File file : files) {
            // Children are deleted first, because File.delete fails on a folder that is not empty.
            // ok stays false once any delete fails, but the loop still goes on through the rest.
            if (file.isDirectory()) ok &= a(file);
            ok &= file.delete();
        }
        return ok;
    }

    /** 目录大小 (bytes) */
    public static long b(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) size += b(child);
        }
        return size;
    }

    /** e.g. 0K, 512K, 1.50M, 2.00G */
    public static String c(long size) {
        double kb = size / 1024.0;
        // Below 1 MB, kilobytes are rounded to whole numbers: 1536 bytes is 1.5K and rounds to 2K,
        // and 0 gives 0K.
        if (kb < 1024) return Math.round(kb) + "K";
        double mb = kb / 1024;
        // 3145728 bytes is 3 MB and gives 3.00M. Locale.US keeps a dot as the decimal mark.
        if (mb < 1024) return String.format(Locale.US, "%.2fM", mb);
        return String.format(Locale.US, "%.2fG", mb / 1024);
    }
}
