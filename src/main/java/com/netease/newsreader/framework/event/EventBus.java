/*
 * Adapts two older listener interfaces to the event bus reached through
 * NRSupport.getInstance().getCache(). Each receiver is wrapped once, and that same wrapper is
 * registered under every key the receiver subscribes to. registeredKeys records those keys so that
 * unregister can send the bus the exact wrapper it received. The wrapper is dropped after the last
 * key is removed. Both maps are updated only under the lock on wrappers.
 */
package com.netease.newsreader.framework.event;

import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 旧代码的事件注册入口，事件经 NRSupport 的事件总线在主线程分发。
 */
public class EventBus {

    /**
     * 事件接收者，what / arg 对应分发时的两个整数参数。
     */
    public interface EventReceiver<T> {
        void onReceive(String key, int what, int arg, T data);
    }

    public interface IEventListener {
        void onListenerChange(String key, int type, int code, Object value);
    }

    private static final EventBus INSTANCE = new EventBus();

    /**
     * 接收者到总线监听的映射，注销时找回同一个监听；接收者注销全部事件后移除。
     */
    private final Map<Object, EventListener<Object>> wrappers = new WeakHashMap<>();

    /**
     * Keys each receiver is currently registered for; the wrapper is removed when this set becomes
     * empty.
     */
    private final Map<Object, Set<String>> registeredKeys = new WeakHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(String key, final EventReceiver receiver) {
        if (receiver == null) {
            return;
        }
        // The key is recorded before the bus registration, so a later unregister can find it.
        addKey(key, receiver);
        NRSupport.getInstance().getCache().register(key, wrap(receiver, new EventListener<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(String event, int code, int msg, Object data) {
                // The data is passed on unchecked, so a receiver typed for the wrong class fails
                // only when it uses the value.
                receiver.onReceive(event, code, msg, data);
            }
        }));
    }

    public void register(String key, final IEventListener listener) {
        if (listener == null) {
            return;
        }
        addKey(key, listener);
        NRSupport.getInstance().getCache().register(key, wrap(listener, new EventListener<Object>() {
            @Override
            public void onEvent(String event, int code, int msg, Object data) {
                listener.onListenerChange(event, code, msg, data);
            }
        }));
    }

    public void unregister(String key, Object receiver) {
        EventListener<Object> wrapper;
        synchronized (wrappers) {
            // The wrapper is read before any removal, so unregistering the last key still gets a
            // listener to pass to the bus.
            wrapper = wrappers.get(receiver);
            Set<String> keys = registeredKeys.get(receiver);
            if (keys != null) {
                keys.remove(key);
                if (keys.isEmpty()) {
                    registeredKeys.remove(receiver);
                    wrappers.remove(receiver);
                }
            }
        }
        // The bus call happens outside the lock, so the bus is never called while wrappers is
        // held.
        if (wrapper != null) {
            NRSupport.getInstance().getCache().unregister(key, wrapper);
        }
    }

    private void addKey(String key, Object receiver) {
        synchronized (wrappers) {
            Set<String> keys = registeredKeys.get(receiver);
            if (keys == null) {
                keys = new HashSet<>();
                registeredKeys.put(receiver, keys);
            }
            keys.add(key);
        }
    }

    /**
     * Returns the earlier wrapper if the receiver already has one, so the listener created for
     * this call is thrown away and one receiver maps to one bus listener.
     */
    private EventListener<Object> wrap(Object receiver, EventListener<Object> created) {
        synchronized (wrappers) {
            EventListener<Object> existing = wrappers.get(receiver);
            if (existing != null) {
                return existing;
            }
            wrappers.put(receiver, created);
            return created;
        }
    }
}
