/*
 * Payment outcome callbacks with empty defaults. onError forwards to onFailure, so overriding
 * onFailure alone catches both.
 */
package com.sy277.app.core.pay;

/**
 * Result of a payment: paid, cancelled by the user, or failed with a message (onError and
 * onFailure are the same report).
 */
public interface PayListener {

    default void onSuccess() {
    }

    default void onCancel() {
    }

    default void onError(String msg) {
        onFailure(msg);
    }

    default void onFailure(String msg) {
    }
}
