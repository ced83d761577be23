/*
 * A base for ApiObservable wrappers that keep the ApiObservable they build on; a null source is
 * rejected at construction.
 */
package com.bytedance.bdtracker;

import io.reactivex.internal.functions.ObjectHelper;

abstract class UpstreamObservable extends ApiObservable {

    protected final ApiObservable source;

    UpstreamObservable(final ApiObservable source) {
        ObjectHelper.requireNonNull(source, "source is null");
        this.source = source;
    }
}
