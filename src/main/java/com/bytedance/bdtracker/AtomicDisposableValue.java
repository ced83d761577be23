package com.bytedance.bdtracker;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for a value holder that can be disposed atomically.
 * @param <T> the value type
 */
abstract class AtomicDisposableValue<T> extends AtomicReference<T>  implements ApiTask {

    private static final long serialVersionUID = 6537757548749041217L;

    AtomicDisposableValue(T value) {
        super(value);
        ObjectHelper.requireNonNull(value, "value is null");
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            T old = getAndSet(null);
            if (old != null) {
                releaseValue(old);
            }
        }
    }

    /**
     * Called with the old value once the dispose state has been atomically set.
     * @param d the value to clean up
     */
    protected abstract void releaseValue(T d);
}
