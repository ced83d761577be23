package com.bytedance.bdtracker;

/**
 * A functional interface (callback) that has no parameters and no
 * return value.
 */
public interface Action {

    /**
     * Runs the action
     */
    void run();
}
