/*
 * Exposes its parts as public fields, except rate_arr, which has a getter only. pay_sort holds
 * ints and CNY_TWD is a double rate.
 */
package com.sy277.app.core.data.model.transaction;

import com.sy277.app.core.data.model.BaseVo;

import java.util.ArrayList;

/**
 * The buy page's setup: the pay methods in order and the exchange rate.
 */
public class TradePayDataVo extends BaseVo {

    public DataVo data;

    public static class DataVo {

        private RateVo rate_arr;

        public RateVo getRate_arr() {
            return rate_arr;
        }

        /**
         * Public and mutable, and null when absent, so check it before iterating.
         */
        public ArrayList<Integer> pay_sort;
    }

    public static class RateVo {

        public double CNY_TWD;
    }
}
