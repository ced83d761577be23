package com.qk.plugin.customservice;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for QuickSDK's customer-service manager (com.qk.plugin.customservice). The online
 * chat is a service that can't be had here: init only keeps the user info, and opening the chat
 * says that it is unavailable. The activity lifecycle calls have nothing to pause or free.
 */
public class CustomServiceManager {

    private static final CustomServiceManager INSTANCE = new CustomServiceManager();

    private CustomServiceBean user;

    public static CustomServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, CustomServiceBean bean) {
        user = bean;
    }

    public void openCustomService(Activity activity, CustomServiceBean bean) {
        user = bean;
        Toast.makeText(activity, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }
}
