package com.bytedance.bdtracker;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.SingleObserver;
import io.reactivex.internal.fuseable.QueueDisposable;

public enum EmptyDisposable implements QueueDisposable<Object> {
    /** Singleton instance. */
    INSTANCE,
    NEVER;

    /**
     * Simply completes the CompletableObserver when this method is invoked.
     * @param s the CompletableObserver to complete
     */
    public static void complete(CompletableObserver s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    /**
     * Simply completes the Observer when this method is invoked.
     * @param s the Observer to complete
     */
    public static void complete(Observer<?> s) {
        s.onSubscribe(INSTANCE);
        s.onComplete();
    }

    /**
     * Simply signals the given error through the CompletableObserver.
     * @param e the throwable
     * @param s the CompletableObserver to signal the error to
     */
    public static void error(Throwable e, CompletableObserver s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    /**
     * Simply signals the given error through the Observer.
     * @param e the throwable
     * @param s the Observer to signal the error to
     */
    public static void error(Throwable e, Observer<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    /**
     * Simply signals the given error through the SingleObserver.
     * @param e the throwable
     * @param s the SingleObserver to signal the error to
     */
    public static void error(Throwable e, SingleObserver<?> s) {
        s.onSubscribe(INSTANCE);
        s.onError(e);
    }

    @Override
    public boolean offer(Object v1) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean offer(Object v1, Object v2) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void clear() {
        // ignored
    }

    @Override
    public void dispose() {
        // ignored
    }

    @Override
    public boolean isDisposed() {
        return this == INSTANCE;
    }

    @Override
    public int requestFusion(int mode) {
        return mode & 2;
    }

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public Object poll() throws Exception {
        return null;
    }
}
