/*
 * Static forwarders to URL for the base address and for a request address built from sorted
 * parameters; getUrl and buildUrl make the same call.
 */
package com.bytedance.bdtracker;

import java.util.TreeMap;

/**
 * Addresses of the requests, read from URL.
 */
public class ApiUrls {

    public static String getBaseUrl() {
        return URL.URL;
    }

    public static String getUrl(TreeMap<String, String> params) {
        return URL.getUrl(params);
    }

    public static String buildUrl(TreeMap<String, String> params) {
        return URL.getUrl(params);
    }
}
