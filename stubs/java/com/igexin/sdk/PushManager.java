/*
 * Stand-in for the Getui push SDK's com.igexin.sdk.PushManager (not served by Maven Central):
 * starts the app's push service and keeps its intent service. There is no push channel:
 * receiveMessage is where a transparent message arrives, and it is handed to that intent service.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<? extends GTIntentService> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userPushService) {
        context.startService(new Intent(context, userPushService));
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        intentService = service;
    }

    /** A transparent message from the push server: starts the registered intent service with it. */
    public void receiveMessage(Context context, byte[] payload) {
        if (intentService != null) {
            context.startService(new Intent(context, intentService).putExtra(GTIntentService.PAYLOAD, payload));
        }
    }
}
