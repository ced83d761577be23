/*
 * Carries an event code and an optional payload. The one-argument constructor leaves data null, so
 * a() returns null for those events.
 */
package com.bytedance.bdtracker;

/**
 * An EventBus event: a code and an optional payload.
 */
public class lp<T> {
    private final int code;
    private T data;

    public lp(int code) {
        this.code = code;
    }

    public lp(int code, T data) {
        this.code = code;
        this.data = data;
    }

    /** 事件码 */
    public int b() {
        return code;
    }

    /** 事件数据 */
    public T a() {
        return data;
    }
}
