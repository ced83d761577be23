/*
 * Callbacks for subscribing with an ApiTask handle, for completion, or for an error.
 */
package com.bytedance.bdtracker;

public interface CompletableObserver {
    void onComplete();

    void onError(Throwable e);

    void onSubscribe(ApiTask d);

}
