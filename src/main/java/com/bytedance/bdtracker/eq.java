/*
 * Shows the gift-code dialog for a game detail page. h and i differ only in the title and both go
 * through show. show builds an AlertDialog whose positive button copies the code to the clipboard.
 * A second button copies the code and then calls mo.h with the package name; it appears only for
 * SDK launches that carry a package name.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.sy277.app.core.view.game.GameDetailInfoFragment;

/**
 * 礼包码弹窗 of the game page: shows a received (h) or exchanged (i) card code; "复制" copies it,
 * and when the page was opened from a game's SDK, "复制并返回游戏" also goes back to the game.
 */
public class eq {
    private final GameDetailInfoFragment fragment;

    public eq(GameDetailInfoFragment fragment) {
        this.fragment = fragment;
    }

    /** 领取成功 */
    public void h(String card, boolean fromSdk, String sdkPackageName) {
        show("领取成功", card, fromSdk, sdkPackageName);
    }

    /** 淘号成功 */
    public void i(String card, boolean fromSdk, String sdkPackageName) {
        show("淘号成功", card, fromSdk, sdkPackageName);
    }

    private void show(String title, String card, boolean fromSdk, String sdkPackageName) {
        Activity activity = fragment.getActivity();
        // No dialog is shown when the fragment is not attached to an activity.
        if (activity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("礼包码：" + card)
                .setPositiveButton("复制", (dialog, which) -> copy(activity, card));
        // Both conditions are needed: fromSdk with a null or empty package name shows only the
        // copy button.
        if (fromSdk && !TextUtils.isEmpty(sdkPackageName)) {
            builder.setNegativeButton("复制并返回游戏", (dialog, which) -> {
                copy(activity, card);
                // Runs after the copy, so the code is already on the clipboard when mo.h is
                // called.
                mo.h(activity, sdkPackageName);
            });
        }
        builder.show();
    }

    private void copy(Activity activity, String card) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The confirmation toast appears only when the clipboard service exists and the copy was
        // made.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("card", card));
            vo.m(activity, "礼包码已复制");
        }
    }
}
