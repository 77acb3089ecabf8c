/*
 * Runs the periodic refresh of the resident notification. ACTION_START replaces any running timer
 * with one that fires at once and then every getRequestInterval milliseconds. Each tick posts
 * refreshTask to the handler created in onCreate, so ResidentManager.refresh runs on that
 * handler's thread rather than the timer thread. ACTION_STOP and onDestroy cancel the timer and
 * drop any post still queued. The service returns no binder from onBind.
 */
package com.netease.nr.biz.resident;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 固定通知栏Service
 */

public class ResidentService extends Service {

    private static final LogTagBuilder log = LogTagBuilder.create(NTTagCategory.RESIDENT, "ResidentService");

    /**
     * Holds at most one timer; every start or stop path cancels the old one before replacing or
     * clearing it.
     */
    private Timer timer;//定时更新
    private Handler handler;
    private Runnable refreshTask;

    @Override
    public void onCreate() {
        Logger.debug(log, "onCreate");
        super.onCreate();
        handler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                ResidentManager.getInstance().refresh(getApplicationContext());
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.debug(log, "onStartCommand");
        if (intent != null) {
            String action = intent.getAction();
            Logger.info(log, "onStartCommand() action: " + action);
            if (ResidentManager.ACTION_START.equals(action)) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new Timer();
                // The interval is read only when the timer is created, so a new server value
                // applies from the next ACTION_START.
                timer.schedule(new RefreshTask(), 0, ResidentManager.getInstance().getRequestInterval());
            } else if (ResidentManager.ACTION_STOP.equals(action)) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // Removes a refresh that a timer tick has posted but that has not run yet.
                handler.removeCallbacks(refreshTask);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private class RefreshTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer thread and only hands the work to the handler.
            handler.post(refreshTask);
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        handler.removeCallbacks(refreshTask);
        super.onDestroy();
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
