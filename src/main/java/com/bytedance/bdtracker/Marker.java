/*
 * Empty generic interface; implementing it adds no methods, only a type tag.
 */
package com.bytedance.bdtracker;

public interface Marker<T> {

}
