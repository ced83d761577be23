/*
 * A one-count latch that is also the observer: onComplete opens it, dispose cancels the upstream,
 * and subclasses supply onNext and onError.
 */
package com.bytedance.bdtracker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.CountDownLatch;

/**
 * Observer that a waiting thread reads after the stream ends: subclasses keep value / error,
 * the latch opens on the terminal event.
 */
public abstract class BlockingBaseObserver<T> extends CountDownLatch implements Observer<T>, Disposable {

    T value;

    Throwable error;

    Disposable upstream;

    /**
     * volatile, so a dispose on another thread is seen by onSubscribe, which then disposes the
     * upstream it has just received.
     */
    volatile boolean cancelled;

    public BlockingBaseObserver() {
        super(1);
    }

    @Override
    public final void onSubscribe(Disposable d) {
        this.upstream = d;
        if (cancelled) {
            d.dispose();
        }
    }

    @Override
    public final void onComplete() {
        countDown();
    }

    @Override
    public final void dispose() {
        // Does not count the latch down, so a thread waiting on it stays blocked until a terminal
        // event arrives.
        cancelled = true;
        Disposable d = upstream;
        if (d != null) {
            d.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return cancelled;
    }
}
