package com.umeng.commonsdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common, whose jar fails the JVM's bytecode
 * verifier): the test-device info is this device's Android id and Wi-Fi MAC address.
 */
public class UMConfigure {

    public static String[] getTestDeviceInfo(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String mac = "";
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null) {
            WifiInfo info = wifi.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress();
            }
        }
        return new String[]{deviceId == null ? "" : deviceId, mac};
    }
}
