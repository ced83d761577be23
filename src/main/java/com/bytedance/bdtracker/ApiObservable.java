package com.bytedance.bdtracker;

import io.reactivex.Observable;

/**
 * Base of the observables written in this package: an RxJava 2 Observable.
 */
public abstract class ApiObservable<T> extends Observable<T> {
}
