/*
 * Base for one-way conversions from a model value to its stored form.
 */
package com.bytedance.bdtracker;

/**
 * Turns a model value into the value stored for it.
 *
 * @param <T> the stored type
 * @param <F> the model's type
 */
public abstract class Converter<T, F> {

    public abstract T convert(F value);
}
