/*
 * getIoScheduler is the same io scheduler under another name.
 */
package com.bytedance.bdtracker;

import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers of the requests: the network call runs on io, the answer comes back on the main
 * thread.
 */
public class SchedulerProvider {

    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler getIoScheduler() {
        return io();
    }

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        // subscribeOn sets where the upstream work starts and observeOn moves emissions to the
        // main thread, so subscribers can touch views.
        return upstream -> upstream.subscribeOn(io()).observeOn(main());
    }
}
