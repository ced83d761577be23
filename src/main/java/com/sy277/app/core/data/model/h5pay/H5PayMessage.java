/*
 * Carries the outcome of a web payment, but only paySuccess has a getter, so msg and type are
 * stored without being read through this class.
 */
package com.sy277.app.core.data.model.h5pay;

/**
 * Event: a payment made in the web page ended.
 */
public class H5PayMessage {

    private boolean paySuccess;
    private String msg;
    private int type;

    public H5PayMessage(boolean paySuccess, String msg, int type) {
        this.paySuccess = paySuccess;
        this.msg = msg;
        this.type = type;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
