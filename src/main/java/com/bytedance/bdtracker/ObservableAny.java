/*
 * Reactive operator that reports whether any upstream item passes a predicate, as one Boolean
 * followed by completion. subscribeActual wraps each downstream observer in an AnyObserver and
 * subscribes that wrapper upstream. The wrapper tests items as they arrive: at the first match it
 * emits true and disposes upstream, and it emits false when upstream completes with no match. A
 * predicate exception or an upstream error ends the stream with that error instead.
 */
package com.bytedance.bdtracker;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Returns an Observable that emits a Boolean that indicates whether any of the items emitted by
 * the source Observable satisfy a condition.
 * @param <T> the value type
 *
 */
public final class ObservableAny<T> extends BaseUpstreamSubscriber<T, Boolean> {
    final Predicate<? super T> predicate;

    public ObservableAny(ObservableSource<T> upstream, Predicate<? super T> predicate) {
        super(upstream);
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> t) {
        upstream.subscribe(new AnyObserver<T>(t, predicate));
    }

    static final class AnyObserver<T> implements Observer<T>, Disposable {
        final Observer<? super Boolean> downstream;

        final Predicate<? super T> predicate;

        Disposable upstream;

        /**
         * Set once true, false or an error has gone downstream. Later onNext calls are dropped,
         * and later errors go to RxJavaPlugins.
         */
        boolean done;

        AnyObserver(Observer<? super Boolean> actual, Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second onSubscribe while upstream is already set, so only the
            // first Disposable is kept and downstream is subscribed once.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // Fatal errors are rethrown; any other error disposes upstream and then goes
                // downstream as the terminal error.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }
            if (b) {
                // done is set before emitting, so a later item or completion from upstream
                // produces nothing more.
                done = true;
                upstream.dispose();
                downstream.onNext(true);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // Reached only when no item matched, including an empty source. For example, items
                // 1, 2, 3 with the predicate x > 5 end here with false.
                downstream.onNext(false);
                downstream.onComplete();
            }
        }
    }
}
