/*
 * Maps the single-letter callback methods to pairs of named hooks, all empty by default: e to
 * onStart then onBefore, c to onSuccess then onResult, b to onFailure, and d to onFinish then
 * onAfter. Overriding either name of a pair works, and overriding both runs both.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The request callback under the names the screens use: onStart/onBefore before the request,
 * onSuccess (or onResult) with the answer, onFailure when it fails, onFinish/onAfter when it is
 * over.
 */
public abstract class DataCallback<T extends BaseVo> extends ao<T> {

    public void onSuccess(T data) {
    }

    public void onResult(T data) {
    }

    public void onFailure(String msg) {
    }

    public void onStart() {
    }

    public void onBefore() {
    }

    public void onFinish() {
    }

    public void onAfter() {
    }

    @Override
    public void b(String msg) {
        onFailure(msg);
    }

    @Override
    public void c(T data) {
        onSuccess(data);
        onResult(data);
    }

    @Override
    public void d() {
        onFinish();
        onAfter();
    }

    @Override
    public void e() {
        onStart();
        onBefore();
    }
}
