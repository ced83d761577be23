/*
 * Looks up a resource id by type and name in the app's own package. It returns 0 both when nothing
 * matches and when package info cannot be read.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ResUtils {
    public static int getResourceId(Context context, String resPrefix, String resName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String pkName = packageInfo.packageName;
            // resPrefix is the resource type, so ("drawable", "icon") yields R.drawable.icon.
            return context.getResources().getIdentifier(resName, resPrefix, pkName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
