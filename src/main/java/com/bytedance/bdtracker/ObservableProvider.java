package com.bytedance.bdtracker;

/**
 * Implementations create the ApiFlowable that callers subscribe to.
 */
public interface ObservableProvider<T> {
    ApiFlowable<T> createObservable();
}
