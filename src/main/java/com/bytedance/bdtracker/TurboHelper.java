/*
 * getParamValue switches on a string key and calls one getter per key, returning the value boxed
 * as an Object, or null for a key it does not list. All getters share static state: context, the
 * app fields, oaidProxy and the cached prefs. These statics must hold values before getParamValue
 * is called. getPackageName and the preference reads dereference context without a null check.
 * Preferences come from the private ks_turbo_sdk_pref file, which is opened lazily and then
 * reused.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Supplies the device and app values that the turbo SDK reports.
 */
public class TurboHelper {

    /**
     * Used by every context-dependent getter; a null value throws NullPointerException in
     * getPackageName and in the preference reads.
     */
    private static Context context;

    /**
     * getAppId, getAppName and getAppChannel return these as they are, so they stay null until
     * assigned.
     */
    private static String appId;
    private static String appName;
    private static String appChannel;
    /**
     * Fallback source for the OAID when OaidManager gives an empty value; it may be null.
     */
    private static OaidProxy oaidProxy;
    /**
     * Cached handle to ks_turbo_sdk_pref, created by whichever of getGlobalId or isRegisterSuccess
     * runs first.
     */
    private static SharedPreferences prefs;

    private static long getEventTimestamp() {
        return System.currentTimeMillis();
    }

    private static String getNetType() {
        return NetworkUtils.getNetType(context);
    }

    private static String getGlobalId() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // Reads ks_global_id, with an empty-string default when the key is absent.
        return prefs.getString("ks_global_id", "");
    }

    public static boolean isRegisterSuccess() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("ks_turbo_sdk_pref", Context.MODE_PRIVATE);
        }
        // Stays false until something stores true under ks_register_success.
        return prefs.getBoolean("ks_register_success", false);
    }

    /**
     * Returns the value for the given parameter key, or null for an unknown key.
     */
    public static Object getParamValue(String key) {
        Object value = null;
        // A null key makes the String switch throw NullPointerException, and an unlisted key falls
        // through and returns null.
        switch (key) {
            case "appId":
                value = getAppId();
                break;
            case "appName":
                value = getAppName();
                break;
            case "appChannel":
                value = getAppChannel();
                break;
            case "imei":
                value = getImei();
                break;
            case "oaid":
                value = getOaid();
                break;
            case "mac":
                value = getMac();
                break;
            case "clientIp":
                value = getClientIp();
                break;
            case "androidId":
                value = getAndroidId();
                break;
            case "sdkVersion":
                value = getSdkVersion();
                break;
            case "sdkVersionName":
                value = getSdkVersionName();
                break;
            case "packageName":
                value = getPackageName();
                break;
            case "osType":
                value = getOsType();
                break;
            case "osVersion":
                value = getOsVersion();
                break;
            case "deviceModel":
                value = getDeviceModel();
                break;
            case "deviceBrand":
                value = getDeviceBrand();
                break;
            case "deviceManufacturer":
                value = getDeviceManufacturer();
                break;
            case "densityDpi":
                value = getDensityDpi();
                break;
            case "displayH":
                value = getDisplayHeight();
                break;
            case "displayW":
                value = getDisplayWidth();
                break;
            case "language":
                value = getLanguage2();
                break;
            case "timezone":
                value = getTimezone();
                break;
            case "cpuAbi":
                value = getCpuAbi();
                break;
            case "region":
                value = getRegion();
                break;
            case "rom":
                value = getRom();
                break;
            case "appList":
                // appList is the one key served straight from DeviceInfoUtils rather than through
                // a private getter.
                value = DeviceInfoUtils.getAppList(context);
                break;
            case "eventTimestamp":
                // Primitive results, such as this long and the int getters, are autoboxed into the
                // Object return.
                value = getEventTimestamp();
                break;
            case "netType":
                value = getNetType();
                break;
            case "globalId":
                value = getGlobalId();
                break;
        }
        return value;
    }

    private static String getAppId() {
        return appId;
    }

    private static String getAppName() {
        return appName;
    }

    private static String getAppChannel() {
        return appChannel;
    }

    private static String getMac() {
        return DeviceInfoUtils.getMac(context);
    }

    private static String getClientIp() {
        return DeviceInfoUtils.getClientIp();
    }

    private static String getAndroidId() {
        return DeviceInfoUtils.getAndroidId(context);
    }

    public static Context getContext() {
        return context;
    }

    private static String getImei() {
        String imei = DeviceInfoUtils.getImei(context);
        // The raw IMEI is written to the debug log; only its HashUtils.hash result is returned.
        TurboLogger.debug("TurboHelper", "imei:" + imei);
        return HashUtils.hash(imei);
    }

    private static String getLanguage2() {
        // Language code of the default Locale, such as "en"; getRegion gives its country, such as
        // "US".
        return Locale.getDefault().getLanguage();
    }

    private static String getOaid() {
        // OaidManager is tried first, and oaidProxy only when that result is empty. If the proxy
        // also gives nothing, an empty string is returned. Without a proxy, an empty or null value
        // from OaidManager is returned as it is.
        String oaid = OaidManager.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            if (oaidProxy != null) {
                oaid = oaidProxy.getOaid();
                TurboLogger.debug("TurboHelper", "getOAID by OAIDProxy: " + oaid);
                if (TextUtils.isEmpty(oaid)) {
                    oaid = "";
                }
            }
        }
        TurboLogger.debug("TurboHelper", "oaid:" + oaid);
        return oaid;
    }

    private static String getOsVersion() {
        // The user-visible release string, such as "13", not the API level.
        return Build.VERSION.RELEASE;
    }

    private static String getPackageName() {
        return context.getPackageName();
    }

    private static String getDeviceModel() {
        return Build.MODEL;
    }

    private static String getDeviceBrand() {
        return Build.BRAND;
    }

    private static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    private static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    private static int getDensityDpi() {
        return DeviceInfoUtils.getDensityDpi(context);
    }

    private static int getDisplayHeight() {
        return DeviceInfoUtils.getDisplayHeight(context);
    }

    private static int getDisplayWidth() {
        return DeviceInfoUtils.getDisplayWidth(context);
    }

    private static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    private static int getTimezone() {
        return DeviceInfoUtils.getTimezone();
    }

    private static String getRom() {
        // Joins the RomInfo name and version with one space, so name X and version 12 give "X 12".
        return RomInfo.getName() + " " + RomInfo.getVersion();
    }

    /**
     * Fixed SDK version code, which getParamValue returns as an Integer.
     */
    private static int getSdkVersion() {
        return 1;
    }

    /**
     * Fixed version name string, paired with getSdkVersion's code.
     */
    private static String getSdkVersionName() {
        return "1.0.4";
    }

    /**
     * Fixed string, returned for the osType key.
     */
    private static String getOsType() {
        return "Android";
    }
}
