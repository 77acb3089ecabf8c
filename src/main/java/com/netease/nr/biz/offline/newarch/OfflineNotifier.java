/*
 * Static broadcast hub for offline download state and per-item events. Listeners are kept in two
 * copy-on-write sets, and each notify loop walks a snapshot. Adding or removing a listener, even
 * from inside a callback, therefore does not disturb a loop already running. Each notify method
 * calls every registered listener synchronously on the caller's thread.
 */
package com.netease.nr.biz.offline.newarch;

import java.util.concurrent.CopyOnWriteArraySet;

public class OfflineNotifier {

    /**
     * Static, so registrations outlive any one screen or service and must be removed explicitly,
     * as OfflineController does after its run.
     */
    private static CopyOnWriteArraySet<OfflineStateListener> stateListeners = new CopyOnWriteArraySet<>();

    private static CopyOnWriteArraySet<OfflineEventListener> eventListeners = new CopyOnWriteArraySet<>();

    public static void addStateListener(OfflineStateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public static void removeStateListener(OfflineStateListener listener) {
        stateListeners.remove(listener);
    }

    public static void notifyStart() {
        for (OfflineStateListener listener : stateListeners) {
            listener.onDownloadStart();
        }
    }

    public static void notifyCancel() {
        for (OfflineStateListener listener : stateListeners) {
            listener.onCancel();
        }
    }

    public static void notifyProgress(int progress) {
        for (OfflineStateListener listener : stateListeners) {
            listener.onProgress(progress);
        }
    }

    public static void addEventListener(OfflineEventListener listener) {
        if (!eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public static void removeEventListener(OfflineEventListener listener) {
        eventListeners.remove(listener);
    }

    /**
     * Reached through OfflineService's handler for each processed item: the first argument is a
     * column id and the second a running count.
     */
    public static void notifyEvent(String artical, int progress) {
        for (OfflineEventListener listener : eventListeners) {
            listener.onEvent(artical, progress);
        }
    }

    public interface OfflineStateListener {
        /**
         * A download (re)starts, e.g. after the network changed away from Wi-Fi. Not named onStart,
         * which fragments implementing this already have.
         */
        void onDownloadStart();

        void onCancel();

        void onProgress(int progress);
    }

    public interface OfflineEventListener {
        void onEvent(String artical, int progress);
    }

}
