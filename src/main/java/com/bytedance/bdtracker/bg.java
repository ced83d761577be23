package com.bytedance.bdtracker;

/**
 * ModelQueriable as the generated adapters name it.
 */
public abstract class bg<T> extends ModelQueriable<T> {
}
