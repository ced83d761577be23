/*
 * Returns the observer unchanged, so subscriptions through BaseMaybe get no wrapping; the source
 * is not read.
 */
package com.bytedance.bdtracker;

import io.reactivex.MaybeObserver;

/**
 * Subscribe hook for BaseMaybe (RxJavaPlugins has none for this type): hands the observer through.
 */
public final class RxHooks {

    private RxHooks() {
    }

    public static <T> MaybeObserver<? super T> onSubscribe(BaseMaybe<T> source, MaybeObserver<? super T> observer) {
        return observer;
    }
}
