package com.bytedance.bdtracker;

/**
 * Result of a permission request.
 */
public abstract class hs {
    /** 权限已授予 */
    public abstract void a();

    /** 权限被拒绝 */
    public abstract void b();
}
