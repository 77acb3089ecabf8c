/*
 * Static registry that fans share outcomes out to listeners by kind (complete, fail, result,
 * event, success, start and end), plus data providers that can rewrite a share Bundle. Each kind
 * lives in its own WeakHashMap used as a set, so registering twice keeps one entry. A listener
 * held only here can be garbage-collected and then stops receiving calls. The onShare methods at
 * the end map share page outcomes onto the notify methods. Most maps are locked on themselves
 * around add, remove and notify; the complete and event maps are used without a lock.
 */
package com.netease.newsreader.support.sns.share;

import android.os.Bundle;

import java.util.Iterator;
import java.util.WeakHashMap;

public class ShareCallbackRegistry {

    /**
     * The values are always null; only the weakly held keys matter.
     */
    private final static WeakHashMap<ShareCompleteListener, Object> completeListeners = new WeakHashMap<>();
    private final static WeakHashMap<ShareFailListener, Object> failListeners = new WeakHashMap<>();
    /**
     * Result listeners receive share cancellations through onShareCancel.
     */
    private final static WeakHashMap<ShareResultListener, Object> resultListeners = new WeakHashMap<>();
    private final static WeakHashMap<ShareEventListener, Object> eventListeners = new WeakHashMap<>();
    private final static WeakHashMap<ShareDataProvider, Object> dataProviders = new WeakHashMap<>();
    private final static WeakHashMap<ShareSuccessListener, Object> successListeners = new WeakHashMap<>();
    private final static WeakHashMap<ShareStateListener, Object> stateListeners = new WeakHashMap<>();

    public interface ShareCompleteListener {
        void onComplete(String channelId);
    }

    /**
     * A null or already registered listener is ignored.
     */
    public static void addCompleteListener(ShareCompleteListener listener) {
        if (listener != null && !completeListeners.containsKey(listener)) {
            completeListeners.put(listener, null);
        }
    }

    public static void removeCompleteListener(ShareCompleteListener listener) {
        if (listener != null && completeListeners.containsKey(listener)) {
            // Removing a null or unregistered listener does nothing.
            completeListeners.remove(listener);
        }
    }

    /**
     * Listeners must not add or remove complete listeners from inside onComplete, because the map
     * would change under this loop's iterator.
     */
    public static void notifyComplete(String channelId) {
        for (ShareCompleteListener tmp : completeListeners.keySet()) {
            tmp.onComplete(channelId);
        }
    }

    public static interface ShareFailListener {
        void onFail(String channelId);
    }

    public static void notifyFail(String channelId) {
        // Notification holds the same lock as registration, so a listener added from another
        // thread waits until the loop ends.
        synchronized (failListeners) {
            for (ShareFailListener tmp : failListeners.keySet()) {
                tmp.onFail(channelId);
            }
        }
    }

    public static void addFailListener(ShareFailListener listener) {
        synchronized (failListeners) {
            if (listener != null && !failListeners.containsKey(listener)) {
                failListeners.put(listener, null);
            }
        }
    }

    public static interface ShareResultListener {
        void onResult(String channelId);
    }

    public static void notifyResult(String channelId) {
        synchronized (resultListeners) {
            for (ShareResultListener tmp : resultListeners.keySet()) {
                tmp.onResult(channelId);
            }
        }
    }

    public static void addResultListener(ShareResultListener listener) {
        synchronized (resultListeners) {
            if (listener != null && !resultListeners.containsKey(listener)) {
                resultListeners.put(listener, null);
            }
        }
    }

    public static interface ShareEventListener {
        void onEvent(String channelId);
    }

    public static void addEventListener(ShareEventListener listener) {
        if (listener != null && !eventListeners.containsKey(listener)) {
            eventListeners.put(listener, null);
        }
    }

    public static void removeEventListener(ShareEventListener listener) {
        if (listener != null && eventListeners.containsKey(listener)) {
            eventListeners.remove(listener);
        }
    }

    public static interface ShareDataProvider {
        Bundle provide(String channelId, Bundle data);
    }

    public static void addDataProvider(ShareDataProvider provider) {
        synchronized (dataProviders) {
            if (provider != null && !dataProviders.containsKey(provider)) {
                dataProviders.put(provider, null);
            }
        }
    }

    public static void removeDataProvider(ShareDataProvider provider) {
        synchronized (dataProviders) {
            if (provider != null && dataProviders.containsKey(provider)) {
                dataProviders.remove(provider);
            }
        }
    }

    /**
     * Every provider receives the original bundle, not the previous provider's output, and the
     * method returns the last provider's result. With providers A and B, whichever one the map
     * iterates second wins, and the other's return is dropped. With no providers the input bundle
     * is returned unchanged.
     */
    public static Bundle provideData(String channelId, Bundle bundle) {
        synchronized (dataProviders) {
            Bundle out = bundle;
            Iterator<ShareDataProvider> iterator = dataProviders.keySet().iterator();
            while (iterator.hasNext()) {
                out = iterator.next().provide(channelId, bundle);
            }
            return out;
        }
    }

    public static interface ShareSuccessListener {
        void onSuccess(String channelId);
    }

    public static void notifySuccess(String channelId) {
        synchronized (successListeners) {
            for (ShareSuccessListener tmp : successListeners.keySet()) {
                if (tmp != null) {
                    tmp.onSuccess(channelId);
                }
            }
        }
    }

    public static interface ShareStateListener {
        void onStart(String channelId);

        void onEnd(String channelId);
    }

    public static void addStateListener(ShareStateListener listener) {
        synchronized (stateListeners) {
            if (listener != null && !stateListeners.containsKey(listener)) {
                stateListeners.put(listener, null);
            }
        }
    }

    /**
     * onStart and onEnd go to the same set of state listeners, called from notifyStart and
     * notifyEnd respectively.
     */
    public static void notifyStart(String channelId) {
        synchronized (stateListeners) {
            for (ShareStateListener tmp : stateListeners.keySet()) {
                tmp.onStart(channelId);
            }
        }
    }

    public static void notifyEnd(String channelId) {
        synchronized (stateListeners) {
            for (ShareStateListener tmp : stateListeners.keySet()) {
                tmp.onEnd(channelId);
            }
        }
    }

    /**
     * Event listeners are reached only through this method; none of the onShare methods call it.
     */
    public static void notifyEvent(String channelId) {
        Iterator<ShareEventListener> iterator = eventListeners.keySet().iterator();
        if (iterator != null) {
            while (iterator.hasNext()) {
                iterator.next().onEvent(channelId);
            }
        }
    }

    // 分享页面回报结果时使用的名称：成功即完成，取消即结果，失败、开始、结束同名

    public static void onShareLaunched(String channelId) {
        notifyStart(channelId);
    }

    /**
     * successListeners are not called here; they are reached only through notifySuccess.
     */
    public static void onShareSuccess(String channelId) {
        notifyComplete(channelId);
    }

    public static void onShareCancel(String channelId) {
        notifyResult(channelId);
    }

    public static void onShareFail(String channelId) {
        notifyFail(channelId);
    }

    public static void onShareEnd(String channelId) {
        notifyEnd(channelId);
    }
}
