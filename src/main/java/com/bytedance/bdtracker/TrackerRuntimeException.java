/*
 * Unchecked exception carrying only a detail message, with a fixed serialVersionUID for
 * serialization.
 */
package com.bytedance.bdtracker;

public final class TrackerRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 8517344746016032542L;

    public TrackerRuntimeException(String detailMessage) {
        super(detailMessage);
    }
}
