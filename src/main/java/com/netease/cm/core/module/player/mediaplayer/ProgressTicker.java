/*
 * Repeats a tick on the main thread about once a second: each run calls the listener, then reposts
 * itself with a 1000 ms delay.
 */
package com.netease.cm.core.module.player.mediaplayer;

import android.os.Handler;
import android.os.Looper;

public class ProgressTicker {

    public interface TickListener {
        void onTick();
    }

    private TickListener listener;
    private Handler handler;
    private Runnable tickRunnable;

    public ProgressTicker(TickListener listener) {
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
        this.tickRunnable = new Runnable() {
            @Override
            public void run() {
                ProgressTicker.this.listener.onTick();
                handler.postDelayed(ProgressTicker.this.tickRunnable, 1000L);
            }
        };
    }

    public void start() {
        // Stopping first keeps a single tick chain alive, so repeated starts don't multiply ticks;
        // the first tick runs on the next pass of the main loop.
        stop();
        handler.post(tickRunnable);
    }

    public void stop() {
        // Removes every callback and message on this handler, which only ever receives the tick
        // runnable.
        handler.removeCallbacksAndMessages(null);
    }
}
