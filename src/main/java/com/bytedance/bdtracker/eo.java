/*
 * Generic four-hook request callback; ao leaves every hook except c empty.
 */
package com.bytedance.bdtracker;

/**
 * Callback of every request: e() before it starts, c(data) with the parsed answer, b(msg) when it
 * fails, d() last, after success or failure.
 */
public interface eo<T> {

    void b(String msg);

    void c(T data);

    void d();

    void e();
}
