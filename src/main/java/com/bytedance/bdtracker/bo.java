/*
 * Two-button dialog callback; each handler receives the jp dialog it was raised from.
 */
package com.bytedance.bdtracker;

/**
 * Buttons of a confirm dialog: a = the left (cancel) one, b = the right (confirm) one.
 */
public interface bo {
    void a(jp dialog);

    void b(jp dialog);
}
