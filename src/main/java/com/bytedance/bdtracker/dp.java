package com.bytedance.bdtracker;

import java.util.regex.Pattern;

/**
 * Checks account names against a pattern compiled once; null fails, "abc_12" passes and "abc12"
 * (five characters) fails.
 */
public class dp {
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_]{6,20}$");

    /** 账号格式: 6 to 20 letters, digits or underscores */
    public static boolean b(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }
}
