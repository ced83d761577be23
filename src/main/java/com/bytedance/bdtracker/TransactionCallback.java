/*
 * Success-only callback; failures are not reported through it.
 */
package com.bytedance.bdtracker;

/**
 * Told when a trade action went through, so the list can be refreshed.
 */
public interface TransactionCallback {

    void onSuccess();
}
