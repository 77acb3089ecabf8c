/*
 * Abstract base for an IntentService that reads an "action" string and an "args" Bundle from each
 * intent. It dispatches them to one of four abstract callbacks that subclasses implement. Each
 * callback receives the "args_channel" value and either a registration ID or message text.
 * Callbacks run on the IntentService worker thread, one intent at a time.
 */
package com.netease.push.newpush.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class NTESPushIntentService extends IntentService {

    public static final String TAG = NTESPushIntentService.class.getSimpleName();

    /**
     * IntentService needs a name for its worker thread, and TAG supplies it.
     */
    public NTESPushIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras().getBundle("args");
        String action = intent.getExtras().getString("action");
        // Both the action and the nested "args" bundle are required; if either is missing, the
        // intent is dropped.
        if (TextUtils.isEmpty(action) || bundle == null) {
            return;
        }
        // The channel is read before dispatch and may be null if the bundle lacks it.
        String channel = bundle.getString("args_channel");
        // An action string that matches none of the cases falls through without invoking any
        // callback.
        switch (action) {
            case "com.netease.push.REGISTRATION":
                String registrationId = bundle.getString("args_registration_id");
                onRegistration(channel, registrationId);
                break;
            case "com.netease.push.MESSAGE_RECEIVED":
                String messageReceived = bundle.getString("args_message");
                onMessageReceived(channel, messageReceived);
                break;
            case "com.netease.push.NOTIFICATION_RECEIVED":
                // Notification events read the same "args_message" key as message events, so all
                // three carry their text under one key.
                String notificationReceived = bundle.getString("args_message");
                onNotificationReceived(channel, notificationReceived);
                break;
            case "com.netease.push.NOTIFICATION_OPENED":
                String notificationOpened = bundle.getString("args_message");
                onNotificationOpened(channel, notificationOpened);
                break;
        }
    }

    protected abstract void onRegistration(String channel, String registrationId);

    protected abstract void onMessageReceived(String channel, String messageReceived);

    protected abstract void onNotificationReceived(String channel, String notificationReceived);

    protected abstract void onNotificationOpened(String channel, String notificationOpened);

}
