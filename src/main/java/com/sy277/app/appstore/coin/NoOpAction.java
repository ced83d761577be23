package com.sy277.app.appstore.coin;

import com.bytedance.bdtracker.f90;
import com.bytedance.bdtracker.w80;
import com.bytedance.bdtracker.y70;

/**
 * Zero-argument action that does nothing and returns y70.a; a single shared instance is used.
 */
final class NoOpAction extends f90 implements w80<y70> {
    public static final NoOpAction instance = new NoOpAction();

    @Override
    public y70 a() {
        doNothing();
        return y70.a;
    }

    NoOpAction() {
        // The 0 passed to the superclass matches the action's zero parameters.
        super(0);
    }

    public final void doNothing() {
    }
}
