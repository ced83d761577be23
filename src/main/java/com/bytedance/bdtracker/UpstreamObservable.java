package com.bytedance.bdtracker;

/**
 * Base for observables that wrap another ApiObservable. A null source fails at construction.
 */
abstract class UpstreamObservable extends ApiObservable {

    protected final ApiObservable source;

    UpstreamObservable(final ApiObservable source) {
        ObjectHelper.requireNonNull(source, "source is null");
        this.source = source;
    }
}
