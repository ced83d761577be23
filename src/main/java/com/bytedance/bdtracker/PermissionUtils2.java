/*
 * Reports a permission as granted on every device below API 23, and otherwise asks
 * context.checkSelfPermission for its current state.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils2 {
    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
