/*
 * Both Context arguments are ignored here, whereas the Getui SDK uses the context to start its
 * push service.
 */
package com.igexin.sdk;

import android.content.Context;

/**
 * Stand-in for the Getui push SDK's PushManager (com.igexin.sdk): push is a service that can't be
 * had here, so initializing only records the app's push service classes and connects nowhere;
 * no message ever arrives.
 */
public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        pushServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
    }
}
