/*
 * Passes one line tagged rs to kd.c for each of init, pay and register, the pay line carrying the
 * pay type; nothing else is done. One shared instance is reached through b().
 */
package com.bytedance.bdtracker;

/**
 * Stand-in for the ad-tracking SDK (init, register, pay events): events are only logged.
 */
public class rs {
    private static final rs instance = new rs();

    public static rs b() {
        return instance;
    }

    /** 初始化 */
    public void a() {
        kd.c("rs", "init");
    }

    /** 支付上报 */
    public void d(String payType) {
        kd.c("rs", "pay " + payType);
    }

    /** 注册上报 */
    public void e() {
        kd.c("rs", "register");
    }
}
