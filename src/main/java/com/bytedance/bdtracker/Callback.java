/*
 * Two no-argument hooks for a finished load, one for success and one for failure.
 */
package com.bytedance.bdtracker;

/**
 * Told when an image load ends.
 */
public interface Callback {

    void onSuccess();

    void onError();
}
