package com.netease.neliveplayer.util.thread;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Named handler threads of the player: each name gets its own looper thread, shared by all
 * players.
 */
public final class HandlerPool {

    private static final HandlerPool INSTANCE = new HandlerPool();

    private final Map<String, Handler> handlers = new HashMap<>();

    public static HandlerPool getInstance() {
        return INSTANCE;
    }

    public synchronized Handler getHandler(String name) {
        Handler handler = handlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("NEPlayer-" + name);
            thread.start();
            handler = new Handler(thread.getLooper());
            handlers.put(name, handler);
        }
        return handler;
    }
}
