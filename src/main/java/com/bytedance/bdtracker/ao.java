/*
 * Adapts the four-hook callback so that subclasses must implement only c, the success result. The
 * failure, finish and start hooks do nothing unless overridden.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The usual request callback: only the result (an answer model) has to be handled.
 */
public abstract class ao<T extends BaseVo> implements eo<T> {

    @Override
    public void b(String msg) {
    }

    @Override
    public abstract void c(T data);

    @Override
    public void d() {
    }

    @Override
    public void e() {
    }
}
