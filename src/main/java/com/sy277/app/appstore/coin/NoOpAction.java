/*
 * A stateless Kotlin zero-argument function whose invoke does nothing and returns Unit, exposed as
 * one shared static instance.
 */
package com.sy277.app.appstore.coin;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction instance = new NoOpAction();

    @Override
    public Unit invoke() {
        doNothing();
        return Unit.INSTANCE;
    }

    NoOpAction() {
        // The 0 passed to Lambda is its arity, which matches Function0.
        super(0);
    }

    public final void doNothing() {
    }
}
