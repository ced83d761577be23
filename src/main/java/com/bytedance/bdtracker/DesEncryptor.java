/*
 * Encrypts text or bytes with DES in CBC mode with PKCS5 padding, then passes the ciphertext
 * through Base64Utils.encode. encrypt swallows errors from encryptBytes, while encryptBytes
 * rethrows them wrapped.
 */
package com.bytedance.bdtracker;

import android.annotation.SuppressLint;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {
    /**
     * 加密字符串str
     */
    public static String encrypt(String str) {
        try {
            // getBytes uses the platform default charset. A null str throws here and, like any
            // other failure, ends in the empty return below.
            return encryptBytes(str.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 加密
     */
    @SuppressLint("TrulyRandom")
    public static String encryptBytes(byte[] data) throws Exception {
        try {

            DESKeySpec dks = new DESKeySpec("CHANGEME".getBytes());
            //key对象
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);

            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("CHANGEME".getBytes());

            cipher.init(Cipher.ENCRYPT_MODE, key, iv);

            // PKCS5 padding rounds the output up to the next multiple of 8 bytes and always adds
            // at least one byte, so 5 input bytes give 8 and 8 give 16.
            byte[] encryptedData = cipher.doFinal(data);

            return Base64Utils.encode(encryptedData);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
