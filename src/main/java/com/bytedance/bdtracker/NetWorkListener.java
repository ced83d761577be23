/*
 * Callback for the outcome of choosing a server host: success or failure.
 */
package com.bytedance.bdtracker;

/**
 * Result of the server choice: a host resolved, or none did.
 */
public interface NetWorkListener {
    void onSuccess();

    void onFailure();
}
