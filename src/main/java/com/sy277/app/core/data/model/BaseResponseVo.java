/*
 * Generic answer shape: inherits state and msg from BaseVo and adds a data field whose type each
 * request chooses through T.
 */
package com.sy277.app.core.data.model;

/**
 * A server answer whose data part is of type T.
 */
public class BaseResponseVo<T> extends BaseVo {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
