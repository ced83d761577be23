package com.bytedance.bdtracker;

import io.reactivex.MaybeObserver;

/**
 * A source that a {@link MaybeObserver} can subscribe to.
 *
 * @param <T> type of the events produced
 */
public interface ObservableSource<T> {

    /**
     * Subscribes the given observer to this {@code ObservableSource}.
     * @param observer the observer
     */
    void subscribe(MaybeObserver<? super T> observer);

}
