/*
 * Hosts AudioPlayer in an Android service. Each start Intent becomes a command, taken from its
 * action string or else from the command extra, and goes to the shared player's handleCommand.
 * COMMAND_STOP, unknown values and a missing player make the service stop itself, and onDestroy
 * then releases the player, which also clears its singleton. On devices that need it, the service
 * enters the foreground with a default notification when it is created.
 */
package com.netease.newsreader.common.audio;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.notification.PushNotifications;
import com.netease.newsreader.support.utils.sysinfo.DeviceStateUtils;

public class AudioService extends Service {
    private AudioPlayer player;

    @Override
    public void onCreate() {
        super.onCreate();
        // A startForeground failure is only logged, so creation still finishes and the player is
        // still obtained.
        if (DeviceStateUtils.needsForegroundService()) {
            try {
                startForeground(2000002, PushNotifications.createDefaultNotification());
            } catch (Exception e) {
                Logger.error("AudioService", e.toString());
            }
        }
        player = AudioPlayer.getInstance();
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // Defaults to stop; a bundle without the command key also reads as 0 and stops the
            // service.
            int command = AudioPlayer.COMMAND_STOP;
            if (AudioPlayer.ACTION_STOP.equals(action)) {
                command = AudioPlayer.COMMAND_STOP;
            } else if (AudioPlayer.ACTION_PAUSE.equals(action)) {
                command = AudioPlayer.COMMAND_PAUSE;
            } else if (AudioPlayer.ACTION_PLAY.equals(action)) {
                command = AudioPlayer.COMMAND_PLAY;
            } else if (player != null && bundle != null) {
                command = bundle.getInt(AudioPlayer.PARAM_PLAY_COMMAND);
            } else {
                command = AudioPlayer.COMMAND_STOP;
            }
            // Zero is excluded, so stop requests end the service through stopSelf instead of
            // reaching the stop case in handleCommand.
            if (command > AudioPlayer.COMMAND_STOP && command <= AudioPlayer.COMMAND_PLAY) { // valid command
                if (bundle == null) {
                    // Action-only intents carry no extras, so they get a new bundle; the command
                    // is written into the bundle either way for handleCommand.
                    bundle = new Bundle();
                }
                bundle.putInt(AudioPlayer.PARAM_PLAY_COMMAND, command);
                if (player != null) {
                    player.handleCommand(bundle);
                } else {
                    stopSelf();
                }
            } else {
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        // Removing the app's task clears the playback notification but stops neither playback nor
        // the service.
        if (player != null) {
            player.cancelNotification();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
