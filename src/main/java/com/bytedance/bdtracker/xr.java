/*
 * Checks whether every permission in a numbered group is granted to the app, calling the
 * listener's a when all are and b otherwise.
 */
package com.bytedance.bdtracker;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.sy277.app.App;

/**
 * 权限检查: reports to the listener whether the permissions of a group are all granted.
 */
public class xr {
    public static final xr a = new xr();

    /** 0: 存储 + 手机识别码 */
    private static final String[][] GROUPS = {
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE}
    };

    public void b(int group, hs listener) {
        // group indexes GROUPS, which has only entry 0, so any other value throws
        // ArrayIndexOutOfBoundsException.
        for (String permission : GROUPS[group]) {
            if (ContextCompat.checkSelfPermission(App.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                // Checking stops at the first permission not granted, so b is called at most once
                // and a is then never called.
                listener.b();
                return;
            }
        }
        listener.a();
    }
}
