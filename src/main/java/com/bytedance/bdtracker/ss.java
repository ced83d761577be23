/*
 * Passes a line tagged ss to kd.c for a registration, with uid and username in the text, and for a
 * page resume; one shared instance through a().
 */
package com.bytedance.bdtracker;

/**
 * Stand-in for the analytics report (register and page-resume events): the events are only
 * logged, there is no analytics service here.
 */
public class ss {
    private static final ss instance = new ss();

    public static ss a() {
        return instance;
    }

    /** 注册上报 */
    public void c(String uid, String username) {
        kd.c("ss", "register uid=" + uid + " username=" + username);
    }

    /** 页面恢复上报 */
    public void d() {
        kd.c("ss", "resume");
    }
}
