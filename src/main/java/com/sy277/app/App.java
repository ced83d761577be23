/*
 * Starts the application: it stores itself in static fields, initializes MMKV, the utility library
 * and DBFlow with AppDatabase, then registers two activity lifecycle listeners. The second
 * listener keeps currentActivity pointing at the most recently created or resumed activity. The
 * string helpers all resolve resources through the stored instance.
 */
package com.sy277.app;

import android.app.Activity;
import android.os.Bundle;

import com.blankj.utilcode.util.Utils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.sy277.app.core.BaseApplication;
import com.sy277.app.download.AppDatabase;
import com.sy277.app.utils.ActivityStackManager;
import com.tencent.mmkv.MMKV;

/**
 * 应用入口：保存全局实例与当前 Activity，初始化各库。
 */
public class App extends BaseApplication {

    public static App instance;
    public static App mInstance;
    public static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields stay null until this runs, so getStringById and its aliases fail with
        // a NullPointerException if called earlier.
        instance = this;
        mInstance = this;
        MMKV.initialize(this);
        Utils.init(this);
        FlowManager.init(new AppDatabase(this));
        // Listeners receive callbacks in registration order, so ActivityStackManager sees each
        // event before currentActivity is updated.
        registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the tracked activity clears the field: when B finishes over A, A resumes
                // before B is destroyed, so currentActivity stays A.
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    public static App getInstance() {
        return instance;
    }

    public static String getStringById(int resId) {
        return instance.getString(resId);
    }

    public static String getResString(int resId) {
        return getStringById(resId);
    }

    public static String getAppString(int resId) {
        return getStringById(resId);
    }

    public static String getStringRes(int resId) {
        return getStringById(resId);
    }
}
