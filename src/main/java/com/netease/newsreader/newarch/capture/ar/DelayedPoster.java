/*
 * Runs runnables after a delay on the main thread through one static Handler bound to the main
 * looper.
 */
package com.netease.newsreader.newarch.capture.ar;

import android.os.Handler;
import android.os.Looper;

/**
 * 替换Handler
 */

public class DelayedPoster {

    /**
     * One shared handler, bound to the main looper.
     */
    static MainHandler mainHandler = new MainHandler();

    public static class MainHandler extends Handler {

        public MainHandler() {
            // Binding to the main looper lets the handler be created and used from any thread.
            super(Looper.getMainLooper());
        }

    }

    public static void postDelayed(Runnable run, long delayMillis){
        mainHandler.postDelayed(run, delayMillis);
    }
}
