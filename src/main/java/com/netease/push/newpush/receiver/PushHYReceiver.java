/*
 * Accepts broadcast intents whose action starts with the NETEASE_DOMAIN meta-data value and
 * forwards their message text to PushManager2 under the "CHANNEL_HY" tag. An intent is forwarded
 * only when both the topic and message extras are non-empty and the topic ends in "broadcast" or
 * "attachment".
 */
package com.netease.push.newpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.push.newpush.PushManager2;
import com.netease.push.newpush.util.PushConfig;
import com.netease.push.newpush.util.PushLogger;

import java.util.Locale;

public class PushHYReceiver extends BroadcastReceiver {
    public static final String TAG = PushHYReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent intent) {
        PushLogger.log(TAG, "onReceive");

        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        String packageName = PushConfig.getMetaString(context, "NETEASE_DOMAIN");
        // The action must begin with the configured domain, so a missing or empty meta-data value
        // drops every intent. For example, a domain of "abc" accepts an action of "abc.PUSH".
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(action) || !action.startsWith(packageName)) {
            return;
        }

        String topic = intent.getStringExtra("topic");
        String message = intent.getStringExtra("message");

        if (TextUtils.isEmpty(topic) || TextUtils.isEmpty(message)) {
            return;
        }

        // Lower-casing makes the suffix test ignore case, so a topic of "SYS_BROADCAST" matches
        // "broadcast".
        topic = topic.toLowerCase(Locale.getDefault());
        if (topic.endsWith("broadcast") || topic.endsWith("attachment")) {
            PushLogger.log(TAG, "message=" + message);
            PushManager2.getInstance().onReceiveMessage(message, "CHANNEL_HY", true);
        }
    }
}
