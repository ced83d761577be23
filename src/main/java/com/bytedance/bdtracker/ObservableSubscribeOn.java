/*
 * Passes every item and error from an upstream Observable straight to the downstream observer, but
 * on upstream completion subscribes to a CompletableSource and holds back the downstream
 * onComplete until that source completes. One SubscribeOnObserver serves both sources: it keeps
 * the current Disposable in its own AtomicReference, and the done flag tells the first onComplete
 * (from upstream) apart from the second (from the completable).
 */
package com.bytedance.bdtracker;

import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class ObservableSubscribeOn<T> extends BaseUpstreamSubscriber<T, T> {

    final CompletableSource scheduler;

    public ObservableSubscribeOn(Observable<T> source, CompletableSource scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Observer<? super T> s) {
        SubscribeOnObserver<T> parent = new SubscribeOnObserver<T>(s, scheduler);

        upstream.subscribe(parent);
    }

    static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
            implements Observer<T>, CompletableObserver, Disposable {

        private static final long serialVersionUID = -1953724749712440952L;
        final Observer<? super T> downstream;

        //只被执行一次
        boolean done;

        CompletableSource scheduler;

        SubscribeOnObserver(Observer<? super T> actual, CompletableSource scheduler) {
            this.downstream = actual;
            this.scheduler = scheduler;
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
                downstream.onComplete();
            } else {
                done = true;
                // replace, not set, drops the finished upstream's Disposable without disposing it
                // and empties the slot, so the completable's setOnce in onSubscribe can succeed.
                DisposableHelper.replace(this, null);
                pvSubscribe();
            }
        }

        // 上游完成后订阅 scheduler，其完成时再通知下游
        private void pvSubscribe() {
            CompletableSource s = scheduler;
            // Nulling the field releases the source after the single subscription that done
            // allows.
            scheduler = null;
            s.subscribe(this);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce refuses a second Disposable unless the slot was cleared; downstream gets
            // onSubscribe only for the upstream, since done is already true when the completable
            // subscribes, and disposing this disposes whichever source currently fills the slot.
            if (DisposableHelper.setOnce(this, d)) {
                if (!done) {
                    downstream.onSubscribe(this);
                }
            }
        }
    }
}
