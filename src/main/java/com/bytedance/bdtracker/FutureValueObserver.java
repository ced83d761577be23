/*
 * Keeps only the latest onNext value; onError clears it, records the throwable and calls the
 * inherited countDown.
 */
package com.bytedance.bdtracker;

/**
 * 记录最后收到的值；出错时清空值并记录异常
 *
 * @param <T> 任意类型
 */
public final class FutureValueObserver<T> extends BlockingBaseObserver<T> {

    @Override
    public void onError(Throwable e) {
        value = null;
        error = e;
        countDown();
    }

    @Override
    public void onNext(T value) {
        this.value = value;
    }
}
