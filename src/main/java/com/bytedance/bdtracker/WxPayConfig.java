/*
 * Decides whether WeChat payment is offered by asking PackageUtils, on every call, whether WeChat
 * is installed.
 */
package com.bytedance.bdtracker;

import com.sy277.app.App;
import com.sy277.app.utils.PackageUtils;

/**
 * WeChat pay is offered only where WeChat is installed.
 */
public final class WxPayConfig {

    private WxPayConfig() {
    }

    public static boolean isWxPayEnabled() {
        return PackageUtils.isWeChatInstalled(App.getInstance());
    }
}
