/*
 * Holds a package-name helper reached through the INSTANCE singleton, and a static check that
 * delegates to mo.g with a fixed package name.
 */
package com.sy277.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.bdtracker.mo;

/**
 * Package checks.
 */
public class PackageUtils {

    public static final PackageUtils INSTANCE = new PackageUtils();

    private PackageUtils() {
    }

    /**
     * The package name kept for a game's download record: the client's package name, "" when the
     * game gives none (its version name alone names no package).
     */
    public String pickVersionName(String packageName, String versionName) {
        // A null or empty packageName gives ""; otherwise packageName is returned unchanged.
        return TextUtils.isEmpty(packageName) ? "" : packageName;
    }

    public static boolean isWeChatInstalled(Context context) {
        return mo.g(context, "com.tencent.mm");
    }
}
