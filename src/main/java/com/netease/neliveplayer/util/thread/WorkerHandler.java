/*
 * Lazily creates one shared handler bound to HandlerPool's "Worker" looper thread, so every caller
 * posts to the same background thread.
 */
package com.netease.neliveplayer.util.thread;

import android.os.Handler;

/**
 * The player's single worker thread for short background jobs.
 */
public final class WorkerHandler {

    private static WorkerHandler instance;

    public final Handler handler;

    private WorkerHandler() {
        handler = HandlerPool.getInstance().getHandler("Worker");
    }

    public static synchronized WorkerHandler getInstance() {
        if (instance == null) {
            instance = new WorkerHandler();
        }
        return instance;
    }
}
