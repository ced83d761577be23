/*
 * A bare service host with no logic of its own; returning null from onBind refuses every bind.
 */
package com.sy277.app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The push SDK's service, handed to PushManager.initialize; the SDK runs its connection in it.
 */
public class DemoPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
