/*
 * Deletes files and reports file sizes in binary units.
 */
package com.bytedance.bdtracker;

import java.io.File;

/**
 * 文件
 */
public class zo {

    /** 删除文件; true when it is gone */
    public static boolean c(String path) {
        if (path == null) return false;
        File file = new File(path);
        // Returns false for a directory or a missing path; delete() runs only for a regular file.
        return file.isFile() && file.delete();
    }

    /** 文件大小, in the given unit */
    public static double e(File file, FileSizeUnit unit) {
        // A null or missing file counts as 0.
        double size = file == null ? 0 : file.length();
        switch (unit) {
            case KB:
                // Each step divides by 1024, so 1536 bytes gives 1.5 KB.
                return size / 1024;
            case MB:
                return size / 1024 / 1024;
            case GB:
                return size / 1024 / 1024 / 1024;
            default:
                return size;
        }
    }
}
