/*
 * Reads channel ids from the app's manifest meta-data and from SharedPreferences, and builds the
 * query string and MD5 signature for request parameters. getOldTgid takes its first value from
 * getTgid, and generateSign relies on toQueryString and HashUtils.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sy277.app.App;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Channel ids and the signature of the request parameters.
 */
public class AppInfoUtils {

    private static final String SP_NAME = "SP_APP_INFO";
    private static final String KEY_OLD_TGID = "old_tgid";

    /**
     * The channel of this build: meta-data "TGID" of the application, "" when it has none.
     */
    public static String getTgid() {
        try {
            Context context = App.getInstance();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("TGID") != null) {
                // String.valueOf also covers meta-data the manifest stored as a number, so an
                // integer 1001 becomes "1001".
                return String.valueOf(info.metaData.get("TGID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The channel the app was first installed with; kept from the first call on.
     */
    public static String getOldTgid() {
        SharedPreferences sp = App.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String old = sp.getString(KEY_OLD_TGID, null);
        // null means nothing was ever stored. A stored empty channel is kept as it is and never
        // read from the manifest again.
        if (old == null) {
            old = getTgid();
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the next call already sees the value.
            sp.edit().putString(KEY_OLD_TGID, old).apply();
        }
        return old;
    }

    /**
     * MD5 (lower-case hex) of the parameters other than "sign", in key order, as a query string.
     */
    public static String generateSign(TreeMap<String, String> params) {
        // Works on a copy, so the caller's map keeps its sign entry; removing sign keeps the
        // signature from covering itself.
        TreeMap<String, String> signed = new TreeMap<>(params);
        signed.remove("sign");
        // For example, api=get_code, mobile=123 and sign=x sign the text
        // "api=get_code&mobile=123".
        return HashUtils.hash(toQueryString(signed));
    }

    /**
     * key=value pairs in key order joined by '&', values URL-encoded (UTF-8), null as "".
     */
    public static String toQueryString(TreeMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            try {
                // Only values are encoded and keys go in as they are. URLEncoder turns a space
                // into '+', so "a b" is written as a+b. An empty map gives "".
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
