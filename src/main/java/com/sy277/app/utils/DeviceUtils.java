/*
 * Reads the secure Android id, returning an empty string rather than null when the setting yields
 * none.
 */
package com.sy277.app.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id (Android id).
 */
public class DeviceUtils {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
