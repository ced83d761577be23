/*
 * A singleton that records login and register events only as log lines through kd.c, tagged
 * "(test)" while test mode is on.
 */
package com.bytedance.bdtracker;

/**
 * Stand-in for the user-behaviour SDK (login and register events, test mode): events are only
 * logged.
 */
public class us {
    private static final us instance = new us();
    /**
     * Set by i and read by j and l; it changes only the logged text.
     */
    private boolean testMode;

    public static us b() {
        return instance;
    }

    /** 测试模式 */
    public void i(boolean on) {
        testMode = on;
    }

    /** 登录上报 */
    public void j() {
        // With test mode on this logs "login (test)", otherwise just "login".
        kd.c("us", "login" + (testMode ? " (test)" : ""));
    }

    /** 注册上报 */
    public void l() {
        kd.c("us", "register" + (testMode ? " (test)" : ""));
    }
}
