package com.bytedance.bdtracker;

import java.security.SecureRandom;

/**
 * Builds random strings from 36 characters (digits and lower-case letters) using one shared
 * SecureRandom. Length 0 gives an empty string; a negative length throws from the StringBuilder
 * constructor.
 */
public class gs {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom random = new SecureRandom();

    /** 随机串 of the given length (digits and lower-case letters) */
    public static String a(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
