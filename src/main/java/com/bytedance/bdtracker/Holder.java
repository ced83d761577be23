/*
 * A mutable box that lets a lambda or task pass a result back.
 */
package com.bytedance.bdtracker;

/**
 * A value that a task can change for its caller.
 */
public class Holder<T> {
    public T value;
}
