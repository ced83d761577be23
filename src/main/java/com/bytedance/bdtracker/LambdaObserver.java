/*
 * Observer that keeps accepting items while predicate returns true, and stops once it returns
 * false or throws. It stores its upstream Disposable in itself as an AtomicReference: onSubscribe
 * sets it once and dispose clears it. The done flag lets at most one terminal event reach
 * completeAction or errorConsumer.
 */
package com.bytedance.bdtracker;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

    private static final long serialVersionUID = -4403180040475402120L;

    final Predicate<? super T> predicate;

    final Consumer<? super Throwable> errorConsumer;

    final Action completeAction;

    boolean done;

    public LambdaObserver( Predicate<? super T> onNext,  Consumer<? super Throwable> onError, Action onComplete) {
        this.predicate = onNext;
        this.errorConsumer = onError;
        this.completeAction = onComplete;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        try {
            completeAction.run();
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            RxJavaPlugins.onError(t);
        }
    }

    @Override
    public void onError( Throwable t) {
        // An error after termination cannot be delivered, so it goes to the global RxJavaPlugins
        // handler.
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        try {
            errorConsumer.accept(t);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // Wrapping in CompositeException keeps both the original error and the consumer's own
            // failure.
            RxJavaPlugins.onError(new CompositeException(t, ex));
        }
    }

    @Override
    public void onNext( T t) {
        if (done) {
            return;
        }

        boolean b;
        try {
            b = predicate.test(t);
        } catch (Throwable ex) {
            // A throwing predicate disposes upstream first and then ends the stream through
            // onError.
            Exceptions.throwIfFatal(ex);
            dispose();
            onError(ex);
            return;
        }
        // A false result ends the stream: upstream is disposed and onComplete runs completeAction.
        if (!b) {
            dispose();
            onComplete();
        }
    }

    @Override
    public void onSubscribe(Disposable s) {
        // Only the first Disposable is kept, and a later one is disposed.
        DisposableHelper.setOnce(this, s);
    }
}
