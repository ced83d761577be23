/*
 * This class has no getters, so its private fields can only be read by reflection, such as a JSON
 * serializer turning it into text.
 */
package com.sy277.app.core.data.model.h5pay;

/**
 * The pay result handed to the web page (state 1 paid).
 */
public class PayResultInfo {

    private int state;
    private String msg;
    private int type;

    public PayResultInfo(int state, String msg, int type) {
        this.state = state;
        this.msg = msg;
        this.type = type;
    }
}
