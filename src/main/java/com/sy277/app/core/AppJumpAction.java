package com.sy277.app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Html;

import com.sy277.app.core.data.model.mainpage.LunBoGongGao;

/**
 * Opens a home-page notice (the scrolling bulletin): its title and text in a dialog.
 */
public class AppJumpAction {

    private final Activity activity;

    public AppJumpAction(Activity activity) {
        this.activity = activity;
    }

    public void jumpTo(LunBoGongGao notice) {
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setTitle(notice.getTitle())
                .setMessage(Html.fromHtml(notice.getIntro() == null ? "" : notice.getIntro()))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
