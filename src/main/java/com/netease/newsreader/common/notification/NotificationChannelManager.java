/*
 * Keeps one process-wide manager that registers the app's notification channels on Android O and
 * later. It creates one high-importance default channel and two low-importance channels with
 * lights, vibration and sound turned off. createChannels performs the registration at most once
 * per instance, guarded by channelsCreated.
 */
package com.netease.newsreader.common.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.netease.cm.core.CoreContext;

import java.util.ArrayList;
import java.util.List;

public class NotificationChannelManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static NotificationChannelManager instance;
    public boolean channelsCreated = false;
    /**
     * Fetched when the singleton is built; if the service lookup returns null, createChannels does
     * nothing.
     */
    private NotificationManager notificationManager = (NotificationManager) CoreContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

    private NotificationChannelManager() {

    }

    public static NotificationChannelManager getInstance() {
        if (instance == null) {
            synchronized (NotificationChannelManager.class) {
                if (instance == null) {
                    instance = new NotificationChannelManager();
                }
            }
        }
        return instance;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        if (notificationManager == null || channelsCreated == true) {
            return;
        }
        // The flag is set before registering, so a later call returns early even if registration
        // throws.
        channelsCreated = true;

        List<NotificationChannel> channels = new ArrayList<>();

        // The id Default is the one that createDefaultNotification in PushNotifications builds
        // against after calling createChannels.
        NotificationChannel mChannel = createDefaultChannel("Default", "要闻通知");
        channels.add(mChannel);

        NotificationChannel toolbarChannel = createSilentChannel("channel_resident_toolbar", "新闻工具栏");
        channels.add(toolbarChannel);

        NotificationChannel downloadChannel = createSilentChannel("channel_download", "下载通知");
        channels.add(downloadChannel);

        notificationManager.createNotificationChannels(channels);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createDefaultChannel(String id, CharSequence name) {
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        return channel;
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private NotificationChannel createSilentChannel(String id, CharSequence name) {
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setSound(null, null);
        return channel;
    }
}
