/*
 * Whitespace-only text counts as empty, so "  " gives true, unlike TextUtils.isEmpty.
 */
package com.bytedance.bdtracker;

/**
 * Text checks.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Null, empty, or only blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
