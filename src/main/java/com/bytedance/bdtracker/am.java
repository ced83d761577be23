/*
 * Returns true only when dm.a equals 1; the default 0 and every other value mean off.
 */
package com.bytedance.bdtracker;

/**
 * 是否开启微信分享 (init data wx_control = 1): then inviting opens the share dialog.
 */
public class am {
    public static boolean a() {
        return dm.a == 1;
    }
}
