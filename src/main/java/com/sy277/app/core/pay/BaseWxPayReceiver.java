/*
 * Holds the event code that marks a WeChat pay result on the EventBus.
 */
package com.sy277.app.core.pay;

/**
 * The WeChat pay result: it is posted on the EventBus as lp(wxPayEventCode, mp(status, msg)).
 */
public class BaseWxPayReceiver {

    public static final int wxPayEventCode = 20060;
}
