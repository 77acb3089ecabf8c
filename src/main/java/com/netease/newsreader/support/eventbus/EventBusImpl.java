/*
 * Implements EventBus2 as a lazily created singleton that keeps, for each event name, a
 * copy-on-write list of listeners in a concurrent map. Each post queues one Runnable per listener
 * on a main-looper Handler, so callbacks run later on the main thread. Every public method catches
 * exceptions and only prints them.
 */
package com.netease.newsreader.support.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 事件注册器，事件在主线程分发
 * <p>
 * 注意：同一事件下同一监听只注册一次
 */
class EventBusImpl implements EventBus2 {

    private static EventBusImpl instance;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread called
     * post.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //事件监听map
    private ConcurrentHashMap<String, List<EventListener>> listeners;

    private EventBusImpl() {
        listeners = new ConcurrentHashMap<String, List<EventListener>>();
    }

    public static synchronized EventBusImpl getInstance() {
        if (instance == null)
            instance = new EventBusImpl();
        return instance;
    }

    @Override
    public void register(String event, EventListener listener) {
        try {
            if (TextUtils.isEmpty(event) || listener == null) return;

            if (listeners.get(event) != null) {
                List<EventListener> set = listeners.get(event);
                // The contains check keeps one entry per listener: registering the same listener
                // twice under one event still yields one callback per post.
                if (!set.contains(listener)) set.add(listener);
            } else {
                List<EventListener> set = new CopyOnWriteArrayList<EventListener>();
                set.add(listener);
                // putIfAbsent covers the case where another thread stored a list after the null
                // check above; that thread's list wins, and this listener is added to it.
                List<EventListener> existing = listeners.putIfAbsent(event, set);
                if (existing != null && !existing.contains(listener)) existing.add(listener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unregister(String event, EventListener listener) {
        if (listener == null) return;

        try {
            List<EventListener> set = listeners.get(event);
            if (set != null) set.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clearListeners(final String event) {
        try {
            if (TextUtils.isEmpty(event)) return;
            List<EventListener> eventListeners = listeners.get(event);
            // Empties the list but keeps its map entry, so later register calls reuse that list.
            if (CollectionUtils.isNotEmpty(eventListeners)) {
                eventListeners.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> void postEmpty(String event) {
        post(event, 0, 0, null);
    }

    @Override
    public <T> void postWithData(String event, T data) {
        post(event, 0, 0, data);
    }

    @Override
    public <T> void post(final String event, final int what, final int arg1, final T data) {
        try {
            if (TextUtils.isEmpty(event)) return;

            List<EventListener> set = listeners.get(event);
            if (set != null) {
                // Iterates a snapshot of the copy-on-write list, so listeners added during the
                // loop miss this post; with two listeners, two Runnables are queued in
                // registration order.
                for (final EventListener listener : set) {
                    // Delivery is deferred, so a listener unregistered after post returns but
                    // before its Runnable runs still receives the event, and any exception a
                    // listener throws is raised on the main thread, outside this try.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(event, what, arg1,data);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
