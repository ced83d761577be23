/*
 * Counts page and click events in a map that lives as long as the process, and logs each key
 * through kd.c. Nothing here reads the counts back.
 */
package com.bytedance.bdtracker;

/**
 * Stand-in for the page/click statistics report: the counts are kept here and logged; there is
 * no statistics service.
 */
public class ks {
    private static final ks instance = new ks();
    private final java.util.Map<String, Integer> counts = new java.util.HashMap<>();

    public static ks c() {
        return instance;
    }

    /** 统计: page and event */
    public synchronized void a(int page, int event) {
        // a(3, 7) adds one to the key "3_7". b(3, null, 2) gives "3_null_2", because a null
        // Integer is joined as text.
        count(page + "_" + event);
    }

    /** 统计: page, event and position */
    public synchronized void b(int page, Integer event, int position) {
        count(page + "_" + event + "_" + position);
    }

    private void count(String key) {
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
        kd.c("ks", key);
    }
}
