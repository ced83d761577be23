/*
 * Singleton lifecycle callback that adds activities in creation order and drops them when
 * destroyed, so the list mirrors the live activities, and exitApp walks it to finish them all.
 * Only the created and destroyed callbacks touch the list.
 */
package com.sy277.app.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, oldest first. App registers it with
 * registerActivityLifecycleCallbacks(ActivityStackManager.getInstance()) in onCreate.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the one list.
     */
    private static final ActivityStackManager instance = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return instance;
    }

    /**
     * 退出应用: finishes every open activity, newest first.
     */
    public void exitApp() {
        // Walking from the end finishes the newest activity first: with [Splash, Main, Detail] the
        // order is Detail, Main, Splash.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            // Activities already finishing are skipped rather than finished a second time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared right away because onActivityDestroyed arrives later; removing an activity that
        // is no longer in the list then has no effect.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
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
}
