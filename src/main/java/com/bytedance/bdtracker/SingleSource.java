/*
 * Declares a source that delivers a single value by subscribing a SingleObserver.
 */
package com.bytedance.bdtracker;

import io.reactivex.SingleObserver;

public interface SingleSource<T> {

    void subscribe(SingleObserver<? super T> observer);

}
