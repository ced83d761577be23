/*
 * A single-method factory for producing an RxJava Observable of the given type on demand.
 */
package com.bytedance.bdtracker;

import io.reactivex.Observable;

public interface ObservableProvider<T> {
    Observable<T> createObservable();
}
