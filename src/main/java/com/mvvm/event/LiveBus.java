/*
 * Routes events through one process-wide map of LiveData channels, keyed by the event key merged
 * with an optional tag. subscribe() creates a channel on first use, and postEvent() does too, so a
 * value can be posted before anyone listens. Every setValue happens on the main thread.
 */
package com.mvvm.event;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件总线：每个事件（key + tag）对应一个 LiveData，订阅者只收到订阅之后发送的事件。
 */
public class LiveBus {

    /**
     * volatile lets the double-checked lock in getInstance() publish a fully built instance.
     */
    private static volatile LiveBus instance;

    private final ConcurrentHashMap<Object, BusLiveData<Object>> mLiveBus = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LiveBus() {
    }

    public static LiveBus getInstance() {
        if (instance == null) {
            synchronized (LiveBus.class) {
                if (instance == null) {
                    instance = new LiveBus();
                }
            }
        }
        return instance;
    }

    public <T> MutableLiveData<T> subscribe(Object eventKey) {
        return subscribe(eventKey, "");
    }

    @SuppressWarnings("unchecked")
    public <T> MutableLiveData<T> subscribe(Object eventKey, String tag) {
        String key = mergeEventKey(eventKey, tag);
        BusLiveData<Object> liveData = mLiveBus.get(key);
        if (liveData == null) {
            // Using putIfAbsent and then get means two threads racing here both end up with the
            // same channel.
            mLiveBus.putIfAbsent(key, new BusLiveData<>());
            liveData = mLiveBus.get(key);
        }
        return (MutableLiveData<T>) liveData;
    }

    public void postEvent(Object eventKey, Object value) {
        postEvent(eventKey, "", value);
    }

    public void postEvent(Object eventKey, String tag, final Object value) {
        final MutableLiveData<Object> liveData = subscribe(eventKey, tag);
        // LiveData.setValue must be called on the main thread, so other threads hand the write to
        // mainHandler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    liveData.setValue(value);
                }
            });
        }
    }

    private static String mergeEventKey(Object eventKey, String tag) {
        // A null or empty tag gives just the key's text; key "k" with tag "list" becomes "k#list".
        return tag == null || tag.isEmpty() ? String.valueOf(eventKey) : eventKey + "#" + tag;
    }

    /**
     * Delivers to each observer only the values set after it started observing.
     */
    private static class BusLiveData<T> extends MutableLiveData<T> {
        private int version;
        private final Map<Observer<? super T>, Observer<? super T>> wrappers = new HashMap<>();

        @Override
        public void setValue(T value) {
            // version counts every value set on this channel, always on the main thread.
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(LifecycleOwner owner, Observer<? super T> observer) {
            super.observe(owner, wrap(observer));
        }

        @Override
        public void observeForever(Observer<? super T> observer) {
            super.observeForever(wrap(observer));
        }

        @Override
        public void removeObserver(Observer<? super T> observer) {
            Observer<? super T> wrapper = wrappers.remove(observer);
            if (wrapper == null) {
                // LiveData itself calls removeObserver with the wrapper when a lifecycle owner is
                // destroyed; this branch drops that wrapper's map entry as well.
                wrappers.values().remove(observer);
            }
            super.removeObserver(wrapper != null ? wrapper : observer);
        }

        private Observer<? super T> wrap(final Observer<? super T> observer) {
            final int start = version;
            Observer<T> wrapper = new Observer<T>() {
                @Override
                public void onChanged(T t) {
                    // Example: after two values, version is 2, so an observer registering now has
                    // start 2 and skips the replay of the current value; the next value, version
                    // 3, reaches it. An observer that was inactive while newer values were set
                    // still gets the latest one when it becomes active.
                    if (version > start) {
                        observer.onChanged(t);
                    }
                }
            };
            // The map lets removeObserver find the wrapper from the caller's original observer.
            wrappers.put(observer, wrapper);
            return wrapper;
        }
    }
}
