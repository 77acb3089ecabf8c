package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Named background queues: each name gets its own thread, so work posted under one name runs in
 * order.
 */
public final class DownloadQueues {

    private static final DownloadQueues INSTANCE = new DownloadQueues();

    private final Map<String, Handler> handlers = new HashMap<>();

    public static DownloadQueues getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("NEDownloadQueue-" + name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
