/*
 * Keeps a list of callback providers and fans out start, pause, stop and resume calls to whatever
 * callback each provider returns at dispatch time. Registration and every dispatch lock the same
 * list, so calls from different threads do not interleave.
 */
package com.netease.newsreader.common.base.lifecycle;

import java.util.ArrayList;
import java.util.List;

public class CallbackDispatcher {


    /**
     * Guarded by its own monitor; iteration follows registration order.
     */
    private List<CallbackProvider> callbacks = new ArrayList<>();

    /**
     * 注册进行回调
     */
    public void register(CallbackProvider callbackProvider) {

        // Providers that are equal by equals are added only once.
        synchronized (callbacks){
            if (!callbacks.contains(callbackProvider)) {
                callbacks.add(callbackProvider);
            }
        }

    }


    /**
     * 回调所有注册了的start回调
     */
    public void dispatchStart() {

        // The lock is held while callbacks run, so a callback that calls register here changes the
        // list mid-loop and the iterator throws ConcurrentModificationException.
        synchronized (callbacks){
            for (CallbackProvider callbackProvider : callbacks) {
                LifecycleCallback callback = callbackProvider.getCallback();
                // A provider returning null is skipped for this dispatch only.
                if (callback != null) {
                    callback.onStart();
                }
            }
        }

    }

    /**
     * 回调所有注册过当onPause回调
     */
    public void dispatchPause() {

        synchronized (callbacks){
            for (CallbackProvider callbackProvider : callbacks) {
                LifecycleCallback callback = callbackProvider.getCallback();
                if (callback != null) {
                    callback.onPause();
                }
            }
        }

    }


    /**
     * 回调所有注册过onStop回调
     */
    public void dispatchStop() {

        synchronized (callbacks){
            for (CallbackProvider callbackProvider : callbacks) {
                LifecycleCallback callback = callbackProvider.getCallback();
                if (callback != null) {
                    callback.onStop();
                }
            }
        }

    }


    /**
     * 回调所有注册的onResume回调
     */
    public void dispatchResume() {

        synchronized (callbacks){
            for (CallbackProvider callbackProvider : callbacks) {
                LifecycleCallback callback = callbackProvider.getCallback();
                if (callback != null) {
                    callback.onResume();
                }
            }
        }

    }


}
