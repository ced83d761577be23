/*
 * Declares adding, removing and deleting ApiTask handles, with each call returning a boolean.
 */
package com.bytedance.bdtracker;

public interface DisposableContainer {
    boolean add(ApiTask d);
    boolean remove(ApiTask d);
    boolean delete(ApiTask d);
}
