/*
 * One eagerly created shared instance whose encrypt hands the text straight to
 * DesEncryptor.encrypt.
 */
package com.bytedance.bdtracker;

/**
 * Encrypts the request parameters before they are sent (DesEncryptor).
 */
public class Encryptor {

    private static final Encryptor INSTANCE = new Encryptor();

    public static Encryptor getInstance() {
        return INSTANCE;
    }

    public String encrypt(String text) {
        return DesEncryptor.encrypt(text);
    }
}
