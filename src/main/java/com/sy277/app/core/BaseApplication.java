/*
 * Keeps the application instance in a static field when the process starts, so code without a
 * Context can reach it.
 */
package com.sy277.app.core;

import android.app.Application;
import android.content.Context;

/**
 * Application 基类，供不依赖 App 的代码取得全局 Context。
 */
public class BaseApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
