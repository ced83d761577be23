package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's Tencent (com.tencent.tauth). QQ sharing is a service that can't be
 * had here: without the QQ app a share reports the error "QQ not installed", and with it the
 * share is reported cancelled, since nothing is ever sent.
 */
public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_NOT_INSTALLED = -6;

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    private void share(IUiListener listener) {
        if (listener == null) return;
        if (!isQQInstalled()) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ not installed", "package " + QQ_PACKAGE + " not found"));
        } else {
            listener.onCancel();
        }
    }

    private boolean isQQInstalled() {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
