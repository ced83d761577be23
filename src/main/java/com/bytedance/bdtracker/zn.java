/*
 * Receives animation callbacks carrying a property name and start and end values.
 */
package com.bytedance.bdtracker;

/**
 * A main-tab page that follows the bottom bar's show (a) and hide (b) animations.
 */
public interface zn {
    void a(String property, int from, int to);

    void b(String property, int from, int to);
}
