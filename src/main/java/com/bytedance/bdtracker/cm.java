package com.bytedance.bdtracker;

import android.content.pm.ApplicationInfo;

import com.sy277.app.App;

/**
 * Reports whether the running app is debuggable by testing FLAG_DEBUGGABLE in its ApplicationInfo
 * flags.
 */
public class cm {
    /** 是否调试版本 */
    public static boolean a() {
        return (App.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
