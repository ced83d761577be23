/*
 * Copies a collection into an Object array by walking its iterator instead of trusting size alone.
 * The array is sized from size, grown by about half when the iterator yields more elements, and
 * trimmed when it yields fewer. The second function fills the caller's array when it is large
 * enough and marks the end with a null.
 */
package com.bytedance.bdtracker

import java.util.Arrays

/**
 * Shared zero-length result, so every empty collection gets the same array instance.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

public fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size == 0) return EMPTY_ARRAY

    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY

    var result = arrayOfNulls<Any>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (it.hasNext()) {
                // grow by about half, capped just below Int.MAX_VALUE
                val newSize = (i * 3 + 1).ushr(1)
                // For i = 10, newSize is (31 >>> 1) = 15. If i * 3 + 1 overflows, newSize is not
                // above i, so the length jumps to Integer.MAX_VALUE - 2, or the call throws once i
                // has reached that.
                result = Arrays.copyOf(result, if (newSize > i) newSize else { if (i < Integer.MAX_VALUE - 2) Integer.MAX_VALUE - 2 else throw OutOfMemoryError() })
            } else {
                break
            }
        } else {
            if (!it.hasNext()) {
                // The iterator gave fewer elements than size reported. With size 5 and three
                // elements, the result is trimmed to length 3.
                result = Arrays.copyOf(result, i)
                break
            }
        }
    }
    return result
}

public fun Collection<*>.toArray(array: Array<Any?>?): Array<Any?> {
    // a null target array is rejected with a NullPointerException
    if (array == null) throw NullPointerException()
    val size = this.size

    if (size == 0) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    val it = iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    @Suppress("UNCHECKED_CAST")
    var result = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (it.hasNext()) {
                // grow by about half, capped just below Int.MAX_VALUE
                val newSize = (i * 3 + 1).ushr(1)
                result = Arrays.copyOf(result, if (newSize > i) newSize else { if (i < Integer.MAX_VALUE - 2) Integer.MAX_VALUE - 2 else throw OutOfMemoryError() })
            } else {
                break
            }
        } else {
            if (!it.hasNext()) {
                if (result !== array) {
                    result = Arrays.copyOf(result, i)
                } else {
                    // The caller's array keeps its length, so the null written just after the last
                    // element marks where the copied elements end.
                    array[i] = null
                }
                break
            }
        }
    }
    return result
}
