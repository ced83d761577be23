/*
 * Reports device details as text: b joins the manufacturer, model, Android release and API level
 * from Build, and c reads the Wi-Fi MAC address through the application's WifiManager.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.content.Context;

/**
 * 设备信息 for the test screen.
 */
public class yo {
    /** 机型与系统 */
    public static String b(Activity activity) {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /** MAC 地址 */
    public static String c(Activity activity) {
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi service or missing connection info yields the empty string rather than
        // null.
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
