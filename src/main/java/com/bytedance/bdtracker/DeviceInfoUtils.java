/*
 * Static reads of device identifiers, network addresses, installed apps, screen size and time
 * zone. The IMEI, MAC and IP readers catch their failures and return "" instead of throwing.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/**
 * Device facts for the ad report; what the system withholds (IMEI, MAC) comes back as "".
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null service or a null IMEI gives "". SecurityException, thrown without the
            // phone-state permission, and UnsupportedOperationException also give "".
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (SecurityException | UnsupportedOperationException e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            // Any exception while listing interfaces, such as a SocketException, ends in "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only the interface named wlan0 counts, and only when it reports a hardware
                // address.
                if ("wlan0".equals(ni.getName()) && mac != null) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        // %02X on a byte adds 256 to negative values, so -1 prints as FF and 10 as
                        // 0A. Six bytes give six pairs joined by five colons, 17 characters in
                        // all.
                        sb.append(String.format("%02X", b));
                    }
                    return sb.toString();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The first IPv4 address of this device that is not the loopback one.
     */
    public static String getClientIp() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte address is IPv4, so IPv6 and loopback addresses are skipped. The
                    // first match in interface order wins, whichever interface it is on.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The package names of the installed apps that are not part of the system.
     */
    public static List<String> getAppList(Context context) {
        List<String> list = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // Only apps without FLAG_SYSTEM are kept, so system apps are left out; an entry
            // without applicationInfo is skipped.
            if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                list.add(info.packageName);
            }
        }
        return list;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * The time zone's offset from UTC in whole hours.
     */
    public static int getTimezone() {
        // Integer division truncates toward zero, and the raw offset ignores daylight saving:
        // +05:30 gives 5 and -03:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / 3600000;
    }
}
