package com.bytedance.bdtracker;

/**
 * The list loader of a table.
 */
public class ModelList<T> extends ModelQueriable<T> {
}
