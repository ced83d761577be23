/*
 * Serves one shared volatile value that starts empty; this class has no setter for it.
 */
package com.bytedance.bdtracker;

/**
 * The device's advertising id (OAID) as reported by the device's id service; without such a
 * service (as here) there is none and getOaid gives "".
 */
public class OaidManager {

    private static volatile String oaid = "";

    public static String getOaid() {
        return oaid;
    }
}
