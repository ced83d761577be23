/*
 * Reads the host list once at class load and derives URL from its first entry; getUrl then appends
 * the api query parameter for a request.
 */
package com.bytedance.bdtracker;

import java.util.TreeMap;

/**
 * The server hosts and the endpoint in use. The candidate hosts come from the system property
 * "app.server.url" (comma separated), by default this machine. ServerAddressChooser keeps the first
 * one that resolves and sets URL.
 */
public class URL {

    public static final String SERVER_URL_PROPERTY = "app.server.url";

    public static final String PATH = "/index.php/App/index";

    public static String[] HTTP_URLS = readHosts();

    /**
     * Computed from HTTP_URLS[0] only once; changing HTTP_URLS later does not update it.
     */
    public static String URL = HTTP_URLS[0] + PATH;

    static String[] readHosts() {
        String setting = System.getProperty(SERVER_URL_PROPERTY, "http://127.0.0.1:8080");
        // An empty entry from a stray comma stays as an empty host string.
        String[] hosts = setting.split(",");
        for (int i = 0; i < hosts.length; i++) {
            String host = hosts[i].trim();
            // Trailing slashes are removed so that appending PATH never doubles them; a host
            // written with two trailing slashes loses both.
            while (host.endsWith("/")) {
                host = host.substring(0, host.length() - 1);
            }
            hosts[i] = host;
        }
        return hosts;
    }

    /**
     * The endpoint with the operation named in the query, as the server expects it.
     */
    public static String getUrl(TreeMap<String, String> params) {
        String api = params == null ? null : params.get("api");
        // Null params, no api key or an empty api all give the bare endpoint, and other params are
        // never added; for example api=login gives URL followed by ?api=login.
        if (api == null || api.isEmpty()) {
            return URL;
        }
        return URL + "?api=" + api;
    }
}
