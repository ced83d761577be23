/*
 * Public boxed Float fields, one per currency pair, each null when the answer leaves it out.
 */
package com.sy277.app.core.data.model.pay;

/**
 * Exchange rates to CNY.
 */
public class RateBean {

    public Float TWDCNY;
    public Float USDCNY;
    public Float MYRCNY;
    public Float SGDCNY;
    public Float VNDCNY;
    public Float THBCNY;
    public Float IDRCNY;
    public Float HKDCNY;
}
