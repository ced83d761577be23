/*
 * Holds one recharge amount tier: the currency, the integer amount and its display text. The text
 * is whatever the constructor got until transformStr overwrites it from amount.
 */
package com.sy277.app.core.data.model.pay;

import java.util.Locale;

/**
 * A recharge amount tier of a currency.
 */
public class StoreBean {

    private String currency;
    private int amount;
    private String amountStr;

    public StoreBean(String currency, int amount, String amountStr) {
        this.currency = currency;
        this.amount = amount;
        this.amountStr = amountStr;
    }

    public String getCurrency() {
        return currency;
    }

    public int getAmount() {
        return amount;
    }

    public String getAmountStr() {
        return amountStr;
    }

    /** Sets the amount's display text, e.g. 10000 -> "10,000". */
    public void transformStr() {
        // Locale.US fixes the comma as the grouping separator whatever the device locale, so
        // 1234567 gives 1,234,567.
        amountStr = String.format(Locale.US, "%,d", amount);
    }
}
