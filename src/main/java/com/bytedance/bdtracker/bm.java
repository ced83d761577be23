/*
 * Reports an order by logging its id, amount and pay type through kd.c under the tag "bm"; nothing
 * else happens.
 */
package com.bytedance.bdtracker;

/**
 * Stand-in for the order report of the analytics SDK: the order is only logged.
 */
public class bm {
    public static void a(String orderId, int amount, String payType) {
        kd.c("bm", "order " + orderId + " amount=" + amount + " type=" + payType);
    }
}
