/*
 * Telephony helpers for an activity. One opens the dialer with a number already filled in. The
 * other two are checks callers can make beforehand: one for a SIM that is ready, one for the
 * telephony hardware feature.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

/**
 * 拨打电话
 */
public class cp {
    /** opens the dialer with the number */
    public static void a(Activity activity, String phone) {
        // ACTION_DIAL only fills in the number and the user still places the call, so no call
        // permission is required.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** 有可用的 SIM 卡 */
    public static boolean b(Activity activity) {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing service or any SIM state other than READY returns false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** 设备能打电话 */
    public static boolean c(Activity activity) {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }
}
