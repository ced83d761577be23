package com.bytedance.bdtracker;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Base for subscribers built over one upstream source, fixed at construction.
 */
abstract class BaseUpstreamSubscriber<T, U> extends Observable<U> {

    protected final ObservableSource<T> upstream;

    /**
     * Wraps the given upstream source.
     * @param upstream the source to wrap, not null (not verified)
     */
    BaseUpstreamSubscriber(ObservableSource<T> upstream) {
        this.upstream = upstream;
    }
}
