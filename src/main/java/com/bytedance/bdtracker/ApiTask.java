/*
 * Declares one operation, dispose, for handles that other code can release.
 */
package com.bytedance.bdtracker;

public interface ApiTask {
    void dispose();
}
