/*
 * Maps Boolean to Integer: true to 1, false to 0, and null stays null.
 */
package com.bytedance.bdtracker;

public class BooleanToIntegerConverter extends Converter<Integer, Boolean> {
    @Override
    public Integer convert(Boolean value) {
        return value == null ? null : (value.booleanValue() ? 1 : 0);
    }
}
