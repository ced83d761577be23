/*
 * Opens the customer-service chat through KefuLauncher, passing true when vr reports that no user
 * is logged in.
 */
package com.bytedance.bdtracker;

import android.app.Activity;

import com.sy277.app.core.view.kefu.KefuLauncher;

/**
 * 联系客服 from the rebate pages: opens the customer-service chat (as guest when logged out).
 */
public class wq {
    public void f(Activity activity) {
        KefuLauncher.instance.openKefuWithPermissions(activity, !vr.b().g());
    }
}
