/*
 * Holds a compile-time flag; the private constructor prevents instances.
 */
package com.sy277.app;

/**
 * Build switches.
 */
public final class BooleanConstants {

    public static final boolean TRUE_VALUE = true;

    private BooleanConstants() {
    }
}
