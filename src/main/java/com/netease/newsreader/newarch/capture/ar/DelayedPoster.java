package com.netease.newsreader.newarch.capture.ar;

import android.os.Handler;

/**
 * 替换Handler
 */

public class DelayedPoster {

    /**
     * One shared handler, bound to the looper of the thread that first loads this class.
     */
    static MainHandler mainHandler = new MainHandler();

    public static class MainHandler extends Handler {

    }

    public static void postDelayed(Runnable run, long delayMillis){
        mainHandler.postDelayed(run, delayMillis);
    }
}
