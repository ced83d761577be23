/*
 * Bridges an RxJava Observer to subclass hooks and an optional callback. The disposable is kept
 * from onSubscribe, each value goes to onSuccess, a failure becomes one text through
 * ApiService.errorMessage and is fanned out, and dispose cancels the running request.
 */
package com.bytedance.bdtracker;

import java.util.TreeMap;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the answer of one request. Subclasses read it in onSuccess (whatever its state); the
 * callback set with setCallback gets e() when the request starts, b(message) when the call fails
 * and d() when it is over.
 */
public abstract class ApiSubscriber<T> implements Observer<T>, ApiTask {

    private final TreeMap requestParams;
    private eo requestCallback;
    private Disposable disposable;

    public ApiSubscriber(TreeMap params) {
        this.requestParams = params;
    }

    /**
     * Has to be set before subscribing; a callback set later misses e().
     */
    public void setCallback(eo callback) {
        this.requestCallback = callback;
    }

    public abstract void onSuccess(T result);

    public void onFailure(String msg) {
    }

    public void onError(String msg) {
    }

    protected void onStart() {
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        onStart();
        if (requestCallback != null) {
            requestCallback.e();
        }
    }

    @Override
    public void onNext(T result) {
        onSuccess(result);
    }

    @Override
    public void onError(Throwable e) {
        // The text is computed once and then passed, in order, to onFailure, onError(String), and
        // the callback's b and d, so d closes successful and failed requests alike.
        String msg = ApiService.errorMessage(e);
        onFailure(msg);
        onError(msg);
        if (requestCallback != null) {
            requestCallback.b(msg);
            requestCallback.d();
        }
    }

    @Override
    public void onComplete() {
        if (requestCallback != null) {
            requestCallback.d();
        }
    }

    @Override
    public void dispose() {
        // Before onSubscribe there is nothing to cancel, and the call does nothing.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
