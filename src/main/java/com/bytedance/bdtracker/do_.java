/*
 * One-method listener that receives the AbsMainGameListFragment that has become current.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.view.main.AbsMainGameListFragment;

/**
 * Told which game-list page the home pager moved to.
 */
public interface do_ {
    void a(AbsMainGameListFragment fragment);
}
