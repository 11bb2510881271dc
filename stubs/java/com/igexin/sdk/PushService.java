/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushService (not served by Maven Central): a
 * plain Service that receives no pushes, so the app's subclass can be declared and started.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
