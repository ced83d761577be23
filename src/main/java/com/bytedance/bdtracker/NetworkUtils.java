/*
 * Reads the active network from ConnectivityManager and maps it to a small code, which getNetType
 * turns into a label such as WIFI or 4G.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The kind of the active network: -1 none, 1 Wi-Fi, 2 to 5 mobile 2G / 3G / 4G / 5G.
 */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and having no active network both count as none.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Every connected type other than mobile, Ethernet included, counts as 1.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                // The UMTS, EVDO, HSPA-family and eHRPD subtypes are grouped as 3G.
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            default:
                // Every other mobile subtype, known 2G ones and unrecognised ones alike, falls
                // back to 2.
                return 2;
        }
    }

    public static String getNetType(Context context) {
        int type = getNetworkType(context);
        if (type == -1) {
            return "NONE";
        }
        // Codes 2 to 5 become 2G to 5G; for example LTE gives 4, shown as 4G.
        return type == 1 ? "WIFI" : type + "G";
    }
}
