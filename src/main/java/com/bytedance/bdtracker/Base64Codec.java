/*
 * Encodes bytes with java.util.Base64's basic encoder and returns Base64 bytes, not a String.
 */
package com.bytedance.bdtracker;

import java.util.Base64;

/**
 * Base64 of the request payload (no line breaks).
 */
public class Base64Codec {

    public static byte[] encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }
}
