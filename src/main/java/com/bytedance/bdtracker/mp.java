/*
 * Holds a payment status and message exactly as given: d returns the status and c the message.
 * Neither is checked against the allowed values.
 */
package com.bytedance.bdtracker;

/**
 * Result of a WeChat payment, as posted with the WeChat pay event: SUCCESS, FAIL or CANCEL.
 */
public class mp {
    private final String status;
    private final String msg;

    public mp(String status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /** 支付状态 */
    public String d() {
        return status;
    }

    public String c() {
        return msg;
    }
}
