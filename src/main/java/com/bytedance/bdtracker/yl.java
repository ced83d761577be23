/*
 * Holds asset URLs for the agreement and privacy pages and a timestamp. c is set when this class
 * is initialized, which need not be the moment the application starts, and since it is not final
 * it can be reassigned.
 */
package com.bytedance.bdtracker;

public class yl {
    /** 用户协议 */
    public static final String a = "file:///android_asset/agreement.html";
    /** 隐私政策 */
    public static final String b = "file:///android_asset/policy.html";
    /** 应用启动时间 (ms), set when the application starts */
    public static long c = System.currentTimeMillis();
}
