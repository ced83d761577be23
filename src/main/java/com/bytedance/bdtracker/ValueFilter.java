package com.bytedance.bdtracker;

import io.reactivex.functions.Predicate;

/**
 * Interface to evaluate an element with given predicate logic
 * and returns a boolean
 *
 * @param <T> the value type
 */
public interface ValueFilter<T> extends Predicate<T> {

    /**
     * Test the given value and return a boolean.
     * @param value the value to test
     * @return the result of the testing, true if it matches the criteria
     */
    boolean test(T value);

}
