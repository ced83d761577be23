/*
 * Abstract reactive source: subscribe rejects a null observer, lets RxHooks.onSubscribe substitute
 * it, then hands the result to the subclass's subscribeActual. blockingGet reuses that path to
 * wait synchronously for the outcome.
 */
package com.bytedance.bdtracker;

import io.reactivex.MaybeObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.observers.BlockingMultiObserver;

import java.util.Objects;

public abstract class BaseMaybe<T> implements ObservableSource<T> {
    protected abstract void subscribeActual(MaybeObserver<? super T> maybeObserver);

    @Override
    public final void subscribe(MaybeObserver<? super T> observer) {
        Objects.requireNonNull(observer, "observer is null");
        MaybeObserver<? super T> hookedObserver = RxHooks.onSubscribe(this, observer);
        Objects.requireNonNull(hookedObserver, "The RxJavaPlugins.onSubscribe hook returned a null MaybeObserver. Please check the handler provided to RxJavaPlugins.setOnMaybeSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");
        try {
            subscribeActual(hookedObserver);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex2) {
            Throwable exception = ex2;
            Exceptions.throwIfFatal(exception);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(exception);
            throw npe;
        }
    }

    public final T blockingGet() {
        // Blocks the calling thread until success, empty completion (null result) or error.
        BlockingMultiObserver<T> observer = new BlockingMultiObserver<>();
        subscribe(observer);
        return observer.blockingGet();
    }
}
