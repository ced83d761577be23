/*
 * Wraps JSONObject.put so that a null object or an empty key is skipped, and a JSONException is
 * printed instead of thrown.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils2 {
    public static void putStringSafely(JSONObject json, String key, String value) {
        // The value itself is not checked here, so a null string is still passed on to put.
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike putStringSafely, a null value is also skipped, which leaves any existing mapping
     * untouched.
     */
    public static void putObjectSafely(JSONObject json, String key, Object value) {
        if (json != null && !TextUtils.isEmpty(key) && value != null) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * put rejects NaN and infinite doubles with a JSONException, which lands in the catch and
     * leaves the object unchanged.
     */
    public static void putDoubleSafely(JSONObject json, String key, double value) {
        if (json != null && !TextUtils.isEmpty(key)) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
