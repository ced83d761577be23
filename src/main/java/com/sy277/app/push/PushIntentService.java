/*
 * Turns every intent it is started with into a data-free PushMessageEvent on the default EventBus;
 * the intent's contents are never read.
 */
package com.sy277.app.push;

import android.app.IntentService;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives the push SDK's messages (registered with PushManager.registerPushIntentService) and tells the screens,
 * which refresh their unread-message dot (MeFragment).
 */
public class PushIntentService extends IntentService {

    public PushIntentService() {
        super("PushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on its worker thread, one intent at a time; each subscriber
        // receives the event on the thread its own thread mode selects.
        EventBus.getDefault().post(new PushMessageEvent());
    }
}
