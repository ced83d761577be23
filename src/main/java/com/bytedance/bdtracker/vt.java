/*
 * Reduces AppBarLayout offset callbacks to three states and calls the subclass's a only when the
 * state changes.
 */
package com.bytedance.bdtracker;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout listener that reports when the bar becomes expanded, collapsed or in between.
 */
public abstract class vt implements AppBarLayout.OnOffsetChangedListener {

    public enum a {
        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * The state starts at IDLE, so a first callback partway through the range reports nothing,
     * while an offset of 0 reports EXPANDED.
     */
    private a current = a.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        a state;
        if (verticalOffset == 0) {
            state = a.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = a.COLLAPSED;
        } else {
            state = a.IDLE;
        }
        if (state != current) {
            current = state;
            a(appBarLayout, state);
        }
    }

    public abstract void a(AppBarLayout appBarLayout, a state);
}
