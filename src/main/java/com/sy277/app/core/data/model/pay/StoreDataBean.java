/*
 * Holds the parsed recharge page setup: the amount lists per currency, the credit list, a RateBean
 * of rates to CNY and a coupon intro. It also carries the pay method order and default amount
 * index, the last-used pay methods and the two pay type strings. Only parsing fills the fields,
 * and they are read through getters.
 */
package com.sy277.app.core.data.model.pay;

import java.util.List;

/**
 * The recharge page's setup: amount tiers by currency, rates, pay methods and their order.
 */
public class StoreDataBean {

    /**
     * One list of integer amounts per currency; a currency the answer leaves out is null, not an
     * empty list.
     */
    private List<Integer> cny;
    private List<Integer> twd;
    private List<Integer> usd;
    private List<Integer> myr;
    private List<Integer> sgd;
    private List<Integer> hkd;
    private List<Integer> idr;
    private List<Integer> thb;
    private List<Integer> vnd;
    private List<Integer> credit;
    private RateBean rateArr;
    private String couponIntro;
    private List<Integer> paySort;
    /**
     * Boxed, so it is null when absent, and unboxing it without a check throws
     * NullPointerException.
     */
    private Integer default_amount_index;
    /**
     * Null when the answer carries no last-used pay methods.
     */
    private List<PayRecommendArr> payRecommendArr;
    /**
     * An int, so it reads 0 when the answer leaves it out.
     */
    private int paypalShow;
    private String wx_pay_type;
    private String ali_pay_type;

    public List<Integer> getCny() {
        return cny;
    }

    public List<Integer> getTwd() {
        return twd;
    }

    public List<Integer> getUsd() {
        return usd;
    }

    public List<Integer> getMyr() {
        return myr;
    }

    public List<Integer> getSgd() {
        return sgd;
    }

    public List<Integer> getHkd() {
        return hkd;
    }

    public List<Integer> getIdr() {
        return idr;
    }

    public List<Integer> getThb() {
        return thb;
    }

    public List<Integer> getVnd() {
        return vnd;
    }

    public List<Integer> getCredit() {
        return credit;
    }

    public RateBean getRateArr() {
        return rateArr;
    }

    public String getCouponIntro() {
        return couponIntro;
    }

    public List<Integer> getPaySort() {
        return paySort;
    }

    public Integer getDefault_amount_index() {
        return default_amount_index;
    }

    public List<PayRecommendArr> getPayRecommendArr() {
        return payRecommendArr;
    }

    public int getPaypalShow() {
        return paypalShow;
    }

    public String getWx_pay_type() {
        return wx_pay_type;
    }

    public String getAli_pay_type() {
        return ali_pay_type;
    }
}
