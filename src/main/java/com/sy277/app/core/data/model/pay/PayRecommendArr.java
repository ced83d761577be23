/*
 * Uses boxed Integer fields, so each is null when the answer leaves it out, and unboxing one into
 * an int without a check throws NullPointerException.
 */
package com.sy277.app.core.data.model.pay;

/**
 * The pay method the user paid with last; isSuccessPay 1 when that payment went through.
 */
public class PayRecommendArr {

    private Integer paytype;
    private Integer paytypeCodeId;
    private Integer isSuccessPay;

    public Integer getPaytype() {
        return paytype;
    }

    public Integer getPaytypeCodeId() {
        return paytypeCodeId;
    }

    public Integer getIsSuccessPay() {
        return isSuccessPay;
    }
}
