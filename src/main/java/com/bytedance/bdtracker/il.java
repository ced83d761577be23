package com.bytedance.bdtracker;

/**
 * Features of the store (audit) mode's game page.
 */
public class il {
    /** 评论 */
    public static final boolean a = true;
    /** 下载 */
    public static final boolean b = true;
    /** 交易 */
    public static final boolean c = true;
}
