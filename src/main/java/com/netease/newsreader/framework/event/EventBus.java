package com.netease.newsreader.framework.event;

import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.eventbus.EventListener;

import java.util.Map;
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
     * 接收者到总线监听的映射，注销时找回同一个监听；弱引用键，接收者回收后自动移除。
     */
    private final Map<Object, EventListener<Object>> wrappers = new WeakHashMap<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void register(String key, final EventReceiver receiver) {
        if (receiver == null) {
            return;
        }
        NRSupport.getInstance().getCache().register(key, wrap(receiver, new EventListener<Object>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onEvent(String event, int code, int msg, Object data) {
                receiver.onReceive(event, code, msg, data);
            }
        }));
    }

    public void register(String key, final IEventListener listener) {
        if (listener == null) {
            return;
        }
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
            wrapper = wrappers.get(receiver);
        }
        if (wrapper != null) {
            NRSupport.getInstance().getCache().unregister(key, wrapper);
        }
    }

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
