/*
 * Abstract callback base for three notifications: a result code, an error code with a message, and
 * a cancel.
 */
package com.bytedance.bdtracker;

public abstract class StatusListener {
    //结果通知
    protected abstract void onResult(String code);
    //错误通知
    protected abstract void onError(String code,String message);
    //取消通知
    protected abstract void onCancel();
}
