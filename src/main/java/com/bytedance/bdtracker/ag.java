package com.bytedance.bdtracker;

/**
 * The list loader the generated adapters create.
 */
public class ag<T> extends bg<T> {
}
