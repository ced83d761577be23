/*
 * Reads Settings.Secure.ANDROID_ID and turns a null into "", just as DeviceInfoUtils.getAndroidId
 * does.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.provider.Settings;

/**
 * The device id sent with the requests: the Android id of this device.
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
