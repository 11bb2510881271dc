/*
 * Turns a Getui transmit message into a MainActivity launch. The payload bytes are decoded as
 * UTF-8 JSON into a PushData, which reaches the activity as the "pushData" extra.
 */
package com.app.bimo.pull;

import android.content.Context;
import android.content.Intent;

import com.app.bimo.base.mvp.data.PushData;
import com.app.bimo.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import java.nio.charset.StandardCharsets;

/**
 * Getui message service: a push payload ({"pageType": n, "nid": "..."}) opens MainActivity on
 * that page.
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        PushData pushData;
        try {
            pushData = new Gson().fromJson(new String(msg.getPayload(), StandardCharsets.UTF_8), PushData.class);
        } catch (JsonParseException e) {
            // A payload that Gson cannot parse is dropped, and nothing is opened.
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("pushData", pushData);
        // This flag is required because the context here is a service, not an activity, and
        // Android will not start an activity from outside one without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
