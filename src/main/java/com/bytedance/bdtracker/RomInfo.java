/*
 * Reads the maker and the display build string from android.os.Build; both are fixed for the
 * device.
 */
package com.bytedance.bdtracker;

import android.os.Build;

/**
 * The phone's system build: maker and build name.
 */
public final class RomInfo {

    private RomInfo() {
    }

    public static String getName() {
        return Build.MANUFACTURER;
    }

    public static String getVersion() {
        return Build.DISPLAY;
    }
}
