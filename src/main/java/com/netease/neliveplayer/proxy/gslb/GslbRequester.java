/*
 * Runs gslb requests off the caller's thread through one shared instance. requestAsync queues a
 * task on executor; the task calls makeRequest on a new GslbManager and posts the result to
 * handler, so the callback runs on that handler's thread. executor and handler are public fields
 * that must be set before enabled is turned on; while enabled is false, requests are dropped and
 * the callback is never called.
 */
package com.netease.neliveplayer.proxy.gslb;

import android.os.Handler;

import com.netease.neliveplayer.util.task.TaskExecutor;

/**
 * 类描述：gslb请求处理类  内部提供静态单例
 *
 */

public final class GslbRequester {
    private static GslbRequester instance;

    public TaskExecutor executor;  //线程池
    public Handler handler;    // 处理回调结果的handler

    public boolean enabled = false;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized GslbRequester getInstance() {
        if (instance == null) {
            instance = new GslbRequester();
        }
        return instance;
    }

    private GslbRequester() {
    }

    /**
     * 异步执行gslb请求
     *
     * @param pullUrl  播放的url
     * @param callback 回调，处理gslb请求结果
     */
    public void requestAsync(String pullUrl, GslbCallback callback) {
        if (!enabled) return;

        executor.execute(new RequestTask2(pullUrl, callback));   //异步开启线程请求gslb
    }

    public final class RequestTask2 implements Runnable {
        private String url;

        GslbCallback callback;

        public RequestTask2(String url, GslbCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            // A new manager per task keeps outParam from being shared between concurrent requests.
            final NEGslbOutParam result = new GslbManager().makeRequest(url);  //请求gslb
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // With a null callback the request still runs and its result is discarded.
                    if (callback != null) callback.onResult(result);
                }
            });
        }
    }

    public interface GslbCallback {
        void onResult(NEGslbOutParam result);
    }
}
