/*
 * Holds the state and msg fields shared by every answer type. Callers test state through the two
 * predicates instead of comparing strings themselves.
 */
package com.sy277.app.core.data.model;

/**
 * Common part of every server answer: {"state":"ok"|"fail"|..., "msg":"...", "data":...}.
 */
public class BaseVo {

    private String state;
    private String msg;

    public BaseVo() {
    }

    public BaseVo(String state, String msg) {
        this.state = state;
        this.msg = msg;
    }

    /**
     * Exact, case-sensitive match, so "OK" or a null state counts as not ok, unlike
     * isStateIDCheck, which ignores case.
     */
    public boolean isStateOK() {
        return "ok".equals(state);
    }

    /** The payment answers' state when the user must first enter an ID card (实名认证). */
    public boolean isStateIDCheck() {
        return "empty_idcard".equalsIgnoreCase(state);
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
