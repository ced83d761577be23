/*
 * Unchecked IllegalStateException subtype that carries only a message and cannot be subclassed.
 */
package com.bytedance.bdtracker;

public final class StateException extends IllegalStateException {

    private static final long serialVersionUID = 1644750035281290266L;

    public StateException(String message) {
        super(message);
    }
}
