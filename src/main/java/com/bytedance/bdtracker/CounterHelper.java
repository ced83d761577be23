package com.bytedance.bdtracker;

/**
 * Lazily created singleton that uses double-checked locking on a volatile field. onEvent forwards
 * the id and the count with a report interval of 0.
 */
public class CounterHelper {
    private CounterHelper() {
    }

    private static volatile CounterHelper instance;

    public static CounterHelper getInstance() {
        if (instance == null) {
            synchronized (CounterHelper.class) {
                if (instance == null) {
                    instance = new CounterHelper();
                }
            }
        }
        return instance;
    }

    public void onEvent(int iid, int count) {
        onEventInternal(iid, count, 0);
    }

    public void onEventInternal(int iid, int count, int reportInterval) {
    }
}
