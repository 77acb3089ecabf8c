/*
 * Calls a listener repeatedly on the main thread. start posts a runnable that ticks at once and
 * then reposts itself every interval until stop removes it. An interval of zero or less becomes
 * 1000 ms.
 */
package com.netease.newsreader.common.player.playback;

import android.os.Handler;
import android.os.Looper;

public class RepeatingTimer {

    public interface TickListener {
        void onTick();
    }

    private Handler mainHandler;
    private int intervalMs;
    private Runnable tickRunnable;
    private TickListener listener;

    public RepeatingTimer(int intervalMs, TickListener listener) {
        mainHandler = new Handler(Looper.getMainLooper());
        tickRunnable = new Runnable() {
            @Override
            public void run() {
                RepeatingTimer.this.listener.onTick();
                mainHandler.postDelayed(this, RepeatingTimer.this.intervalMs);
            }
        };

        this.intervalMs = intervalMs <= 0 ? 1000 : intervalMs;
        this.listener = listener;
    }

    public void start() {
        // stop runs first, so repeated start calls never leave two self-reposting loops running.
        stop();
        mainHandler.post(tickRunnable);
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
