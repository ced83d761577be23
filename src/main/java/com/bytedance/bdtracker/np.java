/*
 * Tells whether a permission is granted by comparing the ContextCompat check with
 * PERMISSION_GRANTED; any other result gives false.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class np {
    /** 是否已授予权限 */
    public static boolean a(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
