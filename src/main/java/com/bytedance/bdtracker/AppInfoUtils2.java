/*
 * Reads the running app's own package record from PackageManager and wraps its label, icon and
 * version fields in an AppInfo holder. getAppInfo does the lookup and hands the PackageInfo to
 * buildAppInfo, and getVersionCode builds on it, turning a failed lookup into 0. No state is kept
 * between calls, so every call queries PackageManager again.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppInfoUtils2 {

    /**
     * Looks up the package named by the application context with flags 0. A NameNotFoundException
     * is printed, and the method then returns null rather than throwing.
     */
    public static AppInfo getAppInfo(Context context){
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            // 获取packageinfo
            packageInfo = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            return buildAppInfo(pm, packageInfo);
        }

        return null;
    }

    public static int getVersionCode(Context context){
        // A null AppInfo yields 0; otherwise getAppInfo runs a second time, loading the label and
        // icon again, and that result's versionCode is returned.
        return getAppInfo(context)==null?0:getAppInfo(context).getVersionCode();
    }

    /**
     * Copies fields out of packageInfo and its ApplicationInfo; loadLabel and loadIcon resolve the
     * label and icon through pm.
     */
    private static AppInfo buildAppInfo(PackageManager pm, PackageInfo packageInfo) {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String appName = applicationInfo.loadLabel(pm).toString();
        Drawable appIcon = applicationInfo.loadIcon(pm);
        String packageName = packageInfo.packageName;
        String sourceDir = applicationInfo.sourceDir;
        String versionName = packageInfo.versionName;
        int versionCode = packageInfo.versionCode;
        boolean isSysApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM ? true : false;
        boolean isSysUpdateApp = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != ApplicationInfo.FLAG_SYSTEM ? true : false;

        return new AppInfo(appName, appIcon, packageName, sourceDir, versionName, versionCode, isSysApp, isSysUpdateApp);
    }

    /**
     * Receives every value built above, but only appName, icon and versionCode are kept in fields
     * and readable through getters, because the other setters have empty bodies.
     */
    public static class AppInfo {
        private String appName;
        private Drawable icon;
        private int versionCode;

        public AppInfo(String appName, Drawable appIcon, String packageName, String sourceDir, String versionName, int versionCode, boolean isSysApp, boolean isSysUpdateApp) {
            super();
            setAppName(appName);
            setIcon(appIcon);
            setPackageName(packageName);
            setSourceDir(sourceDir);
            setVersionName(versionName);
            setVersionCode(versionCode);
            setSystemApp(isSysApp);
            setSystemAppUpdated(isSysUpdateApp);
        }

        public Drawable getIcon() {
            return icon;
        }

        public String getAppName() {
            return appName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public void setVersionName(String packageName) {

        }

        public void setIcon(Drawable appIcon) {
            this.icon = appIcon;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setPackageName(String packageName) {

        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setSystemApp(boolean isSysApp) {
        }

        public void setSourceDir(String sourceDir) {

        }

        public void setSystemAppUpdated(boolean isSysUpdateApp) {
        }

    }
}
