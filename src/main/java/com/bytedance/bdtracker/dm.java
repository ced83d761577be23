package com.bytedance.bdtracker;

/**
 * Holds a process-wide int switch read by am.a(); it stays 0 until something assigns it.
 */
public class dm {
    /** 微信开关, from the init data (wx_control) */
    public static int a;
}
