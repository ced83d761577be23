/*
 * Hands a notice's jump to JumpHelper, making a new JumpHelper bound to the stored activity on
 * every call. All page_type handling therefore lives in JumpHelper.
 */
package com.sy277.app.core;

import android.app.Activity;

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;

/**
 * Opens where a home-page notice (the scrolling bulletin) leads: its page_type and param, through
 * JumpHelper.
 */
public class AppJumpAction {

    private final Activity activity;

    public AppJumpAction(Activity activity) {
        this.activity = activity;
    }

    public void jumpTo(AppBaseJumpInfoBean notice) {
        new JumpHelper(activity).jump(notice);
    }
}
